/*
 * A comment input bar inflated from a layout with face, edit and send controls plus an extra
 * panel. Clicking or focusing the edit text reports faceImgClick(false), and the face icon reports
 * true. The send button reports the message length with each face token counted as one char. Send
 * is disabled while the text is empty, and setRlExtraViewLayout sizes the extra panel to a given
 * height minus the bar's own height.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galveza.fontlib.IconTextView;
import com.galveza.view.AYEditText;
import com.galveza.work_world.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 说明：评论时的输入框
 *
 */
public class InputBoxView extends LinearLayout implements View.OnClickListener {

    public final IconTextView sendButton;
    public final AYEditText inputEditText;
    public final IconTextView faceButton;
    public final LinearLayout containerLayout;    
    public final RelativeLayout extraViewContainer;
    /**
     * Must be set before the face icon or edit text is clicked or focused, since it is called with
     * no null check; sendMsgListener likewise before send is tapped.
     */
    public FaceImgClickListener faceImgClickListener;
    public MsgSendListener sendMsgListener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_box_view_image_face) {
            faceImgClickListener.faceImgClick(true);
        } else if (id == R.id.input_box_view_input_sms) {
            faceImgClickListener.faceImgClick(false);
        } else if (id == R.id.input_box_view_send_sms) {
            // 表情格式：#[face/png/f_static_xxx.png]# 共29个字符，计算长度时每个表情按1个字符计算
            String content = inputEditText.getText().toString();
            int count = countFaceElements(content);
            // Each face token is 29 chars but counts as 1. Example: "hi" plus one token is 31
            // chars with count 1, so 31 - 29 + 1 = 3.
            int length = content.length() - count * 29 + count;
            MsgSendListener listener = sendMsgListener;
            int maxLength = 300;
            // The first argument is how far over 300 the text is; a negative value means it fits.
            // For length 3 the call is sendMsg(-297, 3).
            listener.sendMsg(length - maxLength, length);
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            faceImgClickListener.faceImgClick(false);
        }
    }

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(this.getContext(), R.layout.qy_work_world_input_box_view, this);
        this.setGravity(Gravity.BOTTOM);
        this.faceButton = findViewById(R.id.input_box_view_image_face);
        this.inputEditText = findViewById(R.id.input_box_view_input_sms);
        this.sendButton = findViewById(R.id.input_box_view_send_sms);
        this.containerLayout = findViewById(R.id.ll);
        extraViewContainer = findViewById(R.id.rl_extra_view);
        faceButton.setOnClickListener(this);
        // Clicks on the edit text also go through onClick, reporting faceImgClick(false) just as a
        // focus gain does.
        inputEditText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Runs after the views are found, since the listeners attach to inputEditText and update
        // sendButton.
        setupListeners();
    }

    /**
     * 设置各种监听器
     */
    public final void setupListeners() {
        inputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChanged(v, hasFocus);
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Checked after every change, so clearing the text disables send again.
                    sendButton.setEnabled(s.length() != 0);
                }
            }
        );
    }

    public void setFaceIconActive(boolean isActivated) {
        faceButton.setTextColor(getResources().getColor(isActivated ? R.color.qy_work_world_theme_value : R.color.color_9e9e9e));
    }

    /**
     * 计算系统默认表情的个数  
     */
    private int countFaceElements(String text) {
        // Matches the 29-char token: three digits between the fixed prefix and suffix; face text
        // in any other form isn't counted.
        String pattern = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    // 公开的Getter和Setter方法
    
    public AYEditText getInput() {
        return inputEditText;
    }

    public RelativeLayout getRlExtraView() {
        return extraViewContainer;
    }

    public void setPaddingHeight(boolean isActivated) {
    }

    public void setRlExtraViewLayout(int extraViewHeight) {
        if (extraViewContainer == null || containerLayout == null) {
            return;
        }
        
        this.extraViewContainer.setVisibility(View.VISIBLE);
        
        // 扩展空间不能小于0
        int containerHeight = containerLayout.getHeight();
        int calculatedHeight = extraViewHeight - containerHeight;
        if (calculatedHeight < 0) {
            calculatedHeight = 0;
        }
        
        ViewGroup.LayoutParams params = extraViewContainer.getLayoutParams();
        params.height = calculatedHeight;
        extraViewContainer.setLayoutParams(params);
    }

    // 接口回调相关方法
    
    public void setFaceImgClick(FaceImgClickListener listener) {
        this.faceImgClickListener = listener;
    }

    public void setSmsg(MsgSendListener listener) {
        sendMsgListener = listener;
    }

    // 接口定义
    
    public interface FaceImgClickListener {
        void faceImgClick(boolean isChanged);
    }

    public interface MsgSendListener {
        /**
         * start receives the overflow (length - 300) and end the counted length, not text offsets.
         */
        void sendMsg(int start, int end);
    }
}
