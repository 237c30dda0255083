/*
 * Manages a per-app folder under the storage root and provides read, write, copy and delete
 * helpers around it. init stores the Application and folder name that getSD and getAppPath use, so
 * paths computed before init use the default name and the fallback root. Relative names go through
 * resolve to land under getAppPath(); text is read and written as UTF-8, and I/O failures come
 * back as false or null rather than as exceptions.
 */
package com.altano.base.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's file area (named by init) and small file helpers. A name without a leading "/" is
 * taken relative to getAppPath().
 */
public class FileUtil {
    /**
     * Null until init; getSD and scanFile check for that.
     */
    private static Application app;
    private static String dirName = "galveza";

    public static void init(Application application, String name) {
        app = application;
        dirName = name;
        // Creates the app folder at once; a failure here is ignored.
        createDir(getAppPath());
    }

    /** The storage root: the app's external files folder, or its internal one without it. */
    public static String getSD() {
        File dir = app == null ? null : app.getExternalFilesDir(null);
        if (dir == null && app != null) {
            dir = app.getFilesDir();
        }
        // The shared external storage root is used only when no Application is known or neither
        // app folder is available.
        return dir == null ? Environment.getExternalStorageDirectory().getAbsolutePath() : dir.getAbsolutePath();
    }

    /** The app's folder, ending with a separator. */
    public static String getAppPath() {
        // For example, root "/x/files" and name "app" give "/x/files/app/"; callers append names
        // directly after the trailing separator.
        return getSD() + File.separator + dirName + File.separator;
    }

    public static String getDownloadDir() {
        return getAppPath() + "download";
    }

    public static String getPicDir() {
        return getAppPath() + "pictures";
    }

    private static File resolve(String name) {
        // A leading separator means an absolute path used as it is, such as "/tmp/a", while
        // "notes/a.txt" becomes getAppPath() + "notes/a.txt"; a null name throws here.
        return name.startsWith(File.separator) ? new File(name) : new File(getAppPath(), name);
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the folder already exists or was just created; false when a file stands at
        // that path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** A new empty file dir/name (an old one is replaced); null when it can't be made. */
    public static File createFile(String dir, String name) {
        createDir(dir);
        File file = new File(dir, name);
        try {
            // Deleting first lets createNewFile succeed for a name that was taken, so the result
            // is either a new empty file or null.
            if (file.exists()) {
                file.delete();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && resolve(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = resolve(path);
        // False both when nothing was there and when deletion failed; a folder is deleted only if
        // it is empty.
        return file.exists() && file.delete();
    }

    public static void deleteDirWithFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children are removed depth-first because File.delete removes only empty folders;
        // listFiles is null for a non-folder or an unreadable folder, and then only dir itself is
        // tried.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirWithFiles(child);
                } else {
                    child.delete();
                }
            }
        }
        // Failures along the way are ignored, so some content may remain afterwards.
        dir.delete();
    }

    /** Writes content as UTF-8 to name in the app folder. */
    public static boolean save(String content, String name) {
        return write(resolve(name), content);
    }

    public static boolean save(String content, String name, String dir) {
        // dir is used as given, not relative to the app folder.
        return write(new File(dir, name), content);
    }

    /** The UTF-8 text of name in the app folder; null when it can't be read. */
    public static String get(String name) {
        return read(resolve(name));
    }

    public static String get(String name, String dir) {
        return read(new File(dir, name));
    }

    private static boolean write(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Opening the stream truncates any old content, so afterwards the file holds exactly
            // content; a null content throws here.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String read(File file) {
        // Missing files and folders give null without any attempt to open them.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads to the end of the stream, so the whole content ends up in memory.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams close, in reverse order, even on failure; target is overwritten, not
        // appended to.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies file into the shared Pictures folder as newFileName and tells the media scanner. */
    public static boolean copyToPictures(Context context, File file, String newFileName) {
        // The copy goes to the shared Pictures folder, not to the app folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(dir, newFileName);
        if (!copyFile(file, target)) {
            return false;
        }
        // The scan makes the copy visible to media apps; it runs asynchronously and its outcome is
        // not awaited.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return true;
    }

    public static void scanFile(String path) {
        // Does nothing before init or for a null path.
        if (app != null && path != null) {
            MediaScannerConnection.scanFile(app, new String[]{path}, null, null);
        }
    }

    /** Saves bitmap as a JPEG in the picture folder; null when it can't be written. */
    public static Uri saveImageReturnUri(Bitmap bitmap) {
        createDir(getPicDir());
        // Named by the current time in milliseconds, so each call normally gets a new file.
        File file = new File(getPicDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // A plain file Uri built from the path, not a content Uri.
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The entries of dir that filter accepts, folders first, then by name. */
    public static List<File> getFileByDir(String dir, FileFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        // listFiles gives null when dir is missing or not a folder, and an empty list comes back
        // then.
        if (files == null) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList so the caller gets a list it can add to and remove from.
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new FileComparator());
        return list;
    }

    public static String getFileNameWithoutSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name starting with a dot whole: ".nomedia" stays ".nomedia", while
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** fileName, or "name(n).ext" with the first n not yet taken in dir. */
    public static String getFileReleaseNames(String fileName, String dir) {
        // A name that is still free is returned unchanged.
        if (!new File(dir, fileName).exists()) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String suffix = dot > 0 ? fileName.substring(dot) : "";
        int n = 1;
        // Counts up from 1 until a name is free: with "a.txt" and "a(1).txt" taken the answer is
        // "a(2).txt", and a name without a dot such as "readme" becomes "readme(1)".
        while (new File(dir, base + "(" + n + ")" + suffix).exists()) {
            n++;
        }
        return base + "(" + n + ")" + suffix;
    }

    /** The UTF-8 text of an asset; null when it can't be read. */
    public static String getFromAssets(Context context, String name) {
        // Assets are read from the APK through AssetManager; a missing asset throws an
        // IOException, which gives null.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
