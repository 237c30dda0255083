/*
 * Holds organization data in static fields shared across the process, plus fixed string keys.
 * clear() empties the three collections in place and keeps their references. It skips any field
 * that was never assigned, so it can run before anything is cached.
 */
package com.galveza.export.org.cache;

import com.altano.appresource.entity.ORGDepartment;
import com.altano.appresource.entity.ORGUser;

import java.util.List;
import java.util.Map;

/**
 * 组织架构数据缓存帮助类
 */
public class CacheOrg {

    /**
     * These fields are public and mutable; clear() only empties whatever instances they point to
     * at that moment.
     */
    public static Map<ORGDepartment, List<ORGUser>> cache_map;
    public static List<ORGDepartment> cache;
    public static List<ORGUser> cacheOrgUserList;

    public static final String TEMP_POST_AT_LIST = "post_at_list";
    public static final String TEMP_POST_KEY = "post_temp";

    public static final String CACHE_NEW_CONTACT = "cache_dpt_user";
    public static final String CACHE_DPT = "cache_department";
    public static final String CACHE_USER = "cache_user";

    public static void clear() {
        if (cache_map != null) {
            cache_map.clear();
        }
        if (cache != null) {
            cache.clear();
        }
        if (cacheOrgUserList != null) {
            cacheOrgUserList.clear();
        }
    }
}
