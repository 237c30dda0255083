// Stand-in for Tencent TNN (native inference engine, no published artifact): copies a model file out of the app's assets.
package com.tencent.tnn;

import android.content.res.AssetManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {
    /** Copies one asset to a file; false when the asset is missing or cannot be written. */
    public static boolean copyAsset(AssetManager assets, String fromAsset, String toPath) {
        try (InputStream in = assets.open(fromAsset); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
