/*
 * Pairs a read-only TextView with an EditText inside a RelativeLayout and shows one of them at a
 * time, switched by setOnlyRead. initAttrs reads the styled attributes, adds both children and
 * pushes each value through the setWr* setters. Those setters apply every style to both views, so
 * the two modes look the same. Text is held separately by each view: setWrText and getWrText
 * address whichever view the current mode selects.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.StyleableIds;
import com.altano.coreflow.util.TextUrlParseUtil;

/**
 * 包含只读文字展示和输入框view的自定义封装
 */
public class WREditText extends RelativeLayout {
    public TextView readTv;
    public EditText writeEdt;

    public int textSize;
    public int textColor;
    public int hintTextColor;
    public CharSequence hint;
    public CharSequence text;
    public PopupWindow popup;
    public View popupView;

    public int minHeight;
    public int maxHeight;
    public int minLines;
    public int maxLines;
    /**
     * Defaults to centered text; initAttrs overwrites it with the wrGravity attribute.
     */
    public int gravity = Gravity.CENTER;

    public boolean bold;
    /**
     * Starts true, so a freshly built view shows readTv until setOnlyRead(false) is called.
     */
    public boolean onlyRead = true;
    /**
     * setWrText reads it at call time, so it has to be set before the text for links to be parsed.
     */
    public boolean allowUrlClick=false;

    public OnClickListener readClickListener;

    public final void initAttrs(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every lookup below returns its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.WREditText);

        // Defaults: 14 px text, black text and hint, no height or line limits, centered, bold.
        textSize = ta.getDimensionPixelSize(StyleableIds.WREditText_wrTextSize, 14);
        textColor = ta.getColor(StyleableIds.WREditText_wrTextColor, Color.BLACK);
        hintTextColor = ta.getColor(StyleableIds.WREditText_wrHintTextColor, Color.BLACK);
        hint = ta.getString(StyleableIds.WREditText_wrHint);
        text = ta.getString(StyleableIds.WREditText_wrText);
        // A zero from a missing size or line attribute is later ignored, because those setters
        // apply only positive values.
        minHeight = ta.getDimensionPixelSize(StyleableIds.WREditText_wrMinHeight, 0);
        maxHeight = ta.getDimensionPixelSize(StyleableIds.WREditText_wrMaxHeight, 0);
        minLines = ta.getInt(StyleableIds.WREditText_wrMinLines, 0);
        maxLines = ta.getInt(StyleableIds.WREditText_wrMaxLines, 0);
        gravity = ta.getInt(StyleableIds.WREditText_wrGravity, Gravity.CENTER);
        bold = ta.getBoolean(StyleableIds.WREditText_wrBold, true);

        ta.recycle();

        readTv = new TextView(context);
        writeEdt = new EditText(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // readTv is added first, so the EditText sits above it in drawing order; setOnlyRead keeps
        // just one visible.
        addView(readTv, layoutParams);
        addView(writeEdt, layoutParams2);
        // Click handlers go only on readTv; the EditText keeps its own editing behaviour.
        readTv.setOnLongClickListener(new EditTextLongClickListener(this));
        readTv.setOnClickListener(new EditTextClickListener(this));

        readTv.setBackgroundResource(DrawableIds.wrEditTextBackground);
        writeEdt.setBackgroundResource(DrawableIds.wrEditTextBackground);

        setWrHintTextColor(hintTextColor);
        setWrTextColor(textColor);
        // A wrTextSize attribute of zero or less throws here and aborts construction.
        setWrTextSize(textSize);
        setWrHint(hint);
        // onlyRead is still true at this point, so the initial text goes to readTv only.
        setWrText(text);
        setWrMinHeight(minHeight);
        setWrMaxHeight(maxHeight);
        setWrMinLines(minLines);
        setWrMaxLines(maxLines);
        setWrGravity(gravity);
        setWrBold(bold);
        // Applies the default read-only mode, hiding the EditText.
        setOnlyRead(onlyRead);

    }

