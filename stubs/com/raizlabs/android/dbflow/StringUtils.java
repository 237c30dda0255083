// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: StringUtils.
package com.raizlabs.android.dbflow;

public class StringUtils {

    public static boolean isNotNullOrEmpty(String inString) {
        return inString != null && inString.length() > 0;
    }
}
