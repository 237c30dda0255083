/*
 * Builds avatar download addresses from a base path, a user id and an enterprise id, and passes
 * them through UrlUtil.replaceUrl. The one-argument helpers read the enterprise id from the cache.
 */
package com.altano.appresource.util;

import com.altano.appresource.config.BaseInfo;
import com.altano.base.cache.Cache;

public class LoadAvatarUtils {


   public static String getAvatarUrlWithTime(String userId) {
      String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
      return getLoadAvatarUrl(userId, entId, true);
   }

   public static String getLoadAvatarUrl(String userId, String entId, boolean isRefresh) {
      String url = UrlUtil.replaceUrl(BaseInfo.REQ_USER_LOAD_PHOTO + userId + "/" + entId);
      // Appending the current time in milliseconds gives each call a distinct query string, so a
      // URL-keyed image cache sees a new address.
      return isRefresh ? (url + "?" + System.currentTimeMillis()) : url;
   }

   public static String getLoadAvatarUrl(String userId, String entId) {
        return getLoadAvatarUrl(userId,entId,false);
   }

   public static String getLoadAvatarUrl(String userId) {
      String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
      return getLoadAvatarUrl(userId, entId);
   }

}
