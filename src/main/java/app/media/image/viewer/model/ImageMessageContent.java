package app.media.image.viewer.model;

import com.github.iielse.imageviewer.core.Photo;

/**
 * One picture shown in the image viewer: its thumbnail and original address, its loading status,
 * and whether text or a QR code was found in it (for the long-press menu).
 */
public class ImageMessageContent implements Photo {
    /** Viewer item type of a large, zoomable picture. */
    public static final int ITEM_TYPE_SUBSAMPLING = 2;

    public final long id;
    public final String thumbnail;
    public final String original;
    public boolean hasText;
    public boolean hasQrCode;
    public Status status = Status.LOADING;

    public ImageMessageContent(long id, String thumbnail, String original) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.original = original;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public int itemType() {
        return ITEM_TYPE_SUBSAMPLING;
    }

    public enum Status {
        LOADING, SUCCESS, ERROR
    }
}
