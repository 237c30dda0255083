/*
 * Renders information-notification messages as a single text line in the message list and supplies
 * their summary text. Each item view is inflated once with a ViewHolderEx kept in its tag, and the
 * holder's text view uses LinkMovementMethod so that clickable spans in the text respond to taps.
 * A bind writes the message text only when it is non-empty, and the summary is null when there is
 * no text.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveza.component_chat.R;

import io.rong.imkit.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.util.List;

/**
 * 信息通知消息Provider
 */
public class InfoNotificationMsgProvider extends BaseNotificationMessageItemProvider<InformationNotificationMessage> {

    @Override
    public boolean isItemViewType(UiMessage data) {
        // The match is made on the UiMessage's own content, so every UiMessage carrying an
        // InformationNotificationMessage is routed to this provider.
        return data.getMessage().getContent() instanceof InformationNotificationMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, InformationNotificationMessage data) {
        // A null message or empty text gives a null summary rather than an empty Spannable.
        if (data == null || TextUtils.isEmpty(data.getMessage())) {
            return null;
        } else {
            SpannableString spannableString = new SpannableString(data.getMessage());
            return spannableString;
        }
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof InformationNotificationMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_information_notification_message, parent, false);
        view.setTag(R.layout.qy_chat_item_information_notification_message, new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder currentViewHolder, ViewHolder viewHolder2, InformationNotificationMessage informationNotificationMessage, UiMessage o, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // No null check is made here: the convert view must have been created by
        // onCreateMessageContentViewHolder of this provider.
        ViewHolderEx holderEx = (ViewHolderEx) currentViewHolder.getConvertView().getTag(R.layout.qy_chat_item_information_notification_message);
        if (informationNotificationMessage != null
                && !TextUtils.isEmpty(informationNotificationMessage.getMessage())) {
            holderEx.contentTextView.setText(informationNotificationMessage.getMessage());
        }
    }

    public static class ViewHolderEx {
        public View root;
        public TextView contentTextView;

        private ViewHolderEx(View itemView) {
            root = itemView.findViewById(R.id.rc_item_root);
            contentTextView = itemView.findViewById(R.id.rc_msg);
            // LinkMovementMethod makes link spans in the text clickable.
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
