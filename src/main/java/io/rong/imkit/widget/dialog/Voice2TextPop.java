/*
 * Popup version of the transcription view, adding playback controls for the recorded clip: a
 * play/pause icon, a draggable progress bar and a time label. The constructor inflates the layout
 * and calls init, which wires everything and immediately requests permissions, so recognition
 * begins as soon as the popup is built. Recognised chunks fill a locked text field exactly as in
 * the dialog flow, and the text or the audio can be sent. During playback, a Handler in
 * VoiceMessagePlayingListener polls AudioPlayManager every 100 ms to refresh the progress and
 * label. Dismissal stops playback and clears the manager's listener.
 */
package io.rong.imkit.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.AppManager;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.TimeUtils;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.speechrecognition.RecognizeData;
import com.galveza.component.speechrecognition.SpeechSDK;
import com.galveza.component.speechrecognition.SpeechToTextUtility;
import com.galveza.component_chat.utils.SoftKeyboardUtils;
import com.galveza.component_chat.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.AudioRecordManagerLite;
import io.rong.imkit.manager.IAudioPlayListener;
import io.rong.imkit.widget.VoiceProgressView;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

import razerdp.basepopup.BasePopupWindow;

public class Voice2TextPop extends BasePopupWindow {

    private TextView mVoice2TextCloseIconTV;
    private EditText mVoice2TextET;
    private TextView mVoice2TextSendVoiceTV;
    private TextView mVoice2TextSendTextTV;
    private StringBuilder mResultStringBuilder;
    private SpeechToTextUtility mSpeechToTextUtility;
    private JumpingBeans mJumpingBeans;

    /**
     * Playback widgets, looked up in init and updated by the polling handler.
     */
    public ImageView voiceStatus;
    public VoiceProgressView voiceProgress;
    public TextView secondView;
    /**
     * Clip length, multiplied by 1000 before use as the progress maximum and the initial label.
     * For example, 5 becomes 5000.
     */
    private int during = 0;

