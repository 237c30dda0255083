/*
 * Reads files bundled in the app's assets, either copying one to a filesystem path or loading it
 * into a String. Both methods stream the asset in 1 KB chunks. Errors are printed and swallowed,
 * so callers get no exception: the copy simply does not happen, or the string comes back empty.
 */
package com.altano.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetUitls {
    /**
     * 将assets目录下的指定文件拷贝到指定路径
     * @param context
     * @param assetFileName
     * @param targetFilePath
     */
    public static void copyFilesFassets(Context context, String assetFileName, String targetFilePath) {
        try {
            // The asset name is relative to the assets root; a missing asset throws here and lands
            // in the catch.
            InputStream is = context.getAssets().open(assetFileName);
            File targetFile = new File(targetFilePath);
            // Creates any missing parent directories so that FileOutputStream can create the file;
            // an existing target file is overwritten.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // read returns -1 at end of stream; only byteCount bytes of each chunk are written,
            // because the last chunk is usually shorter than the buffer.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            is.close();
            fos.close();

        } catch (Exception e) {e.printStackTrace();}

    }
    /**
     * 将assets目录下的指定文件拷贝并转换为字符串
     * @param context
     * @param assetFileName
     */
    public static String getStringFromFassets(Context context, String assetFileName) {
        // Returned as-is when opening or reading fails, so an empty string cannot be told apart
        // from an empty asset.
        String text = "";
        try {
            InputStream is = context.getAssets().open(assetFileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                baos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            baos.flush();//刷新缓冲区
            is.close();
            byte[] result = baos.toByteArray();
            // Decodes with the platform default charset.
            text = new String(result);
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
