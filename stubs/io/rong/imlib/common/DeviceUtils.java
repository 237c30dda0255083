// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the SDK's short MD5 of joined strings.
package io.rong.imlib.common;

import java.security.MessageDigest;

public class DeviceUtils {

    /** MD5 (hex) of the joined strings, a short cache key. */
    public static String ShortMD5(int length, String... args) {
        try {
            StringBuilder sb = new StringBuilder();
            for (String a : args) {
                sb.append(a);
            }
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
