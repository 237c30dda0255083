/*
 * A clickable text span that stores a text, an id and a type and forwards clicks with them to a
 * listener set through setLineClick. It paints grey for CHATLISTTYPE, blue for every other type,
 * and never underlines.
 */
package com.altano.base.utils.richtext;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

    public static final int LINKTYPE = 0;
    public static final int CHATLISTTYPE = 1;
    public static final int ORGTYPE = 2;
    public static final int USERAGREEMENT = 3;

    public static final int EMOJI = 5;
    public static final int PHONE = 6;
    public static final int EMAIL = 7;
    public static final int AGREEMENT = 8;
    public static final int DEFAULT = 9;

    private String text;
    private int type;
    private String id;

    public NoLineClickSpan(String text, String id, int type) {
        this.text = text;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(View widget) {
        // Clicks are dropped until a listener has been set.
        if (lineClick != null) {
            lineClick.nolineClick(text, id, type);
        }
    }

    private NoLineClickInterface lineClick;

    public void setLineClick(NoLineClickInterface lineClick) {
        this.lineClick = lineClick;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (type == CHATLISTTYPE) {
            ds.setColor(Color.parseColor("#808080"));
        } else {
            ds.setColor(Color.parseColor("#4680ff"));
        }
        ds.setUnderlineText(false);
    }

    public interface NoLineClickInterface {
        /**
         * The url argument receives the span's text field, whatever kind of content it holds.
         */
        void nolineClick(String url, String id, int type);
    }

}
