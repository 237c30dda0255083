/*
 * Renders "new member joined" messages with no portrait and no bubble. One line names the user who
 * joined. A second line, naming the enterprise, is shown only when that user is the current user,
 * whose id is read from Cache under "CacheKey_USER_ID". The summary follows the same self/other
 * rule, but uses a generic string when a name is missing. A tap on the row is not handled, though
 * SelectBind still attaches the operation menu to the root.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.EmojiUtil;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.NewMemberMessage;
import com.galveza.component_chat.utils.MessageActionUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class NewMemberMessageProvider extends BaseMessageItemProvider<NewMemberMessage> {

    /**
     * The summary has no sender name, no portrait or bubble is shown, and the row is not centred
     * horizontally.
     */
    public NewMemberMessageProvider() {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = false;
        mConfig.showContentBubble = false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof NewMemberMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_new_member_message, parent, false);
        view.setTag(R.layout.qy_chat_item_new_member_message, new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder currentViewHolder, ViewHolder viewHolder2, NewMemberMessage newMemberMessage, UiMessage uiMessage, int position, List<UiMessage> totalUiMessage, IViewProviderListener<UiMessage> currentViewHolderListener) {
        ViewHolderEx holderEx = (ViewHolderEx) currentViewHolder.getConvertView().getTag(R.layout.qy_chat_item_new_member_message);
        // The current user's id, cast to String, is compared below with the message's user id.
        String user_id =(String) Cache.get("CacheKey_USER_ID");
        String userName = newMemberMessage.getUserName();
        // Names of 11 or more characters are cut to their first 10 characters plus "...". A
        // 12-character name becomes 13 characters, while a 10-character name stays as it is. The
        // summary text uses the full name.
        if(!TextUtils.isEmpty(userName) && userName.length() >= 11){
            userName = userName.substring(0, 10) + "...";
        }
        holderEx.itemNewMemberMessageNotSelfTv.setText(String.format(AppResourceUtils.getResourceString(R.string.qy_chat_msg_new_member), userName));

        // A null user id in the message always counts as another user.
        if(newMemberMessage.getUserId() != null &&
                newMemberMessage.getUserId().equals(user_id)){
            holderEx.itemNewMemberMessageSelfLl.setVisibility(View.VISIBLE);
            holderEx.itemNewMemberMessageSelfTv.setText(String.format(AppResourceUtils.getResourceString(R.string.qy_chat_msg_new_member_self),newMemberMessage.getEntName()));
        }else{
            // The self line is hidden and its text cleared, so a recycled row from a self message
            // does not keep the enterprise line.
            holderEx.itemNewMemberMessageSelfLl.setVisibility(View.GONE);
            holderEx.itemNewMemberMessageSelfTv.setText("");
        }

        holderEx.root.setOnClickListener(v -> onRootClick(currentViewHolder, newMemberMessage, uiMessage, position, totalUiMessage, currentViewHolderListener, v));
        // SelectBind attaches the operation menu to the whole row. After an option is handled, the
        // active selection is cleared.
        SelectBind bind = new SelectBind(holderEx.root, uiMessage);
        bind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, currentViewHolder.getContext(), uiMessage.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        bind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, NewMemberMessage newMemberMessage) {
        // If the message is null or either name is empty, the generic new-member string is
        // returned, even when the user is the current user.
        if(newMemberMessage == null
                || TextUtils.isEmpty(newMemberMessage.getEntName())
                || TextUtils.isEmpty(newMemberMessage.getUserName())){
            return new SpannableStringBuilder(AppResourceUtils.getResourceString(context, R.string.qy_chat_new_member)) ;
        }
        String user_id =(String) Cache.get("CacheKey_USER_ID");
        String content = "";
        // The self message names the enterprise and the other message names the user, without the
        // 10-character cut applied in bind.
        if(newMemberMessage.getUserId() != null &&
                newMemberMessage.getUserId().equals(user_id)){
            content = String.format(AppResourceUtils.getResourceString(context, R.string.qy_chat_msg_new_member_self),newMemberMessage.getEntName());
        }else{
            content = String.format(AppResourceUtils.getResourceString(context, R.string.qy_chat_msg_new_member), newMemberMessage.getUserName());
        }
        // The formatted text is turned into the Spannable by EmojiUtil, with null as the third
        // argument.
        return EmojiUtil.getSpannableStringMsg(context,content,null);
    }

    @Override
    public boolean onItemClick(ViewHolder currentViewHolder, NewMemberMessage newMemberMessage, UiMessage uiMessage, int position, List<UiMessage> totalUiMessage, IViewProviderListener<UiMessage> currentViewHolderListener) {
        // Returning false leaves the click unconsumed, and no action is taken.
        return false;
    }

    /**
     * Holds the view lookups of qy_chat_item_new_member_message, made once when the item view is
     * created.
     */
    public static class ViewHolderEx {
        public View root;
        public TextView itemNewMemberMessageNotSelfTv;
        public LinearLayout itemNewMemberMessageNotSelfLl;
        public TextView itemNewMemberMessageSelfTv;
        public LinearLayout itemNewMemberMessageSelfLl;
        public ViewHolderEx(View itemView) {
            root = itemView.findViewById(R.id.rc_item_root);
            itemNewMemberMessageNotSelfTv = itemView.findViewById(R.id.item_new_member_message_not_self_tv);
            itemNewMemberMessageNotSelfLl = itemView.findViewById(R.id.item_new_member_message_not_self_ll);
            itemNewMemberMessageSelfTv = itemView.findViewById(R.id.item_new_member_message_self_tv);
            itemNewMemberMessageSelfLl = itemView.findViewById(R.id.item_new_member_message_self_ll);
        }
    }

    /**
     * The root click listener forwards here to onItemClick, which does nothing and returns false.
     */
    private void onRootClick(ViewHolder currentViewHolder, NewMemberMessage o, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener, View v) {
        onItemClick(currentViewHolder, o, uiMessage, i, list, iViewProviderListener);
    }

}
