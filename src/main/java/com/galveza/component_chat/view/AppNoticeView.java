/*
 * Shows an app notification card with a type name, a receive time, a main text and an enterprise
 * section, all found in one inflated layout and exposed as public fields and getters. setMainInfo
 * is the only method that changes a child, showing or hiding the main text by its content.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.appresource.view.AYTextView;
import com.galveza.component_chat.R;

/**
 * @desc 应用消息通知
 */
public class AppNoticeView extends RelativeLayout {
    public Context context;
    public LinearLayout messageLayout;
    public TextView typeName;
    public TextView receiverTime;
    public AYTextView mainInfo;
    public TextView entName;
    public View layoutEnt;

    public AppNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public AppNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor; being final, it cannot be overridden by a subclass while the
     * superclass is still constructing. It keeps the context, inflates the layout into this view,
     * then caches the children.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.qy_chat_view_app_notice_layout, this);
        messageLayout = findViewById(R.id.view_app_notice_layout);
        typeName = findViewById(R.id.type_name);
        receiverTime = findViewById(R.id.receiver_time);
        mainInfo = findViewById(R.id.main_info);
        entName = findViewById(R.id.ent_name);
        layoutEnt = findViewById(R.id.layout_ent);
    }

    public TextView getMainInfo() {
        return mainInfo;
    }

    public LinearLayout getMessageLayout() {
        return messageLayout;
    }

    public TextView getReceiverTime() {
        return receiverTime;
    }

    public TextView getTypeName() {
        return typeName;
    }

    public void setMainInfo(String content) {
        // Null or empty text hides the main text with GONE, so it takes no space; otherwise the
        // text is set through AYTextView's setmText and the view is made visible again.
        if (!TextUtils.isEmpty(content)) {
            mainInfo.setmText(content);
            mainInfo.setVisibility(VISIBLE);
        } else {
            mainInfo.setVisibility(GONE);
        }

    }
}
