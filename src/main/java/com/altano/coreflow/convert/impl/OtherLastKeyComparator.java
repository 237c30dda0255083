package com.altano.coreflow.convert.impl;

import java.util.Comparator;

/**
 * 字典序排序，其他放在最后
 */
public class OtherLastKeyComparator implements Comparator {
    @Override
    public int compare(Object o, Object o2) {
        // Both arguments must be Strings. "其他" always sorts after every other key; two "其他" keys
        // give 0.
        String s1 = (String) o;
        String s2 = (String) o2;
        if ("其他".equals(s1)) {
            return "其他".equals(s2) ? 0 : 1;
        } else if ("其他".equals(s2)) {
            return -1;
        }
        return s1.compareTo(s2);
    }

    public OtherLastKeyComparator(FlowGroupConverter converter) {}
}
