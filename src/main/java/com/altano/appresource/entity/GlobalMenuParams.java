/*
 * Carries the settings for one menu request: a MenuType chosen among four kinds, untyped content
 * and extra payloads whose meaning depends on that type, an optional target View, two flags, and a
 * listener that receives the picked item as a String. Callers fill it through the setters, and
 * nothing here checks that content matches the type.
 */
package com.altano.appresource.entity;

import android.view.View;

import java.io.Serializable;

public class GlobalMenuParams implements Serializable {
    public enum MenuType {
        TYPE_PIC, TYPE_EDIT, TYPE_URL, TYPE_LEGO
    }

    public interface OnMenuClickListener {
        public void onClick(String item);
    }

    private MenuType type;

    /**
     * Declared as Object, so the receiver must cast it to whatever the chosen MenuType expects.
     */
    private Object content;

    private Object extra;

    private OnMenuClickListener onMenuClickListener;

    private View targetView;

    private boolean quickTurn = false;
    private boolean isFav = false;

    public Object getContent() {
        return content;
    }

    public Object getExtra() {
        return extra;
    }

    public OnMenuClickListener getOnMenuClickListener() {
        return onMenuClickListener;
    }

    public View getTargetView() {
        return targetView;
    }

    public MenuType getType() {
        return type;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isQuickTurn() {
        return quickTurn;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setOnMenuClickListener(
            OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setQuickTurn(boolean quickTurn) {
        this.quickTurn = quickTurn;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setType(MenuType type) {
        this.type = type;
    }

    public GlobalMenuParams(MenuType menuType) {
        type = menuType;
    }

    /**
     * Leaves type null until setType is called, unlike the MenuType constructor.
     */
    public GlobalMenuParams() {
        super();
    }

}
