// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): where downloaded sticker
// packages live on disk (files/sticker/<packageId>/<stickerId>.<type>) and where the CDN serves them.
package io.rong.sticker.businesslogic;

import java.io.File;

import io.rong.imkit.IMCenter;
import io.rong.sticker.proce.StickerPackageService;

public class StickerPackageStorageTask {

    /** The folder of all packages, ending with a separator. */
    public static String getStickerHomeDir() {
        File dir = new File(IMCenter.getInstance().getContext().getFilesDir(), "sticker");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getPackageDir(String packageId) {
        return getStickerHomeDir() + packageId + File.separator;
    }

    public static String getStickerImageFilePath(String packageId, String stickerId, String type) {
        return getPackageDir(packageId) + stickerId + "." + type;
    }

    public static String getStickerImageFileRemotePath(String packageId, String stickerId, String type) {
        return StickerPackageService.HOST + "emoticonPacket/" + packageId + "/" + stickerId + "." + type;
    }

    public static boolean isStickerExist(String packageId, String stickerId, String type) {
        return new File(getStickerImageFilePath(packageId, stickerId, type)).exists();
    }
}
