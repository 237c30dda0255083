/*
 * Builds and places a floating menu of selection actions for a selected range of text or another
 * selectable view. The constructor pulls the option list from the listener, and layoutOptions lays
 * the options out in a grid of at most four per row. The grid's measured size fills contentWidth
 * and contentHeight, which then set the popup's size. show() asks the SelectHelp for the current
 * selection and its anchor view, then chooses a spot above, below or in the upper third of the
 * visible area. Each option's tap is passed back to the listener's onOperate.
 */
package com.galveza.component.selectText.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.component.selectText.R;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectDataInfo;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component.selectText.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPopup {

    /**
     * Full popup size in pixels: the grid size from layoutOptions plus four times the pixel size
     * of 5dp from DensityUtil.
     */
    public int popupWidth;
    public int popupHeight;

    public OnOperateListener listener;
    public SelectHelp helper;
    public Context context;

    //弹窗显示在选区下方时额外的偏移量
    public int verticalOffset;

    /**
     * Filled in by layoutOptions and read by the constructor right after, so the popup size
     * depends on layoutOptions having run first.
     */
    public int contentWidth = 0;
    public int contentHeight = 0;

    public PopupWindow popupWindow;

    //每一个选择操作项，对应一个选项文本
    public List<SelectOption> options;

    /**
     * The Builder's fields are read as they stand; build() has already rejected a null listener or
     * helper.
     */
    public SelectPopup(Builder builder) {
        this.context = Builder.getContext(builder);
        this.verticalOffset = Builder.getVerticalOffset(builder);
        this.listener = Builder.getListener(builder);
        this.helper = Builder.getHelper(builder);

        // The option list comes from the listener once, here; later changes to the listener's list
        // do not re-lay the popup.
        this.options = listener.getOperateList();

        View popupView = LayoutInflater.from(context).inflate(R.layout.select_popup_content, null);

        LinearLayout optionContain = popupView.findViewById(R.id.select_option_content);
        layoutOptions(optionContain, options);

        // The constructor must call layoutOptions before this line, because contentWidth and
        // contentHeight are only set there.
        popupWidth = DensityUtil.dp2px(context, 5.0F) * 4 + contentWidth;
        popupHeight = DensityUtil.dp2px(context, 5.0F) * 4 + contentHeight;
        // The popup is built unfocusable, and clipping is off so showAtLocation may place it
        // partly outside the screen, as with the negative y in show().
        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, false);
        popupWindow.setClippingEnabled(false);
    }

    /**
     * Lays the options out as rows inside one vertical column and sets contentWidth and
     * contentHeight. A first pass measures each column's widest item and each row's height. Rows
     * are then rebuilt either shrunk to fit the screen or at their natural column widths. The list
     * needs at least one option, since maxInRow is used as a divisor.
     */
    public final void layoutOptions(LinearLayout parent, List<SelectOption> options) {
        //最多一行显示4个
        int size = options.size();
        final int maxInRow = Math.min(size, 4);
        int row;
        // Row count is the ceiling of size / maxInRow: 6 options give maxInRow 4 and 2 rows, and 3
        // options give maxInRow 3 and 1 row.
        if(size % maxInRow == 0){
            row = size / maxInRow;
        }else {
            row = size / maxInRow + 1;
        }

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        int[] rowHeightArr = new int[row];
        int[] columnWidthArr = new int[maxInRow];

        LinearLayout rowLayout = null;
        for(int i = 0; i < size; i++){
            SelectOption option = options.get(i);

            // Item i goes to row i / maxInRow and column i % maxInRow, filling rows left to right.
            int r = i / maxInRow;
            int c = i % maxInRow;

            if(c == 0) {
                //新的一行
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                column.addView(rowLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            //操作项
            View itemView = View.inflate(context, R.layout.select_item_option, null);
            TextView itemText = itemView.findViewById(R.id.itemSelectOption_name);
            itemText.setText(option.getName());
            itemText.setTag(option);
            itemText.setOnClickListener(this::onOptionClick);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            rowLayout.addView(itemView, itemParams);

            // Measured with UNSPECIFIED so the natural unconstrained size is found before any
            // column width is forced.
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = itemView.getMeasuredWidth();
            int h = itemView.getMeasuredHeight();

            //查询每一列的最大宽度
            if(w > columnWidthArr[c]){
                columnWidthArr[c] = w;
            }

            // Row height is measured once a row is complete, or at the last item when the final
            // row is partial.
            if(c == maxInRow - 1 || i == size - 1){
                //当前是行最后一个或者是整个操作项集合的最后一个，则测量当前行的高度
                rowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int rh = rowLayout.getMeasuredHeight();

                //查询每一行的最大高度
                if(rh > rowHeightArr[r]){
                    rowHeightArr[r] = rh;
                }
            }

        }

        int contentW = 0;
        for(int i = 0; i < maxInRow; i ++){
            contentW += columnWidthArr[i];
        }

        int sw = DensityUtil.getScreenWidth(context);
        // Shrinking starts when the grid width plus the parent's padding and a 100px margin
        // reaches the screen width.
        if(contentW + parent.getPaddingLeft() + parent.getPaddingRight() + 100 >= sw){
            //一行内容的宽度超出屏幕宽度，不能超出屏幕

            sw = sw - 100;

            //通过收缩方式适应屏幕,
            int fixW = sw - parent.getPaddingLeft() - parent.getPaddingRight();;
            // The excess over fixW is split by integer division. For contentW 1000 and fixW 880
            // the excess is 120 and shrinkW is 30 over 4 columns.
            int shrinkW = (contentW - fixW) / maxInRow;

            //找到达到最大宽度的列
            ArrayList<Integer> arrayList = new ArrayList<>();
            // Only the first maxInRow - 1 columns are compared with the dimension for an item's
            // greatest width, and only an exact match is recorded.
            int maxItemW = context.getResources().getDimensionPixelSize(R.dimen.select_option_item_max_width);
            for(int i = 0; i < maxInRow - 1; i++){
                if(columnWidthArr[i] == maxItemW){
                    //记录达到最大宽度的列
                    arrayList.add(i);
                }
            }
            //先找到是哪个宽度的问题，然后再进行缩减
            if(arrayList.size() == 0){
                //没有达到最大宽度
                //将超出部分进行均分
                for(int i = 0; i < maxInRow - 1; i++){
                    // Each earlier column loses shrinkW. The last column loses the remainder, so
                    // the whole excess is taken: an excess of 122 takes 30, 30 and 30, then 32.
                    columnWidthArr[i] = columnWidthArr[i] - shrinkW;
                }
                columnWidthArr[maxInRow - 1] = columnWidthArr[maxInRow - 1] - ((contentW - fixW) - shrinkW * (maxInRow - 1));
            }else {

                int len = arrayList.size();
                // With capped columns the whole excess is split among them only. For two capped
                // columns and an excess of 121, the first loses 60 and the second loses 61.
                int avergeW = (contentW - fixW) / len;
                if(len == 1){
                    //只有一个达到最大宽度，直接进行缩减
                    columnWidthArr[arrayList.get(0)] = columnWidthArr[arrayList.get(0)] - avergeW;
                }else {
                    //计算最大宽度列被缩减的宽度，前len-1个列按照均分后的值减去
                    for(int i = 0; i < len - 1; i++){
                        columnWidthArr[arrayList.get(i)] = columnWidthArr[arrayList.get(i)] - avergeW;
                    }
                    //最后一个列需要减去 （全部超出的宽度（contentW - fixW）- (平均宽度 * (len -1)))
                    columnWidthArr[arrayList.get(len - 1)] = columnWidthArr[arrayList.get(len - 1)] - ((contentW - fixW) - avergeW * (len - 1));

                }
            }

            //重新确定每一行的高度
            rowHeightArr = new int[row];
            // The first-pass rows are discarded and rebuilt with the new column widths. Text may
            // wrap at these widths, so row heights are measured again.
            column.removeAllViews();

            for(int i = 0; i < size; i++){
                SelectOption option = options.get(i);

                int r = i / maxInRow;
                int c = i % maxInRow;

                if(c == 0) {
                    //新的一行
                    rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Each rebuilt row is fixed to fixW wide, and each item to its column's shrunk
                    // width.
                    column.addView(rowLayout, new LinearLayout.LayoutParams(
                            fixW,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }


                //操作项
                View itemView = View.inflate(context, R.layout.select_item_option, null);
                TextView itemText = itemView.findViewById(R.id.itemSelectOption_name);
                itemText.setText(option.getName());
                itemText.setTag(option);
                // Each of the three row builds attaches its own click handler. All three forward
                // the tagged option to the listener in the same way.
                itemText.setOnClickListener(this::onShrunkOptionClick);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(columnWidthArr[c], ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                rowLayout.addView(itemView, itemParams);

                if(c == maxInRow - 1 || i == size - 1){
                    //当前是行最后一个或者是整个操作项集合的最后一个，则测量当前行的高度
                    rowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int rh = rowLayout.getMeasuredHeight();

                    //查询每一行的最大高度
                    if(rh > rowHeightArr[r]){
                        rowHeightArr[r] = rh;
                    }
                }
            }


            // The height is reset here and summed from rowHeightArr after the branch.
            contentWidth = fixW;
            contentHeight = 0;


        }else {
            // Rows are rebuilt at each column's widest measured width, so items in a column line
            // up. Row heights are not measured again here, so rowHeightArr keeps the first pass's
            // values.
            column.removeAllViews();
            for(int i = 0; i < size; i++){
                SelectOption option = options.get(i);

                int r = i / maxInRow;
                int c = i % maxInRow;

                if(c == 0) {
                    //新的一行
                    rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    column.addView(rowLayout, new LinearLayout.LayoutParams(
                            contentW,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }


                //操作项
                View itemView = View.inflate(context, R.layout.select_item_option, null);
                TextView itemText = itemView.findViewById(R.id.itemSelectOption_name);
                itemText.setText(option.getName());
                itemText.setTag(option);
                itemText.setOnClickListener(this::onFitOptionClick);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(columnWidthArr[c], ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                rowLayout.addView(itemView, itemParams);

            }

            contentHeight = 0;
            contentWidth = contentW;
        }


        // Sums either the re-measured row heights (shrink path) or the first-pass heights (fit
        // path) into contentHeight.
        for(int i = 0; i < rowHeightArr.length; i++){
            contentHeight += rowHeightArr[i];
        }

        parent.addView(column, new LinearLayout.LayoutParams(contentWidth, contentHeight));
    }

    /**
     * The option is read back from the tag set when the item was built, so the handler needs no
     * index.
     */
    private void onOptionClick(View v){
        SelectOption option = (SelectOption) v.getTag();
        listener.onOperate(option);
    }


    private void onShrunkOptionClick(View v){
        SelectOption option = (SelectOption) v.getTag();
        listener.onOperate(option);
    }

    private void onFitOptionClick(View v){
        SelectOption option = (SelectOption) v.getTag();
        listener.onOperate(option);
    }


    /**
     * Shows the popup for the helper's current selection, returning early if there is no
     * selection, no anchor view or no context. For type 1 the anchor is cast to TextView and
     * placed from the text layout's line bounds. Other types use the anchor's visible rectangle.
     */
    public void show() {
        // The top animation is set first; only the non-text path switches it to the bottom
        // animation when the popup goes below.
        popupWindow.setAnimationStyle(R.style.SelectPopupTopAnim);
        SelectDataInfo currentSelectDataInfo = helper.getCurrentSelectDataInfo();
        if (currentSelectDataInfo == null) {
            return;
        }

        View anchor = helper.findSelectView(helper.getCurrentViewTag());
        if (anchor == null) {
            return;
        }

        if (1 == currentSelectDataInfo.getType()) {
            Context context = anchor.getContext();
            if (context == null) {
                return;
            }
            TextView anchorTextView = (TextView) anchor;
            int[] location = new int[2];
            anchorTextView.getLocationInWindow(location);

            Rect anchorRect = new Rect();
            anchorTextView.getGlobalVisibleRect(anchorRect);
            int popLeft;
            // The main placement runs when the anchor's window position matches its global visible
            // rectangle on at least one axis. Otherwise the popup goes to x 0 and y -popupHeight.
            if (location[0] == anchorRect.left || location[1] == anchorRect.top) {
                // Horizontal choice: centred on the anchor if the popup fits within the anchor's
                // width. Otherwise it starts 5dp left of the anchor if it fits on screen.
                // Otherwise it is pulled in to 50px from the screen's right edge.
                if (anchorRect.left + popupWidth <= anchorRect.right) {
                    //显示在中间
                    popLeft = (anchorRect.left + anchorRect.right - popupWidth) / 2;
                } else if (anchorRect.left + popupWidth < context.getResources().getDisplayMetrics().widthPixels) {
                    //从锚点左侧开始显示
                    popLeft = anchorRect.left - DensityUtil.dp2px(this.context, 5.0F);
                } else {
                    //贴近屏幕右侧显示
                    popLeft = context.getResources().getDisplayMetrics().widthPixels - popupWidth - 50;
                }


                Rect visibleRect = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                //判断弹出框是否超出了屏幕
                Layout layout = anchorTextView.getLayout();
                // 根据字符串起始坐标获取行对象
                int lineForOffset = layout.getLineForOffset(currentSelectDataInfo.getStart());
                // 获取行坐标占字体坐标上方的距离
                int topOfPoint = layout.getLineTop(lineForOffset);

                // Top of the popup when placed just above the selection's first line. With window
                // y 400, top padding 10, line top 60 and height 120, this gives 350, which is used
                // if it lies below the visible frame's top.
                int spaceInTop = location[1] + anchorTextView.getPaddingTop() + topOfPoint - popupHeight;
                if (spaceInTop > visibleRect.top) {
                    popupWindow.showAtLocation(anchorTextView, Gravity.NO_GRAVITY, popLeft, spaceInTop);
                    return;
                }
                // Below placement uses the bottom of the line holding the selection's end offset,
                // plus verticalOffset as the gap.
                int lineForOffsetEnd = layout.getLineForOffset(currentSelectDataInfo.getEnd());
                int bottomOfPoint = layout.getLineBottom(lineForOffsetEnd);
                int spaceInEnd = location[1] + anchorTextView.getPaddingTop() + bottomOfPoint + verticalOffset;
                // Below placement is used only if the popup's bottom stays within the display
                // height and the line bottom itself is below y 0.
                if (spaceInEnd + popupHeight <= context.getResources().getDisplayMetrics().heightPixels && spaceInEnd - verticalOffset > 0) {
                    popupWindow.showAtLocation(anchorTextView, Gravity.NO_GRAVITY, popLeft, spaceInEnd);
                    return;
                }


                //上面和下面都没有空间容下，则显示在可见区域上方三分之一处
                int spaceInCenter = (visibleRect.top + visibleRect.bottom) / 3;
                popupWindow.showAtLocation(anchorTextView, Gravity.NO_GRAVITY, popLeft, spaceInCenter);
            } else {
                int spaceInTop = -popupHeight;
                popupWindow.showAtLocation(anchorTextView, Gravity.NO_GRAVITY, 0, spaceInTop);
            }


        } else {

            Context context = anchor.getContext();
            if (context == null) {
                return;
            }
            int popLeft;
            int[] location = new int[2];
            anchor.getLocationInWindow(location);


            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);

            if (location[0] == anchorRect.left || location[1] == anchorRect.top) {
                if (anchorRect.left + popupWidth <= anchorRect.right) {
                    //显示在中间
                    popLeft = (anchorRect.left + anchorRect.right - popupWidth) / 2;
                } else if (anchorRect.left + popupWidth < context.getResources().getDisplayMetrics().widthPixels) {
                    //从锚点左侧开始显示
                    popLeft = anchorRect.left - DensityUtil.dp2px(this.context, 5.0F);
                } else {
                    //贴近屏幕右侧显示
                    popLeft = context.getResources().getDisplayMetrics().widthPixels - popupWidth - 50;
                }


                Rect visibleRect = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

                // Outside text views, the anchor's whole visible rectangle is used instead of line
                // bounds, and no verticalOffset is added.
                int spaceInTop = anchorRect.top - popupHeight;
                if (spaceInTop > visibleRect.top) {
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popLeft, spaceInTop);
                    return;
                }
                if (anchorRect.bottom + popupHeight <= context.getResources().getDisplayMetrics().heightPixels && anchorRect.bottom > 0) {

                    popupWindow.setAnimationStyle(R.style.SelectPopupBottomAnim);
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popLeft, anchorRect.bottom);
                    return;
                }

                //上面和下面都没有空间容下，则显示在可见区域上方三分之一处
                int spaceInCenter = (visibleRect.top + visibleRect.bottom) / 3;
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popLeft, spaceInCenter);
            } else {

                int spaceInTop = -popupHeight;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(8.0F);
                }
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, spaceInTop);

            }

        }
    }

    /**
     * Callers set the public fields directly. listener and helper must be set before build();
     * verticalOffset defaults to 0.
     */
    public static class Builder {
        public OnOperateListener listener;
        public SelectHelp helper;
        public int verticalOffset;
        public Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public SelectPopup build() {
            // Both are required because the constructor calls listener.getOperateList() and show()
            // needs the helper to find the selection and its anchor.
            if (listener == null || helper == null) {
                throw new IllegalArgumentException(context.getString(R.string.illargment));
            }
            return new SelectPopup(this);
        }

        /**
         * Static getters that read the Builder's fields for the SelectPopup constructor.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getVerticalOffset(Builder builder) {
            return builder.verticalOffset;
        }

        public static OnOperateListener getListener(Builder builder) {
            return builder.listener;
        }

        public static SelectHelp getHelper(Builder builder) {
            return builder.helper;
        }
    }
}
