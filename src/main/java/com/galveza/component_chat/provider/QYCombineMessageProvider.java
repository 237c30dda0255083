/*
 * Renders merged (combined) chat records as a bubble-less card showing a title and up to five
 * summary lines, with read state enabled. onCreateMessageContentViewHolder inflates the layout and
 * stores a ViewHolderEx as a tag keyed by the layout id; bindMessageContentViewHolder reads that
 * tag back, so a view must come from the create step before it is bound. Binding computes the
 * title from the conversation type and member names and writes it back onto the message. A tap
 * opens QYCombineViewerActivity with the full underlying message, and the card also carries the
 * shared per-message action menu.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.AYTextView;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.QYCombineViewerActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.utils.MessageActionUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class QYCombineMessageProvider extends BaseMessageItemProvider<QYCombineMessage> {

    public QYCombineMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder _holder, final QYCombineMessage content, final UiMessage message, final int position, final List<UiMessage> list, final IViewProviderListener<UiMessage> listener) {
        // The cached view lookups are stored under the layout id in
        // onCreateMessageContentViewHolder; a view not created there would have no tag at this
        // point.
        ViewHolderEx viewHolder = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_combine_message);
        boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
        // The background drawable depends on whether this user sent or received the message.
        holder.setBackgroundDrawable(R.id.rc_message, getMessageBg(holder.getContext(), isSend, true));

        // The computed title is stored on the content, so later reads of getTitle return it rather
        // than any title the message carried.
        content.setTitle(getTitle(content));
        viewHolder.title.setText(content.getTitle());

        // show at most the first five summary lines
        StringBuilder text = new StringBuilder("");
        List<String> summary = content.getSummaryList();
        for (int i = 0; i < summary.size() && i < 5; i++) {
            // The first line replaces the empty builder and later lines are prefixed with a
            // newline, so there is no leading separator. Seven summary lines give the first five
            // joined by four newlines, and an empty list gives an empty string.
            if (i == 0) {
                text = new StringBuilder(summary.get(i));
            } else {
                text.append("\n");
                text.append(summary.get(i));
            }
        }

        viewHolder.summary.setMessageText(text.toString());

        // Card taps are forwarded to onItemClick.
        viewHolder.message.setOnClickListener(view -> onMessageLayoutClick(holder, content, message, position, list, listener, view));

        // Attaches the per-message action menu; after an action runs, any active text selection is
        // cleared.
        SelectBind selectBind = new SelectBind(viewHolder.message, message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, holder.getContext(), message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }

            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }
        });
        selectBind.bind();

    }

    private void onMessageLayoutClick(ViewHolder holder, QYCombineMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View view) {
        onItemClick(holder, content, message, position, list, listener);
    }

    /**
     * Group conversations get the group-record title. For others, one name gives the formatted
     * title with that name, and two names are joined with the "and" resource string, e.g. "Ann"
     * and "Bo" become "Ann" + separator + "Bo". Zero or three or more names leave the title empty,
     * so the generic record title is used.
     */
    private String getTitle(QYCombineMessage content) {
        String title = "";

        boolean isGroup = Conversation.ConversationType.GROUP.equals(content.getConversationType());
        if (isGroup) {
            title = AppResourceUtils.getResourceString(R.string.qy_chat_group_message_log);
        } else {
            List<String> members = content.getNameList();
            if (members == null) {
                // A null name list returns an empty title right away, skipping the generic
                // fallback below.
                return "";
            }

            String messageLogFormat = AppResourceUtils.getResourceString(R.string.qy_chat_private_message_log);
            if (members.size() == 1) {
                title = String.format(messageLogFormat, members.get(0));
            } else if (members.size() == 2) {
                String membersStr = members.get(0) + AppResourceUtils.getResourceString(R.string.qy_chat_and_space) + members.get(1);
                title = String.format(messageLogFormat, membersStr);
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = AppResourceUtils.getResourceString(R.string.qy_resource_turn_message_log);
        }

        return title;

    }

    @Override
    public Spannable getSummarySpannable(Context context, QYCombineMessage qyCombineMessage) {
        // The conversation-list summary is a fixed message-log tag, whatever the content.
        return new SpannableString(AppResourceUtils.getResourceString(context, R.string.qy_chat_tag_message_log));
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof QYCombineMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout params are supplied when the list attaches the
        // view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_item_combine_message, null);
        view.setTag(R.layout.qy_chat_item_combine_message, new ViewHolderEx(view));
        return new ViewHolder(viewGroup.getContext(), view);
    }


    /**
     * Caches the card's root layout, title and summary views so each bind avoids repeated view
     * lookups.
     */
    public static class ViewHolderEx {
        public TextView title;
        public AYTextView summary;

        public LinearLayout message;

        public ViewHolderEx(View v) {
            message = v.findViewById(R.id.rc_message);
            title = v.findViewById(R.id.title);
            summary = v.findViewById(R.id.summary);
        }

    }


    /**
     * Launches the viewer with the underlying Message as the "message" extra and reports the click
     * as handled.
     */
    @Override
    public boolean onItemClick(ViewHolder viewHolder, QYCombineMessage qyReportMessage, UiMessage message, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        Intent intent = new Intent(viewHolder.getContext(), QYCombineViewerActivity.class);
        intent.putExtra("message", message.getMessage());
        viewHolder.getContext().startActivity(intent);
        return true;
    }

}
