/*
 * Hosts a stack of address fragments (recent chats, colleagues, org tree, searches, groups) in one
 * container and lets the user either pick forwarding targets for a shared entity or, when nothing
 * is shared, open a profile, a conversation or a sub-department. loadFragment pushes onto
 * fragmentList by hiding the previous top and adding the new one; closeFragment and onBackPressed
 * pop it again. Selections build up in selectList, which selectBottomView shows in multi-select
 * mode. Forward dialogs from ShareDialogHelper report back through mHandler, whose codes 0 to 3
 * drive toasts, EventBus close/share events and finishing. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.entity.AppUrlCard;
import com.altano.appresource.entity.PostVoteBean;
import com.altano.appresource.entity.RequestFileBean;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.event.ChatShareEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.model.StringPair;
import com.galveza.component_chat.models.CloseEvent;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.notice.ShareDialogHelper;
import com.galveza.component_chat.utils.AndroidBug5497Workaround;
import com.galveza.component_chat.view.SelectBottomView;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息转发功能，转发到群聊，同事和最近聊天列表
 */
@Route(path = "/chat/ChatAddressListActivity")
public class ChatAddressListActivity extends BaseSelectActivity {
    /**
     * Org shown by the org list page; changed when an ORG item is opened and reset to orgId when
     * closeFragment reveals a ColleagueChatFragment.
     */
    public long currentOrgId;
    private String currentOrgName;
    /**
     * Starting org id from the "orgId" extra (default 1), kept so the org context can be restored.
     */
    private long orgId;
    private String orgName;
    private FragmentManager fragmentManager;
    /**
     * Back stack of pushed fragments in push order; the last element is the visible page, which
     * onBackPressed and closeFragment read by index.
     */
    private List<BaseAddressFragment> fragmentList;
    /**
     * Chosen targets, shared by reference with selectBottomView through setData; capped at 10
     * entries while an entity is being forwarded.
     */
    private List<SocialObject> selectList;
    private SelectBottomView selectBottomView;
    private boolean multiMode = false;//是否是多选模式
    public String entId = "";
    /**
     * Content being forwarded, read from the "entity" extra; its presence alone sets isShare.
     */
    private ShareMsgEntity entity;
    /**
     * 是否是外界转发过来的
     */
    private boolean sysShare = false;
    /**
     * Passed to NearlyChatFragment and the share search fragment.
     */
    private boolean onlyNeedGroup = false;

