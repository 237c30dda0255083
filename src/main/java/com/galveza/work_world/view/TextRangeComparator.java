/*
 * Orders the SpannBean ranges of an AYWordTalkEditText by ascending start offset. For example,
 * starts 8 and 3 give 5, which places the start-3 range first.
 */
package com.galveza.work_world.view;

import java.util.Comparator;

public class TextRangeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        AYWordTalkEditText.SpannBean spannBean0 = (AYWordTalkEditText.SpannBean)lhs;
        AYWordTalkEditText.SpannBean spannBean1 = (AYWordTalkEditText.SpannBean)rhs;

        return spannBean0.getStart() - spannBean1.getStart();
    }

    public TextRangeComparator(AYWordTalkEditText text) {}
}
