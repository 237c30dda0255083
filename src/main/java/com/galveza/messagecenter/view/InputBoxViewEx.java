/*
 * A chat input bar with face, @ and send controls plus a text field, inflated from a layout in the
 * constructor, which makes this view the click listener of all four. onClick routes each tap by
 * view id to the listener set through setFaceImgClick, setAtImgClick or setSmsg, casting it to the
 * matching listener type of MessageCenterAltDetailActivity. A text watcher keeps the send button
 * enabled only while the field holds text. Before signalling a send, the view stores in textLength
 * the length of the text with each face token counted as one character.
 */
package com.galveza.messagecenter.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galveza.messagecenter.MessageCenterAltDetailActivity;
import com.galveza.messagecenter.R;
import com.galveza.view.AYEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputBoxViewEx extends LinearLayout implements View.OnClickListener {

	/**
	 * 输入框的字符数量
	 */
	public int textLength = 0;

	public AYEditText input;
	public Button sendButton;
	public ImageView faceImg;
	public ImageView atImg;

	/**
	 * Each listener stays null until its setter runs; onClick skips any tap whose listener is
	 * unset.
	 */
	public OnSendClickListener sendListener;
	public OnFaceClickListener faceClickListener;
	public OnAtClickListener atClickListener;

    public InputBoxViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.qy_messagecenter_input_box_view_ex, this);
        setGravity(Gravity.BOTTOM);
        faceImg = (ImageView) findViewById(R.id.input_box_view_image_face);
        atImg = (ImageView) findViewById(R.id.input_box_view_at);
        input = (AYEditText) findViewById(R.id.input_box_view_input_sms);
        sendButton = (Button) findViewById(R.id.input_box_view_send_sms);
        faceImg.setOnClickListener(this);
        atImg.setOnClickListener(this);
        input.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        initTextWatcher();
    }

    /**
     * Enables send on any non-empty text and disables it when the field is emptied; the state
     * before the first edit comes from the layout.
     */
    public final void initTextWatcher() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });
    }

    public ImageView getAtImg() {
        return atImg;
    }

    public void setAtImgClick(OnAtClickListener atImgClick) {
        atClickListener = atImgClick;
    }

    public void setFaceImgClick(OnFaceClickListener faceImgClick) {
        faceClickListener = faceImgClick;
    }

    public void setSmsg(OnSendClickListener Smsg) {
        sendListener = Smsg;
    }

    public ImageView getFaceImg() {
        return faceImg;
    }

    public AYEditText getInput() {
        return input;
    }

    /**
     * Changes only clickability; the enabled state stays under the text watcher, so either one can
     * block a send tap.
     */
    public void setButtonClickState(boolean state) {
		sendButton.setClickable(state);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_box_view_image_face) {
				if (faceClickListener != null) {
					((MessageCenterAltDetailActivity.FaceImgClickListener) faceClickListener)
						.onFaceToggle(true);
				}
        } else if (id == R.id.input_box_view_at) {
				if (atClickListener != null) {
					((MessageCenterAltDetailActivity.AtImgClickListener) atClickListener)
						.onAtClick();
				}
        } else if (id == R.id.input_box_view_input_sms) {
				if (faceClickListener != null) {
					((MessageCenterAltDetailActivity.FaceImgClickListener) faceClickListener)
						.onFaceToggle(false);
				}
        } else if (id == R.id.input_box_view_send_sms) {
				// textLength is refreshed only when a send listener is set, and it is written
				// before onSendMsg runs so the listener can read it.
				if (sendListener != null) {
					String str = input.getText().toString();
					// Matches tokens such as #[face/png/f_static_001.png]#, each of which stands
					// for one face.
					String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
					int result = 0;
					final Matcher matcher = Pattern.compile(regex).matcher(str);
					// Counts every face token in the text. For "hi" followed by one token, the
					// length is 2 + 29 = 31 and the loop ends with result 1, so textLength becomes
					// 31 − 29 + 1 = 3.
					while (matcher.find()) {
						result++;
					}
					// each face token is 29 characters long but counts as one
					textLength = str.length() - (result * 29) + result;
					((MessageCenterAltDetailActivity.SmsgClickListener) sendListener)
						.onSendMsg();
				}
        }
    }

    /**
     * 切换显示输入法状态
     *
     * @param state  false 为普通 - 输入类型；true 为特定 - 输入类型
     */
    public void setFaceState(boolean state) {
        // Only the face icon's selected state changes here; the keyboard is not touched.
        faceImg.setSelected(state);
    }

    /**
     * 发送按钮的点击事件
     */
    public interface OnSendClickListener {
        void onSendMsg();
    }

    /**
     * 表情按钮的点击事件
     */
    public interface OnFaceClickListener {
        /** true: the face button was tapped; false: the text field was, which closes the faces. */
        void onFaceToggle(boolean isEmojiOpen);
    }

    /**
     * at 按钮的点击事件
     */
    public interface OnAtClickListener {
        void onAtClick();
    }

}
