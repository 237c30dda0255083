/*
 * Bottom sheet dialog that transcribes the clip most recently recorded by AudioRecordManagerLite
 * and lets the user send either the audio or the recognised text to that manager's conversation.
 * On the first start, onStart wires the views, shows animated dots in a locked text field and
 * requests permissions. Once permissions are granted, voice2text starts recognition, and
 * onRecognizeResult accumulates each chunk in a buffer and unlocks the field after the final
 * chunk. A SoftInputHelper hides the button row while the keyboard is up. Dismissal destroys the
 * recognizer and unregisters that helper.
 */
package io.rong.imkit.widget.dialog;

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
import com.galveza.component.speechrecognition.RecognizeData;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.speechrecognition.SpeechToTextUtility;
import com.galveza.component_chat.utils.SoftKeyboardUtils;
import com.galveza.component_chat.R;
import com.galveza.fontlib.IconTextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioRecordManagerLite;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

public class Voice2TextBottomDialog extends DialogFragment {

    private IconTextView mVoice2TextCloseIconTV;
    private EditText mVoice2TextET;
    private TextView mVoice2TextSendVoiceTV;
    private TextView mVoice2TextSendTextTV;
    private RelativeLayout mVoice2TextBottomLayout;
    /**
     * Holds the concatenation of every recognised chunk. Being non-null also marks that
     * recognition has already started, so onStart does not restart it.
     */
    private StringBuilder mResultStringBuilder;
    private SpeechToTextUtility mSpeechToTextUtility;
    /**
     * Dots animation shown while recognition runs; it is rebuilt after every partial result.
     */
    private JumpingBeans mJumpingBeans;
    /**
     * A new instance is created on every onStart and released on dismiss.
     */
    private SoftInputHelper mSoftInputHelper;

    /**
     * The keyboard is hidden before dismissing so it does not stay up over the activity.
     */
    private void onCloseClicked(View view) {
        SoftKeyboardUtils.hideKeyboard(mVoice2TextET);
        dismiss();
    }

    /**
     * Sends the recorded audio itself through the manager, ignoring any text in the field.
     */
    private void onSendVoiceClicked(View view) {
        AudioRecordManagerLite.getInstance().sendVoice2TextAudioFile();
        dismiss();
    }

    private void onSendTextClicked(View view) {
        sendText();
    }

    /**
     * Only the Send IME action is consumed by returning true. Other actions return false and get
     * default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            SoftKeyboardUtils.hideKeyboard(mVoice2TextET);
            sendText();
            return true;
        }
        return false;
    }

    /**
     * INVISIBLE keeps the row's space in the layout while the keyboard covers the lower part of
     * the dialog.
     */
    private void onSoftInputChanged(SoftInputHelper helper, boolean show) {
        mVoice2TextBottomLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The helper and the recorder manager are released only while a Dialog exists. The helper is
     * then nulled, so a later onStart creates a fresh one.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        if (mSpeechToTextUtility != null) {
            mSpeechToTextUtility.destroy();
        }
        if (getDialog() != null) {
            mSoftInputHelper.onStop();
            mSoftInputHelper = null;
            AudioRecordManagerLite.getInstance().onDestroy();
        }
    }

    /**
     * If any permission is denied, nothing further happens: recognition never starts and the field
     * stays locked.
     */
    private void onPermissionResult(boolean allGranted, List grantedList,
                                    List deniedList) {
        if (allGranted) {
            voice2text();
        }
    }

    /**
     * Each chunk is appended before it is checked. An error or empty chunk, last or not, ends in
     * v2tFail. A good intermediate chunk shows the text so far and keeps the field locked. A good
     * final chunk unlocks it. For example, chunks "Hello " and then a last "world" leave "Hello
     * world" editable.
     */
    private void onRecognizeResult(RecognizeData recognizeData) {
        mResultStringBuilder.append(recognizeData.getData());
        if (recognizeData.isLast()) {
            if (recognizeData.isError() || TextUtils.isEmpty(recognizeData.getData())) {
                v2tFail();
            } else {
                mVoice2TextET.setEnabled(true);
                mJumpingBeans.stopJumping();
                // Stopping the dots before setText keeps the final text free of the trailing
                // animation.
                mVoice2TextET.setText(mResultStringBuilder.toString());
                mSpeechToTextUtility.destroy();
            }
        } else {
            if (recognizeData.isError() || TextUtils.isEmpty(recognizeData.getData())) {
                v2tFail();
            } else {
                mVoice2TextET.setEnabled(false);
                mVoice2TextET.setText(mResultStringBuilder.toString());
                // setText replaced the text the dots were attached to, so the dots are rebuilt
                // after the new partial text.
                resetLoading();
            }
        }
    }

