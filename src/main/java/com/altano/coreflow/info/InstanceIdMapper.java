/*
 * Stores the first element of the saved result as the instance id of the activity's node and emits
 * the string "true" in its place.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

/**
 * 记录返回的实例ID
 */
public class InstanceIdMapper implements Function<String[], String> {
    public final InfoDetailSaveMapper owner;

    public InstanceIdMapper(InfoDetailSaveMapper owner) {
        this.owner = owner;
    }

    @Override
    public String apply(String[] strings) {
        owner.activity.infoNode.instance_id = strings[0];
        return "true";
    }
}
