package io.rong.sticker.proce;

import h.a.r;

import p.a0.f_2;
import p.a0.s;

public interface StickerPackageService {

    String HOST = "https://sticker-cdn.example/";
    String PACKAGES_CONFIG = "emoticonPacket/pkgsConfig.json";
    String ALL_PACKAGES_CONFIG = "emoticonPacket/allPackagesConfig.json";
    /**
     * {packageId} is filled from the packId argument of getPackageMetaConfig.
     */
    String PACKAGE_META_CONFIG = "emoticonPacket/{packageId}/meta.json";
    /**
     * Positional format: host, then package id. HOST already ends with "/", so no separator is
     * inserted.
     */
    String STICKER_PKG_DOWNLOAD_ZIP = "%1$semoticonPacket/%2$s.zip";

    @f_2(HOST + ALL_PACKAGES_CONFIG)
    r<String> getAllPackagesConfig();

    @f_2(HOST + PACKAGES_CONFIG)
    r<String> getPackagesConfig();

    @f_2(HOST + PACKAGE_META_CONFIG)
    r<String> getPackageMetaConfig(@s("packageId") String packId);
}
