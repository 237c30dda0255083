/*
 * Adds a vote entry to the chat input's plugin panel, using the same string resource for the icon
 * text and the title. A tap opens VoteListActivity with the current conversation's target id and
 * the cached user enterprise id.
 */
package com.galveza.component_chat.core;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.galveza.component_chat.R;
import com.galveza.component_chat.VoteListActivity;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * 群聊输入框“更多”里的投票：打开本群的投票列表
 */
public class GroupVotePlugin implements IPluginModule {

    @Override
    public String obtainIconText(Context context) {
        return AppResourceUtils.getResourceString(context, R.string.qy_chat_vote);
    }

    @Override
    public String obtainTitle(Context context) {
        return AppResourceUtils.getResourceString(context, R.string.qy_chat_vote);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int pluginModuleIndex) {
        // Started with startActivity rather than for a result, so onActivityResult below receives
        // nothing from it.
        Intent intent = new Intent(currentFragment.getContext(), VoteListActivity.class);
        // The extra keys "targetId" and "entId" are the same ones VoteDetailActivity reads.
        intent.putExtra("targetId", extension.getTargetId());
        intent.putExtra("entId", (String) Cache.get("CacheKey_USER_ENT_ID"));
        currentFragment.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
