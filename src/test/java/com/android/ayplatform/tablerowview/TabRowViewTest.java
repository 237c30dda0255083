/*
 * Builds a table row from two labels but only one listed width, with padding 10 on each side, and
 * checks that the cell at child index 2, measured with the second label's text, takes its text
 * width plus the padding.
 */
package com.android.ayplatform.tablerowview;

import static org.junit.Assert.assertEquals;

import com.android.ayplatform.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A table row's cells are as wide as their text plus padding. */
@RunWith(HostRunner.class)
public class TabRowViewTest {

    @Test
    public void columnWithoutAListedWidthKeepsItsTextWidthPlusPadding() {
        TabRowView row = new TabRowView(RuntimeEnvironment.getApplication());
        new TabRowView.Builder().setTabRowView(row)
                .setData(Arrays.<CharSequence>asList("名称", "审批状态"))
                .setWidthList(Arrays.asList(40))
                .setPaddingLeft(10)
                .setPaddingRight(10)
                .builder();
        CellView cell = (CellView) row.getChildAt(2);
        // 10 on the left plus 10 on the right gives the 20 added to the text width.
        assertEquals(cell.getWidthOfText("审批状态") + 20, cell.getLayoutParams().width);
    }
}
