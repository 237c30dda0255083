/*
 * Supplies the file work of the offline package store: finding the cache path, preparing a
 * download target, reading files, unpacking zips and deleting recursively. Most failures show as a
 * return value ("", null or false) rather than an exception; only unzip throws, so a caller can
 * abort an install.
 */
package com.galveza.hybrid.offline.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the offline package store.
 */
public class OfflineFileUtils {

    private OfflineFileUtils() {
    }

    /**
     * The app's external cache folder, or its internal cache folder when there is no external
     * storage.
     */
    public static String getExternalAppCachePath() {
        Context context = Utils.getApp();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir gives null when external storage is not available.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Makes dir and removes an old file of that name; returns the file's path, or "" when the
     * folder can't be made or the old file can't be removed.
     */
    public static String buildDownloadFilePath(String dir, String fileName) {
        // The empty string is the failure signal, so callers check for it before writing.
        if (isSpaceString(dir) || isSpaceString(fileName)) {
            return "";
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, fileName);
        if (file.exists() && !file.delete()) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /** A stream over the file, or null when it can't be opened. */
    public static InputStream getInputStream(String path) {
        try {
            // The caller owns the stream and must close it.
            return new BufferedInputStream(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isSpaceString(String s) {
        if (s == null) {
            return true;
        }
        // An empty string skips the loop and counts as blank; " \t" is blank too, but " a" is not.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The file's text as UTF-8, or null when it is missing or unreadable. */
    public static String readFile2String(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Unpacks the zip into destDir; entries that would land outside destDir are refused. */
    public static void unzip(File zip, File destDir) throws IOException {
        // The separator is appended so that a sibling such as "new2" cannot pass the prefix check
        // meant for "new"; an entry "../cur/x" resolves outside and is refused.
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    // One bad entry aborts the whole unzip and leaves the entries written before
                    // it in destDir.
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives need not list folders as entries, so each file creates its own parent
                // folders.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean delete(File file) {
        // listFiles gives null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Also true when the file was already gone; a child that could not be deleted makes the
        // folder's delete, and so the result, fail.
        return !file.exists() || file.delete();
    }
}
