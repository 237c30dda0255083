/*
 * Small string helpers: concatenating varargs, and turning a Throwable into a message with a
 * fallback.
 */
package com.galveza.hybrid.offline.utils;

public class OfflineStringUtils {

    private OfflineStringUtils() {

    }

    /**
     * StringBuilder appends a null element as the text "null".
     */
    public static String appendUnsafeString(String... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : strings) {
            stringBuilder.append(string);
        }
        return stringBuilder.toString();
    }

    /**
     * A null throwable gives "UnknownError". A non-null one without a message gives null.
     */
    public static String getErrorString(Throwable throwable) {
        if (throwable != null) {
            try {
                return throwable.getMessage();
            } catch (Exception ignored) {
                return "UnknownError";
            }
        }
        return "UnknownError";
    }
}
