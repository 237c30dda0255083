/*
 * Renders voice chat messages in a Rong IM conversation list, with a play/pause icon, a draggable
 * progress view, a time label, an unread dot and an optional speech-to-text panel read from the
 * message's extra field. The view holder is stored as a view tag keyed by the layout id, and
 * setLayout draws playback state from the shared AudioPlayManager singleton plus the static
 * pausePoint. Tapping the status icon either pauses or resumes the clip already loaded, or stops
 * it and starts the tapped clip with a new VoiceMessagePlayingListener. That listener runs a
 * Handler loop that redraws progress every 100 ms while its clip plays, marks messages listened,
 * and on completion may start the next unlistened voice message.
 */
package com.galveza.component_chat.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.AppManager;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.TimeUtils;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.ChatAddressListActivity;
import com.galveza.component_chat.QuoteTextExpandActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.ConversationBaseActivity;
import com.galveza.component_chat.utils.DoubleClick;
import com.galveza.component_chat.utils.MessageActionUtils;

import io.rong.common.RLog;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.IAudioPlayListener;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.ExecutorHelper;
import io.rong.imkit.widget.VoiceProgressView;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音消息layout 绑定 view holder Provider
 * 重写扩展原有功能
 */
public class VoiceMessageProvider extends BaseMessageItemProvider<VoiceMessage> {
    /**
     * Playback position saved when the loaded clip is paused; it is shared by every row and
     * listener, and zero means "not paused". It is set in itemClick and cleared on resume, on
     * onStop and when the user starts dragging the progress view, and setLayout reads it to draw a
     * paused row.
     */
    private static int pausePoint;

    /**
     * The content bubble is turned off because setLayout paints its own background on layoutBg,
     * choosing it by message direction.
     */
    public VoiceMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    /**
     * 语音解析结果
     */
    private void bindVoiceText(final ViewHolderEx vh, final UiMessage message) {
        // Double-tapping the transcript opens QuoteTextExpandActivity with the text shown at that
        // moment; the cast assumes the view's context is an Activity.
        DoubleClick.getInstance().doubleClickListener(vh.textView, (V) -> {
            String result = vh.textView.getText().toString();
            Intent intent = new Intent(V.getContext(), QuoteTextExpandActivity.class);
            intent.putExtra("quoteText", result);
            Activity activity = (Activity) V.getContext();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.image_fade_in, 0);
        });

        // Text is captured once for SelectBind at bind time, while onOperate reads the view again
        // when an action is chosen.
        String text = vh.textView.getText().toString();
        SelectBind b = new SelectBind(vh.textView, text);
        b.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                List<SelectOption> OperateList = new ArrayList<>();
                // Option type 10 is copy and 11 is forward; onOperate tests only for 10, so any
                // other type takes the forward branch.
                SelectOption copy = new SelectOption(10, AppResourceUtils.getResourceString(R.string.qy_resource_copy));
                OperateList.add(copy);

