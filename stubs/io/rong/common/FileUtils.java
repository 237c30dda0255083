// Stand-in for the RongCloud IMLib SDK (io.rong.common, not served): the file helpers the app calls
// (read, write, copy, size).
package io.rong.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    public static byte[] file2byte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes to dir/fileName (creating dir); the file, or null on failure. */
    public static File byte2File(byte[] bytes, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** Copies the file to dir/fileName (creating dir); the copy, or null on failure. */
    public static File copyFile(File source, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        File target = new File(folder, fileName);
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            return null;
        }
    }
}
