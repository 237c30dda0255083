/*
 * One picture item for the image viewer library: its id, thumbnail and original addresses, and a
 * mutable loading status. The flags for text, QR code, GIF and sharing are filled in later by the
 * screens that load and inspect the picture, and the long-press menu reads them together with
 * messageId and the extra source object.
 */
package app.media.image.viewer.model;

import com.github.iielse.imageviewer.core.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One picture shown in the image viewer: its thumbnail and original address, its loading status,
 * and whether text or a QR code was found in it (for the long-press menu).
 */
public class ImageMessageContent implements Photo {
    /** Viewer item type of a large, zoomable picture. */
    public static final int ITEM_TYPE_SUBSAMPLING = 2;

    /**
     * The viewer tells items apart by this id, returned from id().
     */
    public final long id;
    public final String thumbnail;
    public final String original;
    public boolean hasText;
    public boolean hasQrCode;
    /** Whether the downloaded picture is a GIF (the picture menu saves and shares it as one). */
    public boolean isGif;
    /**
     * Every item starts as loading; the loading code moves it to success or error.
     */
    public Status status = Status.LOADING;
    /** The chat message the picture belongs to (favourites: the favourite's id), for the menu's forward and collect. */
    public String messageId;
    /** The picture may not be shared to the work world. */
    public boolean shareDisabled;
    /** What the picture was taken from (the chat message or list item), for the long-press menu. */
    private Object extra;

    /**
     * Leaves messageId null, so menu actions that need a message have none to use.
     */
    public ImageMessageContent(long id, String thumbnail, String original) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.original = original;
    }

    public ImageMessageContent(long id, String messageId, String thumbnail, String original) {
        this(id, thumbnail, original);
        this.messageId = messageId;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    /** Reads from the downloaded file whether the picture is a GIF ("GIF8" header). */
    public void markGif(File file) {
        // Only the first four bytes are read, so the check is cheap even for large files.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // A file shorter than four bytes gives a short read and is marked as not a GIF.
            isGif = in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            // A missing or unreadable file also clears the flag rather than keeping an older
            // value.
            isGif = false;
        }
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * Every item reports the same type, so the viewer treats all pictures as large, zoomable ones.
     */
    @Override
    public int itemType() {
        return ITEM_TYPE_SUBSAMPLING;
    }

    public enum Status {
        LOADING, SUCCESS, ERROR
    }
}
