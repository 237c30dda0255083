/*
 * Lazily creates one shared map from data class name to view type id, which the adapter reads to
 * pick view types. Registering a class that is already present keeps the first id, so repeated
 * registration does not change the mapping. getInstance is not synchronized, while register locks
 * on the map.
 */
package com.galveza.qy_portal.component;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 管理组件Data和View的对应关系
 */
public class ComponentTypeRegistry {
    public static ComponentTypeRegistry instance;

    public static ComponentTypeRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentTypeRegistry();
            instance.typeIdMap = new HashMap<>();
        }
        return instance;
    }

    public Map<String, Integer> typeIdMap;

    public void register(Class<? extends BaseComponentData> dataClazz, int typeId) {
        synchronized (typeIdMap) {
            //对类进行注册
            if (!typeIdMap.containsKey(dataClazz.getName())) {
                typeIdMap.put(dataClazz.getName(), typeId);
            }
        }
    }

    public static class DefaultComponentHolder extends ComponentViewHolder {

        public DefaultComponentHolder(View itemView) {
            super(itemView);
        }
    }
}
