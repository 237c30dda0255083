/*
 * Shows update-notice chat messages in the Rong IM message list as centred rows with no avatar,
 * each holding only the notice text. onCreateMessageContentViewHolder inflates the row and stores
 * a ViewHolderEx as a view tag keyed by the layout id. bindMessageContentViewHolder reads that tag
 * back, sets the text and attaches a SelectBind whose action menu and handling come from
 * MessageActionUtils. getSummarySpannable supplies the one-line preview text and falls back to a
 * resource string when the notice text is empty.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.UpdateNoticeMessage;
import com.galveza.component_chat.utils.MessageActionUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class UpdateNoticeMessageProvider extends BaseMessageItemProvider<UpdateNoticeMessage> {

    /**
     * These mConfig flags turn off the sender-name summary and the portrait and centre the row, so
     * the notice reads as a system row rather than a sender bubble.
     */
    public UpdateNoticeMessageProvider(){
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
    }

    /**
     * Caches the findViewById lookups once per inflated view. root is the rc_item_root child, not
     * the inflated view itself, and it is the view the selection binding attaches to.
     */
    public static class ViewHolderEx{
        public View root;
        public TextView title;

        public ViewHolderEx(View root) {
            this.root = root.findViewById(R.id.rc_item_root);
            this.title = root.findViewById(R.id.title);
        }
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_item_update_notice_message,viewGroup,false);
        // The tag key must match the one read in bindMessageContentViewHolder, otherwise getTag
        // returns null there and the bind fails on the first field access.
        view.setTag(R.layout.qy_chat_item_update_notice_message,new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Claims messages whose content is an UpdateNoticeMessage.
        return messageContent instanceof UpdateNoticeMessage;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, UpdateNoticeMessage content, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_update_notice_message);
        viewHolderEx.title.setText(content.getContent());

        // A new SelectBind is created on every bind, so its listener captures the current
        // uiMessage and holder even when a recycled row is reused for another message.
        SelectBind selectBind = new SelectBind(viewHolderEx.root, uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                // The action list is built from the message each time the menu is requested, not
                // once at bind time.
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                MessageActionUtils.dealMessageAction(selectOption,holder.getContext(),uiMessage.getMessage());
                // After the chosen action runs, any active selection held by SelectManager is
                // cleared; the null check covers the case where no selection helper is registered.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }

            }
        });
        selectBind.bind();
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, UpdateNoticeMessage updateNoticeMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, UpdateNoticeMessage content) {
        // Preview fallback: null content or an empty text gives the qy_chat_tag_upgrade_notice
        // string, while a text like "New version out" is returned as it is.
        if(content != null && !TextUtils.isEmpty(content.getContent())){
            return new SpannableString(content.getContent());
        }
        return new SpannableString(AppResourceUtils.getResourceString(R.string.qy_chat_tag_upgrade_notice));
    }

}
