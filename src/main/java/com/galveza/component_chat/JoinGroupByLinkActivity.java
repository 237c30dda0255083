/*
 * Shows a group invitation that arrives as intent extras or as a link, and lets the user join that
 * group. parseIntentData fills the sender, group and invite-code fields from the extras and the
 * link query. When a code is present, requestGroupInviteData first resolves it on the server.
 * configViews then checks the cached login and chat flags, and when both hold, getGroupDetail
 * fetches the group name and avatar. configAllViews lays out each state and stores the state
 * string as the button tag, which onActionButtonClick reads to choose login, join or the main
 * page. Joining sends the invite for the current user, saves the group locally and opens the group
 * conversation.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.api.GroupApi;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.ResultJsonObjectChecker;
import com.galveza.db.entity.AyGroup;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Registered as an ARouter route; parseIntentData reads the extras sendId, groupId, sendName,
 * groupLink and openSource.
 */
@Route(path = "/chat/JoinGroupByLinkActivity")
public class JoinGroupByLinkActivity extends BaseActivity {

    public static final int INTERNAL_GROUP_LINK = 0; // 内部群邀请
    public static final int EXTERNAL_GROUP_LINK = 1; // 外部群邀请

    private TextView joinGroupByLinkTipsTextView;
    private LinearLayout joinGroupByLinkInviteLayout;
    private TextView joinGroupByLinkInviterTextView;
    private TextView joinGroupByLinkGroupNameTextView;
    private Button joinGroupByLinkButton;
    private ImageView joinGroupByLinkGroupAvatarView;
    private ImageView joinGroupByLinkTipsImageView;
    private LinearLayout joinGroupByLinkTipsLinearLayout;

