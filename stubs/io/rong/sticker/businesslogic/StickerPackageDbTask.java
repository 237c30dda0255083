// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the record of downloaded
// packages; a package counts as downloaded while its unpacked meta.json is on disk.
package io.rong.sticker.businesslogic;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.rong.sticker.model.StickerPackage;

public class StickerPackageDbTask {

    static final String META = "meta.json";

    private static final StickerPackageDbTask INSTANCE = new StickerPackageDbTask();

    public static StickerPackageDbTask getInstance() {
        return INSTANCE;
    }

    public boolean isPackageDownload(String packageId) {
        return packageId != null && new File(StickerPackageStorageTask.getPackageDir(packageId), META).exists();
    }

    /** The downloaded package, read from its meta.json; null if it is not downloaded. */
    public StickerPackage getStickerPackage(String packageId) {
        if (!isPackageDownload(packageId)) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(new File(StickerPackageStorageTask.getPackageDir(packageId), META).toPath());
            StickerPackage sp = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), StickerPackage.class);
            if (sp != null) {
                sp.setPackageId(packageId);
            }
            return sp;
        } catch (IOException e) {
            return null;
        }
    }

    public List<StickerPackage> getDownloadPackages() {
        List<StickerPackage> list = new ArrayList<>();
        File[] dirs = new File(StickerPackageStorageTask.getStickerHomeDir()).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                StickerPackage sp = getStickerPackage(dir.getName());
                if (sp != null) {
                    list.add(sp);
                }
            }
        }
        return list;
    }

    /** Forgets a package: its files are deleted. */
    public void deletePackage(String packageId) {
        File dir = new File(StickerPackageStorageTask.getPackageDir(packageId));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }
}
