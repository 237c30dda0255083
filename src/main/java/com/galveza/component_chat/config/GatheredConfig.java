/*
 * Keeps the current user's gathered conversation ids in one static list, mirrored into a cache
 * under a key built from the cached user id plus "_gatheredIds". initGatheredConversationIds first
 * seeds the list from that cache, then asks the server and replaces the list, the cache entry and
 * the conversation view when the remote ids differ. Each add or remove rewrites the cache entry,
 * refreshes the conversation list and reports the change to the server as "add" or "remove".
 */
package com.galveza.component_chat.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_chat.api2.ImApi;

import io.rong.imkit.IMCenter;

import java.util.ArrayList;
import java.util.List;

public class GatheredConfig {

    /**
     * Only the null guard in the getter ever reassigns this, so callers of
     * getGatheredConversationIds hold the same live list that add, remove and init change.
     */
    private static List<String> gatheredConversationIds = new ArrayList<>();

    public static void addGatheredConversationId(String conversationId) {
        // There is no duplicate check: adding an id twice stores it twice, and one remove call
        // takes out only the first occurrence.
        gatheredConversationIds.add(conversationId);
        String cacheKey = ((String)Cache.get("CacheKey_USER_ID"))+"_gatheredIds";
        Cache.delete(cacheKey);
        Cache.put(cacheKey, gatheredConversationIds);
        IMCenter.getInstance().refreshConversation();
        ImApi.postContactAction(conversationId, "add");
    }

    public static List<String> getGatheredConversationIds() {
        if (gatheredConversationIds == null) {
            gatheredConversationIds = new ArrayList<>();
        }
        return gatheredConversationIds;
    }

    public static void initGatheredConversationIds() {
        String cacheKey = ((String)Cache.get("CacheKey_USER_ID"))+"_gatheredIds";
        List<String> list = (List<String>)Cache.get(cacheKey);
        // A missing or empty cache entry leaves the in-memory list as it is instead of clearing
        // it.
        if (list != null && list.size() > 0) {
            gatheredConversationIds.clear();
            gatheredConversationIds.addAll(list);
        }
        ImApi.loadRemoteConfig(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // Expects a JSON array of strings such as ["a","b"]; malformed text throws
                    // JSONException, caught below, which leaves the list and cache unchanged.
                    List<String> temp = JSON.parseArray(s, String.class);
                    // The local list, cache and view are replaced only when the ids differ from
                    // the server's.
                    if (!temp.equals(gatheredConversationIds)) {
                        gatheredConversationIds.clear();
                        gatheredConversationIds.addAll(temp);
                        String cacheKey = ((String)Cache.get("CacheKey_USER_ID"))+"_gatheredIds";
                        Cache.delete(cacheKey);
                        Cache.put(cacheKey, gatheredConversationIds);
                        IMCenter.getInstance().refreshConversation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void removeGatheredConversationId(String conversationId) {
        if (gatheredConversationIds.contains(conversationId)) {
            gatheredConversationIds.remove(conversationId);
            String cacheKey = ((String) Cache.get("CacheKey_USER_ID")) + "_gatheredIds";
            Cache.delete(cacheKey);
            Cache.put(cacheKey, gatheredConversationIds);
            IMCenter.getInstance().refreshConversation();
            ImApi.postContactAction(conversationId, "remove");
        }
    }
}
