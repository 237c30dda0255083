/*
 * Draws a vertical index bar of short strings taken from member beans and turns touches on it into
 * list positions. setDatas fills indexList and indexPositions from the beans and asks for layout;
 * onMeasure sizes the height from the text sizes and spacing, and onDraw splits the actual height
 * evenly into rows, circling the selected row. onTouch maps the touch y to a row using itemHeight
 * from the last draw, shows a popup with that entry and reports the entry's first list position to
 * the IndexSelectListener. setSelection works the other way, highlighting the row for a given list
 * position.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.icon.IconManager;
import com.galveza.component_chat.R;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class AyIndexBar extends View implements View.OnTouchListener{
    /**
     * One entry per qualifying bean in list order, so a string may appear more than once; row i on
     * screen is entry i.
     */
    public List<String> indexList = new ArrayList<>();
    /**
     * 当index_bar中某个字母被选中时，复写此方法
     *
     */
    public interface IndexSelectListener {

        /**
         * Gets 0 when the first row is picked, otherwise the first list position recorded for the
         * picked string, or -1 if it has none.
         */
        void onIndexSelected(int index);
    }

    /**
     * Built on the first press and reused afterwards; shown on each press and dismissed when the
     * touch ends.
     */
    public QuickPopup popup;
    public IconTextView popupTextView;

    public IndexSelectListener listener;
    public int textColor;
    public int contentHeight;
    /**
     * Height of one row, recomputed on every draw and read by onTouch; it stays 0 until the first
     * draw.
     */
    public float itemHeight;
    public float textSize;
    public int selectedTextColor;
    public float textSpaceValue;
    /**
     * Copy of textSpaceValue, used in onMeasure as the gap above, between and below the rows.
     */
    public float textSpace;
    public Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row of the highlighted entry; it starts at 0, so the first row is highlighted before any
     * touch or setSelection.
     */
    public int selectionPosition;
    public Drawable background;
    /**
     * Maps each index string to the bean position where it first occurs.
     */
    public HashMap<String, Integer> indexPositions = new HashMap<>();

    public ArrayList<AtMemberBean> memberBeans;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw, and returning here also keeps the height from being divided by zero
        // below.
        if(indexList.size() == 0){
            return;
        }

        int xPos = getWidth() / 2;
        // Rows share the drawn height evenly: a 520px bar with 26 entries gives 20px rows.
        itemHeight = (float) getHeight() / indexList.size();
        Rect bounds;

        for (int i = 0; i < indexList.size(); i++) {
            bounds = new Rect();
            if (selectionPosition == i) {
                // Only the first character is measured, so bounds fit one glyph; setDatas keeps
                // empty strings out of the list.
                selectedPaint.getTextBounds(indexList.get(i), 0, 1, bounds);
                // Every entry except the "search_bold" icon string gets a filled theme-coloured
                // circle with white text on top.
                if(!indexList.get(i).equals(IconManager.resetLoader().getIcon("search_bold"))){
                    selectedPaint.setColor(getResources().getColor(R.color.qy_chat_theme_value));
                    float cx = xPos;
                    // The circle centre sits 30% down the row: with 20px rows, row 3 is centred at
                    // 6 + 60 = 66px, and the baseline below adds half a glyph height so the glyph
                    // is centred on the circle.
                    float cy = 0.3f * itemHeight + itemHeight * i;
                    canvas.drawCircle(cx,cy,bounds.height() * 0.85f,selectedPaint);
                    // The paint is shared, so its colour is switched after the circle to draw the
                    // text white over it, and each branch sets its own colour first.
                    selectedPaint.setColor(getResources().getColor(R.color.white));
                    canvas.drawText(indexList.get(i), xPos, 0.3f * itemHeight + itemHeight * i + bounds.height() / 2, selectedPaint);
                }else {
                    selectedPaint.setColor(getResources().getColor(R.color.default_indexBar_textColor));
                    // The icon entry is placed lower, at the row middle plus a third of its glyph
                    // height, and is never circled.
                    canvas.drawText(indexList.get(i), xPos, 0.5f * itemHeight + itemHeight * i + bounds.height() / 3, selectedPaint);
                }
            } else {
                normalPaint.getTextBounds(indexList.get(i), 0, 1, bounds);
                normalPaint.setColor(getResources().getColor(R.color.default_indexBar_textColor));
                if(!indexList.get(i).equals(IconManager.resetLoader().getIcon("search_bold"))){
                    canvas.drawText(indexList.get(i), xPos, 0.3f * itemHeight + itemHeight * i + bounds.height() / 2, normalPaint);
                }else {
                    canvas.drawText(indexList.get(i), xPos, 0.5f * itemHeight + itemHeight * i + bounds.height() / 3, normalPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightLimit = MeasureSpec.getSize(heightMeasureSpec);
        if (indexList.size() > 0) {
            // The selected row counts at the larger selected size and the rest at the normal size,
            // with n + 1 gaps: 5 entries at 12px, a 15px selected size and 4px gaps give 15 + 48 +
            // 24 = 87px. With an empty list the previous value is kept.
            contentHeight = (int) (selectedPaint.getTextSize() + normalPaint.getTextSize() * (indexList.size() - 1)
                    + textSpace * (indexList.size() + 1));
        }

        //控制高度
        if (contentHeight > heightLimit) {
            contentHeight = heightLimit;
        }
        // The height is forced to EXACTLY so the bar takes the computed height, capped by what the
        // parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Rebuilds both index structures from the beans; only view types 0 and 1 with a non-empty
     * index string contribute.
     */
    public void setDatas(ArrayList<AtMemberBean> memberBeans){
        this.memberBeans = memberBeans;
        indexList.clear();
        indexPositions.clear();
        for (int i = 0; i < memberBeans.size(); i++) {
            AtMemberBean bean = memberBeans.get(i);
            if(bean.getViewType() == 1 || bean.getViewType() == 0){
                String indexStr = bean.getIndex();
                if(!TextUtils.isEmpty(indexStr)){
                    indexList.add(indexStr);
                    // Keeps the first position when a string repeats, so a jump lands on the start
                    // of that group.
                    if(!indexPositions.containsKey(indexStr)){
                        indexPositions.put(indexStr, i);
                    }
                }
            }
        }
        // New entries can change the measured height, so layout is requested rather than only a
        // redraw.
        requestLayout();
    }

    /**
     * Reads the styled attributes with the default resources as fallbacks, then sets up both
     * paints. Without attrs the fields keep their defaults, such as zero text sizes and a null
     * background.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.indexBar);
            textColor = typedArray.getColor(R.styleable.indexBar_indexBar_textColor, context.getResources()
                    .getColor(R.color.default_indexBar_textColor));
            textSize = typedArray.getDimension(R.styleable.indexBar_indexBar_textSize, getResources().getDimension(
                    R.dimen.default_indexBar_textSize));
            selectedTextColor = typedArray.getColor(R.styleable.indexBar_indexBar_selectedTextColor, context.getResources()
                    .getColor(R.color.qy_chat_theme_value));
            textSpaceValue = typedArray.getDimension(R.styleable.indexBar_indexBar_textSpace, getResources().getDimension
                    (R.dimen.default_indexBar_textSpace));
            background = typedArray.getDrawable(R.styleable.indexBar_indexBar_background);
            typedArray.getDimension(R.styleable.indexBar_indexBar_layout_width,
                    getResources().getDimension(R.dimen.default_indexBar_layout_width));
            typedArray.recycle();
        }

        setBackground(background);
        textSpace = textSpaceValue;

        // Both paints share the typeface loaded from assets, and both centre text horizontally on
        // xPos.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        normalPaint.setTypeface(typeface);
        normalPaint.setColor(textColor);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(textSize);

        selectedPaint.setTypeface(typeface);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        // Selected text is 1dp larger, the dp value truncated to whole pixels before adding: 12px
        // plus 1dp at density 2.625 gives 14px.
        selectedPaint.setTextSize(textSize + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics()));
        selectedPaint.setColor(selectedTextColor);

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float y = event.getY();
        // Row under the finger, then clamped: with 20px rows y = 65 gives row 3, a y above the bar
        // gives row 0 and one below it the last row. An empty list yields -1, and returning false
        // then leaves the event unconsumed.
        int index = indexList.size() <= 0 ? -1 : (int) (y / itemHeight);
        if (indexList.size() > 0) {
            // 限制在索引范围内
            index = Math.max(0, Math.min(index, indexList.size() - 1));
        }
        if (index < 0) {
            if(popup != null && popup.isShowing()){
                popup.dismiss();
            }
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                if (popup == null) {
                    popup = QuickPopupBuilder.with(getContext())
                            .contentView(R.layout.qy_chat_popup_index)
                            .config(new QuickPopupConfig()
                                    .gravity(Gravity.CENTER)
                                    .outSideTouchable(false)
                                    .outSideDismiss(true)
                                    .backgroundColor(Color.TRANSPARENT))
                            .build();
                }
                popupTextView = popup.getContentView().findViewById(R.id.index_text);
                popup.showPopupWindow(getRootView());
            }
            // Reached by moves and, since the press case has no break, by the first press too, so
            // the popup text and selection update at once.
            case MotionEvent.ACTION_MOVE: {
                if (popupTextView != null) {
                    popupTextView.setText(indexList.get(index));
                }
                // The listener is told only when the row changes, so moving within one row sends
                // nothing.
                if (index != getSelectionPosition()) {
                    setSelectionPosition(index);
                    // The first row reports position 0; other rows report the first list position
                    // recorded for their string, read through the selection just set.
                    listener.onIndexSelected(index == 0 ? 0 : getFirstRecyclerViewPositionBySelection());
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:{
                // The touch ended or left, so the popup is hidden while the selection stays on the
                // last row.
                if(popup != null && popup.isShowing()){
                    popup.dismiss();
                }
            }
        }
        return true;
    }

    /**
     * No attributes are read here, so the paints keep their default settings and no touch listener
     * is set.
     */
    public AyIndexBar(Context context) {
        super(context);
    }

    public AyIndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AyIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 根据首字母选择项获取RecyclerView的第一次出现的位置
     */
    public int getFirstRecyclerViewPositionBySelection() {
        // Looks up the first list position of the highlighted row's string, giving -1 when none
        // was recorded.
        String str = indexList.get(selectionPosition);
        if (indexPositions.containsKey(str)) {
            return indexPositions.get(str);
        } else {
            return -1;
        }
    }

    public List<String> getIndexList() {
        return indexList;
    }

    /**
     * 获得选择项
     */
    public int getSelectionPosition() {
        return selectionPosition;
    }

    /**
     * 设置IndexSelectListener
     */
    public void setOnIndexSelectListener(IndexSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Takes a bean position, not a row: the bean's index string is mapped to its first row in
     * indexList. Out-of-range positions, strings with no row and the row already highlighted
     * return without redrawing.
     */
    public void setSelection(int index){
        if(memberBeans == null || memberBeans.size() <= index || index < 0){
            return;
        }
        AtMemberBean bean = memberBeans.get(index);
        int indexPosition = indexList.indexOf(bean.getIndex());
        if(selectionPosition == indexPosition || indexPosition < 0){
            return;
        }
        selectionPosition = indexPosition;
        invalidate();
    }

    /**
     * 设置选择项并重绘
     */
    public void setSelectionPosition(int selectionPosition) {
        // No range check; onDraw highlights no row if the value matches none.
        this.selectionPosition = selectionPosition;
        invalidate();
    }
}
