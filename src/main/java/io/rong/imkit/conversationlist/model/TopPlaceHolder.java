/*
 * Placeholder conversation model that pins a slot in the conversation list without showing data of
 * its own. Every update callback and the content builder are empty, so user, group, member and
 * conversation updates leave it unchanged.
 */
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Only the base class constructor runs, so the context and core conversation are stored but never
 * refreshed afterwards.
 */
public class TopPlaceHolder extends BaseUiConversation {

    public TopPlaceHolder(Context context, Conversation core) {
        super(context, core);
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

    }

    @Override
    public void buildConversationContent() {

    }
}
