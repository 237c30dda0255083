/*
 * Shows a bottom dialog that turns the voice clip held by AYAudioRecordManager into editable text,
 * then sends either that text or the original audio. On the first start it wires the views, asks
 * for audio and phone-state permissions, and runs recognition on the clip. VoiceResultListener
 * reads and replaces the public fields resultBuilder, voiceText and loadingDots, which act as
 * state shared between the two classes. On dismissal, keyboard tracking stops and the record
 * manager's onDestroy is called.
 */
package com.galveza.component_chat.notice;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.speechrecognition.SpeechToTextUtility;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.AYAudioRecordManager;
import com.galveza.component_chat.utils.MsgPushContentUtils;
import com.galveza.component_chat.utils.SoftKeyboardUtils;
import com.galveza.fontlib.IconTextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.dialog.SoftInputHelper;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

public class VoiceToTextDialog extends DialogFragment {
    /**
     * Created only after both permissions are granted and an audio file exists; it stays null
     * otherwise.
     */
    public SpeechToTextUtility speechUtility;
    public EditText voiceText;
    public TextView sendVoiceButton;
    public TextView sendTextButton;
    public RelativeLayout bottomLayout;
    public IconTextView closeIcon;
    /**
     * A non-null value marks that first-start setup in onStart has already run; every recognized
     * chunk is appended here.
     */
    public StringBuilder resultBuilder;
    /**
     * VoiceResultListener replaces this on each partial result, so stop the dots through this
     * field rather than through a saved reference.
     */
    public JumpingBeans loadingDots;
    public SoftInputHelper softInputHelper;