    /**
     * 设置为只读展示状态或者编辑状态
     *
     * @param onlyRead true:只读展示 非只读编辑状态
     */
    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
        if (onlyRead) {
            readTv.setVisibility(VISIBLE);
            writeEdt.setVisibility(GONE);
        } else {
            readTv.setVisibility(GONE);
            writeEdt.setVisibility(VISIBLE);
        }
        if (this.onlyRead) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(writeEdt, InputMethodManager.SHOW_FORCED);
        }
    }

    public WREditText(Context context) {
        this(context, null);
    }

    public WREditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public WREditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 获取只读展示的文本view 针对展示模式
     *
     * @return 只读展示文本view
     */
    public TextView getReadTv() {
        return readTv;
    }

    /**
     * 获取当前展示的文本内容 不同状态展示不同View
     *
     * @return 当前展示的文本内容
     */
    public String getWrText() {
        // The two views keep separate text, and changing mode copies nothing, so this returns only
        // what the visible view holds.
        if (onlyRead) {
            return readTv.getText().toString();
        }
        return writeEdt.getText().toString();
    }

    /**
     * 获取写入状态的EditText
     *
     * @return 写入状态的EditText
     */
    public EditText getWriteEdt() {
        return writeEdt;
    }


    /**
     * 设置leadtv是否开启连接点击
     */
    public void setAllowUrlClick(boolean allowCick) {
        this.allowUrlClick = allowCick;
    }


    /**
     * 是否允许点击响应
     */
    public boolean enableClick = true;

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    /**
     * 只读状态点击事件响应
     *
     * @param readClickListener 只读状态点击事件
     */
    public void setReadClickListener(OnClickListener readClickListener) {
        this.readClickListener = readClickListener;
    }

    public void setWrBold(boolean bold) {
        this.bold = bold;
        if (bold) {
            readTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            writeEdt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            readTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            writeEdt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * 设置文字状态重力
     */
    public void setWrGravity(int gravity) {
        this.gravity = gravity;
        readTv.setGravity(gravity);
        writeEdt.setGravity(gravity);
    }

    /**
     * 设置文本提示
     */
    public void setWrHint(CharSequence hint) {
        this.hint = hint;
        readTv.setHint(hint);
        writeEdt.setHint(hint);
    }

    /**
     * 设置文本提示颜色
     */
    public void setWrHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
        readTv.setHintTextColor(hintTextColor);
        writeEdt.setHintTextColor(hintTextColor);
    }

    /**
     * 设置最大高度
     */
    public void setWrMaxHeight(int maxHeight) {
        // Values of zero or below are ignored, leaving both the field and the views' previous
        // limit unchanged; the other min and max setters follow the same rule.
        if (maxHeight > 0) {
            this.maxHeight = maxHeight;
            readTv.setMaxHeight(maxHeight);
            writeEdt.setMaxHeight(maxHeight);
        }
    }

    /**
     * 设置最大行数
     */
    public void setWrMaxLines(int maxLines) {
        if (maxLines > 0) {
            this.maxLines = maxLines;
            readTv.setMaxLines(maxLines);
            writeEdt.setMaxLines(maxLines);
        }
    }

    /**
     * 设置文本状态最小高度
     */
    public void setWrMinHeight(int minHeight) {
        if (minHeight > 0) {
            this.minHeight = minHeight;
            readTv.setMinHeight(minHeight);
            writeEdt.setMinHeight(minHeight);
        }
    }

    /**
     * 设置文本状态最小行数
     */
    public void setWrMinLines(int minLines) {
        if (minLines > 0) {
            this.minLines = minLines;
            readTv.setMinLines(minLines);
            writeEdt.setMinLines(minLines);
        }
    }

    public void setWrText(CharSequence text) {
        if (onlyRead) {
            // With links enabled, null becomes an empty string before TextUrlParseUtil builds the
            // spannable.
            if(allowUrlClick)
                readTv.setText(TextUrlParseUtil.getSpannablestring(text == null?"":text.toString()));
            else
                readTv.setText(text);
        } else {
            // In edit mode the text goes to writeEdt, and readTv keeps whatever it showed.
            writeEdt.setText(text);
        }
    }

    /**
     * 设置文本状态下的文本颜色
     */
    public void setWrTextColor(int textColor) {
        this.textColor = textColor;
        readTv.setTextColor(textColor);
        writeEdt.setTextColor(textColor);
    }

    /**
     * 设置文本状态下面的文本大小
     */
    public void setWrTextSize(int textSize) {
        // Zero or a negative size throws IllegalArgumentException instead of being ignored as in
        // the other setters.
        if (textSize > 0) {
            this.textSize = textSize;
            // Pixel units, so the dimension read in initAttrs is applied without scaling.
            readTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            writeEdt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            throw new IllegalArgumentException("The text size can't be less than zero");
        }
    }
}
