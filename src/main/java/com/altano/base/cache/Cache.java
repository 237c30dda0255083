package com.altano.base.cache;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.tencent.mmkv.MMKV;

/**
 * Static facade over Hawk for typed values and over MMKV for named areas; init must run before any
 * other call.
 */
public final class Cache {

    public static final String APP_CONFIG_CACHE = "appConfig";
    /**
     * 该标签一定不能被改变除非确实有必要
     */
    public static final String STORAGE_TAG_DO_NOT_CHANGE = "Hawk2";
    private static boolean hasInit;

    /**
     * 初始化Key-Value持久化工具类
     * 请在Application中调用
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The guard makes repeated calls no-ops until deInit resets it.
        if (!hasInit) {
            //初始化MMKV
            MMKV.initialize(context);
            //使用默认的密钥算法
            Hawk.init(context)
                    .setStorage(new GalveZaStorage(context, STORAGE_TAG_DO_NOT_CHANGE))
                    .build();
            hasInit = true;
        }
    }

    /**
     * 获取指定数据区的MMKV
     */
    public static MMKV getArea(String area) {
        return MMKV.mmkvWithID(area);
    }

    /**
     * 获取专门用于存储App配置使用的MMKV
     *
     * @return MMKV存储对象
     */
    public static MMKV getAppConfig() {
        return MMKV.mmkvWithID(APP_CONFIG_CACHE);
    }


    /**
     * 存储
     *
     * @param key   键
     * @param value 值
     * @param <T>   属性泛型字段
     * @return 成功与否
     */
    public static <T> boolean put(String key, T value) {
        // A null key or value is rejected with false and never reaches Hawk.
        return key != null && value != null && Hawk.put(key, value);
    }

    /**
     * 获取
     *
     * @param key   键
     * @param <T>   拿出对应存储字段
     * @return 对应的数据，出错时返回null
     */
    public static <T> T get(String key) {
        // Any read or conversion failure becomes null, so null cannot tell a missing key apart
        // from a broken one.
        try {
            return Hawk.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取
     *
     * @param key          key 存储的键
     * @param defaultValue 当数据不存在时候，返回一个默认值
     * @param <T>          泛型字段
     * @return 返回对应的数据
     */
    public static <T> T get(String key, T defaultValue) {
        try {
            return Hawk.get(key, defaultValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * 删除
     *
     * @param key 键
     * @return 成功与否
     */
    public static boolean delete(String key) {
        return Hawk.delete(key);
    }

    /**
     * 存在某个key值
     *
     * @param key 键
     * @return 是否存在
     */
    public static boolean contains(String key) {
        return Hawk.contains(key);
    }

    /**
     * 存入的数量
     *
     * @return 数量
     */
    public static long count() {
        return Hawk.count();
    }

    /**
     * 删除所有的数据
     *
     * @return 成功与否
     */
    public static boolean deleteAll() {
        return Hawk.deleteAll();
    }

    /**
     * 销毁存储实例
     */
    public static void deInit() {
        // Clears the guard so that a later init rebuilds Hawk.
        Hawk.destroy();
        hasInit = false;
    }

}