    /**
     * Receives forward-dialog results on the looper of the thread that builds the activity: what 0
     * is failure, 1 success, 2 and 3 end with a warning.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress is hidden for every message, including codes that match no case.
            hideProgress();
            switch (msg.what) {
                case 0:
                    // A failure may carry an Integer status: 30016 and 34003 select specific limit
                    // toasts, e.g. obj = 34003 gives the GIF limit text; any other status or a
                    // non-Integer obj falls back to the generic failure text.
                    if (null != msg.obj && msg.obj instanceof Integer) {
                        int status = (int) msg.obj;
                        if (status == 30016) {
                            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_send_limit_tips), ToastUtil.TOAST_TYPE.ERROR);
                        } else if (status == 34003) {
                            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_send_gif_limit_tips), ToastUtil.TOAST_TYPE.ERROR);
                        } else {
                            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_send_fail), ToastUtil.TOAST_TYPE.ERROR);
                        }
                    } else {
                        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_send_fail), ToastUtil.TOAST_TYPE.ERROR);
                    }

                    break;
                case 1:
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_send_msg_success), ToastUtil.TOAST_TYPE.SUCCESS);
                    // CloseEvent is posted before the ChatShareEvent, which carries msg.obj cast
                    // to String.
                    EventBus.getDefault().post(new CloseEvent());
                    EventBus.getDefault().post(new ChatShareEvent("share_msg_success", (String) msg.obj));
                    // RESULT_OK is set only when the share came from outside the app, so the
                    // calling activity gets a result.
                    if (sysShare) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case 2:
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_chat_send_msg_has_failed), ToastUtil.TOAST_TYPE.WARNING);
                    EventBus.getDefault().post(new CloseEvent());
                    if (sysShare) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case 3:
                    // Here msg.obj is the toast text itself.
                    ToastUtil.getInstance().showToast((String) msg.obj, ToastUtil.TOAST_TYPE.WARNING);
                    EventBus.getDefault().post(new CloseEvent());
                    if (sysShare) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }
    };
    /**
     * 切换空间后，刷新数据的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSpaceEvent(StringPair stringPair) {
        // The pair carries the new enterprise id first and its name second; UpdateEvent(1, entId)
        // makes the listening fragments reload for that enterprise.
        if (stringPair != null) {
            entId = stringPair.first;
            orgName = stringPair.second;
            currentOrgName = stringPair.second;
            EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent(1, entId));
            selectBottomView.refreshData();
        }
    }

    @Override
    public void configStatusBar() {
        // Content is drawn under the status bar and navigation-bar styling is turned off;
        // loadFragment repeats this setup with a font colour per page.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private String targetId; // 投票所在群聊的groupId
    private int surveyId;    // 投票id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any fragment exists, so events posted while fragments load are already
        // received.
        EventBus.getDefault().register(this);
        entity = getIntent().getParcelableExtra("entity");
        // isShare decides whether checkItem forwards the entity or navigates to the item.
        isShare = entity != null;
        sysShare = getIntent().getBooleanExtra("sysShare", false);
        setContentView(R.layout.qy_chat_activity_chat_address_list);
        AndroidBug5497Workaround.assistActivity(this);
        selectBottomView = findViewById(R.id.avatar_linear);
        fragmentList = new ArrayList<>();
        selectList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // An empty or missing entId extra falls back to the cached user enterprise id, or "" when
        // the cache has none.
        entId = getIntent().getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = Cache.get("CacheKey_USER_ENT_ID", "");
        }
        // The id is read as an int (default 1) and widened to long; orgId and currentOrgId start
        // equal.
        currentOrgId = orgId = getIntent().getIntExtra("orgId", 1);
        targetId = getIntent().getStringExtra("targetId");
        surveyId = getIntent().getIntExtra("surveyId", 0);
        orgName = getIntent().getStringExtra("orgName");
        onlyNeedGroup = getIntent().getBooleanExtra("onlyNeedGroup", false);
        // Without an orgName extra, the cached user's enterprise name is used, or "" when no user
        // is cached.
        if (TextUtils.isEmpty(orgName)) {
            User user = (User)Cache.get("CacheKey_USER");
            orgName = user != null ? user.getEntName() : "";
        }
        currentOrgName = orgName;
        // The first page defaults to the recent-chats list.
        int tag = getIntent().getIntExtra("frag_tag", BaseAddressFragment.FRAG_TAG_NEARLY_CHAT);
        selectBottomView.setEntity(entity);
        loadFragment(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the fragment for the tag and pushes it; an unknown tag leaves fragment null and
     * returns without changing the stack.
     */
    private void loadFragment(int tag) {
        BaseAddressFragment fragment = null;
        if (tag == BaseAddressFragment.FRAG_TAG_NEARLY_CHAT) {
            fragment = new NearlyChatFragment();
            ((NearlyChatFragment) fragment).setOnlyNeedGroup(onlyNeedGroup);
            setCurrentFragment(fragment);
        } else if (tag == BaseAddressFragment.FRAG_TAG_GOLLEAGUE) {
            fragment = new ColleagueChatFragment(entId);
        } else if (tag == BaseAddressFragment.FRAG_TAG_ADDRESS_OGR) {
            fragment = new OrgAddressListFragment(currentOrgId, currentOrgName, entId);
        } else if (tag == BaseAddressFragment.FRAG_TAG_SHARE_SEARCH) {
            fragment = new AddressSearchFragment(true, entId, onlyNeedGroup, currentOrgId);
        } else if (tag == BaseAddressFragment.FRAG_TAG_GOLLEAGUE_SEARCH) {
            fragment = new AddressSearchFragment(true, !isShare, entId, currentOrgId);
        } else if (tag == BaseAddressFragment.FRAG_TAG_ORG_SEARCH) {
            fragment = new AddressSearchFragment(false, !isShare, entId, currentOrgId);
        } else if (tag == BaseAddressFragment.FRAG_TAG_GROUP) {
            fragment = new GroupManagerFragment(entId);
        }
        if (fragment == null) {
            return;
        }
        // The activity is registered as the fragment's listener, and the fragment is put on the
        // stack before the transaction runs.
        fragment.setChangeListener(this);
        fragmentList.add(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first page replaces the container contents; later pages hide the previous top and
        // are added over it, so the hidden page keeps its state for closeFragment to show again.
        if (fragmentList.size() == 1) {
            transaction.replace(R.id.contentPanel, fragment);
        }else{
            if(fragment instanceof AddressSearchFragment){
                // Search pages slide in with search_in and no exit animation for the page beneath.
                transaction.setCustomAnimations(R.anim.search_in, 0);
            }else{
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            }
            // While pushing, the bottom bar is visible only in multi-select mode.
            selectBottomView.setVisibility(multiMode?View.VISIBLE:View.GONE);
            transaction.hide(fragmentList.get(fragmentList.size() - 2));
            transaction.add(R.id.contentPanel, fragment);
        }
        // commitAllowingStateLoss lets the push go ahead even after the activity state was saved,
        // without throwing.
        transaction.commitAllowingStateLoss();
        if(fragment instanceof AddressSearchFragment) {
            // In day mode search pages get dark status-bar text; every other page keeps light
            // text.
            if (ThemeUtil.isAppNightMode(this)) { //夜间模式不需要设置黑色字体，系统默认为字体变成白色
                ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarEnable(false)
                        .navigationBarWithKitkatEnable(false)
                        .navigationBarWithEMUI3Enable(false)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarEnable(false)
                        .navigationBarWithKitkatEnable(false)
                        .navigationBarWithEMUI3Enable(false)
                        .init();
            }
        }else{
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false)
                    .navigationBarEnable(false)
                    .navigationBarWithKitkatEnable(false)
                    .navigationBarWithEMUI3Enable(false)
                    .init();
        }
        // Nested org levels keep only the newest entry on the stack: with [Colleague, OrgA],
        // pushing OrgB leaves [Colleague, OrgB]. OrgA stays hidden in the container, and popping
        // OrgB through closeFragment reveals Colleague.
        if(fragment instanceof OrgAddressListFragment) {
            if(fragmentList.size() > 1){
                if(fragmentList.get(fragmentList.size() - 2) instanceof OrgAddressListFragment)
                    fragmentList.remove(fragmentList.size() - 2);
            }
        }
    }


