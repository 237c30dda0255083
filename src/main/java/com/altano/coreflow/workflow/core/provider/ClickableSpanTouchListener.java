/*
 * Makes ClickableSpan regions inside a TextView react to taps by converting the lift point to a
 * character offset in the text layout. The listener holds no state, so one instance can serve
 * several views.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.Layout;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 触摸抬起时，根据触点坐标找到对应位置的 {@link ClickableSpan}，
 * 并调用其 {@link ClickableSpan#onClick(View)} 方法
 */
public class ClickableSpanTouchListener implements View.OnTouchListener {
    /**
     * The provider argument is not stored.
     */
    public ClickableSpanTouchListener(DatasourceFieldProvider provider) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The view must be a TextView. Only text that is a SpannedString takes part; a
        // SpannableString is a different class and is skipped.
        TextView view = (TextView) v;
        CharSequence text = view.getText();
        
        // 仅处理 SpannedString 文本的抬起事件
        if (text instanceof SpannedString && action == MotionEvent.ACTION_UP) {
            // 得到文字位移
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Worked example: a tap at x=120 with a total left padding of 20 and scrollX of 30
            // gives 120-20+30=130, a position in the layout's own coordinates rather than the
            // view's.
            x -= view.getTotalPaddingLeft();    // 减去左内边距
            y -= view.getTotalPaddingTop();     // 减去上内边距
            x += view.getScrollX();             // 加上水平滚动距离
            y += view.getScrollY();             // 加上垂直滚动距离
            Layout layout = view.getLayout();
            int line = layout.getLineForVertical(y);            // 纵坐标在文本第几行
            int off = layout.getOffsetForHorizontal(line, x);   // 横坐标对应此行的文本偏移
            // 得到文字对应的ClickableSpan子类实例，并点击监听
            ClickableSpan[] span = ((SpannedString) text).getSpans(off, off, ClickableSpan.class);
            // Both ends of the query are the same offset, so any span covering that character
            // matches. When several spans overlap, only the first one returned is clicked.
            if (span.length != 0) span[0].onClick(view);
        }
        // 始终消费触摸事件
        return true;
    }
}
