/*
 * Keeps one process-wide, in-memory list of WebStackInfo entries that are matched by hashKey on
 * insert and can be looked up by class name, hash key or time. Instances come only from
 * getInstance, which reads the nested holder's static field, so the JVM creates the single manager
 * the first time that field is read and every caller shares its list. Each lookup and removal by
 * key is a linear scan in list order that stops at the first match, and a lookup returns null when
 * nothing matches.
 */
package com.galveza.db.utils;

import com.galveza.db.entity.WebStackInfo;

import java.util.ArrayList;
import java.util.List;

public class WebStackInfoManager {

    /**
     * Private so the holder's INSTANCE is the only manager; the list starts empty.
     */
    private WebStackInfoManager() {
        webStackInfoList = new ArrayList<>();
    }

    /**
     * 使用静态内部类方式实现单例模式
     */
    public static class SingletonHolder {
        private static final WebStackInfoManager INSTANCE = new WebStackInfoManager();

        private SingletonHolder() {
        }
    }

    public static WebStackInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Entries in insertion order; hashKey stays unique across them as long as entries only enter
     * through addOrUpdateWebStack.
     */
    private final List<WebStackInfo> webStackInfoList;

    /**
     * Adds the entry when no stored entry has its hashKey; otherwise copies only its time onto the
     * stored object, which keeps its place and other fields. Example: stored {hashKey "a", time 5}
     * plus new {hashKey "a", time 9} leaves one entry, now with time 9.
     */
    public void addOrUpdateWebStack(WebStackInfo newWebStackInfo) {
        if (null == newWebStackInfo) {
            return;
        }
        WebStackInfo oldWebStackInfo = null;
        for (WebStackInfo webStackInfo : webStackInfoList) {
            if (webStackInfo.hashKey.equals(newWebStackInfo.hashKey)) {
                oldWebStackInfo = webStackInfo;
                break;
            }
        }
        if (null == oldWebStackInfo) {
            webStackInfoList.add(newWebStackInfo);
            return;
        }
        oldWebStackInfo.time = newWebStackInfo.time;
    }

    public WebStackInfo getItemByClassName(String className) {
        WebStackInfo currentItem = null;
        for (WebStackInfo webStackInfo : webStackInfoList) {
            if (webStackInfo.className.equals(className)) {
                currentItem = webStackInfo;
                break;
            }
        }
        return currentItem;
    }

    public WebStackInfo getItemByHashKey(String hashKey) {
        WebStackInfo currentItem = null;
        for (WebStackInfo webStackInfo : webStackInfoList) {
            if (webStackInfo.hashKey.equals(hashKey)) {
                currentItem = webStackInfo;
                break;
            }
        }
        return currentItem;
    }

    /**
     * Exact match on time; when several entries share a time, the first in list order is returned.
     */
    public WebStackInfo getItemByTime(long time) {
        WebStackInfo currentItem = null;
        for (WebStackInfo webStackInfo : webStackInfoList) {
            if (webStackInfo.time == time) {
                currentItem = webStackInfo;
                break;
            }
        }
        return currentItem;
    }

    /**
     * Returns the backing list itself, so changes made through it change the manager's state.
     */
    public List<WebStackInfo> getWebStackList() {
        return webStackInfoList;
    }

    public void removeAllWebStackList() {
        if (webStackInfoList.isEmpty()) {
            return;
        }
        webStackInfoList.clear();
    }

    /**
     * List.remove uses equals, so the first element equal to the argument is dropped.
     */
    public void removeItem(WebStackInfo webStackInfo) {
        if (null == webStackInfo || webStackInfoList.isEmpty()) {
            return;
        }
        webStackInfoList.remove(webStackInfo);
    }

    /**
     * When no entry matches, removeItem receives null and returns without changing the list.
     */
    public void removeItemByHashKey(String hashKey) {
        WebStackInfo currentItem = null;
        for (WebStackInfo webStackInfo : webStackInfoList) {
            if (webStackInfo.hashKey.equals(hashKey)) {
                currentItem = webStackInfo;
                break;
            }
        }
        removeItem(currentItem);
    }
}
