/*
 * A clickable span drawn in the #4680ff colour and underlined. A click reads the span's own text
 * from the host view and opens it through the app-center jump service.
 */
package com.altano.coreflow.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveza.export.router.RouterServiceUtil;

public class UnderLineClickSpan extends ClickableSpan {

    @Override
    public void onClick(View v) {
        Spannable spannable = null;
        if (v instanceof TextView) {
            // The TextView's text must be Spannable for this cast to succeed.
            spannable = (Spannable) ((TextView) v).getText();
        } else if (v instanceof EditText) {
            spannable = ((EditText) v).getText();
        }

        if (spannable != null) {
            String text = spannable.subSequence(spannable.getSpanStart(this), spannable.getSpanEnd(this)).toString();
            if (!TextUtils.isEmpty(text) && !text.startsWith("http://") && !text.startsWith("https://")) {
                text = "http://" + text;
            }
            RouterServiceUtil.getAppCenterJumpService().activityJump(text, "");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#4680ff"));
        ds.setUnderlineText(true);
    }

}
