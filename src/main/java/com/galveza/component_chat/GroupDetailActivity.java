/*
 * Runs the settings screen for one group conversation. It loads the group in three chained
 * requests, getGroupDetail, then getGroupInfo, then getGroupUsers, and fills the binding's rows,
 * the member grid and the progress indicators as each one returns. Switches and rows write their
 * changes back through RongIM and ChatGroupApi. Screens opened from here set needUpdate, so
 * onResume reloads the chain when the user comes back. Member, rename and invite results come back
 * through onActivityResult, keyed by request code.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.QrcodeBean;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.galveza.component_chat.adapter.GroupDetailAdapter;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.ResultStringChecker;
import com.galveza.component_chat.binding.ChatSettingsBinding;
import com.galveza.component_chat.config.GatheredConfig;
import com.galveza.component_chat.utils.AyGroupUtils;
import com.galveza.component_chat.view.FullyGridLayoutManager;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.export.ayprivate.AppStoreReviewUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.view.AlertDialog;
import com.galveza.view.RadioAlertDialog;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Needs the intent extras "login_id", used as the group id, and "name". The activity shares its
 * member lists with the adapter and keeps role flags that getGroupDetail recomputes on each load.
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the row read from the local database and is replaced by each fetched copy. Methods
     * that open other screens read its ent id, name and type, so most of them expect it to be
     * non-null.
     */
    private AyGroup group;
    /**
     * Raw list shared with GroupDetailAdapter. After a load it holds AyUserInfo entries followed
     * by the string markers "ActionJoin" and/or "ActionRemove".
     */
    private List joinedUser = new ArrayList<>(); //群成员
    /**
     * ORGUser copies of every member except the signed-in user; deleteUser offers them as removal
     * candidates.
     */
    private List<ORGUser> allJoinedUser = new ArrayList<>(); //群成员
    /**
     * Set when a screen is opened whose changes may affect this one; onResume checks and clears
     * it.
     */
    private boolean needUpdate = false;
    private String targetId;
    private String name;
    private GroupDetailAdapter mChatGroupDetailMemberAdapter;
    private String currentUserId; // 当前用户id
    /**
     * Ids of all members, the signed-in user included, so pickers and joinGroup can skip people
     * already in the group.
     */
    private ArrayList<String> joinedUserIds = new ArrayList<>();
    /**
     * Recomputed in getGroupDetail's success callback; it also picks the exit or dissolve wording
     * and action.
     */
    private boolean isCreator = false;//是否是群主
    private boolean isGroupAdmin = false;//是否在群管权限
    /**
     * Filled from the "addUser" field in getGroupInfo; it both shows the share row and reserves a
     * grid cell for the add button.
     */
    private boolean canAddUser = false;//是否有增减人员权限
    /**
     * LIMIT_LINES times SHOW_SINGLE_LINE_MEMBER gives the member grid's cell budget, 2 × 5 = 10,
     * before action buttons are taken off.
     */
    public static int LIMIT_LINES = 2;
    public static int SHOW_SINGLE_LINE_MEMBER = 5;

    private ChatSettingsBinding binding;

    /**
     * Fills the name, source and exit rows from the current group, then prepares the share payload
     * that onClick later reads from menuSearch's tag.
     */
    private void buildView() {
        binding.menuMute.setRightLabel(group == null ? AppResourceUtils.getResourceString(this, R.string.qy_chat_no_name) : group.getGroupName());
        String entName = group != null ? group.getEntName() : "";
        binding.menuCamera.setRightLabel(entName);
        binding.menuLocation.setCenterLabel(isCreator ? R.string.qy_chat_diss_group : R.string.qy_chat_exit_group);
        // The share payload is only prepared when a target id and a cached user both exist;
        // otherwise the tag keeps its previous value.
        User user = (User) Cache.get("CacheKey_USER");
        if (!TextUtils.isEmpty(targetId) && user != null) {
            /** 非跨空间群才有生成二维码的功能 */
            if (!AyGroupUtils.isCrossSpaceGroup(group.getGroupType())) {
                // Ordinary groups get a local payload: a JSON object {id, uid, entId} encoded as
                // UTF-8 Base64 without line breaks, wrapped in a QrcodeBean of type "group_info"
                // and serialised to JSON.
                QrcodeBean qrcodeBean = new QrcodeBean();
                qrcodeBean.setType("group_info");
                com.alibaba.fastjson.JSONObject qrcode = new com.alibaba.fastjson.JSONObject();
                qrcode.put("id", targetId);
                qrcode.put("uid", user.getUserId());
                // When the group has no ent id of its own, the cached ent id of the signed-in user
                // is used.
                qrcode.put("entId", TextUtils.isEmpty(group.getEntId()) ? Cache.get("CacheKey_USER_ENT_ID") : group.getEntId());

                try {
                    // Java guarantees UTF-8 support, so the catch is not reached in practice; if
                    // it were, the bean would be serialised with no data.
                    qrcodeBean.setData(Base64.encodeToString(qrcode.toJSONString().getBytes("UTF-8"), Base64.NO_WRAP));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String text = JSON.toJSONString(qrcodeBean);
                binding.menuSearch.setTag(text);
            } else {
                // Cross-space groups instead ask the server for an invite code. The tag is only
                // set once that call succeeds, so a share click before then shows the no-data
                // toast.
                try {
                    String entId = user.getEntId();
                    String userId = currentUserId;
                    String groupId = group.getGroupId();
                    String userName = user.getRealName();
                    AyResponseCallback<String> ayResponseCallback = new AyResponseCallback<String>() {
                        @Override
                        public void onFail(final ApiException e) {
                            super.onFail(e);
                        }

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            // For example, code "abc" gives BaseInfo.URL +
                            // "/m/requestgroup?inviteCode=abc".
                            String pendingGroupUrl = BaseInfo.URL + "/m/requestgroup?inviteCode=" + s;
                            binding.menuSearch.setTag(pendingGroupUrl);
                        }
                    };
                    Rx.req(RetrofitManager.create(com.galveza.component_chat.api.GroupApi.class).getInviteCode(entId, userId, groupId, userName), new ResultStringChecker())
                            .subscribe(ayResponseCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private AlertDialog configDialog = null;

    /**
     * Must run after init, because it sets the listener on mChatGroupDetailMemberAdapter, which
     * init creates.
     */
    private void register() {
        binding.menuMute.setOnClickListener(this);
        binding.menuLocation.setOnClickListener(this);
        binding.menuSearch.setOnClickListener(this);
        binding.menuVote.setOnClickListener(this);

        // Initial switch states are applied with setCheckedImmediatelyNoEvent, so loading them
        // does not fire the change listeners below and send the same setting back to RongIM.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    /** 设置聊天置顶开关 */
                    binding.menuNotice.getRightSwitchButton().setCheckedImmediatelyNoEvent(conversation.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                binding.menuNotice.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
            }
        });

        /** 查看通知远程推送的接口 */
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == null) {
                            return;
                        }
                        // Status value 0 means do-not-disturb and shows the gathered row through
                        // doNoDisturbAction; 1 means notify and hides that row. A null status
                        // leaves the switches unchanged.
                        switch (conversationNotificationStatus.getValue()) {
                            case 0://免打扰
                                doNoDisturbAction();
                                break;
                            case 1://提醒
                                binding.menuBlock.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
                                binding.menuClear.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        binding.menuBlock.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
                    }
                });

        // The listeners are attached here, while the async loads above may still be in flight;
        // those loads set the switches without events, so only user changes reach the handlers.
        binding.menuBlock.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            onNoticeSwitchChanged(buttonView, isChecked);
        });

        binding.menuNotice.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            onTopSwitchChanged(buttonView, isChecked);
        });

        binding.menuClear.getRightSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            onGatheredSwitchChanged(buttonView, isChecked);
        });

        binding.menuPin.setOnClickListener(v -> showClearHistoryDialog(v));

        // The adapter reports true for the add cell and false for the remove cell.
        mChatGroupDetailMemberAdapter.listener = isAdd -> {
            onMemberEditAction(isAdd);
        };

        binding.actionLayout.setOnClickListener(v -> {
            openGroupMembers(v);
        });

        binding.menuBackup.setOnClickListener(v -> openPlacardList(v));

        binding.menuReport.setOnClickListener(v -> openMessageSearch(v));

        binding.menuExport.setOnClickListener(v -> openFileImageHistory(v));

        binding.menuAlbum.setOnClickListener(v -> openMemberPermission(v));
    }

    /**
     * Leaving and dissolving both end in quitGroup; only the dialog text differs.
     */
    private void onExitGroupConfirm(View view) {
        configDialog.dismiss();
        quitGroup();
    }

    private void onExitGroupCancel(View view) {
        configDialog.dismiss();
    }

    private void onDismissGroupConfirm(View view) {
        configDialog.dismiss();
        quitGroup();
    }

    private void onDismissGroupCancel(View view) {
        configDialog.dismiss();
    }

    /**
     * Turning the switch on passes false to controlMessageNotice, which sets DO_NOT_DISTURB.
     * Turning it off passes true, sets NOTIFY, and first drops this group from GatheredConfig's
     * set.
     */
    private void onNoticeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isDoNotDisturb = !isChecked;
        if (isDoNotDisturb) {
            GatheredConfig.removeGatheredConversationId(targetId);
        }
        controlMessageNotice(isDoNotDisturb);
    }

    private void onTopSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        controlMessageTop(isChecked);
    }

    /**
     * Gathering and pinning exclude each other. Checking this switch unpins the conversation if it
     * is pinned, disables the pin switch and records the id in GatheredConfig. Unchecking
     * re-enables the pin switch and removes the id.
     */
    private void onGatheredSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        CompoundButton rightSwitchButton = binding.menuNotice.getRightSwitchButton();
        if (isChecked) {
            // 禁用 置顶开关
            if (rightSwitchButton.isChecked()) {
                // Updating without an event stops onTopSwitchChanged from firing;
                // controlMessageTop(false) is then called once, directly.
                binding.menuNotice.getRightSwitchButton().setCheckedImmediatelyNoEvent(false);
                controlMessageTop(false);
            }
            binding.menuNotice.getRightSwitchButton().setEnabled(false);
            GatheredConfig.addGatheredConversationId(targetId);
        } else {
            // 启用 置顶开关
            rightSwitchButton.setEnabled(true);
            GatheredConfig.removeGatheredConversationId(targetId);
        }
    }

    private void onMemberEditAction(boolean isAdd) {
        if (isAdd) {
            addUser();
        } else {
            deleteUser();
        }
    }

    /**
     * The placard screen receives isGroupAdmin under the key "isCreator".
     */
    private void openPlacardList(View view) {
        needUpdate = true;
        Intent intent = new Intent(this, GroupPlacardListActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("isCreator", isGroupAdmin);
        startActivity(intent);
    }

    private void openMessageSearch(View view) {
        Intent intent = new Intent(this, MessageSearchActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", name);
        intent.putExtra("isCreator", isGroupAdmin);
        intent.putExtra("entId", group.getEntId());
        intent.putExtra("conversationType", Conversation.ConversationType.GROUP.getValue());
        startActivityWithNoAnim(intent);
        overridePendingTransition(R.anim.search_in, 0);
    }

    private void openFileImageHistory(View view) {
        Intent intent = new Intent(this, FileImageHistoryActivity.class);
        intent.putExtra("entId", group.getEntId());
        intent.putExtra("targetId", targetId);
        intent.putExtra("isGroup", true);
        startActivity(intent);
    }

    private void openMemberPermission(View view) {
        needUpdate = true;
        Intent intent = new Intent(this, ControlMemberPermissionActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetName", group.getGroupName());
        intent.putExtra("entId", group.getEntId());
        intent.putExtra("groupType", group.getGroupType());
        startActivity(intent);
    }

    /**
     * Only acts when RongIM.getInstance() is non-null. The dialog closes even when targetId is
     * null, but then no request is sent.
     */
    private void clearHistoryMessages(RadioAlertDialog dialog, View view) {
        if (RongIM.getInstance() != null) {
            if (targetId != null) {
                // The result is reported only by toast; nothing else on this screen changes.
                IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, targetId,
                        0, true, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.getInstance().showToast(R.string.qy_chat_delete_message_success,
                                        ToastUtil.TOAST_TYPE.SUCCESS);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtil.getInstance().showToast(R.string.qy_chat_delete_message_failed,
                                        ToastUtil.TOAST_TYPE.ERROR);
                            }
                        });
            }
            dialog.dismiss();
        }
    }

    /**
     * 设置消息免打扰
     *
     * @param b true 允许通知 false 消息免打扰
     */
    private void controlMessageNotice(final boolean b) {
        // Parameter b is true for NOTIFY. On success the UI is laid out to match the new state:
        // with NOTIFY the gathered row is hidden and menuBlock gets the rounded bottom corners
        // again.
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                targetId,
                b ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (b) {
                            binding.menuClear.setVisibility(View.GONE);
                            binding.menuBlock.setCardBackgroundBottomCorner(8);
                            ToastUtil.getInstance().showToast(R.string.qy_chat_close_miss_notice, ToastUtil.TOAST_TYPE.SUCCESS);
                        } else {
                            doNoDisturbAction();
                            ToastUtil.getInstance().showToast(R.string.qy_chat_open_miss_notice, ToastUtil.TOAST_TYPE.SUCCESS);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        ToastUtil.getInstance().showToast(b ? R.string.qy_resource_close_mdr_error : R.string.qy_resource_open_mdr_error, ToastUtil.TOAST_TYPE.ERROR);
                        // Puts the switch back to its state before the tap, which was !isChecked,
                        // that is b, without firing the listener again.
                        binding.menuBlock.getRightSwitchButton().setCheckedImmediatelyNoEvent(b);
                    }
                });
    }

    /**
     * Shows do-not-disturb as checked and reveals the gathered row below it. The row corners move
     * so the two rows form one card, with the bottom corners on menuClear.
     */
    private void doNoDisturbAction() {
        binding.menuBlock.getRightSwitchButton().setCheckedImmediatelyNoEvent(true);
        binding.menuClear.setVisibility(View.VISIBLE);
        binding.menuBlock.setCardBackgroundNoCorner();
        binding.menuClear.setCardBackgroundBottomCorner(8);
        binding.menuClear.setLeftLabel(R.string.qy_chat_close_this_group);
        binding.menuClear.setShowRightSwitchButton(true);
        // Both the gathered switch and whether pinning is allowed come from GatheredConfig's
        // stored id set, so they agree with onGatheredSwitchChanged.
        binding.menuClear.getRightSwitchButton().setCheckedImmediatelyNoEvent(GatheredConfig.getGatheredConversationIds().contains(targetId));
        binding.menuNotice.getRightSwitchButton().setEnabled(!GatheredConfig.getGatheredConversationIds().contains(targetId));
    }

    /**
     * 设置消息置顶
     *
     * @param b true 置顶 false 取消置顶
     */
    private void controlMessageTop(final boolean b) {
        // Success needs no UI work, because the switch already shows the requested state.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, targetId, b, true, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtil.getInstance().showToast(R.string.qy_chat_set_failed, ToastUtil.TOAST_TYPE.ERROR);
                // The error path shows a toast and then calls setChecked(b) with the value that
                // was requested.
                binding.menuNotice.getRightSwitchButton().setChecked(b);
            }
        });
    }

    /**
     * Builds the confirm dialog for clearing history. The positive button cancels and the negative
     * button runs clearHistoryMessages.
     */
    private void showClearHistoryDialog(View view) {
        RadioAlertDialog radioAlertDialog = new RadioAlertDialog(this);
        radioAlertDialog.setTipTextGravity(Gravity.CENTER);
        radioAlertDialog.getMessageExtraView().setVisibility(View.GONE);
        radioAlertDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_chat_dialog_title_delete_message));
        radioAlertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), v -> radioAlertDialog.dismiss());
        radioAlertDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), v -> clearHistoryMessages(radioAlertDialog, v));
    }

    /**
     * The steps must stay in this order: init creates the adapter that register uses, and the
     * first load fills the views both of them prepare.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group id arrives under the extra key "login_id".
        targetId = (String) getIntent().getSerializableExtra("login_id");
        name = (String) getIntent().getSerializableExtra("name");
        binding = ChatSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), TextUtils.isEmpty(name) ? AppResourceUtils.getResourceString(this, R.string.qy_chat_group_setting) : name);
        init();
        register();
        firstLoadGroupData();
    }

    /**
     * The progress indicator shown here is hidden later in the chain: by getGroupDetail's failure
     * or exception path, or by getGroupInfo or getGroupUsers.
     */
    private void firstLoadGroupData() {
        showProgress();
        getGroupDetail();
    }

    /**
     * 获取群基本信息
     */
    private void getGroupDetail() {
        // Falls back to the locally stored group so an ent id is available for the first request.
        // Without a stored row, the cached ent id of the signed-in user is used.
        if (group == null) {
            group = new Select()
                    .from(AyGroup.class)
                    .where(AyGroup_Table.groupId.is(targetId))
                    .querySingle();
        }

        String entId = group != null ? group.getEntId() : (String) Cache.get("CacheKey_USER_ENT_ID");

        ChatGroupApi.getGroupInfo(entId, targetId, new AyResponseCallback<AyGroup>() {
            @Override
            public void onFail(final ApiException e) {
                showToast(e.message);
                hideProgress();
            }

            @Override
            public void onSuccess(AyGroup group) {
                try {
                    // The fetched group is saved before the activity switches to it, so the local
                    // database and the screen hold the same copy.
                    AyGroup.saveOrUpData(group);
                    // Member lists are cleared here and again when getGroupUsers refills them, so
                    // repeated refreshes after joins, removals or onResume do not add duplicates.
                    joinedUserIds.clear();
                    joinedUser.clear();
                    allJoinedUser.clear();
                    GroupDetailActivity.this.group = group;
                    // Creator status is taken from the freshly fetched group; the creator is
                    // always treated as a group admin, other users only when their id is a whole
                    // entry of getGroupAdmin().
                    isCreator = GroupDetailActivity.this.group.getCreator().equals(currentUserId);
                    if (isCreator) {
                        isGroupAdmin = true;
                    } else {
                        // For example, an admin string of ["u1","u2"] splits on runs of
                        // whitespace, commas, semicolons, pipes, quotes and brackets into "", "u1"
                        // and "u2", so user "u2" becomes admin while "u" does not.
                        isGroupAdmin = Arrays.asList(GroupDetailActivity.this.group.getGroupAdmin().split("[\\s,;|\"\\[\\]]+")).contains(currentUserId);
                    }

                    // buildView has to run after the role flags are set, since the exit row's
                    // label depends on isCreator. getGroupInfo continues the loading chain.
                    buildView();
                    getGroupInfo();

                    // Refreshes RongIM's cached group name and avatar, so other chat screens show
                    // the new values. A null avatar is passed as a null Uri.
                    Group groupNotify = new Group(group.getGroupId(), group.getGroupName(), group.getGroupAvatar() == null ? null : Uri.parse(group.getGroupAvatar()));
                    RongUserInfoManager.getInstance().refreshGroupInfoCache(groupNotify);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        });
    }

    /**
     * 获取群信息
     */
    private void getGroupInfo() {
        // Repeats the local-database fallback for callers that reach this method without a loaded
        // group.
        if (group == null) {
            group = new Select()
                    .from(AyGroup.class).where(AyGroup_Table.groupId.is(targetId))
                    .querySingle();
        }
        String entId = group != null ? group.getEntId() : (String) Cache.get("CacheKey_USER_ENT_ID");

        // Names the fields the server should return. The success handler reads exactly these keys.
        String[] fields = {"addUser", "audit", "invite", "groupType", "entId", "entName", "placardUnReadCount"};

        ImApi.submitIds(entId, targetId, "", fields, new AyResponseCallback<String>() {
            @Override
            public void onFail(final ApiException e) {
                super.onFail(e);
                try {
                    hideProgress();
                    showToast(e.message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    hideProgress();
                    if (!TextUtils.isEmpty(response)) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                        // fastjson's getBooleanValue and getIntValue return false or 0 for missing
                        // keys, so absent fields hide the related rows.
                        canAddUser = jsonObject.getBooleanValue("addUser");
                        boolean invite = jsonObject.getBooleanValue("invite");

                        // The share row appears only when members may be added; its tag was
                        // prepared earlier by buildView.
                        if (canAddUser) {
                            binding.menuCamera.setCardBackgroundNoCorner();
                            binding.menuSearch.setVisibility(View.VISIBLE);
                            binding.menuSearch.setLeftLabel(R.string.qy_chat_share_qrcode);
                            binding.menuSearch.setShowRightArrow(true);
                        } else {
                            binding.menuSearch.setVisibility(View.GONE);
                        }

                        // The last visible row of the card gets the rounded bottom corners:
                        // menuVote when inviting is allowed, menuSearch otherwise.
                        if (invite) {
                            binding.menuSearch.setCardBackgroundNoCorner();
                            binding.menuVote.setVisibility(View.VISIBLE);
                            binding.menuVote.setCardBackgroundBottomCorner(8);
                            binding.menuVote.setLeftLabel(R.string.qy_chat_invite_another);
                            binding.menuVote.setShowRightArrow(true);
                        } else {
                            binding.menuVote.setVisibility(View.GONE);
                            binding.menuSearch.setCardBackgroundBottomCorner(8);
                        }

                        // A nonzero audit count adds the application row above the name row with a
                        // red badge showing the count. The name row then loses its top corners.
                        int audit = jsonObject.getIntValue("audit");
                        if (audit == 0) {
                            binding.menuAlbum.setVisibility(View.GONE);
                        } else {
                            binding.menuMute.setCardBackgroundNoCorner();
                            binding.menuAlbum.setVisibility(View.VISIBLE);
                            binding.menuAlbum.setCardBackgroundTopCorner(8);
                            binding.menuAlbum.setLeftLabel(R.string.qy_chat_group_apply);
                            binding.menuAlbum.setShowRightArrow(true);
                            binding.menuAlbum.setRedNumber(audit);

                        }

                        // Only nonzero or non-empty values overwrite the group, so an incomplete
                        // reply keeps what is already stored.
                        int groupType = jsonObject.getIntValue("groupType");
                        if(groupType != 0) {
                            group.setGroupType(groupType);
                        }
                        String entId = jsonObject.getString("entId");
                        String entName = jsonObject.getString("entName");
                        if (!TextUtils.isEmpty(entId)) {
                            group.setEntId(entId);
                        }
                        if (!TextUtils.isEmpty(entName)) {
                            group.setEntName(entName);
                        }

                        // The group is saved and the RongIM cache refreshed only when at least one
                        // of the three fields changed the group.
                        if (groupType !=0 || !TextUtils.isEmpty(entId) || !TextUtils.isEmpty(entName)) {
                            AyGroup.saveOrUpData(group);

                            Group groupNotify = new Group(group.getGroupId(), group.getGroupName(), group.getGroupAvatar() == null ? null : Uri.parse(group.getGroupAvatar()));
                            RongUserInfoManager.getInstance().refreshGroupInfoCache(groupNotify);
                        }

                        int placardUnReadCount = jsonObject.getIntValue("placardUnReadCount");
                        // The badge text shrinks as the count grows: 5 uses size 10, 42 uses 9,
                        // and 120 uses 8. A count of zero or less passes -1 to clear the badge.
                        if (placardUnReadCount > 0) {
                            // 未读数
                            if (placardUnReadCount < 10) {
                                binding.menuBackup.getLeftRedNumberTextView().setTextSize(10);
                            } else if (placardUnReadCount <= 99) {
                                binding.menuBackup.getLeftRedNumberTextView().setTextSize(9);
                            } else {
                                binding.menuBackup.getLeftRedNumberTextView().setTextSize(8);
                            }
                            binding.menuBackup.setRedNumber(placardUnReadCount);
                        } else {
                            // 已阅读
                            binding.menuBackup.setRedNumber(-1);
                        }
                    }
                    // Also runs when the reply is empty, so the member grid still loads.
                    getGroupUsers();//获取群用户
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取群成员
     */
    private void getGroupUsers() {
        // Requests the member list; the two "0" arguments are passed through unchanged. Before the
        // call, the card and a spinner are shown when no members are loaded yet.
        showMembersLoading();
        ChatGroupApi.getGroupMembers(group.getEntId(), targetId, "0", "0", new AyResponseCallback<String>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Responses arriving after the activity is gone are dropped before any view is
                // touched.
                if (!ContextUtil.activityAvaliable(GroupDetailActivity.this)) {
                    return;
                }
                binding.progressBar.hide();
                hideProgress();
                // The three member lists are rebuilt from scratch on each response, so reloads
                // replace rather than append.
                joinedUser.clear();
                joinedUserIds.clear();
                allJoinedUser.clear();
                com.alibaba.fastjson.JSONObject jb = JSON.parseObject(response);
                // "count" is the server's total and can exceed the number of users returned; both
                // the title and the grid limit use it.
                int count = jb.getInteger("count");
                JSONArray jsonArray = jb.getJSONArray("users");
                ArrayList<AyUserInfo> users = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    users.add(jsonArray.getObject(i, AyUserInfo.class));
                }


                binding.titleText.setText(String.format(AppResourceUtils.getResourceString(GroupDetailActivity.this, R.string.qy_chat_all_group_member_count), count));
                if (!users.isEmpty()) {
                    for (AyUserInfo info : users) {
                        // Every id is recorded, including the signed-in user's, before the self
                        // check, so pickers treat the user as already a member.
                        joinedUserIds.add(info.userid);

                        // Only the signed-in user is left out of allJoinedUser, so users cannot
                        // pick themselves for removal.
                        User user = (User) Cache.get("CacheKey_USER");
                        if (user != null && info.userid.equals(user.getUserid())) {
                            continue;
                        }

                        ORGUser member = new ORGUser();
                        member.setUserId(info.userid);
                        member.setUserName(info.username);
                        member.setMainJobName("");
                        member.setAvatar(info.portrait);
                        allJoinedUser.add(member);
                    }
                }

                List tempList = new ArrayList<>(users);
                // Action buttons take grid cells. For example, a creator who may add users gets 10
                // − 1 − 1 = 8 member cells; with count 12 the first eight users are shown and the
                // "all members" row appears.
                int limit = SHOW_SINGLE_LINE_MEMBER * LIMIT_LINES;
                if (canAddUser) {
                    limit = limit - 1;//添加按钮占用一个位置
                }
                if (isCreator) {
                    limit = limit - 1;//删除按钮占用一个位置
                }
                if (count > limit) {
                    tempList = tempList.subList(0, limit);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.actionLayout.setVisibility(View.GONE);
                }
                joinedUser.addAll(tempList);

                // The markers follow the users so the buttons render last; the adapter's isAdd
                // callback reaches onMemberEditAction.
                if (canAddUser) {
                    joinedUser.add("ActionJoin");//添加成员按钮
                }

                if (isCreator) {
                    joinedUser.add("ActionRemove");//删除成员按钮
                }

                // The card is hidden when there are no users and no buttons. Otherwise the adapter
                // is told to redraw, since it holds this same list.
                if (joinedUser.isEmpty()) {
                    binding.cardView.setVisibility(View.GONE);
                } else {
                    binding.cardView.setVisibility(View.VISIBLE);
                    mChatGroupDetailMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(final ApiException e) {
                if (!ContextUtil.activityAvaliable(GroupDetailActivity.this)) {
                    return;
                }
                // On failure, any previously loaded members stay visible and only the spinner is
                // hidden.
                if (joinedUser.isEmpty()) {
                    binding.cardView.setVisibility(View.GONE);
                } else {
                    binding.cardView.setVisibility(View.VISIBLE);
                    binding.progressBar.hide();
                }
                showToast(e.message);
                hideProgress();
            }
        });
    }

    private void openGroupMembers(View view) {
        needUpdate = true;
        Intent intent = new Intent(this, PrGroupMemberActivity.class);
        intent.putExtra("entId", group.getEntId());
        intent.putExtra("targetId", targetId);
        startActivity(intent);
    }

    /**
     * Runs before any data arrives and sets the static look of every row; getGroupInfo and
     * doNoDisturbAction later change visibility and corners.
     */
    private void init() {
        // The cached signed-in user id, compared later against the creator and admin fields.
        currentUserId = (String) Cache.get("CacheKey_USER_ID");

        // A grid with SHOW_SINGLE_LINE_MEMBER columns, so the 10-cell budget fills two rows of
        // five.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, SHOW_SINGLE_LINE_MEMBER);
        binding.recyclerView.setLayoutManager(manager);

        // The adapter and the activity share the same list object, so refilling joinedUser and
        // notifying is enough to update the grid.
        mChatGroupDetailMemberAdapter = new GroupDetailAdapter(this, joinedUser);
        binding.recyclerView.setAdapter(mChatGroupDetailMemberAdapter);

        binding.menuMute.setCardBackgroundTopCorner(8);
        binding.menuMute.setLeftLabel(R.string.qy_chat_group_name);
        binding.menuMute.setShowRightArrow(true);

        binding.menuCamera.setCardBackgroundNoCorner();
        binding.menuCamera.setLeftLabel(R.string.qy_chat_group_from);

        binding.menuBackup.setCardBackgroundTopCorner(8);
        binding.menuBackup.setLeftLabel(R.string.qy_chat_group_placard);
        binding.menuBackup.setShowRightArrow(true);

        binding.menuReport.setCardBackgroundNoCorner();
        binding.menuReport.setLeftLabel(R.string.qy_chat_search_chat_history);
        binding.menuReport.setShowRightArrow(true);

        binding.menuExport.setCardBackgroundBottomCorner(8);
        binding.menuExport.setLeftLabel(R.string.qy_chat_file_g_image);
        binding.menuExport.setShowRightArrow(true);

        binding.menuNotice.setVisibility(View.VISIBLE);
        binding.menuNotice.setCardBackgroundTopCorner(8);
        binding.menuNotice.setLeftLabel(R.string.qy_resource_pin_msg);
        binding.menuNotice.setShowRightSwitchButton(true);

        binding.menuBlock.setVisibility(View.VISIBLE);
        binding.menuBlock.setCardBackgroundBottomCorner(8);
        binding.menuBlock.setLeftLabel(R.string.qy_resource_msg_donot_notice);
        binding.menuBlock.setShowRightSwitchButton(true);

        binding.menuPin.setCardBackgroundAllCorner(8);
        binding.menuPin.setLeftLabel(R.string.qy_resource_clear_chat_history_data);
        binding.menuPin.getLeftLabelTextView().setTextColor(getResources().getColor(R.color.bg_red_point));

        binding.menuLocation.setCardBackgroundAllCorner(8);
        binding.menuLocation.setCenterLabel(R.string.qy_chat_exit_group);
        binding.menuLocation.getLeftLabelTextView().setTextColor(getResources().getColor(R.color.bg_red_point));

        // The complaint row is shown only while AppStoreReviewUtil reports a review period.
        if (AppStoreReviewUtil.getInstance().isDuringReview()) {
            binding.menuFile.setVisibility(View.VISIBLE);
            binding.menuFile.setCardBackgroundAllCorner(8);
            binding.menuFile.setLeftLabel(R.string.qy_resource_complaint);
            binding.menuFile.setShowRightArrow(true);
            binding.menuFile.setOnClickListener(v -> AyPrivateServiceUtil.navigateComplaintPage(false));
        } else {
            binding.menuFile.setVisibility(View.GONE);
        }
    }

    /**
     * Results from the member pickers and the rename screen are handled only with RESULT_OK, and
     * are told apart by the request code used to launch each screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == MemberListActivity.ACTION_JOIN) {
                joinGroup(data);
            } else if (requestCode == MemberListActivity.ACTION_REMOVE) {
                removeMemberFromGroup(data);
            } else if (requestCode == REQ_CODE_MODIFY_GROUP_NAME) {
                // The rename result is passed on to this activity's caller, tagged
                // "modify_group_name", and the local name, title and row are updated right away.
                // An empty name changes nothing.
                data.putExtra("action", "modify_group_name");
                String name = data.getStringExtra("discussName");
                if (!TextUtils.isEmpty(name)) {
                    binding.menuMute.setRightLabel(name);
                    this.name = name;
                    group.setGroupName(name);
                    getTitleView().setText(this.name);
                    setResult(RESULT_OK, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each branch ignores fast repeat clicks through FastClickUtil before acting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_groupdetail_name) {//修改群名称
            if (!FastClickUtil.isFastDoubleClick()) {
                modifyGroupName();
            }
        } else if (id == R.id.chat_groupdetail_exit) {//退出群
            if (!FastClickUtil.isFastDoubleClick()) {
                // Creators get the dissolve prompt and others the leave prompt; both confirm
                // buttons call quitGroup.
                if (isCreator) {
                    dismissGroupDialog();
                } else {
                    exitDialog();
                }
            }
        } else if (id == R.id.chat_groupdetail_qrcode) {//分享群二维码
            if (!FastClickUtil.isFastDoubleClick()) {
                // The share action needs a non-empty String tag set by buildView; otherwise a
                // no-data toast is shown.
                Object tag = binding.menuSearch.getTag();
                if (tag instanceof String) {
                    String qrCodeStr = (String) tag;
                    if (!TextUtils.isEmpty(qrCodeStr)) {
                        showQrcode(qrCodeStr);
                        return;
                    }
                }
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_no_data));
            }
        } else if (id == R.id.chat_groupdetail_group_link) {//群分享链接
            if (!FastClickUtil.isFastDoubleClick()) {
                Intent linkIntent = new Intent(this, GroupLinkShareActivity.class);
                linkIntent.putExtra("groupId", targetId);
                linkIntent.putExtra("groupName", group.getGroupName());
                linkIntent.putExtra("groupType", group.getGroupType());
                startActivity(linkIntent);
            }
        }
    }

    /**
     * Does nothing until a group is loaded. The picker receives all member ids and the removable
     * members (everyone but the user), with ACTION_REMOVE as its request code.
     */
    private void deleteUser() {
        if (group == null) {
            return;
        }
        needUpdate = true;
        MemberListActivity.startActivityWithData(this, group.getEntId(),
                AppResourceUtils.getResourceString(this, R.string.qy_chat_select_user_quit), joinedUserIds,
                (ArrayList) allJoinedUser, MemberListActivity.ACTION_REMOVE);
    }

    /**
     * Opens the group creation screen in join mode with the current member ids. Its result returns
     * under ACTION_JOIN.
     */
    private void addUser() {
        if (group == null) {
            return;
        }
        needUpdate = true;
        Intent intent = new Intent(this, CreateGroupActivity.class);
        intent.putStringArrayListExtra("joinedMemberIds", joinedUserIds);
        intent.putExtra("actionType", MemberListActivity.ACTION_JOIN);
        intent.putExtra("entId", group.getEntId());
        startActivityForResult(intent, MemberListActivity.ACTION_JOIN);
    }

    /**
     * Expects a non-null "targets" list in the result. Users who are already members are removed
     * before the invite; if nobody is left, only the progress indicator is hidden.
     */
    private void joinGroup(Intent intent) {
        showProgress();
        List<String> targets = intent.getStringArrayListExtra("targets");
        targets.removeAll(joinedUserIds);
        if (targets.size() > 0) {
            ChatGroupApi.inviteUsers(group.getEntId(), targetId, group.getGroupName(), targets, currentUserId, new AyResponseCallback<JSONObject>() {
                @Override
                public void onFail(final ApiException e) {
                    hideProgress();
                    showToast(e.message);
                }

                @Override
                public void onSuccess(JSONObject object) {
                    // Reloads the whole chain, which rebuilds the member lists and hides the
                    // progress indicator when it finishes.
                    getGroupDetail();
                }
            });
        } else {
            hideProgress();
        }
    }

    /**
     * Must differ from MemberListActivity.ACTION_JOIN and ACTION_REMOVE, because onActivityResult
     * tests those codes first.
     */
    public static int REQ_CODE_MODIFY_GROUP_NAME = 0x1300;

    /**
     * Returns early when no group is loaded. The result comes back through onActivityResult under
     * REQ_CODE_MODIFY_GROUP_NAME.
     */
    private void modifyGroupName() {
        if (group == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("group_id", targetId);
        intent.putExtra("group_name", group == null ? name : group.getGroupName());
        intent.putExtra("group_avatar", group.getGroupAvatar());
        intent.putExtra("entId", group.getEntId());
        intent.setClass(this, ModifyGroupNameActivity.class);
        startActivityForResult(intent, REQ_CODE_MODIFY_GROUP_NAME);
    }

    /**
     * Sends the signed-in user's id with the flag true; removeMemberFromGroup calls the same API
     * with false.
     */
    private void quitGroup() {
        showProgress();
        ArrayList<String> userIds = new ArrayList<>();
        userIds.add(currentUserId);
        ChatGroupApi.updateGroupMembers(group.getEntId(), targetId, group.getGroupName(), userIds, true, new AyResponseCallback<String>() {
            @Override
            public void onFail(final ApiException e) {
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(String s) {
                hideProgress();
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(GroupDetailActivity.this, isCreator ? R.string.qy_chat_diss_group_success : R.string.qy_chat_exit_group_success), ToastUtil.TOAST_TYPE.SUCCESS);
                // After the server accepts, local messages, remote history up to now and the
                // conversation entry are all cleared. The activity then finishes with RESULT_OK.
                RongIM.getInstance().clearMessages(
                        Conversation.ConversationType.GROUP, targetId, null);

                // 清除服务端的历史数据
                RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, targetId, System.currentTimeMillis(), null);
                RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The list from the result must be non-null. An empty selection skips the API call but still
     * reloads, which hides the progress indicator.
     */
    private void removeMemberFromGroup(Intent intent) {
        showProgress();
        List<String> targets = intent.getStringArrayListExtra("targets");
        if (targets.size() > 0) {
            ChatGroupApi.updateGroupMembers(group.getEntId(), targetId, group.getGroupName(), targets, false, new AyResponseCallback<String>() {
                @Override
                public void onFail(final ApiException e) {
                    hideProgress();
                }

                @Override
                public void onSuccess(String s) {
                    getGroupDetail();
                }
            });
        } else {
            getGroupDetail();
        }
    }

    /**
     * Dismisses any earlier dialog before replacing configDialog, because the button handlers
     * always act on the field's current dialog.
     */
    private void dismissGroupDialog() {
        if (configDialog != null) {
            configDialog.dismiss();
        }
        configDialog = new AlertDialog(this);
        configDialog.setTipTextGravity(Gravity.CENTER);
        configDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_chat_diss_group_tips));
        configDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), this::onDismissGroupCancel);
        configDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), this::onDismissGroupConfirm);
    }

    /**
     * Same replacement rule as dismissGroupDialog, with the leave-group message.
     */
    private void exitDialog() {
        if (configDialog != null) {
            configDialog.dismiss();
        }
        configDialog = new AlertDialog(this);
        configDialog.setTipTextGravity(Gravity.CENTER);
        configDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_chat_exit_group_tips));
        configDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), this::onExitGroupCancel);
        configDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), this::onExitGroupConfirm);
    }

    private void showQrcode(String qrcode) {
        // Group type falls back to 0 without a group, but the avatar and ent id are still read
        // from group.
        AyPrivateServiceUtil.navigateQRCodeShowPage(group != null ? group.getGroupType() : 0,
                AppResourceUtils.getResourceString(this, R.string.qy_chat_share_qrcode),
                "", name, group.getGroupAvatar(), qrcode, group.getEntId());
    }

    /**
     * While a reload runs, members already shown stay on screen without the spinner. The spinner
     * shows only when the list is empty.
     */
    private void showMembersLoading() {
        if (!ContextUtil.activityAvaliable(this)) {
            return;
        }
        binding.cardView.setVisibility(View.VISIBLE);
        if (joinedUser == null || joinedUser.isEmpty()) {
            binding.progressBar.show();
        } else {
            binding.progressBar.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needUpdate) {
            // The flag is cleared before reloading, so each return triggers one reload. The first
            // onResume after onCreate does not reload, because the flag starts false.
            needUpdate = false;
            getGroupDetail();
        }
    }
}
