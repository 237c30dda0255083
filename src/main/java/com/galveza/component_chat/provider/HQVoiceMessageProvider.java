/*
 * Shows high-quality voice messages in the conversation list and drives their playback through the
 * shared AudioPlayManager singleton. onCreateMessageContentViewHolder inflates the row and stores
 * a ViewHolderEx as a view tag, which the bind and click paths read back with the same key.
 * Binding checks whether this message's local file is the one AudioPlayManager is playing,
 * re-attaches a VoiceMessagePlayingListener to the current holder if so, and then lays out
 * progress, the unread dot and any voice-to-text transcript. Tapping the status icon pauses,
 * resumes, or starts playback. While audio plays, the listener's handler polls the player every
 * 100 ms to move the progress bar, and on completion it may start the next unheard voice message.
 * The static pausePoint field is shared by the click handler, the layout code, the progress-drag
 * callback and the listener.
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
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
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
import io.rong.message.HQVoiceMessage;
import io.rong.message.MediaMessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Message item provider for HQVoiceMessage rows. Because pausePoint is static, every row and
 * listener shares one paused position, so at most one paused message is tracked at a time.
 */
public class HQVoiceMessageProvider extends BaseMessageItemProvider<HQVoiceMessage> {
    // Playback position remembered while the current voice message is paused; 0 when not paused.
    private static int pausePoint = 0;

    /**
     * The read state is shown, and the stock content bubble is turned off because setLayout paints
     * its own background on layoutBg.
     */
    public HQVoiceMessageProvider() {
        this.mConfig.showReadState = true;
        this.mConfig.showContentBubble = false;
    }

