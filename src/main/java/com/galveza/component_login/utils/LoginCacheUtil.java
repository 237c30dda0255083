/*
 * Keeps two cached lists of recent logins, one of accounts and one of phone numbers, with each
 * entry pairing a user id with the entered value. Screens load a list in place with the setUp
 * methods and read plain strings through getCacheValue. They record a new login with cacheAccount
 * or cachePhone, which read the current user from the cache under CacheKey_USER and store nothing
 * until that user exists. Loading accounts into an empty result also moves entries from an older
 * pair of cache keys and deletes those keys.
 */
package com.galveza.component_login.utils;

import android.text.TextUtils;

import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LoginCacheUtil {

    private static final String LOGIN_ACCOUNT_CACHE = "CacheKey_login_account";
    private static final String LOGIN_PHONE_CACHE = "CacheKey_login_phone";

    public static void setUpAccountData(List<LoginCacheEntity> accounts) {
        // Fills the caller's own list object, so any code holding that list sees the loaded
        // entries.
        fillData(accounts , LOGIN_ACCOUNT_CACHE);

        if (CollectionUtil.isEmpty(accounts)) {
            // 现账号为空，迁移老版本的账号缓存
            migrateToNewAccountCache(accounts);
        }
    }

    public static void setUpPhoneData(List<LoginCacheEntity> phones) {
        fillData(phones , LOGIN_PHONE_CACHE);
    }

    public static List<String> getCacheValue(List<LoginCacheEntity> list) {
        List<String> values = new ArrayList<>();

        if (CollectionUtil.isEmpty(list)) {
            return values;
        }

        for (LoginCacheEntity entity : list) {
            values.add(entity.value);
        }

        return values;
    }

    /**
     * The list is cleared first so repeated calls don't pile up entries, and a new empty list is
     * passed as the cache fallback.
     */
    private static void fillData(List<LoginCacheEntity> cache, String key) {
        cache.clear();
        List<LoginCacheEntity> entities = Cache.get(key, new ArrayList<>());
        cache.addAll(entities);
    }

    public static void updateAccount(List<LoginCacheEntity> data) {
        update(LOGIN_ACCOUNT_CACHE, data);
    }

    public static void updatePhone(List<LoginCacheEntity> data) {
        update(LOGIN_PHONE_CACHE, data);
    }

    private static void update(String key, List<LoginCacheEntity> data) {
        Cache.put(key, data);
    }

    public static void cacheAccount(String account) {
        cacheAccountOrPhoneInfo(LOGIN_ACCOUNT_CACHE, account);
    }

    public static void cachePhone(String phone) {
        cacheAccountOrPhoneInfo(LOGIN_PHONE_CACHE, phone);
    }

    private static void cacheAccountOrPhoneInfo(String key, String info) {
        User user = (User) Cache.get("CacheKey_USER");
        if (user == null) {
            return;
        }

        // Each user keeps one entry: an existing entry is removed and the new one is appended, so
        // the newest login sits at the end.
        List<LoginCacheEntity> localInfo = Cache.get(key, new ArrayList<>());
        int position = findPositionByUserId(user.getUserId(), localInfo);
        if (position != -1 && position < localInfo.size()) {
            localInfo.remove(position);
        }

        localInfo.add(new LoginCacheEntity(user.getUserId(), info));

        // Caps the list at five by dropping index 0, the oldest. For example, five stored entries
        // plus a new user give six, and the first is removed.
        if (localInfo.size() > 5) {
            localInfo.remove(0);
        }

        update(key, localInfo);
    }

    /**
     * Returns -1 for an empty user id or an empty list, and otherwise the first index with an
     * equal user id.
     */
    private static int findPositionByUserId(String userId, List<LoginCacheEntity> localInfo) {
        if (TextUtils.isEmpty(userId) || CollectionUtil.isEmpty(localInfo)) {
            return -1;
        }

        for (int i = 0; i < localInfo.size(); i++) {
            if (Objects.equals(userId, localInfo.get(i).userId)) {
                return i;
            }
        }

        return -1;
    }

    private static void migrateToNewAccountCache(List<LoginCacheEntity> accounts) {
        Map<String, String> map = Cache.get("CacheKey_login_data", new HashMap<>());
        ArrayList<String> keys = Cache.get("CacheKey_login_data_key", new ArrayList<>());

        // Migration needs both the value map and the ordered key list; if either is empty, nothing
        // changes.
        if (CollectionUtil.isEmpty(map) || CollectionUtil.isEmpty(keys)) {
            return;
        }

        // Keys are user ids, taken in the stored key order, and each is paired with its mapped
        // value.
        for (String key : keys) {
            accounts.add(new LoginCacheEntity(key, map.get(key)));
        }

        // delete
        Cache.delete("CacheKey_login_data");
        Cache.delete("CacheKey_login_data_key");

        // update new
        update(LOGIN_ACCOUNT_CACHE, accounts);
    }

    public static class LoginCacheEntity {
        private final String userId;
        private final String value;

        public LoginCacheEntity(String userId, String value) {
            this.userId = userId;
            this.value = value;
        }

        public String getUserId() {
            return userId;
        }

        public String getValue() {
            return value;
        }
    }
}
