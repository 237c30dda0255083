// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): a conversation row: portrait, title,
// latest message, time, unread count and do-not-disturb mark (rc_conversationlist_item).
package io.rong.imkit.conversationlist.provider;

import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.R;
import io.rong.imlib.model.Conversation;

public class BaseConversationProvider implements IViewProvider<BaseUiConversation> {

    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_conversationlist_item);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation conversation, int position, List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> listener) {
        holder.setText(R.id.rc_conversation_title, conversation.mConversationTitle);
        holder.setText(R.id.rc_conversation_content, conversation.mConversationContent);
        long time = conversation.mCore.getSentTime();
        holder.setText(R.id.rc_conversation_date, time == 0 ? "" : DateFormat.format("MM-dd HH:mm", time).toString());
        if (conversation.mCore.getPortraitUrl() != null) {
            RongConfigCenter.featureConfig().getKitImageEngine().loadConversationListPortrait(holder.getContext(), conversation.mCore.getPortraitUrl(), (ImageView) holder.getView(R.id.rc_conversation_portrait), conversation.mCore);
        }
        int unread = conversation.mCore.getUnreadMessageCount();
        boolean quiet = conversation.mCore.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        holder.setText(R.id.rc_conversation_unread_count, unread > 99 ? "99+" : String.valueOf(unread));
        holder.setVisible(R.id.rc_conversation_unread_count, unread > 0 && !quiet);
        holder.setVisible(R.id.rc_conversation_notice_bg, unread > 0 && quiet);
        holder.setVisible(R.id.rc_conversation_no_disturb, quiet);
    }
}
