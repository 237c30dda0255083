/*
 * Turns a content or file Uri into a local file path. resolvePath first copies the Uri's content
 * into the app's files directory under its display name. It falls back to reading the "_data"
 * column through resolvePathCompat when that copy yields null. Document Uris from the media or
 * downloads providers are first mapped to a content Uri before the query. Errors are printed or
 * swallowed and come back as null or an empty string rather than as exceptions.
 */
package app.launch.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 解析为文件路径的工具类
 */
public class FileUriUtil {
    /**
     * Deletes any existing target, then streams the Uri content into it. A null input stream
     * returns without creating the file, and any exception is printed and swallowed, so the method
     * gives no signal of failure.
     */
    public static void copyUriToFile(Context context, Uri uri, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            ContentResolver contentResolver = context.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(file);
            copyStream(inputStream, fos);
            inputStream.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int copyStream(InputStream input, OutputStream output)
            throws Exception, IOException {
        // Copies in 2048-byte chunks and returns the total byte count; a 5000-byte input, for
        // example, is read as 2048, 2048 and 904 bytes.
        byte[] buffer = new byte[1024 * 2];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 2);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 2);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 2)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } finally {
            // Closing the buffered wrappers also closes the caller's streams; close errors are
            // ignored.
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }

    /**
     * Returns the "_data" column of the first row for the Uri and optional selection. It returns
     * null when the cursor is null or empty, or when the query throws.
     */
    public static String queryDataPath(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        String path = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Loads DISPLAY_NAME synchronously on the calling thread through CursorLoader.loadInBackground
     * and returns it from the first row, or null when the cursor is null.
     */
    public static String queryDisplayName(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null,
                null);
        Cursor cursor = loader.loadInBackground();
        String result = null;
        if (cursor != null) {
            int column_index = cursor

                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

            cursor.moveToFirst();

            result = cursor.getString(column_index);
        }
        return result;
    }

    public static String copyToFilesDir(Context context, Uri uri) {
        String filesPath;
        File filesDir = context.getFilesDir();
        String fileName = queryDisplayName(context, uri);
        // A null or empty display name leaves file null, so the method returns null and
        // resolvePath takes the fallback.
        File file = TextUtils.isEmpty(fileName) ? null : new File(filesDir + File.separator + fileName);
        // The canonical-path check rejects a name such as "../x" that would resolve outside
        // filesDir; that case also returns null.
        if (file != null && isInsideDir(filesDir, file)) {
            copyUriToFile(context, uri, file);
            filesPath = file.getAbsolutePath();
        } else {
            filesPath = null;
        }
        return filesPath;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The appended separator stops a sibling such as "/data/files2/a" from matching the
            // base "/data/files". A canonicalization failure counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static String resolvePath(Context context, Uri uri) {
        String path = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = copyToFilesDir(context, uri);
            }
            // Only a null from copyToFilesDir triggers the fallback; the initial empty string does
            // not.
            if (path == null) {
                path = resolvePathCompat(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    public static String resolvePathCompat(Context context, Uri uri) {
        // Document Uris are handled only on KitKat and later; earlier versions query the content
        // Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return resolveDocumentPath(context, uri);
        } else {
            return resolveContentPath(context, uri);
        }
    }

    @SuppressLint("NewApi")
    public static String resolveDocumentPath(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids look like "type:id", and the part after the colon becomes the
                // _ID. "image:42", for example, selects _ID=42, always in the external images
                // table.
                String[] split = docId.split(":");
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };
                path = queryDataPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a long and appended to the public
                // downloads Uri; a non-numeric id makes Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                path = queryDataPath(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataPath(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    public static String resolveContentPath(Context context, Uri uri) {
        return queryDataPath(context, uri, null, null);
    }

    /**
     * Both helpers identify the document provider only by the Uri authority.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
