/*
 * Shows one chat conversation inside a conversation fragment, with a custom title bar, action
 * button, audit dot and a banner for unread group placards. onCreate reads the target id and
 * conversation type from the intent and finishes at once for notice-style targets. It then binds
 * views, and buildView loads the group locally or from the server. getDotInfo merges fresh group
 * fields and the unread placard count, which drive the title, subtitle, dot and banner. Typing and
 * edit-mode LiveData from the fragment's view models feed mTypingHandler and the back/cancel
 * buttons. EventBus events rename the title, leave multi-select or reshow a quote tip.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastBottomUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.StatusCodeChecker;
import com.galveza.component_chat.api2.StatusMessageText;
import com.galveza.component_chat.core.ConversationBaseActivity;
import com.galveza.component_chat.models.CloseEvent;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.QYGroupVoteMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.models.TitleEvent;
import com.galveza.component_chat.notice.GroupPlacardDialog;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.mmkv.MMKV;

import app.icon.IconManager;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationViewModel;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imkit.model.TypingInfo;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * rather than by class reference.
 */
@Route(path = "/chat/ChatDetailActivity")
public class ChatDetailActivity extends ConversationBaseActivity {

    /**
     * Title bar views bound in onCreate; actionBtn shows a user or group icon, while back and
     * cancelMulti swap visibility with the message list's edit mode.
     */
    private IconTextView actionBtn;
    private ImageView back;
    private View cancelMulti;
    private TextView titleView;
    /**
     * Visible only when the server's audit value for the group is non-zero.
     */
    private View iconDot;
    /**
     * Shows the group's enterprise name, or a typing or speaking hint; hidden for private chats
     * when nobody is typing.
     */
    private TextView subTitleView;

    /**
     * Banner announcing unread group placards; shown or hidden only by configGroupPlacardTips and
     * hidden by both of its click handlers.
     */
    private RelativeLayout groupTipsLayout;
    private IconTextView groupTipsIconView;
    private TextView groupTipsContentView;
    private TextView groupTipsActionView;

    /**
     * Reassigned each time a fragment attaches, scoped to that fragment; its typing status
     * LiveData drives the subtitle.
     */
    private ConversationViewModel conversationViewModel;

    private boolean isFromPush = false;

    /**
     * Read from the intent extra with a default of true; passed to the group detail pages and as
     * the flag for the colleague page from the action button.
     */
    private boolean needAction = true;

    /**
     * MMKV key of the form "<targetId>_<userId>" in the "GroupPlacardTips" store; stays empty when
     * either id is missing, and then dismissing the banner stores nothing.
     */
    private String groupPlacardKey = "";


    /**
     * Does nothing until mAyGroup is loaded. First asks the server for the current user's status
     * in this group; only an exact "ok" opens a detail page, and any other successful value just
     * clears the progress indicator.
     */
    private void jumpGroupDetail() {
        if (mAyGroup != null) {
            showProgress();
            AyResponseCallback<String> ayResponseCallback = new AyResponseCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    hideProgress();
                    if (data.equals("ok")) {
                        Intent intent = new Intent();
                        intent.putExtra("login_id", mTargetId);
                        intent.putExtra("name", mTitle);
                        intent.putExtra("needAction", needAction);
                        // Targets beginning with "PR_" open GroupDetailActivity; every other group
                        // id opens OrgGroupDetailActivity.
                        if (mTargetId.startsWith("PR_")) {
                            intent.setClass(ChatDetailActivity.this, GroupDetailActivity.class);
                        } else {
                            intent.setClass(ChatDetailActivity.this, OrgGroupDetailActivity.class);
                        }
                        // Request code 1120 is matched in onActivityResult, where an OK result
                        // closes this chat unless the detail page reports a group rename.
                        startActivityForResult(intent, 1120);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    hideProgress();
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            };
            Rx.req(RetrofitManager.create(ChatApi.class).getGroupUserStatus(mAyGroup.getEntId(), mTargetId)).map(new StatusCodeChecker()).subscribe(ayResponseCallback);
        }
    }

