/*
 * Runs the voice-recording panel of a conversation screen. It inflates a layout with a
 * hold-to-talk button and gesture targets, and turns touches on that button into calls on the
 * shared AudioRecordManagerLite. It redraws itself from the state codes, elapsed time and sound
 * levels that manager reports back through a listener registered on each press. Pressing starts
 * recording after permission, playback and device-busy checks; sliding up asks to lock; sliding
 * left or right asks to cancel or convert to text; lifting stops. The locked state is held in
 * isLock and in a clickable cover view over the rest of the page, and the owner must add getView()
 * to its own layout.
 */
package io.rong.imkit.conversation.extension.component.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.altano.base.utils.ScreenUtils;
import com.altano.permission.PermissionXUtil;
import com.galveza.component_chat.R;
import com.galveza.fontlib.IconTextView;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.AudioRecordManagerLite;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.widget.VoiceDbView;
import io.rong.imlib.IMLibExtensionModuleManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.HardwareResource;

/**
 * 语音面板
 */
public class AudioBoard {
    /**
     * Any message posted here, whatever its what value, gives one short vibration on the main
     * thread: a 60 ms one-shot at amplitude 100 on Oreo and later, or a plain 50 ms vibration
     * before that.
     */
    private final Handler vibeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mFragment != null) {
                Vibrator vibrator = (Vibrator) mFragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                //判断安卓版本，Oreo之后有新的API
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(60, 100));
                } else {
                    vibrator.vibrate(50);
                }
            }
        }
    };
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared by both swipe axes: it records that the gesture has already left the plain recording
     * state, so each threshold crossing fires its vibration and manager call once rather than on
     * every move event.
     */
    private boolean mUpDirection;
    /**
     * Position of the ACTION_DOWN that started recording, in the button's own coordinates; every
     * move is measured against it, not against the previous move.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    private ConversationFragment mFragment;
    private ViewGroup mRoot;
    private ViewGroup mViewContainer;
    private IconTextView voiceBtn;
    private View infoLayout;
    private TextView cancelBtn;
    private TextView textBtn;
    private ImageView lockBtn;
    private TextView tips;
    private TextView times;
    private VoiceDbView dbLeft;
    private VoiceDbView dbRight;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    /**
     * Thresholds in pixels, converted from dp once at construction: a leftward swipe longer than
     * offsetToText triggers cancel, a rightward swipe past offsetToCancel (stored negative)
     * triggers convert-to-text, and an upward swipe longer than offsetToLock triggers lock.
     */
    private float offsetToText = 0;
    private float offsetToCancel = 0;
    private float offsetToLock = 0;

    /**
     * Set only when the manager reports state 5 and cleared by state 0 or onStopRecord; while
     * true, presses and moves on the voice button are ignored and a lift sends the recording.
     */
    private boolean isLock = false;

    /**
     * pageRoot is the activity's content view and coverView a blank clickable view added to it
     * while locked, so the page above the panel swallows taps; both stay null if the fragment had
     * no activity when the panel was built.
     */
    private ViewGroup pageRoot;
    private View coverView;

    /**
     * The fragment is cast to ConversationFragment, so any other Fragment type throws
     * ClassCastException here. With a density of 2, the thresholds become 140, -140 and 100 px.
     */
    public AudioBoard(Fragment fragment, ViewGroup root, Conversation.ConversationType conversationType, String targetId) {
        this.mFragment = (ConversationFragment) fragment;
        this.mRoot = root;
        this.mConversationType = conversationType;
        this.mTargetId = targetId;

        this.offsetToText = ScreenUtils.dp2px(fragment.getContext(), 70);
        this.offsetToCancel = -ScreenUtils.dp2px(fragment.getContext(), 70);
        this.offsetToLock = ScreenUtils.dp2px(fragment.getContext(), 50);

        initView(fragment.getContext(), this.mRoot);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context, ViewGroup root) {
        // Inflated with attachToRoot false, so root only supplies layout params; the panel is not
        // visible until the caller adds getView() somewhere.
        mViewContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.rc_ext_plugin_audio, root,
                false);
        voiceBtn = mViewContainer.findViewById(R.id.voice_btn);
        infoLayout = mViewContainer.findViewById(R.id.info_layout);
        cancelBtn = mViewContainer.findViewById(R.id.cancel_btn);
        textBtn = mViewContainer.findViewById(R.id.text_btn);
        lockBtn = mViewContainer.findViewById(R.id.lock_btn);
        tips = mViewContainer.findViewById(R.id.tips);
        times = mViewContainer.findViewById(R.id.times);
        dbLeft = mViewContainer.findViewById(R.id.db_left);
        dbRight = mViewContainer.findViewById(R.id.db_right);

        voiceBtn.setOnTouchListener(mOnVoiceBtnTouchListener);
        // Tapping the side buttons ends recording right away as convert-to-text or cancel, which
        // is how the locked state is left without sending.
        textBtn.setOnClickListener(v -> AudioRecordManagerLite.getInstance().stopVoiceToTurnText());
        cancelBtn.setOnClickListener(v -> AudioRecordManagerLite.getInstance().stopVoiceToCancel());

        if (mFragment.getActivity() != null) {
            pageRoot = mFragment.getActivity().findViewById(android.R.id.content);
            coverView = new View(context);
            coverView.setClickable(true);
        }
    }

    public ViewGroup getView() {
        return mViewContainer;
    }


    /**
     * Each stateChange first resets every colour, the button size and the mic icon to defaults,
     * then the switch applies what is specific to the code. Codes 0, 1, 2 and 5 fall through to
     * the end and also gray the text and lock buttons. Codes 3 and 4 return early so that the
     * highlight they just put on one of those buttons is kept. Unknown codes keep only the reset.
     */
    private AudioRecordManagerLite.AudioStateListener audioStateListener = new AudioRecordManagerLite.AudioStateListener() {
        @Override
        public void stateChange(int type) {
            lockBtn.setImageTintList(ColorStateList.valueOf(getView().getResources().getColor(R.color.color333)));
            voiceBtn.setTextColor(getView().getResources().getColor(R.color.color333));
            voiceBtn.setTextSize(40);
            cancelBtn.setTextColor(getView().getResources().getColor(R.color.color333));
            textBtn.setTextColor(getView().getResources().getColor(R.color.color333));

            tips.setTextColor(getView().getResources().getColor(R.color.head_bg));
            times.setTextColor(getView().getResources().getColor(R.color.head_bg));
            dbLeft.setColor(getView().getResources().getColor(R.color.head_bg));
            dbRight.setColor(getView().getResources().getColor(R.color.head_bg));
            String voiceBtnText = getView().getResources().getString(R.string.icon_voice);
            voiceBtn.setText(voiceBtnText);

            switch (type) {
                // 未录音
                case 0:
                    // Leaving recording drops the lock and takes the cover view away again, which
                    // lets the page receive taps.
                    isLock = false;
                    if (pageRoot != null && coverView != null) {
                        pageRoot.removeView(coverView);
                    }
                    tips.setText(R.string.rc_ext_voice_btn_press_to_speak);
                    tips.setTextColor(tips.getResources().getColor(R.color.color_666));
                    times.setTextColor(getView().getResources().getColor(R.color.color_666));

                    cancelBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    voiceBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    break;
                // 录音中
                case 1:
                    tips.setText(R.string.pre_to_send);

                    cancelBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    voiceBtn.setBackgroundResource(R.drawable.circle_send_bg);
                    voiceBtn.setTextColor(getView().getResources().getColor(R.color.white));
                    break;
                // 将要取消
                case 2:
                    tips.setText(R.string.qy_resource_cancel_to_text);
                    tips.setTextColor(tips.getResources().getColor(R.color.materialcolorpicker__red));
                    times.setTextColor(getView().getResources().getColor(R.color.materialcolorpicker__red));
                    dbLeft.setColor(getView().getResources().getColor(R.color.materialcolorpicker__red));
                    dbRight.setColor(getView().getResources().getColor(R.color.materialcolorpicker__red));


                    cancelBtn.setTextColor(getView().getResources().getColor(R.color.white));
                    cancelBtn.setBackgroundResource(R.drawable.cancel_circle_bg);
                    voiceBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    break;
                // 将要转文字
                case 3:
                    tips.setText(R.string.qy_resource_cancel_to_text);
                    textBtn.setTextColor(getView().getResources().getColor(R.color.white));

                    cancelBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    voiceBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    textBtn.setBackgroundResource(R.drawable.circle_send_bg);
                    lockBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    return;
                // 锁定录音
                case 5:
                    isLock = true;
                    if (pageRoot != null && coverView != null) {
                        // The cover is sized to the page height minus the panel height, for
                        // example 2000 - 600 = 1400 px, so the panel itself stays uncovered and
                        // its send and cancel buttons can still be tapped. A state-0 or
                        // onStopRecord removal must follow each add, or a later addView of the
                        // same view would fail because it already has a parent.
                        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageRoot.getHeight() - mRoot.getHeight());
                        pageRoot.addView(coverView, param);
                    }
                    tips.setText(R.string.qy_chat_click_to_send_voice);
                    voiceBtn.setText(R.string.rc_send);
                    voiceBtn.setTextSize(20);
                    voiceBtn.setTextColor(getView().getResources().getColor(R.color.white));
                    lockBtn.setImageResource(R.drawable.lock);
                    lockBtn.setImageTintList(ColorStateList.valueOf(getView().getResources().getColor(R.color.head_bg)));
                    voiceBtn.setBackgroundResource(R.drawable.circle_send_bg);
                    cancelBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    break;
                // 将要锁定
                case 4:
                    tips.setText(R.string.qy_chat_continue_to_voice);
                    lockBtn.setImageTintList(ColorStateList.valueOf(getView().getResources().getColor(R.color.white)));

                    cancelBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    voiceBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    textBtn.setBackgroundResource(R.drawable.gray_circle_bg);
                    lockBtn.setBackgroundResource(R.drawable.circle_send_bg);
                    return;
                default:
                    return;
            }
            textBtn.setBackgroundResource(R.drawable.gray_circle_bg);
            lockBtn.setBackgroundResource(R.drawable.gray_circle_bg);
        }

        /**
         * 录音时间改变回调。
         *
         * @param timeStr 录音时间
         */
        @Override
        public void timeRecord(String timeStr) {
            // An empty or null time means recording has ended: the info row and side buttons are
            // hidden, and the lock icon and mic icon are put back for the next press. Any other
            // string shows them and prints the time.
            if (TextUtils.isEmpty(timeStr)) {
                infoLayout.setVisibility(View.INVISIBLE);

                textBtn.setVisibility(View.INVISIBLE);
                cancelBtn.setVisibility(View.INVISIBLE);
                lockBtn.setVisibility(View.INVISIBLE);
                lockBtn.setImageResource(R.drawable.unlock);
                String voiceBtnText = getView().getResources().getString(R.string.icon_voice);
                voiceBtn.setText(voiceBtnText);
                voiceBtn.setTextSize(40);
            } else {
                infoLayout.setVisibility(View.VISIBLE);

                textBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                lockBtn.setVisibility(View.VISIBLE);
                times.setText(timeStr);
            }
        }

        /**
         * 音波大小改变回调。
         *
         * @param db 音波大小
         */
        @Override
        public void dbLevelChange(int db) {
            // Both meters get the same level and differ only in the boolean passed, true for the
            // left view and false for the right.
            dbLeft.setDbValue(db, true);
            dbRight.setDbValue(db, false);
        }
    };


    private View.OnTouchListener mOnVoiceBtnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The permission check only blocks ACTION_DOWN: the press is consumed and a request is
            // made with code 100. Later move or up events of the same gesture fall through to the
            // normal handling.
            String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};
            if (!PermissionXUtil.hasPermissions(v.getContext(), PERMISSIONS)
                    && event.getAction() == MotionEvent.ACTION_DOWN) {
                PermissionCheckUtil.requestPermissions(mFragment, PERMISSIONS, 100);
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // In the locked state the voice button acts as a send button. The press is
                // consumed without restarting, and the matching ACTION_UP below reaches
                // stopVoiceToSend.
                if (isLock) {
                    return true;
                }
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay();
                }
                if (RongUtils.phoneIsInUse(v.getContext())) {
                    Toast.makeText(v.getContext(), v.getContext().getResources().
                            getString(R.string.rc_voip_occupying), Toast.LENGTH_SHORT).show();

                    return true;
                }
                // Because of the short-circuit, the audio resource is requested only when the
                // video request returned false. Either one returning true shows the busy toast and
                // the press is dropped.
                if (IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.VIDEO) ||
                        IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.AUDIO)) {

                    Toast.makeText(v.getContext(), v.getContext().getResources().
                            getString(R.string.rc_voip_occupying), Toast.LENGTH_SHORT).show();

                    return true;
                }

                // The tip and button colours are set here at once, before the manager reports any
                // state, so the press shows feedback immediately.
                tips.setText(R.string.pre_to_send);
                tips.setTextColor(getView().getResources().getColor(R.color.head_bg));
                voiceBtn.setBackgroundResource(R.drawable.circle_send_bg);
                times.setTextColor(getView().getResources().getColor(R.color.head_bg));
                voiceBtn.setTextColor(getView().getResources().getColor(R.color.white));
                AudioRecordManagerLite.getInstance().startRecord(v.getContext(), mConversationType, mTargetId);
                // The listener is handed over on every press, so the manager reports to this panel
                // for the recording just started.
                AudioRecordManagerLite.getInstance().setAudioStateListener(audioStateListener);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mUpDirection = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isLock) {
                    return true;
                }

                // 纵向移动大于横向移动时处理上滑锁定，否则处理左右滑动
                if (Math.abs(event.getY() - mLastTouchY) > Math.abs(event.getX() - mLastTouchX)) {
                    // mLastTouchY minus the current Y is the upward distance. At 100 px for
                    // offsetToLock, 110 px up asks to lock once; dropping back under 100 px
                    // resumes plain recording. Exactly 100 px matches neither branch.
                    if (mLastTouchY - event.getY() > offsetToLock && !mUpDirection) {
                        vibeHandler.sendEmptyMessage(0);

                        AudioRecordManagerLite.getInstance().willLock();
                        mUpDirection = true;
                    } else if (mLastTouchY - event.getY() < offsetToLock && mUpDirection) {
                        vibeHandler.sendEmptyMessage(0);

                        AudioRecordManagerLite.getInstance().continueRecord();
                        mUpDirection = false;
                    }
                } else {
                    // mLastTouchX minus the current X is the leftward distance. With thresholds of
                    // 140 and -140 px, a start at x=500 gives cancel at x=340 (160 > 140) and
                    // convert-to-text at x=660 (-160 < -140). The third branch resumes recording
                    // once the horizontal offset is back strictly inside that band.
                    if (mLastTouchX - event.getX() > offsetToText && !mUpDirection) {
                        vibeHandler.sendEmptyMessage(0);

                        AudioRecordManagerLite.getInstance().willCancelRecord();
                        mUpDirection = true;
                    } else if (mLastTouchX - event.getX() < offsetToCancel && !mUpDirection) {
                        vibeHandler.sendEmptyMessage(0);

                        AudioRecordManagerLite.getInstance().willTurnText();
                        mUpDirection = true;
                    } else if (event.getX() - mLastTouchX < offsetToText && event.getX() - mLastTouchX > offsetToCancel && mUpDirection) {
                        vibeHandler.sendEmptyMessage(0);

                        AudioRecordManagerLite.getInstance().continueRecord();
                        mUpDirection = false;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The lift calls stopRecord unless state 5 has already arrived. Only after lock
                // has taken effect does a later lift on the send button call stopVoiceToSend.
                if (isLock) {
                    AudioRecordManagerLite.getInstance().stopVoiceToSend();
                } else {
                    AudioRecordManagerLite.getInstance().stopRecord();
                }
            }

            // Reached by every event that did not return early, including each ACTION_MOVE, so in
            // private chats a typing status is sent on each move and not once per press.
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:VcMsg");
            }
            return true;
        }
    };


    /**
     * Does nothing unless locked. A locked recording is cancelled, not sent, and the lock flag and
     * cover are cleared here directly rather than waiting for the manager's state 0.
     */
    public void onStopRecord() {
        if (isLock) {
            AudioRecordManagerLite.getInstance().stopVoiceToCancel();
            isLock = false;
            if (pageRoot != null && coverView != null) {
                pageRoot.removeView(coverView);
            }
        }
    }

}
