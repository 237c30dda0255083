/*
 * Shows a font icon chosen by a code such as "qy-earth". The part before the first hyphen selects
 * both an asset font and an IconManager loader, and the rest names the glyph. Each icon setter
 * runs in the same order: loadTypeface parses the prefix into iconPrefix and sets the font, then
 * setIconText reads iconPrefix to find the glyph, so setIconText relies on loadTypeface having run
 * first for the same code. Any empty lookup falls back to applyDefaultIcon.
 */
package com.galveza.fontlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.icon.IconManager;

/**
 * 说明 文字图标的控件
 */
public class DynamicIconTextView extends AppCompatTextView {

    /**
     * Kept from the constructor to reach the asset manager in loadTypeface.
     */
    public Context mContext;
    /**
     * Written by parsePrefix and read by setIconText; it holds the first hyphen-separated segment
     * of the last parsed code, or "".
     */
    public String iconPrefix = "";

    public DynamicIconTextView(Context context) {
        super(context);
        mContext = context;
        setIncludeFontPadding(false);
    }

    public DynamicIconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setIncludeFontPadding(false);
    }

    public DynamicIconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setIncludeFontPadding(false);
    }

    /**
     * An unknown prefix, an empty code or an empty lookup result all end in applyDefaultIcon; for
     * "qy-earth" the "qy" branch looks up "earth".
     */
    private void setIconText(String code) {
        String icon = "";
        if (iconPrefix.equals("qy") && !TextUtils.isEmpty(code)) {
            code = code.replace("qy-", "");
            icon = IconManager.switchLoader(IconManager.qyIconLoader).getIcon(code);
            if (!TextUtils.isEmpty(icon)) {
                this.setText(icon);
                return;
            }
        } else if (iconPrefix.equals("icon") && !TextUtils.isEmpty(code)) {
            code = code.replace("icon-", "");
            icon = IconManager.switchLoader(IconManager.iconLoader).getIcon(code);
            if (!TextUtils.isEmpty(icon)) {
                this.setText(icon);
                return;
            }
        } else if (iconPrefix.equals("") && !TextUtils.isEmpty(code)) {
            icon = IconManager.resetLoader().getIcon(code);
            if (!TextUtils.isEmpty(icon)) {
                this.setText(icon);
                return;
            }
        }
        applyDefaultIcon();
    }

    public final void loadTypeface(String code) {
        parsePrefix(code);
        try {
            // For "qy-earth" this opens "qyiconfont.ttf"; for a code with no hyphen it opens
            // "iconfont.ttf". A failure is only printed and the previous typeface stays.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), iconPrefix + "iconfont.ttf");
            this.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyDefaultIcon(){
        String defaultName = "qy-earth";
        // This also overwrites iconPrefix with "qy", so the prefix of the code that failed is
        // lost.
        loadTypeface(defaultName);
        String icon = IconManager.switchLoader(IconManager.qyIconLoader).getIcon(defaultName.replace("qy-", ""));
        this.setText(icon);
    }

    public final void parsePrefix(String code) {
        iconPrefix = "";
        if (!TextUtils.isEmpty(code)) {
            // Only the first segment counts: "a-b-c" gives "a", "earth" gives "", and "-earth"
            // gives "" because split yields an empty first element.
            String[] splits = code.split("-");
            if (splits.length > 1) {
                iconPrefix = splits[0];
            }
        }
    }

    @Override
    public void setTextSize(float textSize) {
        // TextView's one-argument setTextSize uses sp; here the value is taken as dip, so every
        // setter below sizes in dip.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * 字体图标 带色块
     */
    public void setIconWithBackground(String code, float textSize, String bgColor) {
        loadTypeface(code);
        setTextSize(textSize);
        setIconText(code);
        setTextColor(Color.parseColor("#ffffff"));
        // Color.parseColor throws IllegalArgumentException for an unrecognised string; an empty
        // bgColor uses a fixed fallback color.
        int color = TextUtils.isEmpty(bgColor) ? Color.parseColor("#4680ff") : Color.parseColor(bgColor);
        setBackgroundColor(color);
    }

    /**
     * 字体图标 默认大小
     */
    public void setIconWithColorDefaultSize(String code, String textColor) {
        loadTypeface(code);
        setTextSize( 38);
        setIconText(code);
        int color = !TextUtils.isEmpty(textColor) ? Color.parseColor(textColor) : Color.parseColor("#ffffff");
        setTextColor(color);
    }

    /**
     * 纯文字
     */
    public void setPlainText(String text, float textSize, String textColor) {
        // Only the text, size and color change; the typeface last loaded by an icon setter stays
        // in effect.
        setText(text);
        setTextSize(textSize);
        int color = !TextUtils.isEmpty(textColor) ? Color.parseColor(textColor) : Color.parseColor("#ffffff");
        setTextColor(color);
    }

    /**
     * 字体图标 默认大小
     */
    public void setIcon(String code) {
        loadTypeface(code);
        setTextSize(38);
        setIconText(code);
        int color = Color.parseColor("#ffffff");
        setTextColor(color);
    }

    /**
     * 字体图标
     */
    public void setIcon(String code, float textSize) {
        loadTypeface(code);
        setTextSize( textSize);
        setIconText(code);
        int color = Color.parseColor("#ffffff");
        setTextColor(color);
    }

    /**
     * 字体图标
     */
    public void setIconWithColor(String code, float textSize, int textColor) {
        loadTypeface(code);
        setTextSize(textSize);
        setIconText(code);
        // A value of 0 is read as "no color", so fully transparent black cannot be requested and
        // white is used instead.
        if (textColor != 0) {
            setTextColor(textColor);
        } else {
            setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 字体图标
     */
    public void setIconWithColor(String code, float textSize, String textColor) {
        loadTypeface(code);
        setTextSize(textSize);
        setIconText(code);
        int color = !TextUtils.isEmpty(textColor) ? Color.parseColor(textColor) : Color.parseColor("#ffffff");
        setTextColor(color);
    }
}
