/*
 * Casts both arguments to OrganizationStructureEntity and compares their levels ascending, so
 * levels 2, 0, 1 sort to 0, 1, 2; any other element type throws ClassCastException.
 */
package com.galveza.organizationstructure.utils;

import com.altano.appresource.entity.OrganizationStructureEntity;

import java.util.Comparator;

/**
 * Orders nodes by tree level, the roots first.
 */
public class LevelComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        return Integer.compare(((OrganizationStructureEntity) o1).getLevel(), ((OrganizationStructureEntity) o2).getLevel());
    }
}
