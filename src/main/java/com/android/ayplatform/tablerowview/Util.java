/*
 * Computes column text widths across many rows, for use as a Builder's widthList. Each column gets
 * its widest measured text, measured with one unattached CellView styled with the Builder's text
 * size and color. The first row sets the column count. Padding is not included because builder()
 * adds it, and null or empty input yields an empty list.
 */
package com.android.ayplatform.tablerowview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Util {
    public Util() {
    }

    public static List<Integer> calculateRowCellTextWidth(Context context, TabRowView.Builder builder, List<List<CharSequence>> datas) {
        List<Integer> result = new ArrayList<>();
        CellView cellView = getCellView(context, builder);
        if (datas != null && datas.size() > 0) {
            int datasSize = datas.size();
            for (int i = 0; i < datasSize; i++) {
                List<CharSequence> rowData = datas.get(i);
                int rowDataSize = rowData.size();
                for (int j = 0; j < rowDataSize; j++) {
                    CharSequence data = rowData.get(j);
                    int width = cellView.getWidthOfText(data);
                    // Example: row widths [80, 40] then [60, 50] give the result [80, 50].
                    if (i == 0) {
                        result.add(width);
                    } else if (result.get(j) < width) {
                        result.set(j, width);
                    }
                }
            }
        }
        return result;
    }

    private static CellView getCellView(Context context, TabRowView.Builder builder) {
        CellView cellView = new CellView(context);
        cellView.setTextSize(builder.getCellTextSize());
        cellView.setTextColor(builder.getCellTextColor());
        return cellView;
    }
}
