/*
 * Computes MD5 digests of text or of a file's content and turns the 16 digest bytes into hex
 * through a shared helper. Each call gets its own MessageDigest, so no digest state is shared
 * between calls or threads.
 */
package com.altano.base.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class HashEncryptUtils {

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is not expected to happen; it
            // is rethrown unchecked so callers need not handle a checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low nibble, each masked to 0..15 so a negative
            // byte's sign drops out: byte -1 (0xff) gives "ff" and byte 10 gives "0a". forDigit
            // yields lower case, and an MD5 result is always 32 digits.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The MD5 of text's UTF-8 bytes; null for null. */
    public static String getMD5String(String text) {
        return text == null ? null : hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of the file's content; null when it can't be read. */
    public static String getFileMD5String(File file) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB blocks, so a large file is never held in memory whole; only the n
            // bytes actually read are fed to the digest.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            // A missing or unreadable file (FileNotFoundException is an IOException) and a failed
            // read both end as null.
            return null;
        }
    }
}
