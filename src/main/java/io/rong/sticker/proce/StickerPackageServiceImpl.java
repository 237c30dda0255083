/*
 * Static helpers that each create the Retrofit service, pass its Observable and a JSON mapping
 * function to Rx.req, and subscribe the caller's callback to the result.
 */
package io.rong.sticker.proce;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;

import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.model.StickerPackageInfo;
import io.rong.sticker.model.StickerPackagesConfigInfo;

import java.util.List;

public class StickerPackageServiceImpl {

    public static void getAllPackagesConfig(AyResponseCallback<List<StickerPackage>> callback) {
        Rx.req(RetrofitManager.create(StickerPackageService.class)
                .getAllPackagesConfig(), json -> {
            JSONObject data = JSON.parseObject(json);
            // The list and config endpoints wrap their payload in a code/data envelope. fastjson
            // reads a missing code as 0, so anything but 200 maps to null. For example
            // {"code":200,"data":[...]} yields the parsed StickerPackage list.
            if (data.getIntValue("code") == 200) {
                List<StickerPackage> configs = JSON.parseArray(data.getString("data"), StickerPackage.class);
                return configs;
            }
            return null;
        }).subscribe(callback);
    }

    public static void getPackageMetaConfig(String packageId, AyResponseCallback<StickerPackageInfo> callback) {
        Rx.req(RetrofitManager.create(StickerPackageService.class)
                .getPackageMetaConfig(packageId), json -> {
            // The meta endpoint has no envelope, so the body is parsed straight into
            // StickerPackageInfo. An empty body maps to null.
            if (!TextUtils.isEmpty(json)) {
                StickerPackageInfo stickerPackageInfo = JSON.parseObject(json, StickerPackageInfo.class);
                return stickerPackageInfo;
            }
            return null;
        }).subscribe(callback);
    }

    public static void getPackagesConfig(AyResponseCallback<StickerPackagesConfigInfo> callback) {
        Rx.req(RetrofitManager.create(StickerPackageService.class)
                .getPackagesConfig(), json -> {
            JSONObject data = JSON.parseObject(json);
            // Same envelope check as getAllPackagesConfig, but data is parsed as a single object.
            if (data.getIntValue("code") == 200) {
                StickerPackagesConfigInfo configs = JSON.parseObject(data.getString("data"), StickerPackagesConfigInfo.class);
                return configs;
            }
            return null;
        }).subscribe(callback);
    }

}
