// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the row gathering the conversations the
// data processor marks as gathered (the latest of them stands for the row; unread counts add up).
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class GatheredConversation extends BaseUiConversation {

    public GatheredConversation(Context context, Conversation core) {
        super(context, core);
        buildConversationContent();
    }

    @Override
    public void onUserInfoUpdate(UserInfo info) {
    }

    @Override
    public void onGroupInfoUpdate(Group info) {
    }

    @Override
    public void onGroupMemberUpdate(GroupUserInfo info) {
    }

    @Override
    public void onConversationUpdate(Conversation core) {
        mCore = core;
        buildConversationContent();
    }

    @Override
    public void buildConversationContent() {
        buildTitle();
        buildSummary();
    }
}
