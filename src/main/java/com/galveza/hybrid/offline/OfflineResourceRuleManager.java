/*
 * Process-wide store of offline resource rule lists keyed by slug, created once through a holder
 * class on the first getInstance call. Callers put a list per slug, read it back, and drop either
 * one slug or all of them.
 */
package com.galveza.hybrid.offline;

import com.galveza.hybrid.offline.info.OfflineResourceRuleInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 说明 离线包规则管理器
 */
public class OfflineResourceRuleManager {

    private static final String TAG = "OfflineResourceRuleManager";
    private HashMap<String, List<OfflineResourceRuleInfo>> mOfflineResourceRuleMap = new HashMap<>();

    public static class SingletonHolder {
        private static final OfflineResourceRuleManager sInstance = new OfflineResourceRuleManager();

        private SingletonHolder() {
        }
    }

    private OfflineResourceRuleManager() {
    }

    public static OfflineResourceRuleManager getInstance() {
        return OfflineResourceRuleManager.SingletonHolder.sInstance;
    }

    public void clean() {
        if (mOfflineResourceRuleMap != null) {
            mOfflineResourceRuleMap.clear();
        }
    }

    public void clear(String slug) {
        if (mOfflineResourceRuleMap != null) {
            mOfflineResourceRuleMap.remove(slug);
        }
    }

    public List<OfflineResourceRuleInfo> getRules(String slug) {
        List<OfflineResourceRuleInfo> ruleInfos = null;
        if (mOfflineResourceRuleMap != null && !mOfflineResourceRuleMap.isEmpty()) {
            // Returns null both when the map is empty and when the slug has no entry, so callers
            // must check for null.
            ruleInfos = mOfflineResourceRuleMap.get(slug);
        }
        return ruleInfos;
    }

    public void putRules(String slug, List<OfflineResourceRuleInfo> rules) {
        if (mOfflineResourceRuleMap == null) {
            mOfflineResourceRuleMap = new HashMap<>();
        }
        // Replaces any list already held for the slug; the list is stored as given.
        mOfflineResourceRuleMap.put(slug, rules);
    }
}
