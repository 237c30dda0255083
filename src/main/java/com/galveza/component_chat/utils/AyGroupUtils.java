/*
 * Treats group type 3 as a cross-space group and every other value as not.
 */
package com.galveza.component_chat.utils;

public class AyGroupUtils {

    public static boolean isCrossSpaceGroup(int groupType) {
        return 3 == groupType;
    }
}
