/*
 * Clears login-related state: cookies, the cached user and enterprise keys, the micro-service
 * token, the stored workbench app rows, group notice tips in MMKV, the Sonic web cache, and the
 * floatWeb entry.
 */
package com.altano.appresource.util;

import android.content.Context;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.galveza.db.entity.AyEntOrgAction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.tencent.mmkv.MMKV;
import com.tencent.sonic.sdk.SonicEngine;

public class CleanCacheUtil {

    public static void clearShareCache(Context applicationContext) {
        CookieUtil.clearCookies();
        Cache.delete("CacheKey_USER");
        Cache.delete("CacheKey_USER_ID");
        Cache.delete("CacheKey_USER_ENT_ID");
        Cache.delete("CacheKey_login_userid");
        Cache.delete("microServiceToken");

        //工作台中的app列表
        Delete.table(AyEntOrgAction.class);//删除数据

        // 群代办公告缓存
        MMKV.mmkvWithID("GroupPlacardTips").clear().apply();
        // isGetInstanceAllowed guards getInstance, so the web cache is left alone when the engine
        // cannot be obtained.
        if (SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.getInstance().cleanCache();
        }
        Cache.delete("floatWeb");
    }
}
