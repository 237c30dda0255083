/*
 * Chat input bar holding an emoji toggle, a text field and a send button. Clicks on these views
 * are sent to two callback interfaces that the host sets. A text watcher enables the send button
 * only while the field holds text. The host uses selectEmoji to recolour the emoji toggle and
 * getInput to work with the text field directly.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galveza.component_chat.R;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AYEditText;

public class InputBoxView extends LinearLayout implements View.OnClickListener {
    private final IconTextView faceImg;
    private final AYEditText input;
    private final ImageView sendMsg;
    private FaceImgClickInterface faceImgClick;
    private SendMsgInterface sendMsgInterface;

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before any findViewById call, because the child
        // views exist only after inflation.
        inflate(getContext(), R.layout.input_box_view_layout, this);
        setGravity(Gravity.BOTTOM);
        faceImg = findViewById(R.id.input_box_view_image_face);
        input = findViewById(R.id.input_box_view_input_sms);
        sendMsg = findViewById(R.id.input_box_view_send_sms);
        faceImg.setOnClickListener(this);
        input.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
        // Runs after the fields are assigned, since the watcher reads input and sendMsg.
        registerListener();
    }

    private void registerListener() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Clearing the field, for example after sending, disables
                // the button again.
                sendMsg.setEnabled(s.length() != 0);
            }
        });
    }

    public AYEditText getInput() {
        return this.input;
    }

    public ImageView getSendMsg() {
        return this.sendMsg;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the text field reports false, meaning the keyboard side. A tap on the emoji
        // icon reports true. Neither has any effect until a callback is set.
        if (id == R.id.input_box_view_input_sms) {
            if (faceImgClick == null) {
                return;
            }
            faceImgClick.faceImgClick(false);
        } else if (id == R.id.input_box_view_image_face) {
            if (faceImgClick == null) {
                return;
            }
            faceImgClick.faceImgClick(true);
        } else if (id == R.id.input_box_view_send_sms) {
            // Nothing is sent without a callback. The text is passed as a String and not cleared
            // here, so the caller must clear the field.
            if (sendMsgInterface == null || this.input == null || this.input.getText() == null) {
                return;
            }
            sendMsgInterface.sendMsg(this.input.getText().toString());
        }
    }

    public void selectEmoji(boolean select) {
        // Two fixed ARGB colours mark the emoji toggle as selected or not.
        faceImg.setTextColor(select ? 0xFF4680FF : 0xFF9E9E9E);
    }

    public void setFaceImgClick(FaceImgClickInterface faceImgClick) {
        this.faceImgClick = faceImgClick;
    }

    public void setSendMsgInterface(SendMsgInterface sendMsgInterface) {
        this.sendMsgInterface = sendMsgInterface;
    }

    /**
     * Receives the raw field text when the send button is tapped.
     */
    public interface SendMsgInterface {
        void sendMsg(String msg);
    }

    /**
     * Receives true for the emoji icon and false for the text field.
     */
    public interface FaceImgClickInterface {
        void faceImgClick(boolean isEmoji);
    }
}
