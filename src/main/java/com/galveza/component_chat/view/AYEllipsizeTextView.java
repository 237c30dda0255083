/*
 * Extends the rich text view with end ellipsis. Only the constructor used for XML inflation sets
 * the ellipsis; an instance built with just a Context keeps the parent's setting.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.altano.appresource.view.AYTextView;

/**
 * 消息里可折叠的富文本（链接、@ 等由 AYTextView 处理），超出行数时以省略号结尾
 */
public class AYEllipsizeTextView extends AYTextView {

    public AYEllipsizeTextView(Context context) {
        super(context);
    }

    public AYEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
