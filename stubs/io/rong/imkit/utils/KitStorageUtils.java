// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the newest pictures and videos in the
// media store, for the input's media board.
package io.rong.imkit.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.galveza.export.fileimage.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class KitStorageUtils {

    /** The newest media-store files (at most count) whose names end with one of the extensions (".jpg", ".mp4"...). */
    public static List<MediaItem> getSpecificTypeFiles(Context context, int count, String[] extensions) {
        List<MediaItem> result = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE}, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext() && result.size() < count) {
                String mime = c.getString(1);
                String path = c.getString(0);
                for (String t : extensions) {
                    if (path != null && path.toLowerCase().endsWith(t)) {
                        MediaItem item = new MediaItem();
                        item.setPath(path);
                        item.setMimeType(mime);
                        result.add(item);
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            // no media store on this host
        }
        return result;
    }
}
