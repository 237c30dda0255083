// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): a row of the conversation list: the
// stored conversation (mCore) with its title and the summary of its latest message.
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public abstract class BaseUiConversation {

    public Conversation mCore;
    public Context mContext;
    public String mConversationTitle;
    public Spannable mConversationContent = new SpannableString("");

    public BaseUiConversation(Context context, Conversation core) {
        mContext = context;
        mCore = core;
    }

    public abstract void onUserInfoUpdate(UserInfo info);

    public abstract void onGroupInfoUpdate(Group info);

    public abstract void onGroupMemberUpdate(GroupUserInfo info);

    public abstract void onConversationUpdate(Conversation core);

    public abstract void buildConversationContent();

    /** Title from the conversation, else the cached user or group name, else the target id. */
    protected void buildTitle() {
        String title = mCore.getConversationTitle();
        if (title == null || title.isEmpty()) {
            if (mCore.getConversationType() == Conversation.ConversationType.GROUP) {
                Group g = RongUserInfoManager.getInstance().getGroupInfo(mCore.getTargetId());
                title = g == null ? null : g.getName();
            } else {
                UserInfo u = RongUserInfoManager.getInstance().getUserInfo(mCore.getTargetId());
                title = u == null ? null : u.getName();
            }
        }
        mConversationTitle = title == null || title.isEmpty() ? mCore.getTargetId() : title;
    }

    protected void buildSummary() {
        mConversationContent = mCore.getLatestMessage() == null ? new SpannableString("")
                : RongConfigCenter.conversationConfig().getMessageSummary(mContext, mCore.getLatestMessage());
    }
}
