// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the grid of a package's
// stickers (four a row).
package io.rong.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StickerGridView extends GridView {

    public StickerGridView(Context context) {
        this(context, null);
    }

    public StickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }
}