                SelectOption route = new SelectOption(11, AppResourceUtils.getResourceString(R.string.qy_resource_turn));
                OperateList.add(route);
                return OperateList;
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                String text = vh.textView.getText().toString();
                Context context = vh.textView.getContext();
                if (selectOption.getType() == 10) {
                    ClipboardUtil.copyToClipboard(context, text);
                    ToastUtil.getInstance().showToast(R.string.qy_resource_is_copy, ToastUtil.TOAST_TYPE.SUCCESS);
                } else {
                    // Forwarding opens ChatAddressListActivity with a ShareMsgEntity of type 1
                    // carrying the transcript; target_id is added only when the message has one.
                    Intent intent = new Intent(context, ChatAddressListActivity.class);
                    String targetId = message.getTargetId();
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                    shareMsgEntity.setmType(1);
                    shareMsgEntity.setmText(text);
                    intent.putExtra("entity", shareMsgEntity);
                    context.startActivity(intent);
                }
                // Clears the active text selection after either action so the selection handles
                // and menu do not stay on screen.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        b.bind();
    }

    private void itemClick(ViewHolder parentVH, VoiceMessage voiceM, UiMessage message, int position, List<UiMessage> uiMessages) {
        // The holder is the one stored in onCreateMessageContentViewHolder under the layout id, so
        // the convert view must come from that method.
        final ViewHolderEx vh = (ViewHolderEx) parentVH.getConvertView().getTag(R.layout.qy_chat_voice_msg_layout);
        Uri currentPlayingUri = AudioPlayManager.getInstance().getPlayingUri();
        VoiceMessagePlayingListener listener = (VoiceMessagePlayingListener) AudioPlayManager.getInstance().getPlayListener();
        // Tapping the clip that is already loaded toggles between pause and resume instead of
        // restarting it.
        if (currentPlayingUri.equals(voiceM.getUri())) {//点击在播放中语音消息
            if (AudioPlayManager.getInstance().isPlaying()) {//如果正在播放
                vh.voiceStatus.setImageResource(R.drawable.icon_play);
                // Saving the position before pausing lets a later rebind of this row show the
                // paused time rather than zero.
                pausePoint = AudioPlayManager.getInstance().getCurrentDuring();
                AudioPlayManager.getInstance().pauseAudio();
                vh.voiceProgress.setPlay(false);
            } else {//如果暂停中
                vh.voiceStatus.setImageResource(R.drawable.icon_pause);
                // Resume clears pausePoint and restarts the refresh loop on the current listener,
                // because handleMessage stops rescheduling itself once playback is no longer
                // running.
                pausePoint = 0;
                AudioPlayManager.getInstance().resume();
                vh.voiceProgress.setPlay(true);
                if (listener != null) {
                    listener.refreshHandler.sendEmptyMessageDelayed(1, 100);
                }
            }

        } else {//点击其他语音消息
            // 暂停其他语音播放
            AudioPlayManager.getInstance().stopPlay();
            // Playback of the new clip starts when audio is in normal mode or not in VoIP mode;
            // otherwise a toast reports that a call holds the audio.
            if (AudioPlayManager.getInstance().isInNormalMode(AppManager.getAppManager().getGlobalContext())
                    || !AudioPlayManager.getInstance().isInVOIPMode(AppManager.getAppManager().getGlobalContext())) {
                // A message with no uri is silently ignored after the previous clip was stopped.
                if (voiceM.getUri() != null) {//开始播放
                    // Each newly started clip gets its own listener bound to this row's holder and
                    // message.
                    VoiceMessagePlayingListener voicePlayListener = new VoiceMessagePlayingListener(parentVH.getContext(), message, vh, position);
                    AudioPlayManager.getInstance().startPlay(parentVH.getContext(), voiceM.getUri(), voicePlayListener);
                }
            } else {
                ToastUtil.getInstance().showShortToast(parentVH.getContext().getString(R.string.rc_voip_occupying));
            }
        }
    }

    /**
     * 语音消息 点击事件
     */
    private void onVoiceStatusClick(final ViewHolder holder, final VoiceMessage voiceM, UiMessage message, final int position, final List uiMessages, final View v) {
        itemClick(holder, voiceM, message, position, uiMessages);
    }

    /**
     * Draws one of three states: idle, paused or playing. Durations are stored in seconds and
     * multiplied by 1000, so a 7 second clip gives 7000 and the label "0:07".
     */
    private void setLayout(Context context, ViewHolderEx holder, UiMessage message, boolean voicePlaying, int position) {
        VoiceMessage content = (VoiceMessage) message.getContent();
        holder.secondView.setText(parseTimeStr(content.getDuration() * 1000));
        boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
        holder.voiceProgress.initStatus(isSend, content.getDuration() * 1000);
        holder.voiceProgress.setPlay(voicePlaying);
        holder.voiceProgress.checkLayout();
        // Not the loaded clip: play icon and progress reset to the start.
        if (!voicePlaying) {
            holder.voiceStatus.setImageResource(R.drawable.icon_play);
            holder.voiceProgress.setCurrentTime(0);
        } else if (pausePoint != 0) {//暂停中
            holder.voiceProgress.setPlay(false);
            holder.voiceStatus.setImageResource(R.drawable.icon_play);
            holder.voiceProgress.setCurrentTime(pausePoint);
            holder.secondView.setText(parseTimeStr(pausePoint));
        } else {//播放中
            holder.voiceStatus.setImageResource(R.drawable.icon_pause);
            holder.voiceProgress.setCurrentTime(AudioPlayManager.getInstance().getCurrentDuring());
            holder.secondView.setText(parseTimeStr(AudioPlayManager.getInstance().getCurrentDuring()));
        }
        String extra = message.getExtra();
        LinearLayout.LayoutParams voiceParams = (LinearLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
        // Sent and received messages get different bubble backgrounds from getMessageBg.
        holder.layoutBg.setBackground(getMessageBg(context, isSend, false));
        if (isSend) {
            voiceParams.gravity = Gravity.RIGHT;
            holder.unread.setVisibility(View.GONE);
        } else {
            voiceParams.gravity = Gravity.LEFT;
            // The unread dot appears only on received messages not yet marked listened; sent
            // messages never show it.
            if (!message.getReceivedStatus().isListened()) {
                holder.unread.setVisibility(View.VISIBLE);
            } else {
                holder.unread.setVisibility(View.GONE);
            }
        }
        holder.voiceLayout.setLayoutParams(voiceParams);
        // extra 中保存语音转文字的结果
        if (!TextUtils.isEmpty(extra)) {
            holder.v2tRl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) holder.v2tRl.getLayoutParams();
            if (isSend) {
                textParams.gravity = Gravity.RIGHT;
            } else {
                textParams.gravity = Gravity.LEFT;
            }
            holder.v2tRl.setLayoutParams(textParams);
            // This exact extra value is a marker that transcription is still running, so a spinner
            // is shown instead of text.
            if (extra.equals("qy-voice2text-loading")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(extra);
                // Selection and double-tap handling are attached only when real transcript text is
                // displayed.
                bindVoiceText(holder, message);
            }
        } else {
            holder.v2tRl.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int type) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_voice_msg_layout, viewGroup, false);
        // Storing the custom holder as a tag keyed by the layout id lets later binds and clicks
        // fetch it from the recycled convert view.
        view.setTag(R.layout.qy_chat_voice_msg_layout, new ViewHolderEx(view));
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(final ViewHolder parentHolder,
                                             ViewHolder convenientHolder, final VoiceMessage voiceM, final UiMessage message
            , final int position, final List<UiMessage> uiMessages, IViewProviderListener<UiMessage> listener) {
        boolean voicePlaying = false;
        final ViewHolderEx holder = (ViewHolderEx) parentHolder.getConvertView().getTag(R.layout.qy_chat_voice_msg_layout);
        Uri currentPlayingUri = AudioPlayManager.getInstance().getPlayingUri();
        // When this row shows the clip that is loaded, the old listener's pending refresh is
        // cancelled and a new listener bound to this holder replaces it, so progress updates reach
        // the row now displaying this message.
        if (currentPlayingUri != null && currentPlayingUri.equals(voiceM.getUri())) {
            voicePlaying = true;
            VoiceMessagePlayingListener listener2 = (VoiceMessagePlayingListener) AudioPlayManager.getInstance().getPlayListener();
            if (listener2 != null) {
                listener2.refreshHandler.removeMessages(1);
            }
            VoiceMessagePlayingListener voicePlayListener = new VoiceMessagePlayingListener(parentHolder.getContext(), message, holder, position);
            AudioPlayManager.getInstance().setPlayListener(voicePlayListener);
            // The first redraw comes after 500 ms; after that the loop repeats every 100 ms while
            // the clip plays.
            voicePlayListener.refreshHandler.sendEmptyMessageDelayed(1, 500);
        }
        holder.voiceStatus.setOnClickListener((p1) -> onVoiceStatusClick(parentHolder, voiceM, message, position, uiMessages, p1));
        setLayout(parentHolder.getContext(), holder, message, voicePlaying, position);
        // The bubble gets the generic message action menu built by MessageActionUtils, and the
        // selection is cleared after any action runs.
        SelectBind b = new SelectBind(holder.layoutBg, message);
        b.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                MessageActionUtils.dealMessageAction(selectOption, parentHolder.getContext(), message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        // Errors while attaching the selection menu are printed and swallowed so the rest of the
        // row still renders.
        try {
            b.bind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass milliseconds, for example 65000 formats as "1:05" with the "m:ss" pattern.
     */
    private static String parseTimeStr(long duration) {
        return TimeUtils.formatDataOrTime(duration, "m:ss");
    }

    @Override
    public Spannable getSummarySpannable(Context context, VoiceMessage voiceMessage) {
        // Every voice message has the same fixed summary string, whatever its length.
        return new SpannableString(context.getString(R.string.rc_message_content_voice));
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Only voice messages that are not burn-after-reading are handled here; destructing ones
        // are left to other providers.
        if (messageContent instanceof VoiceMessage && !messageContent.isDestruct()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onItemClick(ViewHolder holder, VoiceMessage content, UiMessage message, int position, List<UiMessage> uiMessages, IViewProviderListener<UiMessage> listener) {
        // Reports the row click as handled without acting; playback is started only from the
        // status icon listener.
        return true;
    }

    public static class ViewHolderEx {
        public ImageView voiceStatus;
        public LinearLayout voiceLayout;
        public TextView secondView;
        public ImageView unread;
        public VoiceProgressView voiceProgress;
        public View layoutBg;
        public TextView textView;
        public ProgressBar progressBar;
        public FrameLayout v2tRl;

        private ViewHolderEx(View v) {
            voiceLayout = v.findViewById(R.id.qy_layout);
            voiceStatus = v.findViewById(R.id.voice_status);
            voiceProgress = v.findViewById(R.id.voice_progress);
            secondView = v.findViewById(R.id.second_view);
            layoutBg = v.findViewById(R.id.rc_layout);
            unread = v.findViewById(R.id.rc_voice_unread);
            v2tRl = v.findViewById(R.id.qy_v2t_rl);
            progressBar = v.findViewById(R.id.qy_v2t_progress);
            textView = v.findViewById(R.id.qy_v2t_text);
            // Dragging pauses whatever clip AudioPlayManager holds and clears pausePoint, updates
            // the label while moving, and seeks to the released position.
            voiceProgress.setCallBack(new VoiceProgressView.ProgressCallBack() {

                @Override
                public void onStartChange(int current, int duration) {
                    pausePoint = 0;
                    AudioPlayManager.getInstance().pauseAudio();
                }

                @Override
                public void onChange(int current, int duration) {
                    secondView.setText(parseTimeStr(current));
                }

                @Override
                public void onEndChange(int current, int duration) {
                    AudioPlayManager.getInstance().seekTo(current);
                }
            });
        }
    }


    public static class VoiceMessagePlayingListener implements IAudioPlayListener {
        /**
         * Runs on the looper of the thread that builds the listener, and message code 1 is the
         * only one used. Each tick reschedules itself only while this listener's clip is the one
         * playing, so pausing, stopping or switching clips ends the loop.
         */
        public Handler refreshHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull android.os.Message msg) {
                isPlay = AudioPlayManager.getInstance().isPlaying();
                Uri playingUri = AudioPlayManager.getInstance().getPlayingUri();
                VoiceMessage content = (VoiceMessage) uiMessage.getContent();
                if (isPlay && playingUri != null && playingUri.equals(content.getUri())) {
                    refreshHandler.sendEmptyMessageDelayed(1, 100);

                    // View updates are guarded because the holder may no longer belong to a live
                    // row.
                    try {
                        holder.voiceStatus.setImageResource(R.drawable.icon_pause);
                        holder.voiceProgress.setCurrentTime(AudioPlayManager.getInstance().getCurrentDuring());
                        holder.secondView.setText(parseTimeStr(AudioPlayManager.getInstance().getCurrentDuring()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        private boolean isPlay;
        private UiMessage uiMessage;
        private Context context;
        private ViewHolderEx holder;
        private int position;
        /**
         * Set only when the context is a ConversationBaseActivity; onStart, onStop, onComplete and
         * playNextUnreadVoice all call it directly.
         */
        private MessageViewModel messageViewModel;

        public VoiceMessagePlayingListener(Context context, UiMessage uiMessage, final ViewHolderEx holder, int position) {
            this.context = context;
            this.uiMessage = uiMessage;
            this.holder = holder;
            this.position = position;
            if (context instanceof ConversationBaseActivity) {
                messageViewModel = ((ConversationBaseActivity) context).getMessageViewModel();
            }
        }

        @Override
        public void onStart(Uri uri) {
            // Marks the message listened locally, saves that status through RongIMClient,
            // refreshes the row so the unread dot disappears, then starts the progress loop.
            uiMessage.getReceivedStatus().setListened();
            uiMessage.setPlaying(true);
            Message message = uiMessage.getMessage();
            RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(),
                    message.getReceivedStatus(), null);
            messageViewModel.refreshSingleMessage(uiMessage);
            refreshHandler.sendEmptyMessageDelayed(1, 100);

        }

        @Override
        public void onStop(Uri uri) {
            // Stopping clears any saved pause position and ends the refresh loop before the row is
            // redrawn in its idle state.
            pausePoint = 0;
            refreshHandler.removeMessages(1);
            uiMessage.setPlaying(false);
            messageViewModel.refreshSingleMessage(uiMessage);
        }

        @Override
        public void onComplete(Uri uri) {
            refreshHandler.removeMessages(1);
            uiMessage.setPlaying(false);
            messageViewModel.refreshSingleMessage(uiMessage);
            // Choosing and starting the next clip is posted to the main thread.
            ExecutorHelper.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    playNextUnreadVoice();
                }
            });
        }

        private void playNextUnreadVoice() {
            // With continuous playback turned off, it logs and returns without refreshing the
            // list.
            if (!RongConfigCenter.conversationConfig().rc_play_audio_continuous) {
                RLog.e("Rong", "rc_play_audio_continuous is disabled.");
                return;
            }
            // Scanning starts at the finished message's own index; -1 means it is no longer in the
            // list, and then nothing is played.
            int startPosition =
                    messageViewModel.findPositionByMessageId(uiMessage.getMessage().getMessageId());
            List<UiMessage> uiMessages = messageViewModel.getUiMessages();
            if (startPosition > -1 && uiMessages.size() > 0) {
                for (int i = startPosition; i < uiMessages.size(); i++) {
                    UiMessage msg = uiMessages.get(i);
                    if (msg.getContent() instanceof VoiceMessage) {
                        // The first later voice message that is neither listened nor
                        // burn-after-reading is marked listened, saved, and started with a null
                        // listener, and the scan stops there.
                        if (!msg.getMessage().getReceivedStatus().isListened()
                                && !msg.getMessage().getContent().isDestruct()) {
                            Message next = msg.getMessage();
                            next.getReceivedStatus().setListened();
                            RongIMClient.getInstance().setMessageReceivedStatus(next.getMessageId(),
                                    next.getReceivedStatus(), null);
                            AudioPlayManager.getInstance()
                                    .startPlay(
                                            context,
                                            ((VoiceMessage) msg.getContent()).getUri(),
                                            null);
                            break;
                        }
                    }
                }
            }
            // The whole list is refreshed whether or not another clip was started, so unread dots
            // and play icons are redrawn.
            messageViewModel.refreshAllMessage();
        }
    }
}