    /**
     * Chains two requests: a status check mapped through StatusMessageText, then a user info
     * fetch. The progress indicator stays up across both and is hidden by whichever callback ends
     * the chain. The enterprise id comes from the loaded group, or from the cached user's
     * enterprise id when no group is loaded, as in private chats.
     */
    private void jumpToColleagueDetail(String userIMId, boolean isPortrait) {
        showProgress();
        String entIdValue = mAyGroup == null ? (String) Cache.get("CacheKey_USER_ENT_ID") : mAyGroup.getEntId();
        AyResponseCallback<String> ayResponseCallback = new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // A non-"ok" result is the text to show, so it is toasted as is instead of opening
                // any page.
                if (data.equals("ok")) {
                    ImApi.getUserInfo(userIMId, new AyResponseCallback<AyUserInfo>() {
                        @Override
                        public void onFail(ApiException e) {
                            hideProgress();
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        }

                        @Override
                        public void onSuccess(AyUserInfo ayUserInfo) {
                            hideProgress();
                            // The transfer assistant id, compared without case, opens its own
                            // screen with the fetched avatar instead of the colleague page.
                            if ("qy_single_transfer_assistant".equalsIgnoreCase(userIMId)) {
                                Intent intent = new Intent(ChatDetailActivity.this, TransmissionAssistantActivity.class);
                                intent.putExtra("avatar", ayUserInfo.portrait);
                                startActivity(intent);
                            } else {
                                // The boolean received as isPortrait is passed on unchanged: the
                                // action button passes needAction, and portrait clicks and long
                                // clicks pass false.
                                AyPrivateServiceUtil.navigateColleagueDetailPage(ayUserInfo.userid, ayUserInfo.username, isPortrait, true, "");
                            }
                        }
                    });
                } else {
                    hideProgress();
                    showToast(data);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        };
        Rx.req(RetrofitManager.create(ChatApi.class).getChatUserStatus(entIdValue, userIMId)).map(new StatusMessageText()).subscribe(ayResponseCallback);
    }


