/*
 * Orders search items by ascending item type. Item types 2 and 5 give 2 - 5 = -3, so the type-2
 * item sorts first.
 */
package com.galveza.organizationstructure;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;

import java.util.Comparator;

public class BaseDiscusTypeComparator implements Comparator {

    public BaseDiscusTypeComparator(QuickSelectMember2Activity activity) { }

    @Override
    public int compare(Object o1, Object o2) {
        BaseDiscusAtSearchItem item1 = (BaseDiscusAtSearchItem)o1;
        BaseDiscusAtSearchItem item2 = (BaseDiscusAtSearchItem)o2;
        return item1.getItemType() - item2.getItemType();
    }
}
