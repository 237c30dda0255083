// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): a message row: time, portraits, sender
// name and the content the subclass makes and fills (rc_item_message, content in rc_content).
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imlib.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public abstract class BaseMessageItemProvider<T extends MessageContent> implements IMessageProvider<T> {

    /** Click types handed to the list's listener. */
    public static final int CLICK_MESSAGE = -1;
    public static final int LONG_CLICK_MESSAGE = -2;

    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    /** Bubble corner radii (px); a corner next to a message of the same sender gets the small one. */
    protected float bigCorner = 24f;
    protected float smallCorner = 6f;
    /** Whether the message before / after the one being bound has the same sender and direction. */
    protected boolean isSamePerson;
    protected boolean isNextSamePerson;
    /** Whether the message being bound shows on the right (sent by the current user, not centred). */
    protected boolean isShowRight;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
        FrameLayout contentView = rootView.findViewById(R.id.rc_content);
        ViewHolder contentHolder = onCreateMessageContentViewHolder(contentView, viewType);
        if (contentHolder != null) {
            contentView.addView(contentHolder.itemView);
        }
        ViewHolder holder = new ViewHolder(parent.getContext(), rootView);
        rootView.setTag(R.id.rc_content, contentHolder);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Message message = uiMessage.getMessage();
        isSamePerson = position > 0 && samePerson(list.get(position - 1).getMessage(), message);
        isNextSamePerson = position + 1 < list.size() && samePerson(list.get(position + 1).getMessage(), message);
        boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
        isShowRight = send && !mConfig.centerInHorizontal;
        TextView time = holder.getView(R.id.rc_time);
        // This stub stamps every row with its sent time, unlike IMKit, which shows the time only
        // when a message is far enough in time from the one before it.
        time.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getSentTime()));
        holder.setVisible(R.id.rc_left_portrait, mConfig.showPortrait && !send);
        holder.setVisible(R.id.rc_right_portrait, mConfig.showPortrait && send);
        UserInfo sender = message.getSenderUserId() == null ? null : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        holder.setText(R.id.rc_title, sender != null && sender.getName() != null ? sender.getName() : String.valueOf(message.getSenderUserId()));
        holder.setVisible(R.id.rc_title, mConfig.showPortrait && !send);
        // The selection box is always hidden here, as this stub has no multi-select mode, unlike
        // IMKit, whose list shows it on each row while messages are being selected.
        holder.setVisible(R.id.rc_selected, false);
        holder.setVisible(R.id.rc_v_edit, false);
        ViewHolder contentHolder = (ViewHolder) holder.getConvertView().getTag(R.id.rc_content);
        if (contentHolder == null) {
            return;
        }
        bindMessageContentViewHolder(contentHolder, holder, (T) message.getContent(), uiMessage, position, list, listener);
        View content = holder.getView(R.id.rc_content);
        content.setOnClickListener(v -> {
            if (!onItemClick(contentHolder, (T) message.getContent(), uiMessage, position, list, listener) && listener != null) {
                listener.onViewClick(CLICK_MESSAGE, uiMessage);
            }
        });
        content.setOnLongClickListener(v -> {
            if (onItemLongClick(contentHolder, (T) message.getContent(), uiMessage, position, list, listener)) {
                return true;
            }
            return listener != null && listener.onViewLongClick(LONG_CLICK_MESSAGE, uiMessage);
        });
    }

    /** The bubble behind a message: light blue for sent, white for received; corners as the neighbours have it. */
    protected Drawable getMessageBg(Context context, boolean isSend, boolean withCorners) {
        return getMessageBg(context, isSend ? 0xFFCCEAFF : 0xFFFFFFFF, withCorners);
    }

    protected Drawable getMessageBg(Context context, int color, boolean withCorners) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        float big = bigCorner;
        float top = isSamePerson ? smallCorner : bigCorner;
        float bottom = isNextSamePerson ? smallCorner : bigCorner;
        if (!withCorners) {
            d.setCornerRadius(big);
        } else if (isShowRight) {
            d.setCornerRadii(new float[]{big, big, top, top, bottom, bottom, big, big});
        } else {
            d.setCornerRadii(new float[]{top, top, big, big, big, big, bottom, bottom});
        }
        return d;
    }

    private static boolean samePerson(Message a, Message b) {
        return a.getMessageDirection() == b.getMessageDirection()
                && a.getSenderUserId() != null && a.getSenderUserId().equals(b.getSenderUserId());
    }

    @Override
    public boolean isItemViewType(UiMessage item) {
        return isMessageViewType(item.getMessage().getContent());
    }

    @Override
    public boolean isSummaryType(MessageContent messageContent) {
        return isMessageViewType(messageContent);
    }

    @Override
    public boolean showSummaryWithName() {
        return mConfig.showSummaryWithName;
    }

    protected boolean onItemLongClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    @Override
    public abstract Spannable getSummarySpannable(Context context, T t);
}