    /**
     * Always reports true; the title bar used here is the one inflated and bound in onCreate.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void onBackClick(View v) {
        Back();
    }

    /**
     * Only group and private chats react; for other types buildView hides the button, so no branch
     * is needed.
     */
    private void onActionClick(View v) {
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            jumpGroupDetail();
        } else if (mConversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
            jumpToColleagueDetail(mTargetId, needAction);
        }
    }

    /**
     * Leaves multi-select through the base class; the same call is reached from CloseEvent.
     */
    private void onCancelMultiClick(View v) {
        hideMoreActionState();
    }


    /**
     * Opens the member picker for the current group so a member can be chosen for an @ mention.
     */
    private void openAtMemberList() {
        Intent intent = new Intent(this, AtMemberListActivity.class);
        intent.putExtra("group_id", mTargetId);
        startActivity(intent);
    }

    /**
     * Mention input listener body. It opens the picker only for group chats while mentions are
     * enabled. The keyboard is closed first, and the picker opens 50 ms later so the close can
     * take effect. It returns true in every case.
     */
    private boolean onMentionInput(boolean isEnableAt, Conversation.ConversationType type, String targetId) {
        if (mConversationType == Conversation.ConversationType.GROUP && isEnableAt) {
            closeSoftKeyboard();
            new Handler().postDelayed(this::openAtMemberList, 50);
        }
        return true;
    }

    /**
     * Hides the banner before leaving. The group is read from the local database, so the flag
     * reflects the last saved owner and admins.
     */
    private void openGroupPlacardList(View view) {
        groupTipsLayout.setVisibility(View.GONE);
        // Creators and group admins open the placard list with edit rights. The admin check
        // matches whole entries of the groupAdmin string.
        AyGroup ayGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(mTargetId)).querySingle();
        // Stays false when the group is not found locally, so the list opens without edit rights.
        boolean isCreator = false;
        if (ayGroup != null) {
            String curId = (String) Cache.get("CacheKey_USER_ID");
            String groupOwnerId = ayGroup.getCreator();
            isCreator = groupOwnerId.equals(curId);
            if (!isCreator) {
                String groupAdminsStr = ayGroup.getGroupAdmin();
                if (!TextUtils.isEmpty(groupAdminsStr)) {
                    // Example: groupAdmin "[\"u1\",\"u2\"]" splits on whitespace, commas,
                    // semicolons, pipes, quotes and brackets into "", "u1", "u2". A current id of
                    // "u2" matches, while "u22" or "u" does not.
                    isCreator = Arrays.asList(groupAdminsStr.split("[\\s,;|\"\\[\\]]+")).contains(curId);
                }
            }
        }
        Intent intent = new Intent(this, GroupPlacardListActivity.class);
        intent.putExtra("targetId", mTargetId);
        // The extra is true for admins as well as the creator.
        intent.putExtra("isCreator", isCreator);
        startActivity(intent);
    }

    /**
     * Stores false under the placard key. Because configGroupPlacardTips reads the key with a
     * default of true, the banner stays hidden for this group and user from then on, whatever the
     * unread count.
     */
    private void dismissGroupTips(View view) {
        groupTipsLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(groupPlacardKey)) {
            MMKV mmkv = MMKV.mmkvWithID("GroupPlacardTips");
            mmkv.encode(groupPlacardKey, false);
        }
    }

    /**
     * In edit mode the cancel button replaces the back button; leaving edit mode restores back.
     */
    private void updateEditStatus(Boolean isEditStatus) {
        cancelMulti.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
        back.setVisibility(isEditStatus ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignores typing info for any other conversation. The last entry of typingList decides the
     * hint: text sends what_type, voice sends what_voice. Any other type or a null list sends
     * what_title, which restores the normal subtitle.
     */
    private void updateTypingStatus(Conversation.ConversationType conversationType, String targetID, TypingInfo typingInfo) {
        if (typingInfo != null) {
            if (typingInfo.conversationType == conversationType && targetID.equals(typingInfo.targetId)) {
                if (typingInfo.typingList != null) {
                    TypingInfo.TypingUserInfo.Type typingType = typingInfo.typingList.get(typingInfo.typingList.size() - 1).type;
                    if (typingType == TypingInfo.TypingUserInfo.Type.text) {
                        mTypingHandler.sendEmptyMessage(what_type);
                    } else if (typingType == TypingInfo.TypingUserInfo.Type.voice) {
                        mTypingHandler.sendEmptyMessage(what_voice);
                    } else {
                        mTypingHandler.sendEmptyMessage(0);
                    }
                } else {
                    mTypingHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Runs for every fragment that attaches to the manager; both view models are scoped to that
     * fragment. Edit status is observed with the fragment's lifecycle, while typing status uses
     * the activity's.
     */
    private void observeViewModels(Conversation.ConversationType conversationType, String targetID, FragmentManager fm, Fragment f) {
        MessageViewModel messageViewModel = new ViewModelProvider(f).get(MessageViewModel.class);
        messageViewModel.IsEditStatusLiveData().observe(f, this::updateEditStatus);
        conversationViewModel = new ViewModelProvider(f).get(ConversationViewModel.class);
        conversationViewModel.getTypingStatusInfo().observe(this, typingInfo -> updateTypingStatus(conversationType, targetID, typingInfo));
    }

    /**
     * Sets up the title bar by conversation type. For groups it also makes sure mAyGroup exists
     * before getDotInfo runs. It then wires the buttons and schedules the placard dialog and quote
     * restore.
     */
    private void buildView() {
        if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
            // Private targets with the prefix checked here get no action button and no getDotInfo
            // call.
            if (!mTargetId.startsWith("galveza_")) {
                actionBtn.setVisibility(View.VISIBLE);
                actionBtn.setText(getResources().getString(R.string.qy_chat_icon_user));
                getDotInfo();
            } else {
                actionBtn.setVisibility(View.GONE);
            }
        } else if (mConversationType.getName().equals(Conversation.ConversationType.GROUP.getName())) {
            // A locally stored group is used at once. Otherwise the group is fetched with the
            // cached user's enterprise id under a progress indicator, saved, pushed into the IM
            // group cache, and only then passed to getDotInfo.
            mAyGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(mTargetId)).querySingle();
            if (mAyGroup == null) {
                showProgress();
                String orgIdValue = (String) Cache.get("CacheKey_USER_ENT_ID");
                ChatGroupApi.getGroupInfo(orgIdValue, mTargetId, new AyResponseCallback<AyGroup>() {

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }

                    @Override
                    public void onSuccess(AyGroup ayGroup) {
                        hideProgress();
                        mAyGroup = ayGroup;
                        mTitle = mAyGroup.getGroupName();
                        AyGroup.saveOrUpData(mAyGroup);
                        // A null avatar becomes a null Uri rather than being parsed.
                        Group group = new Group(mAyGroup.getGroupId(), mAyGroup.getGroupName(), mAyGroup.getGroupAvatar() == null ? null : Uri.parse(mAyGroup.getGroupAvatar()));
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                        // Message 0 is what_title, so the title redraws with the fetched group
                        // name and enterprise name.
                        mTypingHandler.sendEmptyMessage(0);
                        getDotInfo();
                    }
                });
            } else {
                getDotInfo();
            }
            // The group action button is shown even while the fetch is pending; jumpGroupDetail
            // does nothing until mAyGroup is set.
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText(getResources().getString(R.string.qy_chat_icon_group));
        } else {
            actionBtn.setVisibility(View.GONE);
        }
        back.setOnClickListener(view -> onBackClick(view));
        actionBtn.setOnClickListener(view -> onActionClick(view));
        cancelMulti.setOnClickListener(view -> onCancelMultiClick(view));
        // Runs 300 ms after setup. For groups it fetches the current placard and shows it in a
        // dialog. For every type it restores a pending quote cached under "<targetId>_quote".
        // isFinishing is checked both before and inside the callback because the activity may
        // close during the delay or the request.
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing()) {
                        if (mConversationType == Conversation.ConversationType.GROUP) {
                            ImApi.getGroupPlacard(mTargetId, new AyResponseCallback<GroupPlacardMessage>() {
                                @Override
                                public void onSuccess(GroupPlacardMessage placardMessage) {
                                    super.onSuccess(placardMessage);
                                    if (!isFinishing()) {
                                        GroupPlacardDialog dialog = new GroupPlacardDialog(ChatDetailActivity.this, mTargetId);
                                        dialog.placardMessage = placardMessage;
                                        dialog.titleView.setText(placardMessage.getTitle());
                                        dialog.subInfoView.setText(placardMessage.getCreator_name() + " " + Utils.resetTime(placardMessage.getCreated_at()));
                                        SpannableStringBuilder messageSpannableString = dialog.descView.getMessageSpannableString(placardMessage.getDesc());
                                        dialog.descView.setText(messageSpannableString);
                                        // Closing the dialog lowers the unread count by one and
                                        // re-evaluates the banner.
                                        dialog.closeListener = ChatDetailActivity.this::onPlacardClosed;
                                        dialog.show();
                                    }
                                }
                            });
                        }
                        // When parsing yields null, no quote tip is shown.
                        io.rong.imlib.model.Message beQuoteMessage = QuoteTextMessage.parseBeQuoteMsg((String) Cache.get(mTargetId + "_quote"));
                        if (beQuoteMessage != null) {
                            showQuoteTip(beQuoteMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Unread placard count for this group, taken from placardUnReadCount on the server and lowered
     * by one per closed placard dialog; the banner needs it above zero.
     */
    public int unReadGroupPlacard = 0;
    /**
     * Installs the mention listener on the RongMentionManager singleton. The flag is captured in
     * the lambda, so a call with false disables the picker until configAt(true) replaces the
     * listener.
     */
    private void configAt(boolean needConfig) {
        // 配置@功能
        RongMentionManager.getInstance().setMentionedInputListener((type, targetId) -> onMentionInput(needConfig, type, targetId));
    }

    /**
     * Shows the banner only when the count is positive and the user has not dismissed it for this
     * group. Example: count 2 and no stored key shows the formatted tip with 2. After a dismiss
     * stores false, it stays hidden even if the count rises.
     */
    private void configGroupPlacardTips() {
        groupPlacardKey = genGroupPlacardKey();
        MMKV mmkv = MMKV.mmkvWithID("GroupPlacardTips");
        boolean noTips = mmkv.decodeBool(groupPlacardKey, true);
        if (unReadGroupPlacard > 0 && noTips) {
            groupTipsLayout.setVisibility(View.VISIBLE);
            groupTipsIconView.setText(IconManager.resetLoader().getIcon("xitonngtongzhi"));
            groupTipsContentView.setText(String.format(AppResourceUtils.getResourceString(this, R.string.qy_chat_group_placard_unread_tips), unReadGroupPlacard));
            groupTipsLayout.setOnClickListener(this::openGroupPlacardList);
            groupTipsActionView.setOnClickListener(this::dismissGroupTips);
        } else {
            groupTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with 1 unread, closing the dialog brings the count to 0 and configGroupPlacardTips
     * hides the banner.
     */
    private void onPlacardClosed() {
        unReadGroupPlacard--;
        configGroupPlacardTips();
    }

    /**
     * Order matters: getIntentData fills mTargetId, mConversationType and mTitle, which buildView
     * and isPushMessage read. Views are bound before buildView uses them, and the fragment is
     * attached only in isPushMessage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result means a notice-style target or a missing conversation type, so the
        // activity closes before any layout or EventBus registration.
        if (getIntentData(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.qy_chat_activity_chat_chatdetail);
        EventBus.getDefault().register(this);
        actionBtn = (IconTextView) findViewById(R.id.chat_action_btn);
        back = (ImageView) findViewById(R.id.back);
        cancelMulti = findViewById(R.id.cancel_multi);
        titleView = (TextView) findViewById(R.id.title);
        iconDot = findViewById(R.id.icon_dot);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        groupTipsLayout = (RelativeLayout) findViewById(R.id.activity_chat_chatdetail_tips_layout);
        groupTipsIconView = (IconTextView) findViewById(R.id.tips_icon);
        groupTipsContentView = (TextView) findViewById(R.id.tips_content);
        groupTipsActionView = (TextView) findViewById(R.id.tips_action);
        buildView();
        isPushMessage(getIntent());
        configAt(true);
        // configStatusBar draws behind the status bar with fitsSystemWindows(false), so the title
        // layout is pushed down by the status bar height.
        findViewById(R.id.activity_chat_chatdetail_title_layout).setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Clears the group members provider on the RongIM singleton and unregisters from EventBus
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        RongIM.getInstance().setGroupMembersProvider(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Tapping any avatar opens that user's detail flow with the flag false and reports the click
     * as handled.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        jumpToColleagueDetail(userInfo.getUserId(), false);
        return true;
    }

    /**
     * In a group, a long press on another member's avatar inserts an @ mention. Mentions are
     * switched off around mentionMember so the member picker cannot open if the listener fires
     * during the insert, then switched back on. Your own avatar, or any private chat, opens the
     * detail flow instead.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        if (conversationType == Conversation.ConversationType.GROUP && !userInfo.getUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            configAt(false);
            RongMentionManager.getInstance().mentionMember(userInfo);
            configAt(true);
        } else {
            jumpToColleagueDetail(userInfo.getUserId(), false);
        }
        return true;
    }

    /**
     * Vote messages report the long click as handled; every other message returns false and keeps
     * the default handling.
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        if (message.getContent() instanceof QYGroupVoteMessage) {
            return true;
        }
        return false;
    }

    /**
     * Instead of reusing this instance, the current fragment is removed, this activity finishes
     * without animation, and a new one starts with the incoming intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentManager fm = getSupportFragmentManager();
        if (mConversationFragment != null && mConversationFragment.isAdded()) {
            fm.beginTransaction().remove(mConversationFragment).commitAllowingStateLoss();
        }
        finishWithNoAnim();
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 0 is what_title, so returning to the screen clears any stale typing hint.
        mTypingHandler.sendEmptyMessage(0);
    }

    // Message codes for mTypingHandler: show title, "typing" hint, "speaking" hint
    private static final int what_title = 0;
    private static final int what_type = 1;
    private static final int what_voice = 2;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so
     * handleMessage may touch views. Typing hints stay until a what_title message replaces them.
     */
    private final Handler mTypingHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_title:
                    titleView.setText(mTitle);
                    // For groups the subtitle shows the enterprise name when one is known and is
                    // hidden otherwise; private chats always hide it.
                    if (mConversationType == Conversation.ConversationType.GROUP) {
                        String entName = "";
                        if (mAyGroup != null && !TextUtils.isEmpty(mAyGroup.getEntName())) {
                            entName = mAyGroup.getEntName();
                        }
                        if (!TextUtils.isEmpty(entName)) {
                            subTitleView.setText(entName);
                        }
                        subTitleView.setVisibility(TextUtils.isEmpty(entName) ? View.GONE : View.VISIBLE);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                    break;
                case what_type:
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(R.string.qy_chat_other_input);
                    break;
                case what_voice:
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(R.string.qy_chat_other_voice);
                    break;
            }
        }
    };

    /**
     * Only a rename for this conversation's target id updates the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTitleEvent(TitleEvent event) {
        if (event.targetId.equals(mTargetId)) {
            mTitle = event.name;
            mTypingHandler.sendEmptyMessage(what_title);
        }
    }

    /**
     * Posted CloseEvents end multi-select the same way as the cancel button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMoreActionState(CloseEvent event) {
        hideMoreActionState();
    }

    /**
     * Handles only the group detail request. An OK result without data, or with any action other
     * than "modify_group_name", is passed on as OK and closes this chat. A rename only updates the
     * title. Any other result code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1120) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    setResult(Activity.RESULT_OK);
                    finishWithNoAnim();
                    return;
                }
                String action = data.getStringExtra("action");
                if (TextUtils.isEmpty(action) || !action.equals("modify_group_name")) {
                    setResult(Activity.RESULT_OK);
                    finishWithNoAnim();
                } else {
                    mTitle = data.getStringExtra("discussName");
                    mTypingHandler.sendEmptyMessage(what_title);
                }
            }
        }
    }

    @Override
    public void configStatusBar() {
        // Lets content draw under the status bar, and keyboardEnable keeps the input area clear of
        // the soft keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarColorInt(getResources().getColor(R.color.bg_main))
                .keyboardEnable(true)
                .navigationBarEnable(true)
                .init();
    }

    /**
     * Receives any MessageContent posted on EventBus; only a QuoteTextMessage with source extra
     * replaces the current quote tip with the message it quotes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recallClickQuoteMsg(MessageContent content) {
        if (content instanceof QuoteTextMessage) {
            QuoteTextMessage imageMessage = (QuoteTextMessage) content;
            if (imageMessage.getQuoteMsgSourceExtra() != null) {
                closeQuoteTip();
                showQuoteTip(QuoteTextMessage.parseBeQuoteMsg(imageMessage.getQuoteMsgSourceExtra()));
            }
        }
    }


    /**
     * Time of the last full group refresh in getDotInfo, used to throttle repeat calls to one
     * every 5000 ms.
     */
    public long getDotTime = 0;

    /**
     * Refreshes group data and the audit dot. Example: called again 1000 ms after a full refresh,
     * it takes the short path and fetches only the unread count, or reloads the group when entId
     * is empty. Called 6000 ms later, it runs the full request. Private chats only refetch the
     * user info.
     */
    private void getDotInfo() {
        if (System.currentTimeMillis() - getDotTime < 5000) {
            if (TextUtils.isEmpty(mAyGroup.getEntId())) {
                errorGetDetail();
            } else {
                getUnreadGroupPlacard();
            }
            return;
        }
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            ImApi.fetchUserInfo(mTargetId, true);
        } else {
            // A null group returns here; buildView's fetch callback calls getDotInfo again once
            // the group arrives.
            if (mAyGroup == null) {
                return;
            }
            // With an empty entId, submitIds cannot be addressed. errorGetDetail reloads the group
            // and re-enters this method only if the reloaded group has an entId.
            if (TextUtils.isEmpty(mAyGroup.getEntId())) {
                errorGetDetail();
                return;
            }
            String[] fields = new String[]{"audit", "groupName", "groupAvatar", "groupType", "entId", "entName", "groupOwner", "groupAdmin", "placardUnReadCount"};
            // The timestamp is set before the request, so a second call within 5 s takes the short
            // path even if this request has not returned.
            getDotTime = System.currentTimeMillis();
            ImApi.submitIds(mAyGroup.getEntId(), mTargetId, "", fields, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    // Empty data only hides the dot; group fields, title and banner stay as they
                    // were.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        // fastjson's getIntValue yields 0 for a missing key, so absent audit,
                        // groupType or count values read as 0.
                        int auditStatus = jsonObject.getIntValue("audit");
                        String groupName = jsonObject.getString("groupName");
                        String groupAvatar = "";
                        // The avatar is taken only for "PR_" groups; other groups keep the stored
                        // avatar.
                        if (mTargetId.startsWith("PR_")) {
                            groupAvatar = jsonObject.getString("groupAvatar");
                        }
                        int groupType = jsonObject.getIntValue("groupType");
                        String entId = jsonObject.getString("entId");
                        String entName = jsonObject.getString("entName");
                        String groupOwner = jsonObject.getString("groupOwner");
                        String groupAdmin = jsonObject.getString("groupAdmin");
                        unReadGroupPlacard = jsonObject.getIntValue("placardUnReadCount");

                        // Merge rule: only non-empty strings and a non-zero groupType overwrite
                        // local fields, so fields the server omits keep their saved values.
                        if (!TextUtils.isEmpty(groupName)) {
                            mAyGroup.setGroupName(groupName);
                        }
                        if (!TextUtils.isEmpty(groupAvatar)) {
                            mAyGroup.setGroupAvatar(groupAvatar);
                        }
                        if (groupType != 0) {
                            mAyGroup.setGroupType(groupType);
                        }
                        if (!TextUtils.isEmpty(entId)) {
                            mAyGroup.setEntId(entId);
                        }
                        if (!TextUtils.isEmpty(entName)) {
                            mAyGroup.setEntName(entName);
                        }
                        if (!TextUtils.isEmpty(groupOwner)) {
                            mAyGroup.setCreator(groupOwner);
                        }
                        if (!TextUtils.isEmpty(groupAdmin)) {
                            mAyGroup.setGroupAdmin(groupAdmin);
                        }

                        mTitle = mAyGroup.getGroupName();
                        // Saves the merged group and refreshes the IM group cache, so the name and
                        // avatar update wherever that cache is read.
                        AyGroup.saveOrUpData(mAyGroup);
                        Group group = new Group(mAyGroup.getGroupId(), mAyGroup.getGroupName(), mAyGroup.getGroupAvatar() == null ? null : Uri.parse(mAyGroup.getGroupAvatar()));
                        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                        mTypingHandler.sendEmptyMessage(what_title);

                        // The dot shows for any non-zero audit value.
                        iconDot.setVisibility(auditStatus == 0 ? View.GONE : View.VISIBLE);

                        configGroupPlacardTips();
                    } else {
                        iconDot.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    // For error code 500200 the message is toasted for 3000 ms. After the same
                    // delay the activity finishes, and the group conversation is removed with its
                    // history cleared. Any other error only hides the dot.
                    if (e.code == 500200) {
                        ToastBottomUtils.showToast(ChatDetailActivity.this, e.message, 3000, 4);
                        new Handler().postDelayed(() -> {
                            try {
                                ChatDetailActivity.this.finish();
                            } catch (Exception ex) {
                                e.printStackTrace();
                            }
                            IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, null);
                            IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, mTargetId, 0, true, null);
                        }, 3000);
                    } else {
                        iconDot.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Reloads the group with the cached user's enterprise id. Failures are ignored silently. On
     * success it saves the group, refreshes the IM cache and redraws the title.
     */
    private void errorGetDetail() {
        String orgIdValue = (String) Cache.get("CacheKey_USER_ENT_ID");
        ChatGroupApi.getGroupInfo(orgIdValue, mTargetId, new AyResponseCallback<AyGroup>() {

            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSuccess(AyGroup ayGroup) {
                mAyGroup = ayGroup;
                mTitle = mAyGroup.getGroupName();
                AyGroup.saveOrUpData(mAyGroup);
                Group group = new Group(mAyGroup.getGroupId(), mAyGroup.getGroupName(), mAyGroup.getGroupAvatar() == null ? null : Uri.parse(mAyGroup.getGroupAvatar()));
                RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
                mTypingHandler.sendEmptyMessage(0);
                // getDotInfo is re-entered only when the returned group has a non-empty entId.
                if (!TextUtils.isEmpty(mAyGroup.getEntId())) {
                    getDotInfo();
                }
            }
        });
    }

    /**
     * Example: target "G1" and user "U9" give "G1_U9"; if either is empty the key is "", which
     * turns off storing the dismissal.
     */
    private String genGroupPlacardKey() {
        String userId = (String) Cache.get("CacheKey_USER_ID");
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(userId)) {
            return "";
        } else {
            return mTargetId + "_" + userId;
        }
    }

    /**
     * Fills target id, conversation type, title and needAction from the intent. A true return
     * tells onCreate to finish. It returns true at once when the type extra is missing, and
     * otherwise for the service remind id or the notice prefixes.
     */
    private boolean getIntentData(Intent intent) {
        if (intent != null) {
            mTargetId = intent.getStringExtra("targetId");
            String mConversationTypeStr = intent.getStringExtra("ConversationType");
            if (TextUtils.isEmpty(mConversationTypeStr)) {
                return true;
            }
            // Example: "private" becomes "PRIVATE" and maps to PRIVATE. Locale.US keeps the
            // upper-casing stable on devices with other locale rules, and a name that matches no
            // enum constant makes valueOf throw IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(mConversationTypeStr.toUpperCase(Locale.US));
        }
        // The title starts as the cached group or user name and falls back to the raw target id
        // until server data arrives.
        if (!TextUtils.isEmpty(mTargetId) && mConversationType.equals(Conversation.ConversationType.GROUP)) {
            Group mGroupTemp = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            if (null != mGroupTemp) {
                mTitle = mGroupTemp.getName();
            } else {
                mTitle = mTargetId;
            }
        } else {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            if (null != userInfo) {
                mTitle = userInfo.getName();
            } else {
                mTitle = mTargetId;
            }
        }
        if (intent != null) {
            needAction = intent.getBooleanExtra("needAction", true);
        } else {
            needAction = true;
        }
        // The remind id is compared without case; the prefixes are case sensitive.
        return mTargetId.equalsIgnoreCase("galveza_service_remind") || mTargetId.startsWith("extra_notice_") || mTargetId.startsWith("qy_notice_");
    }

    /**
     * Replaces any existing conversation fragment with a new ConversationFragmentEx in the
     * container. The new fragment reports quick quotes to this activity. commitAllowingStateLoss
     * lets the swap happen even after state is saved.
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mConversationFragment != null && mConversationFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(mConversationFragment).commitAllowingStateLoss();
        }
        mConversationFragment = new ConversationFragmentEx();
        mConversationFragment.setQuickQuoteListener(this);
        // Registered before the commit so observeViewModels runs when the new fragment attaches.
        fragmentManager.addFragmentOnAttachListener((fragmentManager1, fragment) -> observeViewModels(mConversationType, mTargetId, fragmentManager1, fragment));
        fragmentManager.beginTransaction().replace(R.id.activity_chat_chatdetail_conversation, mConversationFragment).commitAllowingStateLoss();
    }

    /**
     * Short-path refresh that asks only for placardUnReadCount and updates the banner; failures
     * change nothing, and it needs mAyGroup to be set.
     */
    private void getUnreadGroupPlacard() {
        String[] fields = new String[]{"placardUnReadCount"};
        ImApi.submitIds(mAyGroup.getEntId(), mTargetId, "", fields, new AyResponseCallback<String>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    unReadGroupPlacard = jsonObject.getIntValue("placardUnReadCount");
                    configGroupPlacardTips();
                }
            }
        });
    }

    /**
     * True only for private, group and discussion conversations, compared by type name.
     */
    private boolean isConversationType() {
        return Conversation.ConversationType.PRIVATE.getName().equals(mConversationType.getName()) || Conversation.ConversationType.GROUP.getName().equals(mConversationType.getName()) || Conversation.ConversationType.DISCUSSION.getName().equals(mConversationType.getName());
    }

    /**
     * Redirect path when the conversation cannot open here. It goes to login when no user is
     * cached, otherwise to the main activity route, with conversation set to true for the three
     * chat types. It finishes this activity in every case.
     */
    private void enterActivity() {
        if (isNeedLogin()) {
            ARouter.getInstance().build("/login/login").navigation();
        } else {
            if (Conversation.ConversationType.PRIVATE.getName().equals(mConversationType.getName()) || Conversation.ConversationType.GROUP.getName().equals(mConversationType.getName()) || Conversation.ConversationType.DISCUSSION.getName().equals(mConversationType.getName())) {
                ARouter.getInstance().build("/anyuan_android/MainActivity").withBoolean("conversation", true).navigation();
            } else {
                ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
            }
        }
        finish();
    }

    /**
     * A null cached user entry counts as logged out.
     */
    private boolean isNeedLogin() {
        return Cache.get("CacheKey_USER") == null;
    }

    private void isPushMessage(Intent intent) {
        if (intent != null && intent.getData() != null) {
            if ("rong".equals(intent.getData().getScheme()) && intent.getData().getQueryParameter("isFromPush") != null) {
                if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                    isFromPush = true;
                }
                if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
                    if (isConversationType()) {
                        enterFragment(mConversationType, mTargetId);
                        return;
                    }
                }
            } else {
                if (isConversationType()) {
                    enterFragment(mConversationType, mTargetId);
                    return;
                }
            }
            enterActivity();
        } else {
            enterFragment(mConversationType, mTargetId);
        }

    }

    /**
     * After a push launch, back clears the flag, opens the main activity route and finishes;
     * otherwise the base class's back runs.
     */
    @Override
    public void Back() {
        if (isFromPush) {
            isFromPush = false;
            ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
            finish();
        } else {
            super.Back();
        }
    }

}