    /**
     * init runs inside the constructor, so the permission request fires during construction. The
     * popup then ignores outside touches and sits at the bottom.
     */
    public Voice2TextPop(Context context, int width, int height, int during) {
        super(context, width, height);
        this.during = during;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_layout_voice2text, null, false);
        setContentView(view);
        init(view);
        setOutSideDismiss(false);
        setOutSideTouchable(false);
        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.BOTTOM);
    }

    private void onAudioClicked(View view) {
        audioAction();
    }

    /**
     * If this clip is already loaded in the player, the call toggles pause and resume. Otherwise
     * any current playback stops and this clip starts with a new listener. The clip does not start
     * if the phone is in VoIP mode rather than normal mode, and nothing plays when no file was
     * recorded.
     */
    private void audioAction() {
        Uri uri = AudioRecordManagerLite.getInstance().getAudioFileUri();
        Uri playingUri = AudioPlayManager.getInstance().getPlayingUri();
        if (playingUri != null && playingUri.equals(uri)) {
            IAudioPlayListener playListener = AudioPlayManager.getInstance().getPlayListener();

            if (AudioPlayManager.getInstance().isPlaying()) {
                voiceStatus.setImageResource(R.drawable.icon_play);
                AudioPlayManager.getInstance().pauseAudio();
                voiceProgress.setPlay(false);
            } else {
                voiceStatus.setImageResource(R.drawable.icon_pause);
                AudioPlayManager.getInstance().resume();
                voiceProgress.setPlay(true);
                if (playListener != null && playListener instanceof VoiceMessagePlayingListener) {
                    VoiceMessagePlayingListener voiceMessagePlayingListener =
                            (VoiceMessagePlayingListener) playListener;
                    // The polling loop stops rescheduling once it sees a paused player, so it is
                    // restarted here after resuming.
                    voiceMessagePlayingListener.refreshHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        } else {
            // Any other audio is stopped before the mode check, even if the check then blocks this
            // clip.
            AudioPlayManager.getInstance().stopPlay();
            if (!AudioPlayManager.getInstance()
                    .isInNormalMode(AppManager.getAppManager().getGlobalContext()) &&
                    AudioPlayManager.getInstance()
                            .isInVOIPMode(AppManager.getAppManager().getGlobalContext())) {
                ToastUtil.getInstance().showShortToast(getContext().getString(R.string.rc_voip_occupying));
                return;
            }
            if (uri != null) {
                VoiceMessagePlayingListener playListener = new VoiceMessagePlayingListener();
                AudioPlayManager.getInstance().startPlay(getContext(), uri, playListener);
            }
        }
    }

    private void onCloseClicked(View view) {
        SoftKeyboardUtils.hideKeyboard(mVoice2TextET);
        dismiss();
    }

    private void onSendVoiceClicked(View view) {
        AudioRecordManagerLite.getInstance().sendVoice2TextAudioFile();
        dismiss();
    }

    private void onSendTextClicked(View view) {
        sendText();
    }

    /**
     * Send on the keyboard hides it and sends the text; other IME actions fall through.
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
     * Recognition starts only when every requested permission is granted.
     */
    private void onPermissionResult(boolean allGranted, List grantedList,
                                    List deniedList) {
        if (allGranted) {
            voice2text();
        }
    }

    /**
     * Same chunk handling as the dialog. An error or empty chunk fails. A good intermediate chunk
     * shows the partial text and keeps the field locked. A good last chunk unlocks the field,
     * stops the dots and destroys the recognizer.
     */
    private void onRecognizeResult(RecognizeData recognizeData) {
        mResultStringBuilder.append(recognizeData.getData());
        if (recognizeData.isLast()) {
            if (recognizeData.isError() || TextUtils.isEmpty(recognizeData.getData())) {
                v2tFail();
            } else {
                mVoice2TextET.setEnabled(true);
                // Any exception from stopping the animation is printed and ignored so the final
                // text is still shown.
                try {
                    mJumpingBeans.stopJumping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVoice2TextET.setText(mResultStringBuilder.toString());
                mSpeechToTextUtility.destroy();
            }
        } else {
            if (recognizeData.isError() || TextUtils.isEmpty(recognizeData.getData())) {
                v2tFail();
            } else {
                mVoice2TextET.setEnabled(false);
                mVoice2TextET.setText(mResultStringBuilder.toString());
                resetLoading();
            }
        }
    }

    /**
     * Formats a position with the "m:ss" pattern for the time label.
     */
    private String parseTimeStr(long time) {
        return TimeUtils.formatDataOrTime(time, "m:ss");
    }

    private void requestPermission() {
        String[] permissionArray = new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE};
        // The popup must be built with a FragmentActivity context; any other context fails this
        // cast.
        PermissionXUtil.progressWithReason((FragmentActivity) getContext(),
                permissionArray).request(
                (allGranted, grantedList, deniedList) ->
                        onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * Any existing animation is stopped, then the dots are rebuilt on the field's current text.
     * Exceptions are printed and swallowed so recognition updates continue.
     */
    private void resetLoading() {
        try {
            if (mJumpingBeans != null) {
                mJumpingBeans.stopJumping();
            }
            mJumpingBeans = JumpingBeans.with(mVoice2TextET)
                    .appendJumpingDots()
                    .setLoopDuration(1000)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty text shows a toast and keeps the popup open. Otherwise the message goes to the
     * conversation from AudioRecordManagerLite and the popup closes without waiting for the
     * result.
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
     * When not playing, only the icon changes and the bar keeps its position. When playing, the
     * icon, the bar and the label are all set from the player's current position.
     */
    private void setAudioLayout(boolean isPlaying) {
        voiceProgress.setPlay(isPlaying);
        if (!isPlaying) {
            voiceStatus.setImageResource(R.drawable.icon_play);
        } else {
            voiceStatus.setImageResource(R.drawable.icon_pause);
            voiceProgress.setCurrentTime(AudioPlayManager.getInstance().getCurrentDuring());
            secondView.setText(parseTimeStr(AudioPlayManager.getInstance().getCurrentDuring()));
        }
    }

    /**
     * Locks the field, dims the send-text button and makes it unclickable, then destroys the
     * recognizer.
     */
    private void v2tFail() {
        ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_get_voice,
                ToastUtil.TOAST_TYPE.ERROR);
        mVoice2TextET.setEnabled(false);
        mVoice2TextSendTextTV.setTextColor(Color.parseColor("#80007aff"));
        mVoice2TextSendTextTV.setClickable(false);
        mSpeechToTextUtility.destroy();
    }

    /**
     * Without a recorded file, only the text field is hidden; the playback controls stay.
     */
    private void voice2text() {
        SpeechSDK.initSDK(getContext());
        if (AudioRecordManagerLite.getInstance().getAudioFileUri() == null) {
            ToastUtil.getInstance().showToast(R.string.qy_resource_cannot_find_voice,
                    ToastUtil.TOAST_TYPE.ERROR);
            mVoice2TextET.setVisibility(View.GONE);
        } else {
            mSpeechToTextUtility = new SpeechToTextUtility(getContext());
            mSpeechToTextUtility.recognize(AudioRecordManagerLite.getInstance().getAudioFileUri().getPath(),
                    true, recognizeData -> onRecognizeResult(
                    recognizeData));
        }
    }

    /**
     * Order matters. Playback controls and progress callbacks are wired first, then the text
     * views, the empty buffer and the dots, and finally the permission request that starts
     * recognition.
     */
    public void init(View view) {
        voiceStatus = view.findViewById(R.id.voice_status);
        voiceProgress = view.findViewById(R.id.voice_progress);
        secondView = view.findViewById(R.id.second_view);

        voiceStatus.setOnClickListener(v -> onAudioClicked(v));
        setAudioLayout(false);
        secondView.setText(parseTimeStr(during * 1000));
        voiceProgress.initStatus(false, during * 1000);
        // Dragging pauses playback, releasing seeks to the chosen position, and the label follows
        // the drag as it moves.
        voiceProgress.setCallBack(new VoiceProgressView.ProgressCallBack() {
            @Override
            public void onStartChange(int progress, int max) {
                AudioPlayManager.getInstance().pauseAudio();
            }

            @Override
            public void onEndChange(int progress, int max) {
                AudioPlayManager.getInstance().seekTo(progress);
            }

            @Override
            public void onChange(int progress, int max) {
                secondView.setText(parseTimeStr(progress));
            }
        });

        // Views for the transcription part; the field starts visible, locked and empty until
        // recognition delivers text.
        mVoice2TextCloseIconTV = view.findViewById(R.id.close_icon);
        mVoice2TextET = view.findViewById(R.id.qy_v2t_et);
        mVoice2TextSendVoiceTV = view.findViewById(R.id.send_voice_message);
        mVoice2TextSendTextTV = view.findViewById(R.id.send_text_message);
        mVoice2TextET.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mVoice2TextET.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mVoice2TextCloseIconTV.setOnClickListener(v -> onCloseClicked(v));
        mVoice2TextSendVoiceTV.setOnClickListener(v -> onSendVoiceClicked(v));
        mVoice2TextSendTextTV.setOnClickListener(v -> onSendTextClicked(v));
        mVoice2TextET.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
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
        requestPermission();
    }

    /**
     * Inner class, so it updates the outer popup's views directly.
     */
    public class VoiceMessagePlayingListener implements IAudioPlayListener {
        private boolean isPlay;
        /**
         * Bound to the looper of the creating thread; audioAction creates the listener from a
         * click handler.
         */
        public Handler refreshHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull android.os.Message msg) {
                // Each tick shows the paused state and stops looping when playback has stopped or
                // a different file is playing. Otherwise it schedules the next tick in 100 ms
                // before refreshing, so a refresh that throws does not end the loop.
                isPlay = AudioPlayManager.getInstance().isPlaying();
                Uri url = AudioPlayManager.getInstance().getPlayingUri();
                if (!isPlay || url == null || !url.equals(
                        AudioRecordManagerLite.getInstance().getAudioFileUri())) {
                    setAudioLayout(false);
                } else {
                    refreshHandler.sendEmptyMessageDelayed(1, 100);
                    try{
                        setAudioLayout(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };

        @Override
        public void onStart(Uri uri) {
            // Starts the polling loop 100 ms after playback begins.
            refreshHandler.sendEmptyMessageDelayed(1, 100);
        }

        @Override
        public void onStop(Uri uri) {
            // Stop and completion both reset the bar to zero; the next poll then sees no playback
            // and ends the loop.
            voiceProgress.setPlay(false);
            voiceProgress.setCurrentTime(0);
        }

        @Override
        public void onComplete(Uri uri) {
            voiceProgress.setPlay(false);
            voiceProgress.setCurrentTime(0);
        }
    }

    @Override
    public void onDismiss() {
        // Stops the clip and clears the manager's listener so no callback reaches this popup after
        // it closes.
        AudioPlayManager.getInstance().stopPlay();
        AudioPlayManager.getInstance().setPlayListener(null);
        super.onDismiss();
    }
}