    public VoiceToTextDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        this.setStyle(0, R.style.BottomDialog);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before content is set, so
        // it comes before inflation.
        this.getDialog().requestWindowFeature(1);
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        View view = inflater.inflate(R.layout.qy_chat_layout_voice2text_dialog, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT, so the window spans the full width at a fixed 400 dp height, and a
        // ColorDrawable of 0 is fully transparent.
        this.getDialog().getWindow().setLayout(-1, DensityUtil.dip2px(getActivity(), 400.0F));
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Outside taps and the back key cannot close the dialog, so it closes through its buttons.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setCancelable(false);
        // Views are looked up on every start, so the listeners below are attached to the current
        // view instances each time.
        this.closeIcon = this.getDialog().findViewById(R.id.close_icon);
        this.voiceText = this.getDialog().findViewById(R.id.qy_v2t_et);
        this.bottomLayout = this.getDialog().findViewById(R.id.bottom_layout);
        this.sendVoiceButton = this.getDialog().findViewById(R.id.send_voice_message);
        this.sendTextButton = this.getDialog().findViewById(R.id.send_text_message);
        // IME_ACTION_SEND makes the keyboard show a send key, which the editor listener below
        // handles like the send-text button.
        this.voiceText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        this.voiceText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideKeyboard(VoiceToTextDialog.this.voiceText);
                VoiceToTextDialog.this.dismiss();
            }
        });
        this.sendVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the recorded audio file itself, not the recognized text.
                AYAudioRecordManager.getInstance().sendVoice2TextAudioFile();
                VoiceToTextDialog.this.dismiss();
            }
        });
        this.sendTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(VoiceToTextDialog.this);
            }
        });
        this.voiceText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    SoftKeyboardUtils.hideKeyboard(VoiceToTextDialog.this.voiceText);
                    sendTextMessage(VoiceToTextDialog.this);
                    return true;
                }
                // Returning false for other actions leaves them to default handling.
                return false;
            }
        });
        // The keyboard helper and recognition are set up only on the first start.
        if (this.resultBuilder != null) {
            return;
        }
        this.softInputHelper = new SoftInputHelper(getActivity());
        softInputHelper.setOnSoftInputListener(new SoftInputHelper.OnSoftInputListener() {
            @Override
            public void onSoftInputChanged(SoftInputHelper softInputHelper, boolean isSoftShow) {
                if (isSoftShow) {
                    // INVISIBLE keeps the buttons' space in the layout, so the text area does not
                    // jump when the keyboard opens.
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        this.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Keyboard tracking stops and the helper reference is dropped, and the record
                // manager's onDestroy runs in the same pass.
                if (VoiceToTextDialog.this.getDialog() != null) {
                    VoiceToTextDialog.this.softInputHelper.onStop();
                    VoiceToTextDialog.this.softInputHelper = null;
                    AYAudioRecordManager.getInstance().onDestroy();
                }
            }
        });
        resultBuilder = new StringBuilder();
        resultBuilder.setLength(0);
        this.voiceText.setVisibility(View.VISIBLE);
        // Editing stays disabled until recognition delivers its final result
        this.voiceText.setEnabled(false);
        this.voiceText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.voiceText.setText(resultBuilder.toString());
        // The jumping dots after the empty text show that recognition is in progress until the
        // listener or the error path stops them.
        this.loadingDots = JumpingBeans.with(this.voiceText)
                .appendJumpingDots()
                .setLoopDuration(1000)
                .build();
        // Recognition starts only from the permission callback, so nothing is recognized before
        // the request resolves.
        requestPermissions();
    }

    /**
     * Empty text shows a toast and keeps the dialog open. Otherwise the message goes to the record
     * manager's current target and conversation type with computed push content. The dialog then
     * closes without waiting for SendTextMessageCallback.
     */
    public static void sendTextMessage(VoiceToTextDialog dialog) {
        String msgStr = dialog.voiceText.getText().toString();
        if (TextUtils.isEmpty(msgStr)) {
            ToastUtil.getInstance().showShortToast(R.string.qy_resource_connot_send_null);
        } else {
            TextMessage textMessage = TextMessage.obtain(msgStr);
            Message message = Message.obtain(AYAudioRecordManager.getInstance().getTargetId(), AYAudioRecordManager.getInstance().getConversationType(), textMessage);
            String pushContent = MsgPushContentUtils.getPushContent(message);
            RongIM.getInstance().sendMessage(message, pushContent, null, new SendTextMessageCallback(dialog));
            dialog.dismiss();
        }
    }


    /**
     * Both permissions are requested together, and the result is passed straight to
     * startRecognition.
     */
    public final void requestPermissions() {
        PermissionXUtil.progressWithReason(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .request((allGranted, grantedList, deniedList) -> {
                    VoiceToTextDialog.this.startRecognition(allGranted, grantedList, deniedList);
                });
    }

    /**
     * If any permission is denied, nothing happens here, so the dots keep jumping and the text
     * stays disabled.
     */
    private void startRecognition(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            SpeechSDK.initSDK(getActivity());
            // A missing audio URI stops the dots and hides both the text and the bottom buttons
            // instead of starting recognition.
            if (AYAudioRecordManager.getInstance().getAudioFileUri() == null) {
                ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_find_voice, ToastUtil.TOAST_TYPE.ERROR);
                this.loadingDots.stopJumping();
                this.voiceText.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                speechUtility = new SpeechToTextUtility(getActivity());
                // Results arrive in VoiceResultListener, which fills resultBuilder and sets
                // voiceText.
                this.speechUtility.recognize(AYAudioRecordManager.getInstance().getAudioFileUri().getPath(),
                        true, new VoiceResultListener(this));
            }
        }
    }



    /**
     * Reached from VoiceResultListener when a chunk carries an error or empty data. It stops the
     * dots, keeps the text locked, and turns send-text a translucent colour that cannot be
     * clicked. It then destroys the recognizer, while the send-voice button stays usable so the
     * audio can still be sent.
     */
    public static void showVoiceError(VoiceToTextDialog dialog) {
        ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_get_voice, ToastUtil.TOAST_TYPE.ERROR);
        dialog.loadingDots.stopJumping();
        dialog.voiceText.setEnabled(false);
        dialog.sendTextButton.setTextColor(Color.parseColor("#80007aff"));
        dialog.sendTextButton.setClickable(false);
        dialog.speechUtility.destroy();
    }
}
