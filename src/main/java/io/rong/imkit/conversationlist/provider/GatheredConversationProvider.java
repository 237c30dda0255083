/*
 * Draws a gathered conversation row in the conversation list. It lets the base provider bind the
 * shared row fields first, then overrides the portrait, unread badge, do-not-disturb icon and
 * background. The adapter selects this provider for rows whose model is a GatheredConversation.
 */
package io.rong.imkit.conversationlist.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.galveza.component_chat.R;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.List;

public class GatheredConversationProvider extends BaseConversationProvider {

    @Override
    public void bindViewHolder(
            ViewHolder holder,
            BaseUiConversation conversation,
            int position,
            List<BaseUiConversation> list,
            IViewProviderListener<BaseUiConversation> viewProviderListener) {
        super.bindViewHolder(holder, conversation, position, list, viewProviderListener);
        // A bundled drawable is turned into a Uri string, so it goes through the same
        // portrait-loading call that remote avatars use.
        Uri uri = RongUtils.getUriFromDrawableRes(holder.getContext(), R.drawable.rc_default_gathered_portrait);
        RongConfigCenter.featureConfig().getKitImageEngine().loadConversationListPortrait(holder.getContext(), uri.toString(), (ImageView) holder.getView(R.id.rc_conversation_portrait), conversation.mCore);

        // The count is read before it is reset below; reading it afterwards would always give zero
        // and hide the dot.
        int unreadCount = conversation.mCore.getUnreadMessageCount();
        // The numeric badge is hidden and only a plain dot shows; for example, a count of 5 gives
        // a visible dot and no number.
        holder.setVisible(R.id.rc_conversation_unread_count, false);
        holder.setVisible(R.id.rc_conversation_notice_bg, unreadCount > 0);
        // The core conversation object is mutated, so anything reading its unread count after
        // binding sees 0.
        conversation.mCore.setUnreadMessageCount(0);
        holder.setVisible(R.id.rc_conversation_no_disturb, false);
        holder.getConvertView().setBackgroundResource(R.drawable.layout_ripple);
    }

    @Override
    public boolean isItemViewType(BaseUiConversation conversation) {
        return conversation instanceof GatheredConversation;
    }
}
