/*
 * Builds one ChatHistoryBean for every conversation RongIMClient returns and names each from group
 * or user info where that is available, then lists them with ClearChatHistoryAdapter. Taps come
 * back through the CheckListener callback, which flips the bean's selected flag; the clear button
 * later reads those flags from the same histories list. A clear request goes out for each picked
 * conversation without waiting for it to finish, and the page closes straight away.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component_chat.adapter.ClearChatHistoryAdapter;
import com.galveza.component_chat.models.ChatHistoryBean;
import com.galveza.export.chat.ChatRouterTable;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 清空聊天记录: the conversations to pick (ClearChatHistoryAdapter); the button clears the picked ones'
 * messages and closes with RESULT_OK (StorageSpaceActivity then measures again).
 */
@Route(path = ChatRouterTable.PATH_PAGE_CLEAR_CHAT_HISTORY_DATA)
public class ClearChatHistoryDataActivity extends BaseActivity implements ClearChatHistoryAdapter.CheckListener {

    /**
     * The adapter gets this same list, so selection lives on these beans, and toggling and
     * clearing both see the same objects.
     */
    public final List<ChatHistoryBean> histories = new ArrayList<>();
    private ClearChatHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_clear_chat_history_data, getString(R.string.qy_resource_clear_chat_history_data));
        // The synchronous form of getConversationList is used, so the list is complete before the
        // adapter is built.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            ChatHistoryBean.ConversationInfo info = new ChatHistoryBean.ConversationInfo();
            info.setConversationType(c.getConversationType());
            info.setTargetId(c.getTargetId());
            // The name starts as the conversation title, or the target id when there is no title;
            // group or user info overrides it when present, and otherwise the avatar stays unset.
            info.setName(c.getConversationTitle() == null ? c.getTargetId() : c.getConversationTitle());
            if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                // When no group info comes back, the title-or-id name stays and no avatar is set.
                Group group = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
                if (group != null) {
                    info.setName(group.getName());
                    info.setAvatar(group.getPortraitUri() == null ? null : group.getPortraitUri().toString());
                }
            } else {
                // Every type that is not a group is looked up as a user.
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
                if (user != null) {
                    info.setName(user.getName());
                    info.setAvatar(user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
                }
            }
            histories.add(new ChatHistoryBean(info));
        }
        RecyclerView list = findViewById(R.id.clear_chat_history_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClearChatHistoryAdapter(histories);
        // Taps on rows are routed back here through onChecked, which does the toggling.
        adapter.listener = this;
        list.setAdapter(adapter);
        findViewById(R.id.clear_chat_history_bt).setOnClickListener(v -> clearSelected());
    }

    @Override
    public void onChecked(ChatHistoryBean historyBean, int position) {
        // This toggles rather than sets, so a second tap deselects the row; only the tapped row is
        // rebound.
        historyBean.setSelected(!historyBean.isSelected());
        adapter.notifyItemChanged(position);
    }

    private void clearSelected() {
        List<ChatHistoryBean> selected = new ArrayList<>();
        for (ChatHistoryBean bean : histories) {
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        // With nothing picked, a toast asks for a selection and the page stays open with no result
        // set.
        if (selected.isEmpty()) {
            ToastUtil.getInstance().showShortToast(getString(R.string.qy_chat_clear_chat_history_select));
            return;
        }
        for (ChatHistoryBean bean : selected) {
            ChatHistoryBean.ConversationInfo info = bean.getConversationInfo();
            // Passing true asks the SDK to clear the server-side history as well; no callback is
            // given, so the toast and result below follow at once without waiting for completion.
            IMCenter.getInstance().cleanHistoryMessages(info.getConversationType(), info.getTargetId(), 0, true, null);
        }
        ToastUtil.getInstance().showToast(R.string.qy_chat_delete_message_success, ToastUtil.TOAST_TYPE.SUCCESS);
        // RESULT_OK is set only on this path, so backing out or confirming with nothing picked
        // returns the default canceled result.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
