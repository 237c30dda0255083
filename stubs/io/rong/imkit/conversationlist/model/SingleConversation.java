// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): an ordinary conversation row.
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class SingleConversation extends BaseUiConversation {

    public SingleConversation(Context context, Conversation core) {
        super(context, core);
        buildConversationContent();
    }

    @Override
    public void onUserInfoUpdate(UserInfo info) {
        buildConversationContent();
    }

    @Override
    public void onGroupInfoUpdate(Group info) {
        buildConversationContent();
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
