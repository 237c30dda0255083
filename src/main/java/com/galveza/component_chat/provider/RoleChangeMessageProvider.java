/*
 * Renders a role-change notice as a centered chat item with no portrait. Creating a view inflates
 * the layout and stores a ViewHolderEx as a view tag keyed by that layout id; binding reads the
 * holder back by the same key and fills it. The avatar and name come from the user cached under
 * "CacheKey_USER", not from the message, while the new and old role lists come from the message
 * bundle. Selecting the item offers message actions, and after one runs the current selection is
 * cleared.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.RoleChangeMessage;
import com.galveza.component_chat.utils.MessageActionUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class RoleChangeMessageProvider extends BaseMessageItemProvider<RoleChangeMessage> {


    /**
     * Holds the views looked up once when the view is created, so binding does not search the
     * layout again.
     */
    public static class ViewHolderEx{
        public View root;
        public ImageView memberAvatar;
        public TextView memberName;
        public TextView currentRole;
        public TextView oldRole;

        public ViewHolderEx(View view) {
            this.root = view.findViewById(R.id.rc_item_root);
            this.memberAvatar = (ImageView) view.findViewById(R.id.memberAvatar);
            this.memberName = (TextView) view.findViewById(R.id.memberName);
            this.currentRole = (TextView) view.findViewById(R.id.currentRole);
            this.oldRole = (TextView) view.findViewById(R.id.oldRole);
        }
    }

    /**
     * The summary leaves out the sender name and the item is centered without an avatar column, as
     * fits a system-style notice.
     */
    public RoleChangeMessageProvider() {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
    }

    /**
     * Joins roles with a newline between entries and none after the last. For example,
     * ["Admin","Member"] gives "Admin\nMember", while a null or empty list gives "".
     */
    private String getRoles(List<String> roles){
        String rolesText = "";
        if(roles==null)return rolesText;
        int temp = roles.size();
        for (int i = 0; i < temp; i++) {
            rolesText+=roles.get(i);
            if(i!=temp-1){
                rolesText+="\n";
            }
        }
        return rolesText;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RoleChangeMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The tag key must match the one set in onCreateMessageContentViewHolder; a different key
        // returns null and the field accesses below throw.
        ViewHolderEx viewHolder = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_role_change_message);
        // With no cached user, the avatar loads an empty string so the placeholder shows, and the
        // name is set empty.
        User user = (User) Cache.get("CacheKey_USER");
        ((RequestBuilder) ((RequestBuilder) Glide.with(holder.getContext())
                .load(user == null ? "" : user.getAvatar())
                .circleCrop())
                .placeholder(R.drawable.user_circle))
                .into(viewHolder.memberAvatar);
        viewHolder.memberName.setText(user != null ? user.getRealName() : "");
        // "after" roles fill currentRole and "before" roles fill oldRole, so the two lists show
        // the change.
        viewHolder.currentRole.setText(getRoles(content.getBundle().getAfter()));
        viewHolder.oldRole.setText(getRoles(content.getBundle().getBefore()));
        // Old roles are drawn struck through to mark them as replaced.
        viewHolder.oldRole.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Binding to the root view lets a selection on any part of the item bring up the message
        // actions.
        SelectBind selectBind = new SelectBind(viewHolder.root,uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }
            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option,holder.getContext(),uiMessage.getMessage());
                // Clears the active selection, if there is one, once the chosen action has run.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if(selectHelp!=null){
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, RoleChangeMessage message) {
        // The summary is the message's own content string, with no tag added.
        return new SpannableString(message.getContent());
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RoleChangeMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_item_role_change_message, viewGroup, false);
        view.setTag(R.layout.qy_chat_item_role_change_message,new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder holder, RoleChangeMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false leaves the click unconsumed.
        return false;
    }


}
