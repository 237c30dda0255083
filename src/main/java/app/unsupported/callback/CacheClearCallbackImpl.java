/*
 * Wipes locally stored user state. clearShare removes cookies, cached user and token entries,
 * every AyEntOrgAction row and the group notice store, and it calls clearOrgCache. clearOrgCache
 * empties the in-memory org cache, the cached department and user files, the Sonic web cache and
 * the offline web store. clearOrgCache can also be called on its own.
 */
package app.unsupported.callback;

import com.altano.appresource.callback.CacheClearCallback;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.db.entity.AyEntOrgAction;
import com.galveza.hybrid.offline.OfflineWebManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.tencent.mmkv.MMKV;
import com.tencent.sonic.sdk.SonicEngine;

import f.b.a.org.OrgCache;

public class CacheClearCallbackImpl implements CacheClearCallback {

    @Override
    public void clearShare() {
        // 清空登录相关缓存，如cookie等
        CookieUtil.clearCookies();
        Cache.delete("CacheKey_USER");
        Cache.delete("CacheKey_USER_ID");
        Cache.delete("CacheKey_USER_ENT_ID");
        Cache.delete("CacheKey_login_userid");
        Cache.delete("microServiceToken");
        // DBFlow's Delete.table removes every row in the table without dropping it.
        Delete.table(AyEntOrgAction.class);
        clearOrgCache();

        // 清除分群公告等信息
        MMKV.mmkvWithID("GroupPlacardTips").clear().apply();
    }

    @Override
    public void clearOrgCache() {
        OrgCache.clear();
        FileUtil.deleteFile("cache_department");
        FileUtil.deleteFile("cache_user");
        FileUtil.deleteFile("cache_dpt_user");

        // getInstance is called only when the engine reports that it allows it, so the Sonic cache
        // is left alone when the engine is unavailable.
        if (SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.getInstance().cleanCache();
        }
        OfflineWebManager.getInstance().clean();
    }
}
