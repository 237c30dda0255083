/*
 * Retrofit interface for the sticker JSON endpoints. Each call returns the raw response body as a
 * String Observable for the caller to parse.
 */
package io.rong.sticker.proce;

import com.altano.appresource.config.BaseInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StickerPackageService {

    /** The sticker host: the platform server (R.string.app_url, BaseInfo.URL); the calls below are relative to it. */
    String HOST = BaseInfo.URL + "/";
    String PACKAGES_CONFIG = "emoticonPacket/pkgsConfig.json";
    String ALL_PACKAGES_CONFIG = "emoticonPacket/allPackagesConfig.json";
    String PACKAGE_META_CONFIG = "emoticonPacket/{packageId}/meta.json";
    /**
     * Not a request path but a format string, filled with HOST and a package id to build the zip
     * download URL.
     */
    String STICKER_PKG_DOWNLOAD_ZIP = "%1$semoticonPacket/%2$s.zip";

    @GET(ALL_PACKAGES_CONFIG)
    Observable<String> getAllPackagesConfig();

    @GET(PACKAGES_CONFIG)
    Observable<String> getPackagesConfig();

    @GET(PACKAGE_META_CONFIG)
    Observable<String> getPackageMetaConfig(@Path("packageId") String packId);
}
