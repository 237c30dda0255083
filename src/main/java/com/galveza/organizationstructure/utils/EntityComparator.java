/*
 * Compares by getLevel in descending order, so levels 1, 3, 2 sort to 3, 2, 1; equal levels keep
 * their relative order in a stable sort.
 */
package com.galveza.organizationstructure.utils;

import com.altano.appresource.entity.OrganizationStructureEntity;

import java.util.Comparator;

/**
 * Orders nodes children before parents (the deeper level first), so that a walk over the list meets a
 * node after all of its descendants.
 */
public class EntityComparator implements Comparator<OrganizationStructureEntity> {

    @Override
    public int compare(OrganizationStructureEntity o1, OrganizationStructureEntity o2) {
        return Integer.compare(o2.getLevel(), o1.getLevel());
    }
}