    @Override
    public void closeFragment() {
        // Index of the visible page; 0 or less means no page lies beneath it.
        int previous = fragmentList.size() - 1;
        // With one page left, closing leaves the activity.
        if(previous <= 0){
            finish();
        }else{
            BaseAddressFragment fragment = fragmentList.get(previous);
            BaseAddressFragment next = fragmentList.get(previous - 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Closing a search page restores the bottom bar for multi-select mode; when the page
            // revealed is a search page, the bar stays hidden.
            if(fragment instanceof AddressSearchFragment){
                transaction.setCustomAnimations(0, R.anim.search_out);
                selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            }else{
                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                if(next instanceof AddressSearchFragment){
                    selectBottomView.setVisibility(View.GONE);
                }else {
                    selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
                }
            }
            // Returning to the colleague list resets the org context to the starting org and name.
            if(next instanceof ColleagueChatFragment){
                currentOrgId = orgId;
                currentOrgName = orgName;
            }
            transaction.remove(fragment);
            transaction.show(next);
            transaction.commitAllowingStateLoss();
            // The revealed page gets a plain UpdateEvent so it refreshes after being shown.
            next.onUpdateEvent(new BaseAddressFragment.UpdateEvent());
            // The popped fragment leaves fragmentList only when this posted task runs, on a later
            // pass of the message loop; until then it is still the last element.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragmentList.remove(fragment);
                }
            });
        }
    }

    @Override
    public void loadNewFragment(int tag) {
        loadFragment(tag);
    }

    @Override
    public void setMultiMode(boolean multiMode) {
        // The bottom bar is shown and bound to selectList, multiMode becomes true, and a plain
        // UpdateEvent lets the fragments redraw in selection mode.
        selectBottomView.setVisibility(View.VISIBLE);
        selectBottomView.setData(selectList, this);
        this.multiMode = true;
        EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent());
    }

    @Override
    public void addParmsToSelectList(SocialObject socialObject) {
        // The 10-target cap applies only while forwarding an entity. On overflow the item is not
        // added, a toast is shown and, on the recent-chats page, its pending selection is
        // cancelled.
        if (entity != null) {
            if (selectList.size() >= 10) {//一次最多转发10个
                ToastUtil.getInstance().showToast(getString(R.string.qy_chat_once_turn_tips), ToastUtil.TOAST_TYPE.WARNING);
                if (getActivityCurrentFragment() instanceof NearlyChatFragment) {
                    ((NearlyChatFragment) getActivityCurrentFragment()).cancelItemSelector();
                }
                return;
            }
        }
        selectList.add(socialObject);
        selectBottomView.refreshData();
    }

    @Override
    public void removeParmsToSelectList(SocialObject socialObject) {
        // Finds the first entry with an equal getKey(): for keys [a, b, c], removing b stops at
        // index 1. With no match removeItem ends equal to size and nothing is removed.
        int removeItem = 0;
        for (SocialObject socialObject1 : selectList) {
            if (socialObject1.getKey().equals(socialObject.getKey())) {
                break;
            }
            removeItem++;
        }
        if (removeItem < selectList.size()) {
            selectList.remove(removeItem);
        }
        selectBottomView.refreshData();
    }

    @Override
    public List<SocialObject> getSelectList() {
        // Returns the live list, the same one the bottom bar shows.
        return selectList;
    }

    @Override
    public boolean isMultiMode() {
        return multiMode;
    }


    /**
     * 点击一个item的监听事件
     */
    @Override
    public void checkItem(final SocialObject s) {
        // With isShare this opens a single-target forward dialog; otherwise it navigates to the
        // item.
        if (s == null) {
            return;
        }
        if (isShare) {
            String name = "";
            String tid = "";
            boolean isGroup = true;
            Conversation.ConversationType type = null;
            // Each item type sets the conversation type and target id: IM users and function
            // accounts use imUserId, groups and discussions use groupId, and USER uses userId with
            // isGroup true. ORG and other types leave type null and tid "".
            if (s.type == SocialObject.ObjectType.IMUSER) {
                type = Conversation.ConversationType.PRIVATE;
                tid = s.imUserId;
                name = s.name;
                isGroup = false;
            } else if (s.type == SocialObject.ObjectType.GROUP) {
                type = Conversation.ConversationType.GROUP;
                tid = s.groupId;
                name = s.name;
                isGroup = false;
            } else if (s.type == SocialObject.ObjectType.DISCUSSION) {
                type = Conversation.ConversationType.DISCUSSION;
                tid = s.groupId;
                name = s.name;
                isGroup = false;
            } else if (s.type == SocialObject.ObjectType.USER) {
                type = Conversation.ConversationType.PRIVATE;
                tid = s.userId;
                name = s.name;
                isGroup = true;
            } else if (s.type == SocialObject.ObjectType.FUNCTION) {
                type = Conversation.ConversationType.PRIVATE;
                tid = s.imUserId;
                name = s.name;
                isGroup = false;
            }
            // A file forward sends to the item's userId and groupId, each added only when
            // non-empty.
            if (entity != null && "detail".equals(entity.getmFrom())) {
                // 文件转发
                RequestFileBean request = new RequestFileBean();
                request.setFid(entity.getmFileId());
                request.setFrom(entity.getmFrom());
                RequestFileBean.Receivers receivers = new RequestFileBean.Receivers();
                ArrayList<String> userIds = new ArrayList<>();
                if (!TextUtils.isEmpty(s.userId)) {
                    userIds.add(s.userId);
                }
                receivers.setUserIds(userIds);
                ArrayList<String> groupIds = new ArrayList<>();
                if (!TextUtils.isEmpty(s.groupId)) {
                    groupIds.add(s.groupId);
                }
                receivers.setGroupIds(groupIds);
                request.setReceivers(receivers);
                ShareDialogHelper.showFileForwardDialog(this, entId, request, entity.getmTitle(), name, s.avatar, mHandler);
            } else if (entity != null && "vote".equals(entity.getmFrom())) {
                // 投票转发
                PostVoteBean voteBean = new PostVoteBean();
                voteBean.setGroupId(targetId);
                voteBean.setSurveyId(surveyId);
                ArrayList<String> aims = new ArrayList<>();
                aims.add(s.groupId);
                voteBean.setAims(aims);
                ShareDialogHelper.showVoteForwardDialog(this, entId, voteBean, entity.getmTitle(), name, s.avatar, mHandler);
            } else if (entity.getmType() == 14) {
                // 应用链接卡片转发
                ArrayList<SocialObject> socialObjects = new ArrayList<>();
                socialObjects.add(s);
                ShareDialogHelper.showAppCardForwardDialog(this, entId, socialObjects, (AppUrlCard)entity.getShareObject(), mHandler);
            } else {
                // 其他
                ShareDialogHelper.showForwardDialog(this, tid, name, entity, mHandler, type, s.avatar, isGroup);
            }
        } else {
            // Without a shared entity, users open a colleague detail page, groups, discussions and
            // function accounts open a conversation, and an ORG item opens that department.
            if (s.type == SocialObject.ObjectType.IMUSER || s.type == SocialObject.ObjectType.USER) {
                /** 跳转到个人名片 */

                AyPrivateServiceUtil.navigateColleagueDetailPage(s.userId, s.name, false, true, entId);
            } else if (s.type == SocialObject.ObjectType.GROUP) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                String tid;
                tid = s.groupId;
                RouteUtils.routeToConversationActivity(this, conversationType, tid, null);
            } else if (s.type == SocialObject.ObjectType.DISCUSSION) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.DISCUSSION;
                String tid;
                tid = s.groupId;
                RouteUtils.routeToConversationActivity(this, conversationType, tid, null);
            }else if (s.type == SocialObject.ObjectType.ORG) {
                /** 打开部门列表 */
                currentOrgId = s.orgId;
                currentOrgName = s.name;
                loadNewFragment(BaseAddressFragment.FRAG_TAG_ADDRESS_OGR);
            } else if (s.type == SocialObject.ObjectType.FUNCTION) {
                /** 功能号 */
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                String tid = s.imUserId;
                RouteUtils.routeToConversationActivity(this, conversationType, tid, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 returns a chosen enterprise as "entId" and "entName"; on RESULT_OK the
        // fragments reload for it.
        if (requestCode == 17) {
            if (RESULT_OK == resultCode) {
                entId = data.getStringExtra("entId");
                orgName = data.getStringExtra("entName");
                EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent(1, entId));
                selectBottomView.refreshData();
            }
        }
    }

    @Override
    public void onSelectComplete(List<SocialObject> selectList) {
        // Multi-select counterpart of checkItem; it does nothing when isShare is false, and file
        // or vote forwards return early on a null or empty list.
        if (isShare) {
           if (entity != null && "detail".equals(entity.getmFrom())) {
                // 文件转发
                if (selectList == null || selectList.isEmpty()) {
                    return;
                }
                RequestFileBean request = new RequestFileBean();
                request.setFid(entity.getmFileId());
                request.setFrom(entity.getmFrom());
                RequestFileBean.Receivers receivers = new RequestFileBean.Receivers();
                ArrayList<String> userIds = new ArrayList<>();
                // Users and groups are gathered in two passes, each skipping empty ids, so one
                // item can add to both lists.
                for (SocialObject socialObject : selectList) {
                    if (!TextUtils.isEmpty(socialObject.userId)) {
                        userIds.add(socialObject.userId);
                    }
                }
                receivers.setUserIds(userIds);
                ArrayList<String> groupIds = new ArrayList<>();
                for (SocialObject socialObject : selectList) {
                    if (!TextUtils.isEmpty(socialObject.groupId)) {
                        groupIds.add(socialObject.groupId);
                    }
                }
                receivers.setGroupIds(groupIds);
                request.setReceivers(receivers);
                // Several targets get a formatted title from the first name and the count, e.g.
                // "Ann" and 3; a single target uses its own name. The avatar is passed only for a
                // single target.
                String name = selectList.size() > 1 ? String.format(AppResourceUtils.getResourceString(this, R.string.qy_chat_dialog_turn_title), selectList.get(0).name, selectList.size()) : selectList.get(0).name;
                ShareDialogHelper.showFileForwardDialog(this, entId, request, entity.getmTitle(), name, selectList.size() > 1 ? "" : selectList.get(0).avatar, mHandler);
            } else if (entity != null && "vote".equals(entity.getmFrom())) {
                if (selectList == null || selectList.isEmpty()) {
                    return;
                }
                // 投票转发
                PostVoteBean voteBean = new PostVoteBean();
                voteBean.setGroupId(targetId);
                voteBean.setSurveyId(surveyId);
                ArrayList<String> aims = new ArrayList<>();
                // Vote aims take only group ids; items without one are skipped.
                for (SocialObject socialObject : selectList) {
                    if (!TextUtils.isEmpty(socialObject.groupId)) {
                        aims.add(socialObject.groupId);
                    }
                }
                voteBean.setAims(aims);
                String name = selectList.size() > 1 ? String.format(AppResourceUtils.getResourceString(this, R.string.qy_chat_dialog_turn_title), selectList.get(0).name, selectList.size()) : selectList.get(0).name;
                ShareDialogHelper.showVoteForwardDialog(this, entId, voteBean, entity.getmTitle(), name, selectList.size() > 1 ? "" : selectList.get(0).avatar, mHandler);
            } else if (entity.getmType() == 14) {
               ShareDialogHelper.showAppCardForwardDialog(this, entId, selectList, (AppUrlCard) entity.getShareObject(), mHandler);
            } else {
                // All other content goes to the multi-forward dialog with the whole list.
                ShareDialogHelper.showMultiForwardDialog(this, selectList, entity, mHandler);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // An org page handles back itself through backAction; otherwise the top page is popped,
        // and on the last page the default back runs.
        BaseAddressFragment current = fragmentList.get(fragmentList.size() - 1);
        if (current instanceof OrgAddressListFragment) {
            ((OrgAddressListFragment) current).backAction();
        } else if (fragmentList.size() > 1) {
            closeFragment();
        } else {
            super.onBackPressed();
        }
    }

	 /**
	  * Set in onCreate from whether the "entity" extra is present.
	  */
	 private boolean isShare = false;

    /**
     * Intentionally does nothing here; bulk additions are not applied to selectList.
     */
    @Override
    public void addListToSelectList(List<SocialObject> socialObjects) {

    }
}