    /**
     * Called from setLayout only after the transcript has been placed in textView, so both
     * handlers work on the current text. A double-click opens QuoteTextExpandActivity with that
     * text, and the cast requires the view's context to be an Activity.
     */
    private void bindVoiceText(final ViewHolderEx holder, UiMessage data) {
        DoubleClick.getInstance().doubleClickListener(holder.textView, view -> {
            String quoteText = holder.textView.getText().toString();
            Intent intent = new Intent(view.getContext(), QuoteTextExpandActivity.class);
            intent.putExtra("quoteText", quoteText);
            Activity activity = ((Activity) view.getContext());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.image_fade_in, 0);
        });
        final String text = holder.textView.getText().toString();
        // Text selection on the transcript offers option 10 (copy) and option 11 (forward).
        SelectBind selectBind = new SelectBind(holder.textView, text);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                List<SelectOption> list = new ArrayList<>();
                list.add(new SelectOption(10, AppResourceUtils.getResourceString(R.string.qy_resource_copy)));
                list.add(new SelectOption(11, AppResourceUtils.getResourceString(R.string.qy_resource_turn)));
                return list;
            }

            @Override
            public void onOperate(SelectOption option) {
                // The text is read again when an option is chosen. Any type other than 10 is
                // handled as forward.
                String quoteText = holder.textView.getText().toString();
                Context context = holder.textView.getContext();
                if (option.getType() == 10) {
                    ClipboardUtil.copyToClipboard(context, quoteText);
                    ToastUtil.getInstance().showToast(R.string.qy_resource_is_copy, ToastUtil.TOAST_TYPE.SUCCESS);
                } else {
                    // Forward opens the address list with a ShareMsgEntity of type 1 carrying the
                    // text. target_id is added only when the message has a target id.
                    Intent intent = new Intent(context, ChatAddressListActivity.class);
                    String targetId = data.getTargetId();
                    if (targetId != null) {
                        intent.putExtra("target_id", targetId);
                    }
                    ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
                    shareMsgEntity.setmType(1);
                    shareMsgEntity.setmText(quoteText);
                    intent.putExtra("entity", shareMsgEntity);
                    context.startActivity(intent);
                }
                // After either action, whatever selection SelectManager currently holds is
                // cleared.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();
    }

    /**
     * Toggles playback. If the playing Uri equals this message's local path, the row owns the
     * current audio, so it pauses or resumes. Otherwise any playback is stopped and this message
     * is started.
     */
    private void itemClick(ViewHolder holder, HQVoiceMessage content, UiMessage message, int position, List<UiMessage> uiMessages) {
        ViewHolderEx holderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_voice_msg_layout);
        Uri uri = AudioPlayManager.getInstance().getPlayingUri();
        VoiceMessagePlayingListener listener = ((VoiceMessagePlayingListener) AudioPlayManager.getInstance().getPlayListener());
        if (uri != null && uri.equals(content.getLocalPath())) {
            if (AudioPlayManager.getInstance().isPlaying()) {
                holderEx.voiceStatus.setImageResource(R.drawable.icon_play);
                // The position is saved before pausing so a later rebind through setLayout shows
                // the paused point instead of restarting the display at the live position.
                pausePoint = AudioPlayManager.getInstance().getCurrentDuring();
                AudioPlayManager.getInstance().pauseAudio();
                holderEx.voiceProgress.setPlay(false);
            } else {
                holderEx.voiceStatus.setImageResource(R.drawable.icon_pause);
                // Resuming clears pausePoint and restarts the refresh loop after 100 ms. The loop
                // is needed again because handleMessage stops reposting itself once the player is
                // no longer playing.
                pausePoint = 0;
                AudioPlayManager.getInstance().resume();
                holderEx.voiceProgress.setPlay(true);
                if (listener != null) {
                    listener.refreshHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        } else {
            // Current audio is stopped first, so a new message never overlaps an old one.
            AudioPlayManager.getInstance().stopPlay();
            // Playback is refused with a toast when audio is out of normal mode and in VOIP mode.
            // Nothing plays when the message has no local path yet.
            if (!AudioPlayManager.getInstance().isInNormalMode(AppManager.getAppManager().getGlobalContext()) && AudioPlayManager.getInstance().isInVOIPMode(AppManager.getAppManager().getGlobalContext())) {
                ToastUtil.getInstance().showShortToast(holder.getContext().getString(R.string.rc_voip_occupying));
            } else if (content.getLocalPath() != null) {
                // The new listener is bound to this row's holder and position so progress ticks
                // update this row.
                VoiceMessagePlayingListener voiceMessagePlayingListener = new VoiceMessagePlayingListener(holder.getContext(), message, holderEx, position);
                AudioPlayManager.getInstance().startPlay(holder.getContext(), content.getLocalPath(), voiceMessagePlayingListener);
            }
        }
    }

    /**
     * The clicked view is not used; the call only forwards to itemClick.
     */
    private void onVoiceStatusClick(ViewHolder holder, HQVoiceMessage content, UiMessage message, int position, List uiMessages, View view) {
        itemClick(holder, content, message, position, uiMessages);
    }

    @Override
    public Spannable getSummarySpannable(Context context, HQVoiceMessage content) {
        return new SpannableString(context.getString(R.string.rc_message_content_voice));
    }

    /**
     * Messages marked as destruct are not handled by this provider.
     */
    @Override
    public boolean isMessageViewType(MessageContent content) {
        return (content instanceof HQVoiceMessage) && !content.isDestruct();
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The ViewHolderEx is stored as a tag keyed by the layout id, and itemClick and
        // bindMessageContentViewHolder read it back with the same key.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_voice_msg_layout,  parent, false);
        int viewId = R.layout.qy_chat_voice_msg_layout;
        view.setTag(viewId, new ViewHolderEx(view));
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(
            final ViewHolder parentHolder,
            ViewHolder parameterHolder,
            final HQVoiceMessage hQVoiceMessage,
            final UiMessage uiMessage,
            final int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> iViewProviderListener) {
        ViewHolderEx holder = (ViewHolderEx) parentHolder.getConvertView().getTag(R.layout.qy_chat_voice_msg_layout);
        boolean isPlaying = false;
        Uri playingUri = AudioPlayManager.getInstance().getPlayingUri();
        // If this message is the one loaded in the player, pending ticks from the old listener are
        // removed. A fresh listener bound to this holder is then installed, and polling restarts
        // after 500 ms, so updates go to the holder bound now rather than to the one captured
        // earlier.
        if (playingUri != null && playingUri.equals(hQVoiceMessage.getLocalPath())) {
            isPlaying = true;
            VoiceMessagePlayingListener listener = (VoiceMessagePlayingListener) AudioPlayManager.getInstance().getPlayListener();
            if (listener != null) {
                listener.refreshHandler.removeMessages(1);
            }
            listener = new VoiceMessagePlayingListener(parentHolder.getContext(), uiMessage, holder, position);
            AudioPlayManager.getInstance().setPlayListener(listener);
            listener.refreshHandler.sendEmptyMessageDelayed(1, 500);
        }
        // The click listener is reset on every bind so it captures this bind's message and
        // position.
        holder.voiceStatus.setOnClickListener(view -> onVoiceStatusClick(parentHolder, hQVoiceMessage, uiMessage, position, list, view));
        setLayout(parentHolder.getContext(), holder, uiMessage, isPlaying, position);

        // Long-press selection on the bubble background offers the actions MessageActionUtils
        // returns for the message. Any exception from bind is printed and the row is still shown.
        SelectBind selectBind = new SelectBind(holder.layoutBg, uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, parentHolder.getContext(), uiMessage.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        try {
            selectBind.bind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true so a tap on the row itself does nothing further. Playback is started only from
     * the voiceStatus icon.
     */
    @Override
    public boolean onItemClick(ViewHolder parentHolder, HQVoiceMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return true;
    }

    private void setLayout(Context context, final ViewHolderEx holder, UiMessage message, boolean isPlay, int position) {
        HQVoiceMessage content = (HQVoiceMessage) message.getContent();
        // Duration is in seconds and is scaled to milliseconds for the label and the progress bar.
        // For example, 75 s becomes 75000 ms, formatted with the pattern m:ss.
        holder.secondView.setText(parseTimeStr(content.getDuration() * 1000));
        holder.voiceProgress.initStatus(message.getMessageDirection() == Message.MessageDirection.SEND, content.getDuration() * 1000);
        holder.voiceProgress.setPlay(isPlay);
        holder.voiceProgress.checkLayout();
        // There are three display states. Not playing shows the play icon at position 0. Playing
        // with a nonzero pausePoint shows a paused bar at the saved point. Otherwise the bar shows
        // the player's live position with the pause icon.
        if (!isPlay) {
            holder.voiceStatus.setImageResource(R.drawable.icon_play);
            holder.voiceProgress.setCurrentTime(0);
        } else {
            if (pausePoint != 0) {
                holder.voiceProgress.setPlay(false);
                holder.voiceStatus.setImageResource(R.drawable.icon_play);
                holder.voiceProgress.setCurrentTime(pausePoint);
                holder.secondView.setText(parseTimeStr(pausePoint));
            } else {
                holder.voiceStatus.setImageResource(R.drawable.icon_pause);
                holder.voiceProgress.setCurrentTime(AudioPlayManager.getInstance().getCurrentDuring());
                holder.secondView.setText(parseTimeStr(AudioPlayManager.getInstance().getCurrentDuring()));
            }
        }
        String text = message.getExtra();
        LinearLayout.LayoutParams paramsQyLayout = (LinearLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
        boolean isOutgoing = message.getMessageDirection() == Message.MessageDirection.SEND;
        // Outgoing bubbles get a light blue background and incoming ones white, with the content
        // aligned right or left to match.
        holder.layoutBg.setBackground(getMessageBg(context, isOutgoing ? 0xFFCCEAFF : 0xFFFFFFFF, false));
        if (isOutgoing) {
            paramsQyLayout.gravity = Gravity.RIGHT;
            holder.unread.setVisibility(View.GONE);
        } else {
            paramsQyLayout.gravity = Gravity.LEFT;
            // The unread dot appears only on incoming messages not yet listened to. onStart marks
            // the message listened and refreshes the row, which hides the dot.
            if (!message.getReceivedStatus().isListened()) {
                holder.unread.setVisibility(View.VISIBLE);
            } else {
                holder.unread.setVisibility(View.GONE);
            }
        }
        holder.voiceLayout.setLayoutParams(paramsQyLayout);
        // The message extra holds the voice-to-text result. While it equals the loading marker, a
        // spinner is shown instead of text, and an empty extra hides the whole transcript area.
        if (!TextUtils.isEmpty(text)) {
            holder.v2tRl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsQyV2tRl = (LinearLayout.LayoutParams) holder.v2tRl.getLayoutParams();
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                paramsQyV2tRl.gravity = Gravity.RIGHT;
            } else {
                paramsQyV2tRl.gravity = Gravity.LEFT;
            }
            holder.v2tRl.setLayoutParams(paramsQyV2tRl);
            // Selection and double-click handlers are bound only once real text is present.
            if (text.equals("qy-voice2text-loading")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(text);
                bindVoiceText(holder, message);
            }
        } else {
            holder.v2tRl.setVisibility(View.GONE);
        }
    }

    /**
     * Formats a millisecond count with the m:ss pattern through TimeUtils.
     */
    private static String parseTimeStr(long ms) {
        return TimeUtils.formatDataOrTime(ms, "m:ss");
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused on every
     * bind.
     */
    public static class ViewHolderEx {
        public LinearLayout voiceLayout;
        public ImageView voiceStatus;
        public TextView secondView;
        public VoiceProgressView voiceProgress;
        public View layoutBg;
        public ImageView unread;
        public FrameLayout v2tRl;
        public ProgressBar progressBar;
        public TextView textView;

        private ViewHolderEx(View view) {
            this.voiceLayout = (LinearLayout) view.findViewById(R.id.qy_layout);
            this.voiceStatus = (ImageView) view.findViewById(R.id.voice_status);
            this.voiceProgress = (VoiceProgressView) view.findViewById(R.id.voice_progress);
            this.secondView = (TextView) view.findViewById(R.id.second_view);
            this.layoutBg = view.findViewById(R.id.rc_layout);
            this.unread = (ImageView) view.findViewById(R.id.rc_voice_unread);
            this.v2tRl = view.findViewById(R.id.qy_v2t_rl);
            this.progressBar = view.findViewById(R.id.qy_v2t_progress);
            this.textView = view.findViewById(R.id.qy_v2t_text);
            // Dragging the progress bar pauses audio and clears pausePoint at the start, updates
            // the time label during the drag, and seeks to the chosen position when released.
            this.voiceProgress.setCallBack(new VoiceProgressView.ProgressCallBack() {
                @Override
                public void onStartChange(int currentProgress, int currentDuring) {
                    pausePoint = 0;
                    AudioPlayManager.getInstance().pauseAudio();
                }

                @Override
                public void onEndChange(int currentProgress, int currentDuring) {
                    AudioPlayManager.getInstance().seekTo(currentProgress);
                }

                @Override
                public void onChange(int currentProgress, int currentDuring) {
                    secondView.setText(parseTimeStr(currentProgress));
                }
            });
        }
    }

    /**
     * Playback callbacks for one message. The listener keeps the row holder and list position it
     * was created with, and updates the message's listened and playing flags through the view
     * model.
     */
    public static class VoiceMessagePlayingListener implements IAudioPlayListener {
        private Context context;
        private UiMessage uiMessage;
        private ViewHolderEx holder;
        private int position;
        private boolean isPlay;
        private MessageViewModel messageViewModel;
        /**
         * Tick handler running on the looper of the thread that built the listener. A tick reposts
         * itself every 100 ms only while the player is playing this message's Uri, so the loop
         * ends by itself on pause or when another file plays. The repost is scheduled before the
         * view updates, so an exception caught there does not stop the loop.
         */
        public Handler refreshHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull android.os.Message msg) {
                isPlay = AudioPlayManager.getInstance().isPlaying();
                Uri uri = AudioPlayManager.getInstance().getPlayingUri();
                MediaMessageContent mediaMessage = (HQVoiceMessage) uiMessage.getContent();
                if (isPlay && uri != null && uri.equals(mediaMessage.getLocalPath())) {
                    refreshHandler.sendEmptyMessageDelayed(1, 100);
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

        public VoiceMessagePlayingListener(Context context, UiMessage uiMessage, ViewHolderEx holder, int position) {
            this.context = context;
            this.uiMessage = uiMessage;
            this.holder = holder;
            this.position = position;
            // messageViewModel is set only when the context is a ConversationBaseActivity, and
            // every playback callback below calls it.
            if (context instanceof ConversationBaseActivity) {
                this.messageViewModel = ((ConversationBaseActivity) context).getMessageViewModel();
            }
        }

        /**
         * On start, the message is marked listened both in memory and in the IM client's stored
         * status. The row is then refreshed and the progress loop starts.
         */
        @Override
        public void onStart(Uri uri) {
            this.uiMessage.getReceivedStatus().setListened();
            this.uiMessage.setPlaying(true);
            Message message = this.uiMessage.getMessage();
            RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
            this.messageViewModel.refreshSingleMessage(this.uiMessage);
            this.refreshHandler.sendEmptyMessageDelayed(1, 100);
        }

        /**
         * On stop, the saved pause point is cleared, polling ends, and the row is redrawn as not
         * playing.
         */
        @Override
        public void onStop(Uri uri) {
            pausePoint = 0;
            this.refreshHandler.removeMessages(1);
            this.uiMessage.setPlaying(false);
            this.messageViewModel.refreshSingleMessage(this.uiMessage);
        }

        /**
         * On completion, polling ends and playNextUnreadVoice is posted to the main thread.
         */
        @Override
        public void onComplete(Uri uri) {
            this.refreshHandler.removeMessages(1);
            this.uiMessage.setPlaying(false);
            this.messageViewModel.refreshSingleMessage(this.uiMessage);
            ExecutorHelper.getInstance().mainThread().execute(() -> playNextUnreadVoice());
        }

        /**
         * Continuous play searches forward from the finished message, including it. The finished
         * message is already marked listened, so it is skipped. For example, if the finished
         * message is at index 5 and index 7 is the first unlistened, non-destruct HQVoiceMessage,
         * only index 7 is started, with a listener holding no row holder. The full list is
         * refreshed whether or not anything was found.
         */
        private void playNextUnreadVoice() {
            if (!RongConfigCenter.conversationConfig().rc_play_audio_continuous) {
                RLog.e("Rong", "rc_play_audio_continuous is disabled.");
            } else {
                int currentPosition = this.messageViewModel.findPositionByMessageId(this.uiMessage.getMessage().getMessageId());
                List<UiMessage> uiMessageList = this.messageViewModel.getUiMessages();
                // findPositionByMessageId returning -1 means the message is no longer in the list,
                // so no search is done.
                if (currentPosition > -1 && uiMessageList.size() > 0) {
                    for (int i = currentPosition; i < uiMessageList.size(); i++) {
                        UiMessage nextUiMessage = uiMessageList.get(i);
                        if (nextUiMessage.getContent() instanceof HQVoiceMessage
                                && !nextUiMessage.getMessage().getReceivedStatus().isListened()
                                && !nextUiMessage.getMessage().getContent().isDestruct()) {
                            AudioPlayManager.getInstance().startPlay(this.context, ((HQVoiceMessage) nextUiMessage.getContent()).getLocalPath(), new VoiceMessagePlayingListener(this.context, nextUiMessage, null, i));
                            break;
                        }
                    }
                }
                this.messageViewModel.refreshAllMessage();
            }
        }
    }
}
