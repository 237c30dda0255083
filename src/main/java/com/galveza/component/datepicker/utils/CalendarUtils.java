/*
 * Converts dotted date strings into integer arrays and formats millisecond timestamps with a
 * pattern in the device locale.
 */
package com.galveza.component.datepicker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings of the calendar picker: "2024.3" / "2024.3.15" (one-based month) to numbers, and
 * millisecond times to text.
 */
public class CalendarUtils {

    /** "2024.3.15" -> {2024, 3, 15}; parts that are missing or not numbers stay 0. */
    public static int[] parseDate(String date) {
        int[] result = new int[3];
        // The dot is escaped because split takes a regex; a null date yields no parts, so all
        // three slots keep their default, and parts past the third are ignored.
        String[] parts = date == null ? new String[0] : date.split("\\.");
        for (int i = 0; i < parts.length && i < 3; i++) {
            try {
                result[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                result[i] = 0;
            }
        }
        return result;
    }

    public static String format(long timeMillis, String pattern) {
        // A new SimpleDateFormat is made on each call, so calls from different threads share no
        // formatter state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
