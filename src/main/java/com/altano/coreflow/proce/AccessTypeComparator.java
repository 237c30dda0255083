/*
 * Orders InfoAccess entries by the integer that InfoViewHelper.operateCode gives for their type
 * string, with lower codes first.
 */
package com.altano.coreflow.proce;

import com.altano.coreflow.info.model.InfoAccess;
import com.altano.coreflow.info.view.InfoViewHelper;

import java.util.Comparator;

public class AccessTypeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be InfoAccess, or the cast throws ClassCastException.
        InfoAccess accessControlType1 = (InfoAccess) o1;
        InfoAccess accessControlType2 = (InfoAccess) o2;

        int type1Order = InfoViewHelper.operateCode(accessControlType1.getType());
        int type2Order = InfoViewHelper.operateCode(accessControlType2.getType());

        // Comparing instead of subtracting keeps the result to -1, 0 or 1, with no overflow for
        // any int codes.
        if (type1Order > type2Order) {
            return 1;
        } else if (type1Order == type2Order) {
            return 0;
        } else {
            return -1;
        }
    }

    public AccessTypeComparator(AccessTypeSorter sorter) {}
}
