/*
 * Loads the scanned group's info as soon as the page opens and keeps it in the group field, which
 * the join button needs: a join sends the group's name, the current user's id and the inviter to
 * the scan-join endpoint. A response must carry both status 200 and code 1200, or it is turned
 * into a failure. On success the group is saved locally, its conversation opens and this page
 * closes.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.db.entity.AyGroup;
import com.galveza.export.chat.ChatRouterTable;

import java.util.Collections;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

/**
 * 扫码加入群聊: a scanned group QR (discussId: the group, discussUserId: the member who shows the QR,
 * entId) shows the group; 加入群聊 joins it through the scan path and opens the group chat.
 */
@Route(path = ChatRouterTable.PATH_PAGE_JOIN_GROUP)
public class JoinGroupActivity extends BaseActivity {

    private String groupId;
    private String inviterId;
    private String entId;
    private AyGroup group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_join_group_by_link, getString(R.string.qy_chat_chat_join_group));
        groupId = getIntent().getStringExtra("discussId");
        inviterId = getIntent().getStringExtra("discussUserId");
        // An empty or absent entId extra falls back to the value cached under
        // CacheKey_USER_ENT_ID, or "" when nothing is cached.
        entId = TextUtils.isEmpty(getIntent().getStringExtra("entId")) ? Cache.get("CacheKey_USER_ENT_ID", "") : getIntent().getStringExtra("entId");
        ((TextView) findViewById(R.id.join_group_by_link_inviter_tv)).setText(R.string.qy_chat_invite_your);
        findViewById(R.id.join_group_by_link_bt).setOnClickListener(v -> joinGroup());
        // Until this returns, group is null and tapping join only shows the failed-info toast; a
        // failed load keeps it null for the life of the page.
        ChatGroupApi.getGroupInfo(entId, groupId, new AyResponseCallback<AyGroup>() {
            @Override
            public void onSuccess(AyGroup ayGroup) {
                // A null result shows an empty name and leaves join refusing as before.
                group = ayGroup;
                ((TextView) findViewById(R.id.join_group_by_link_group_name_tv)).setText(ayGroup == null ? "" : "\"" + ayGroup.getGroupName() + "\"");
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    private void joinGroup() {
        if (group == null) {
            ToastUtil.getInstance().showToast(getString(R.string.qy_chat_get_group_info_failed), ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        showProgress();
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("groupName", group.getGroupName());
        // userIds is a one-element list holding only the id cached under CacheKey_USER_ID.
        data.put("userIds", Collections.singletonList(Cache.get("CacheKey_USER_ID", "")));
        data.put("inviteId", inviterId);
        // The mapper checks the raw body before the subscriber sees it, and throwing ApiException
        // with the server's msg turns a rejected response into a failure.
        Rx.req(RetrofitManager.create(GroupApi.class).joinByScan(entId, data.toJSONString()), response -> {
            JSONObject json = JSON.parseObject(response);
            // Both checks must pass; for example, status 200 with code 1201 still fails.
            if (json.getIntValue("status") != 200 || json.getIntValue("code") != 1200) {
                throw new ApiException(json.getString("msg"));
            }
            return response;
        }).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                hideProgress();
                ToastUtil.getInstance().showToast(getString(R.string.qy_chat_join_success), ToastUtil.TOAST_TYPE.SUCCESS);
                // What gets saved locally is the group fetched when the page opened, not anything
                // from the join response.
                AyGroup.saveOrUpData(group);
                RouteUtils.routeToConversationActivity(JoinGroupActivity.this, Conversation.ConversationType.GROUP, groupId, null);
                // Finishing removes this page, so back from the chat does not return to the join
                // screen.
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                // Progress is hidden on both outcomes, so a failure leaves the page usable for
                // another try.
                hideProgress();
                showToast(e.message);
            }
        });
    }
}
