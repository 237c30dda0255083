/*
 * A TextView used as one table cell that can report how wide a text would be drawn with its
 * current paint. The text size and typeface set on the cell beforehand therefore change the
 * measured result.
 */
package com.android.ayplatform.tablerowview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class CellView extends TextView {

    public CellView(Context context) {
        super(context);
        init(context);
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
    }

    public int getWidthOfText(CharSequence text) {
        Paint paint = getPaint();
        // The float pixel width is truncated, so 79.6 becomes 79. The text must be non-null
        // because toString is called on it.
        return (int) paint.measureText(text.toString());
    }
}
