/*
 * Maps a file name's extension to a MIME type through Android's MimeTypeMap; only the name is
 * read, so the file need not exist.
 */
package com.altano.base.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MimeTypeUtil {

    /** The MIME type of file by its extension; any type when unknown. */
    public static String getMIMEType(File file) {
        return getMIMEType(file, "*/*");
    }

    public static String getMIMEType(File file, String defaultType) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot, or a trailing dot as in "notes.", has no extension. "a.tar.GZ" looks
        // up "gz", lowercased with Locale.ROOT so the device locale cannot change it.
        if (dot < 0 || dot == name.length() - 1) {
            return defaultType;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? defaultType : type;
    }
}
