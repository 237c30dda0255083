/*
 * Picks an icon resource for a file name by its extension, and formats byte counts for display.
 * fileTypeImageId tests the name against the fixed suffix lists in order through checkSuffix and
 * returns the first match's drawable. formatFileSize is independent of the rest and keeps no
 * state.
 */
package com.altano.appresource.util;

import android.content.Context;

import com.altano.appresource.R;

import java.util.Locale;

/**
 * File icons and sizes for file lists and file messages.
 */
public class FileTypeUtils {

    /**
     * Suffixes are written without the dot; checkSuffix adds it. No extension appears in two
     * lists, so the order of tests in fileTypeImageId never hides a match.
     */
    private static final String[] IMAGE = {"png", "jpg", "jpeg", "gif", "bmp", "webp", "heic"};
    private static final String[] WORD = {"doc", "docx", "wps", "rtf"};
    private static final String[] EXCEL = {"xls", "xlsx", "csv", "et"};
    private static final String[] PPT = {"ppt", "pptx", "dps"};
    private static final String[] PDF = {"pdf"};
    private static final String[] VIDEO = {"mp4", "avi", "mov", "3gp", "mkv", "wmv", "flv"};
    private static final String[] AUDIO = {"mp3", "wav", "amr", "aac", "m4a", "ogg"};
    private static final String[] ZIP = {"zip", "rar", "7z", "tar", "gz"};
    private static final String[] TEXT = {"txt", "log", "md"};

    /**
     * True when the name ends with one of the suffixes (given with or without the dot), ignoring case.
     */
    public static boolean checkSuffix(String fileName, String[] suffixes) {
        if (fileName == null || suffixes == null) {
            return false;
        }
        // Locale.ROOT keeps lower-casing the same on every device locale.
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            // Null or empty entries are skipped rather than matched.
            if (suffix == null || suffix.isEmpty()) {
                continue;
            }
            String s = suffix.toLowerCase(Locale.ROOT);
            // Prepending the dot makes "report.png" match "png" while "notpng" does not; a suffix
            // such as ".PNG" is used as given after lower-casing.
            if (name.endsWith(s.startsWith(".") ? s : "." + s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The icon drawn for a file of this name.
     */
    public static int fileTypeImageId(Context context, String fileName) {
        // First matching list wins, e.g. "Report.PDF" falls through to the PDF test and gets the
        // pdf icon. Null names and unknown extensions reach the final "other" icon.
        if (checkSuffix(fileName, IMAGE)) return R.drawable.qy_file_icon_image;
        if (checkSuffix(fileName, WORD)) return R.drawable.qy_file_icon_word;
        if (checkSuffix(fileName, EXCEL)) return R.drawable.qy_file_icon_excel;
        if (checkSuffix(fileName, PPT)) return R.drawable.qy_file_icon_ppt;
        if (checkSuffix(fileName, PDF)) return R.drawable.qy_file_icon_pdf;
        if (checkSuffix(fileName, VIDEO)) return R.drawable.qy_file_icon_video;
        if (checkSuffix(fileName, AUDIO)) return R.drawable.qy_file_icon_audio;
        if (checkSuffix(fileName, ZIP)) return R.drawable.qy_file_icon_zip;
        if (checkSuffix(fileName, TEXT)) return R.drawable.qy_file_icon_text;
        return R.drawable.qy_file_icon_other;
    }

    /**
     * Bytes as B, KB, MB or GB with at most two decimals, e.g. 1536 -> "1.5KB".
     */
    public static String formatFileSize(long size) {
        // Values below 1024, negatives included, print as plain bytes, e.g. 500 -> "500B".
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides until the value is under 1024 or TB is reached. Example: 1048576 -> 1024 (unit
        // 0) -> 1 (unit 1) -> "1MB". Beyond TB the number just grows, e.g. 2048 TB prints as
        // "2048TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT forces "." as the decimal separator, which the trailing-zero stripping below
        // depends on.
        String text = String.format(Locale.ROOT, "%.2f", value);
        // drop trailing zeros: 1.50 -> 1.5, 2.00 -> 2
        if (text.contains(".")) {
            // The first replace drops trailing zeros and the second a dot left dangling, so "2.00"
            // becomes "2". The contains check keeps whole numbers such as "1000" from losing their
            // zeros.
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text + units[unit];
    }
}
