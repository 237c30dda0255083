/*
 * Hawk storage backed by one private SharedPreferences file, keeping every value as its
 * String.valueOf text. put, delete and deleteAll use commit, so each one blocks until the write
 * finishes and reports whether it succeeded. get returns the stored String cast to the caller's
 * type.
 */
package com.altano.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Storage;

/**
 * 在 Hawk2 存储的属性全部为String类型的数据，
 * 统一存储样式，避免后续转换对象因为存储问题而导致转换异常。
 */
public class GalveZaStorage implements Storage {

    private final SharedPreferences preferences;

    public GalveZaStorage(Context context, String tag) {
        preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public GalveZaStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    @Override
    public <T> boolean put(String s, T t) {
        // A null key or value is refused with false instead of being stored.
        if (s != null && t != null) {
            return getEditor().putString(s, String.valueOf(t)).commit();
        }
        return false;
    }

    /**
     * 使用改方法必须属性值泛型的属性值存储的属性类型一致，
     * 不然会因为泛型而导致异常。
     *
     * @param key 文件key值
     * @param <T> 泛型属性值
     * @return 对应泛型的属性值
     */
    @Override
    public <T> T get(String key) {
        return (T) preferences.getString(key, null);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public boolean delete(String key) {
        return getEditor().remove(key).commit();
    }

    @Override
    public boolean deleteAll() {
        return getEditor().clear().commit();
    }

    @Override
    public long count() {
        // Counts every entry in the preferences file, including any not written through this
        // class.
        return preferences.getAll().size();
    }
}