    /**
     * The fragment hosts the request; the callback routes to onPermissionResult, which starts
     * recognition only if everything is granted.
     */
    private void requestPermission() {
        String[] permissionArray = new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE};
        PermissionXUtil.progressWithReason(this, permissionArray).request(
                (allGranted, grantedList, deniedList) ->
                        onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * The old animation is stopped first so two animations never run on the same field.
     */
    private void resetLoading() {
        mJumpingBeans.stopJumping();
        mJumpingBeans = JumpingBeans.with(mVoice2TextET)
                .appendJumpingDots()
                .setLoopDuration(1000)
                .build();
    }

    /**
     * Empty text only shows a toast and keeps the dialog open. Otherwise a text message is
     * addressed to the target id and conversation type held by AudioRecordManagerLite, sent with
     * null push content and push data, and the dialog closes at once.
     */
    private void sendText() {
        String msgContent = mVoice2TextET.getText().toString();
        if (TextUtils.isEmpty(msgContent)) {
            ToastUtil.getInstance().showShortToast(R.string.qy_resource_connot_send_null);
        } else {
            TextMessage msg = TextMessage.obtain(msgContent);
            RongIM.getInstance().sendMessage(
                    Message.obtain(AudioRecordManagerLite.getInstance().getTargetId(),
                            AudioRecordManagerLite.getInstance().getConversationType(), msg), null,
                    null,
                    new IRongCallback.ISendMessageCallback() {
                        // The send callbacks ignore every outcome, so closing does not wait for
                        // delivery.
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }
                    });
            dismiss();
        }
    }

    /**
     * After a failure, the field is locked and the send-text button is dimmed with a translucent
     * colour and made unclickable. Sending the voice clip stays available.
     */
    private void v2tFail() {
        ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_get_voice,
                ToastUtil.TOAST_TYPE.ERROR);
        mJumpingBeans.stopJumping();
        mVoice2TextET.setEnabled(false);
        mVoice2TextSendTextTV.setTextColor(Color.parseColor("#80007aff"));
        mVoice2TextSendTextTV.setClickable(false);
        mSpeechToTextUtility.destroy();
    }

    /**
     * With no recorded file, the text field is hidden and the bottom row made invisible. Otherwise
     * the file path is passed to the recognizer, whose chunks arrive in onRecognizeResult.
     */
    private void voice2text() {
        SpeechSDK.initSDK(getActivity());
        if (AudioRecordManagerLite.getInstance().getAudioFileUri() == null) {
            ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_find_voice,
                    ToastUtil.TOAST_TYPE.ERROR);
            mJumpingBeans.stopJumping();
            mVoice2TextET.setVisibility(View.GONE);
            mVoice2TextBottomLayout.setVisibility(View.INVISIBLE);
        } else {
            mSpeechToTextUtility = new SpeechToTextUtility(getContext());
            mSpeechToTextUtility.recognize(AudioRecordManagerLite.getInstance().getAudioFileUri().getPath(),
                    true, recognizeData -> onRecognizeResult(recognizeData));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom dialog theme before the Dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before content is added, so it happens before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom of the screen at full width.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return inflater.inflate(R.layout.layout_voice2text_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The height is fixed at 400dp converted to pixels; the background is transparent so the
        // layout's own shape shows.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getActivity(),
                        400.0F));
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Neither an outside tap nor the back key closes it; only the close and send actions
        // dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The views are looked up through the Dialog, whose content exists by onStart.
        mVoice2TextCloseIconTV = getDialog().findViewById(R.id.close_icon);
        mVoice2TextET = getDialog().findViewById(R.id.qy_v2t_et);
        mVoice2TextBottomLayout = getDialog().findViewById(R.id.bottom_layout);
        mVoice2TextSendVoiceTV = getDialog().findViewById(R.id.send_voice_message);
        mVoice2TextSendTextTV = getDialog().findViewById(R.id.send_text_message);
        mVoice2TextET.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mVoice2TextET.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mVoice2TextCloseIconTV.setOnClickListener(view -> onCloseClicked(view));
        mVoice2TextSendVoiceTV.setOnClickListener(view -> onSendVoiceClicked(view));
        mVoice2TextSendTextTV.setOnClickListener(view -> onSendTextClicked(view));
        mVoice2TextET.setOnEditorActionListener(
                (view,
                 actionId,
                 event) -> onEditorAction(view, actionId, event));
        // Unregisters the previous helper before replacing it; otherwise its listener would stay
        // attached to the activity's content view.
        if (mSoftInputHelper != null) {
            mSoftInputHelper.onStop();
        }
        mSoftInputHelper = new SoftInputHelper(getActivity());
        mSoftInputHelper.setOnSoftInputListener(
                (helper, show) -> onSoftInputChanged(helper, show));
        // Registered on every start so dismissal always runs the cleanup.
        getDialog().setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        // onStart runs again after the fragment restarts. An existing buffer means recognition is
        // already under way, so the rest is skipped to avoid a second request.
        if (mResultStringBuilder != null) {
            return;
        }
        // Starts from empty text with the field visible but locked until the final chunk arrives.
        mResultStringBuilder = new StringBuilder();
        mResultStringBuilder.setLength(0);
        mVoice2TextET.setVisibility(View.VISIBLE);
        mVoice2TextET.setEnabled(false);
        mVoice2TextET.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mVoice2TextET.setText(mResultStringBuilder.toString());
        mJumpingBeans = JumpingBeans.with(mVoice2TextET)
                .appendJumpingDots()
                .setLoopDuration(1000)
                .build();
        // Starts the chain: permission request, then voice2text, then onRecognizeResult.
        requestPermission();
    }
}
