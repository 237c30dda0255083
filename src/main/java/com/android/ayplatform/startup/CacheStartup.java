/*
 * Prepares the key-value Cache before dependent tasks run. create initializes the store and resets
 * the admin flag. It then runs a one-time migration of an old preference and writes fixed build
 * values. Last, it copies the asset config into the cache when its version differs. It runs in
 * that order on a background thread while the main thread waits for it to finish.
 */
package com.android.ayplatform.startup;

import android.content.Context;
import android.content.SharedPreferences;

import app.build.channel.ChannelConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.altano.base.cache.Cache;
import com.altano.base.utils.AssetUitls;
import com.rousetime.android_startup.AndroidStartup;

public class CacheStartup extends AndroidStartup<String> {

    private void configCache(Context context) {
        // These fixed values are written on every start, replacing whatever was stored before.
        Cache.put("flavor", "northwind");
        Cache.put("APP_MARKET", ChannelConfig.appMarket);
        Cache.put("IS_XINGONG", ChannelConfig.editionFlag);
        Cache.put("buildType", "master");
        Cache.put("app_url", context.getResources().getString(com.android.ayplatform.wulian.R.string.app_url));
        BaseInfo.init(context.getResources().getString(com.android.ayplatform.wulian.R.string.app_url));
    }

    private void initMigrateUserCache(Context context){
        // The update_22_6_plus flag makes the body run once per install. If the old ApkUpdate
        // preferences still hold banner_key_2018_6, that key is written as false in the app
        // config, and the flag is then set so later starts skip this.
        if(!Cache.getAppConfig().decodeBool("update_22_6_plus", false)) {
            SharedPreferences preferences = context.getSharedPreferences("ApkUpdate", Context.MODE_PRIVATE);
            if (preferences.contains("banner_key_2018_6")) {
                Cache.getAppConfig().encode("banner_key_2018_6", false);
            }
            Cache.getAppConfig().encode("update_22_6_plus",true);
        }
    }

    /**
     * Each key in the section is stored twice, under prefix+key and with "_default" appended. For
     * example, image {"logo":"a.png"} yields image_logo and image_logo_default, both "a.png".
     */
    private void loadConfig(JSONObject imageConfig,String keyPrefix){
        for(String configKey : imageConfig.keySet()){
            Cache.put(keyPrefix+configKey,imageConfig.getString(configKey));
            Cache.put(keyPrefix+configKey+"_default",imageConfig.getString(configKey));
        }
    }

    public void initResourceConfig(Context context){
        try{
            int curVersion = Cache.get("config_version",0);
            JSONObject configJSON = JSON.parseObject(AssetUitls.getStringFromFassets(context,"config.json"));
            int configJSONVersion = configJSON.getIntValue("version");

            // Any difference, higher or lower, reloads the sections, and a version never stored
            // reads as 0.
            if(configJSONVersion != curVersion){
                JSONObject imageConfig = configJSON.getJSONObject("image");
                this.loadConfig(imageConfig,"image_");
                JSONObject messageConfig = configJSON.getJSONObject("message");
                this.loadConfig(messageConfig,"message_");
                JSONObject componentConfig = configJSON.getJSONObject("component");
                this.loadConfig(componentConfig,"component_");
                // The version is stored only after all three sections load, so a failure partway
                // keeps the old version and the copy runs again next start.
                Cache.put("config_version",configJSONVersion);
            }
        }catch (Exception e){
            // Read or parse errors are printed and swallowed, so startup continues with whatever
            // the cache already held.
            e.printStackTrace();
        }
    }

    @Override
    public String create(Context context) {
        // This must come first, because every later step reads or writes Cache.
        Cache.init(context);
        Cache.getAppConfig().encode("isAdmin", false);
        initMigrateUserCache(context);
        configCache(context);
        initResourceConfig(context);
        return CacheStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        // Together with the background thread above, this makes the main thread block until the
        // cache is filled.
        return true;
    }
}