    /**
     * entId and currentUserId come from Cache on every parse, while groupName and groupAvatar are
     * assigned only inside getGroupDetail.
     */
    private String entId;
    private String sendId;
    private String currentUserId;
    private String groupId;
    private String sendName;
    private String groupName;
    private String groupAvatar;
    /**
     * Set only from the inviteCode query parameter of groupLink; a non-empty code makes the server
     * lookup replace sender and group.
     */
    private String inviteCode;
    private int openSource; // 0: 内部群邀请，1: 外部群邀请

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_join_group_by_link, AppResourceUtils.getResourceString(this, R.string.qy_chat_invite_in_group));
        parseIntentData(getIntent());
        initViews();
        // The invite-code path defers configViews until the server replies, so the login and chat
        // checks run once sender and group are known.
        if (inviteCode != null && !TextUtils.isEmpty(inviteCode)) {
            requestGroupInviteData();
        } else {
            configViews();
        }
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new link carrying a code fetches group and sender from the server, as in onCreate.
        inviteCode = null;
        parseIntentData(intent);
        if (inviteCode != null && !TextUtils.isEmpty(inviteCode)) {
            requestGroupInviteData();
        } else {
            configViews();
        }
    }

    /**
     * 获取群链接信息
     */
    private void requestGroupInviteData () {
        GroupApi groupApi = RetrofitManager.create(GroupApi.class);
        Rx.req(groupApi.getInviteCode(entId, inviteCode), new ResultJsonObjectChecker()).subscribe(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                if (result != null) {
                    // Server values replace whatever the intent supplied, and a missing key yields
                    // null, which later isEmpty checks treat like empty. Unlike intent values,
                    // this sendName is not URL-decoded.
                    sendId = result.getString("sendId");
                    groupId = result.getString("groupId");
                    sendName = result.getString("sendName");
                }
                // Runs even for a null result, keeping the intent values; getGroupDetail then
                // rejects missing ids.
                configViews();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Any failure to resolve the code is shown as an expired invitation; tipsText is
                // null because the outDate case sets its own text.
                configAllViews("outDate", AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_to_main_page), null);
            }
        });
    }

    /**
     * 后退按钮点击
     * @param view View
     */
    private void onBackButtonClick(View view) {
        // Logged-out users are sent to login whatever openSource says, and the screen finishes in
        // every branch.
        if (isLogin()) {
            if (EXTERNAL_GROUP_LINK == openSource) {
                // 外部群邀请启动主页, 内部群邀请直接finish
                ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
            }
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
        finish();
    }

    /**
     * 邀请按钮点击
     * @param view View
     */
    private void onActionButtonClick(View view) {
        // The tag is the showType last given to configAllViews: "login" opens login, "join"
        // attempts the join, and every other state (home, error, groupDeleted, outDate) goes to
        // the main page.
        if ("login".equals(joinGroupByLinkButton.getTag())) {
            ARouter.getInstance().build("/login/login").navigation();
            finish();
        } else if ("join".equals(joinGroupByLinkButton.getTag())) {
            // No finish here; the screen stays open if the join fails, and goChatGroupDetail
            // finishes it after a successful join.
            joinGroup();
        } else {
            ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
            finish();
        }
    }
    
    /**
     * 初始化组件
     */
    private void initViews() {
        joinGroupByLinkTipsTextView = findViewById(R.id.join_group_by_link_tips_tv);
        joinGroupByLinkInviteLayout = findViewById(R.id.join_group_by_link_invite_ll);
        joinGroupByLinkInviterTextView = findViewById(R.id.join_group_by_link_inviter_tv);
        joinGroupByLinkGroupAvatarView = findViewById(R.id.join_group_by_link_group_avatar_iv);
        joinGroupByLinkGroupNameTextView = findViewById(R.id.join_group_by_link_group_name_tv);
        joinGroupByLinkButton = findViewById(R.id.join_group_by_link_bt);
        joinGroupByLinkTipsImageView = findViewById(R.id.join_group_by_link_tips_iv);
        joinGroupByLinkTipsLinearLayout = findViewById(R.id.join_group_by_link_tips_ll);

        joinGroupByLinkButton.setOnClickListener(
                view -> onActionButtonClick(view)
        );

        // The back view's click goes through onBackButtonClick, so the login and openSource rules
        // pick where the user lands before finishing.
        getBackView().setOnClickListener(
                view -> onBackButtonClick(view)
        );
    }

    /**
     * 配置组件显示
     */
    private void configViews() {
        // These defaults serve the logged-in-without-chat case, and the not-logged-in branch
        // overrides both.
        String buttonText = AppResourceUtils.getResourceString(this, R.string.qy_chat_to_main_page);
        String tipsText = AppResourceUtils.getResourceString(this, R.string.qy_chat_join_group_no_chat_tips);
        String showType = "";

        // 如果没登录显示
        if (!isLogin()) {
            buttonText = AppResourceUtils.getResourceString(this, R.string.qy_chat_to_login_page);
            tipsText = AppResourceUtils.getResourceString(this, R.string.qy_chat_join_group_no_login_tips);
            showType = "login";
            // Returning here skips the chat check, because a logged-out user can only be sent to
            // login.
            configAllViews(showType, buttonText, tipsText);
            return;
        }

        // 如果没开通IM服务显示
        if (!isHasChat()) {
            // Logged in but the cached hasChat flag is false: show the tip with a main-page
            // button.
            showType = "home";
            configAllViews(showType, buttonText, tipsText);
        } else {
            // Only when both checks pass is the group fetched; getGroupDetail configures the views
            // itself.
            getGroupDetail();
        }
    }



    /**
     * Sets the visibility of the tips layout, tips image and invite layout for the state, then
     * tags the button with showType. Example: ("outDate", mainPageText, null) shows the
     * expired-invite tip and a main-page button tagged outDate. tipsText is used only by login and
     * home.
     */
    private void configAllViews(String showType, String buttonText, String tipsText) {
        switch (showType) {
            case "login":
            case "home":
                joinGroupByLinkTipsLinearLayout.setVisibility(View.VISIBLE);
                joinGroupByLinkTipsImageView.setVisibility(View.GONE);
                joinGroupByLinkInviteLayout.setVisibility(View.GONE);
                joinGroupByLinkTipsTextView.setText(tipsText);
                break;
            case "join":
                joinGroupByLinkTipsLinearLayout.setVisibility(View.GONE);
                joinGroupByLinkTipsImageView.setVisibility(View.GONE);
                joinGroupByLinkInviteLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(sendName)) {
                    joinGroupByLinkInviterTextView.setText(R.string.qy_chat_invite_your);
                } else {
                    SpannableString spannableString = new SpannableString(sendName + AppResourceUtils.getResourceString(this, R.string.qy_chat_invite_your));
                    // Colours just the name ahead of the invite text; for example, sendName "Ann"
                    // gives a span from 0 to 3.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qy_chat_theme_value)), 0, sendName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    joinGroupByLinkInviterTextView.setText(spannableString);
                }
                
                // groupAvatar is empty for group ids without the PR_ prefix, as set in
                // getGroupDetail.
                Glide.with(this).load(groupAvatar).circleCrop().placeholder(R.drawable.user_circle).into(joinGroupByLinkGroupAvatarView);
                if (!TextUtils.isEmpty(groupName)) {
                    joinGroupByLinkGroupNameTextView.setText("\"" + groupName + "\"");
                } else {
                    joinGroupByLinkGroupNameTextView.setText("");
                }
                break;
            case "groupDeleted":
                // INVISIBLE rather than GONE keeps the tips area's space while hiding it; no text
                // is set in this state.
                joinGroupByLinkTipsLinearLayout.setVisibility(View.INVISIBLE);
                joinGroupByLinkTipsImageView.setVisibility(View.GONE);
                joinGroupByLinkInviteLayout.setVisibility(View.GONE);
                break;
            case "error":
                joinGroupByLinkTipsLinearLayout.setVisibility(View.GONE);
                joinGroupByLinkInviteLayout.setVisibility(View.GONE);
                // The error state shows only the tips image and the button.
                joinGroupByLinkTipsImageView.setVisibility(View.VISIBLE);
                break;
            case "outDate":
                joinGroupByLinkTipsLinearLayout.setVisibility(View.VISIBLE);
                joinGroupByLinkTipsImageView.setVisibility(View.GONE);
                joinGroupByLinkInviteLayout.setVisibility(View.GONE);
                joinGroupByLinkTipsTextView.setText(R.string.qy_chat_invite_out_data);
                break;
            default:
                break;
        }
        // The button is shown for every showType, including one that falls to default.
        joinGroupByLinkButton.setVisibility(View.VISIBLE);
        joinGroupByLinkButton.setTag(showType);
        joinGroupByLinkButton.setText(buttonText);
    }

    /**
     * 邀请加入群组
     */
    private void joinGroup(){

        // Same guard as getGroupDetail; the ids can be empty if the server lookup returned no such
        // fields.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(sendId)) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_get_group_info_failed), ToastUtil.TOAST_TYPE.ERROR);
            return;
        }

        // 邀请人是自己时直接进入群聊
        if (currentUserId.equals(sendId) && !TextUtils.isEmpty(groupName)) {
            goChatGroupDetail();
            return;
        }

        showProgress();
        final ArrayList<String> userIds = new ArrayList<>();
        // The invitee is the current user, read from the same cache key as currentUserId, and
        // sendId is passed as the inviter.
        userIds.add(Cache.get("CacheKey_USER_ID", ""));

        ChatGroupApi.inviteUsers(entId, groupId, groupName, userIds, sendId, new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                if (result != null) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_join_success), ToastUtil.TOAST_TYPE.SUCCESS);
                    // 保存群组（重要信息）
                    AyGroup object = JSON.parseObject(result.toJSONString(), AyGroup.class);
                    AyGroup saveGroup = new AyGroup();
                    saveGroup.setGroupId(groupId);
                    saveGroup.setGroupName(groupName);
                    if (object != null) {
                        saveGroup.setEntId(object.getEntId());
                        saveGroup.setEntName(object.getEntName());
                        saveGroup.setGroupAvatar(object.getGroupAvatar());
                        saveGroup.setGroupType(object.getGroupType());
                    }

                    // Falls back to the avatar fetched by getGroupDetail when the response carries
                    // none.
                    if (TextUtils.isEmpty(saveGroup.getGroupAvatar())) {
                        saveGroup.setGroupAvatar(groupAvatar);
                    }
                    // Stored before goChatGroupDetail, which finishes the activity.
                    AyGroup.saveOrUpData(saveGroup);
                    goChatGroupDetail();
                } else {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_join_failed), ToastUtil.TOAST_TYPE.ERROR);
                }
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                // Views are left unchanged on failure, so the button keeps its join tag and can be
                // pressed again.
                JoinGroupByLinkActivity.this.showToast(e.message);
            }

        });
    }
    
    /**
     * 是否已登录
     * @return 是否已登录
     */
    private boolean isLogin() {
        // Logged in means only that a value is cached under CacheKey_USER; its content is not
        // checked.
        return Cache.get("CacheKey_USER") != null;
    }

    /**
     * 是否开通了聊天
     * @return 是否开通了聊天
     */
    private boolean isHasChat() {
        // A missing flag counts as no chat.
        return Cache.get("hasChat", Boolean.FALSE).booleanValue();
    }

    /**
     * 获取群信息请求
     */
    private void getGroupDetail() {
        // Without both ids neither the fetch nor a later join can work, so the error state is
        // shown instead.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(sendId)) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_get_group_info_failed), ToastUtil.TOAST_TYPE.ERROR);
            configAllViews("error", AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_to_main_page), null);
            return;
        }
        // Only these two fields are requested for this group and sender.
        String[] keys = new String[]{"groupName", "groupAvatar"};

        ImApi.submitIds(entId, groupId, sendId, keys, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideProgress();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    groupName = jsonObject.getString("groupName");
                    // The avatar is kept only for ids starting with PR_; for example, PR_12 keeps
                    // the server value, while any other id stores empty and later passes a null
                    // Uri to the group cache.
                    groupAvatar = groupId.startsWith("PR_") ? jsonObject.getString("groupAvatar") : "";
                    // tipsText is null because the join state shows no tips text.
                    configAllViews("join", AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_chat_join_group), null);
                } else {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_get_group_info_failed), ToastUtil.TOAST_TYPE.ERROR);
                    configAllViews("error", AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_to_main_page), null);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                JoinGroupByLinkActivity.this.showToast(e.getMessage());
                // A server code of 500 is shown as the group-deleted state and any other failure
                // as a generic error; both keep a main-page button.
                if (500 == e.code) {
                    configAllViews("groupDeleted", AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_to_main_page), null);
                } else {
                    configAllViews("error", AppResourceUtils.getResourceString(JoinGroupByLinkActivity.this, R.string.qy_chat_to_main_page), null);
                }
            }
        });
    }

    /**
     * 跳转到群聊天
     */
    private void goChatGroupDetail () {
        // 更新最新群信息信息到缓存
        Group groupInfo = new Group(groupId, groupName, TextUtils.isEmpty(groupAvatar) ? null : Uri.parse(groupAvatar));
        // Refreshes the IM kit's group cache with the name and avatar shown here before routing;
        // an empty avatar is passed as a null Uri.
        RongUserInfoManager.getInstance().refreshGroupInfoCache(groupInfo);

        // 启动群聊天
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIM.getInstance().getCurrentConnectionStatus()) {
            // The group conversation opens only while the IM connection is CONNECTED, otherwise
            // the main page opens instead, and either way this screen finishes.
            RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.GROUP, groupId, null);
        } else {
            ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
        }
        finish();
    }

    /**
     * 获取intent 数据
     * @param intent Intent
     */
    private void parseIntentData(Intent intent) {
        // Re-read from Cache on each call, so onNewIntent picks up a changed login or enterprise.
        entId = Cache.get("CacheKey_USER_ENT_ID", "");
        currentUserId = Cache.get("CacheKey_USER_ID", "");
        sendId = intent.getStringExtra("sendId");
        groupId = intent.getStringExtra("groupId");
        sendName = intent.getStringExtra("sendName");
        String groupLink = intent.getStringExtra("groupLink");
        // A missing openSource defaults to 0, the internal invite.
        openSource = intent.getIntExtra("openSource", 0);
        if (!TextUtils.isEmpty(groupLink)) {
            Uri linkUri = Uri.parse(groupLink);
            if(linkUri != null) {
                // A link with inviteCode keeps the extras' sendId, groupId and sendName for now,
                // and the server lookup replaces them later.
                inviteCode = linkUri.getQueryParameter("inviteCode");
                if (inviteCode == null || TextUtils.isEmpty(inviteCode)) {
                    // Without a code the link's query replaces the extras, with null when a
                    // parameter is absent. Example: ?groupId=PR_1&sendId=u2&sendName=Ann sets
                    // those three fields.
                    sendId = linkUri.getQueryParameter("sendId");
                    groupId = linkUri.getQueryParameter("groupId");
                    sendName = linkUri.getQueryParameter("sendName");
                }
            }
        }
        if (!TextUtils.isEmpty(sendName)) {
            try {
                // Decodes with the platform default charset, so "Ann+Lee" becomes "Ann Lee";
                // extras pass through too, and on failure sendName stays as read.
                sendName = URLDecoder.decode(sendName, Charset.defaultCharset().name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Null becomes empty here, though values later set by requestGroupInviteData bypass
            // this step.
            sendName = "";
        }
    }
}
