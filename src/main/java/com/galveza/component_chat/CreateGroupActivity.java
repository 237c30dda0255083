/*
 * Runs a member picker that either collects people for a new group or picks targets for another
 * action, depending on the actionType extra, and returns the chosen user ids to the caller.
 * Address-book screens are kept in fragmentList as a stack: loadFragment adds and shows one while
 * hiding the one below, and closeFragment or the back key pops back. Fragments report picks
 * through the add and remove methods, which keep selectList and selectUserIds in step and refresh
 * the bottom bar of picked avatars. EventBus events drive an enterprise switch that clears every
 * selection, and UpdateEvent posts ask fragments to reload. onSelectComplete checks the count,
 * builds a default group name when creating, and finishes with the result.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.model.BoolOptions;
import com.galveza.component_chat.model.StringPair;
import com.galveza.component_chat.models.SocialObject;
import com.galveza.component_chat.utils.AndroidBug5497Workaround;
import com.galveza.component_chat.view.SelectBottomView;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupActivity extends BaseSelectActivity {
    /**
     * Stack of pushed screens; the last entry is the one on display, and index 0 is never popped
     * by closeFragment, which finishes the activity instead.
     */
    private List<BaseAddressFragment> fragmentList;
    /**
     * Kept in step with selectUserIds by the add and remove methods; selectUserIds also starts
     * with every id in inGroupUserIds, so those people count as already chosen and can't be added
     * here.
     */
    private List<SocialObject> selectList;
    /**
     * Ids from the joinedMemberIds extra, or an empty list when it is absent; cleared when the
     * enterprise changes.
     */
    public List<String> inGroupUserIds;
    public List<String> selectUserIds;
    /**
     * Read by the bottom-bar visibility checks; setMultiMode only ever sets it to true.
     */
    private boolean multiMode = true;
    private SelectBottomView selectBottomView;
    private FragmentManager fragmentManager;
    public long orgId;
    public String entId = "";
    private String orgName;
    /**
     * Chooses the result shape in onSelectComplete: ACTION_CREATE returns a group name, entId and
     * selectedMembers, and any other value returns targets.
     */
    private int actionType = MemberListActivity.ACTION_CREATE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any fragment is created so events posted during setup reach this
        // activity; undone in onDestroy.
        EventBus.getDefault().register(this);
        actionType = getIntent().getIntExtra("actionType", MemberListActivity.ACTION_CREATE);
        inGroupUserIds = getIntent().getStringArrayListExtra("joinedMemberIds");
        if (inGroupUserIds == null) {
            inGroupUserIds = new ArrayList<>();
        }
        setContentView(R.layout.qy_chat_activity_chat_address_list);
        AndroidBug5497Workaround.assistActivity(this);
        selectBottomView = findViewById(R.id.avatar_linear);
        fragmentList = new ArrayList<>();
        selectList = new ArrayList<>();
        selectUserIds = new ArrayList<>();
        selectUserIds.addAll(inGroupUserIds);
        fragmentManager = getSupportFragmentManager();
        // Enterprise id and name fall back to cached values when the extras are empty; both must
        // be set before loadFragment below, which passes them to the fragment constructors.
        entId = getIntent().getStringExtra("entId");
        orgName = getIntent().getStringExtra("entName");
        if (TextUtils.isEmpty(entId)) {
            entId = Cache.get("CacheKey_USER_ENT_ID", "");
        }
        orgId = 1;//默认是根节点ID
        if (TextUtils.isEmpty(orgName)) {
            User user = Cache.get("CacheKey_USER");
            orgName = user != null ? user.getEntName() : "";
        }

        // Opens the colleague screen unless the frag_tag extra names another; as the first
        // fragment it replaces the container content.
        loadFragment(getIntent().getIntExtra("frag_tag", BaseAddressFragment.FRAG_TAG_GOLLEAGUE));
        // Posted, so the bottom bar is bound on the handler's queue after onCreate returns.
        mHandler.post(() -> refreshMultiMode());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null StringPair asks for an enterprise switch: first is the new entId and second its
     * name, applied only when the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSpaceEvent(StringPair stringPair) {
        if (stringPair != null) {
            AlertDialog alertDialog = new AlertDialog(this);
            alertDialog.setTipTextGravity(Gravity.CENTER);
            alertDialog.setMessage(AppResourceUtils.getResourceString(this,
                    R.string.qy_chat_dialog_title_switch_ent));
            alertDialog.setMessageExtra(AppResourceUtils.getResourceString(this, R.string.qy_chat_dialog_content_switch_ent));
            // The button set through setPositiveButton carries the cancel text and only closes the
            // dialog; the one set through setNegativeButton carries the confirm text and performs
            // the switch.
            alertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_cancel), v -> alertDialog.dismiss());
            alertDialog.setNegativeButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_sure), v -> switchEnterprise(stringPair, alertDialog, v));
            alertDialog.show();
        }
    }


    /**
     * Applies the new enterprise, posts UpdateEvent(1, entId) so subscribers reload for it, and
     * drops all selections, including the ids given as already joined, so nothing chosen in the
     * old enterprise carries over.
     */
    public final void switchEnterprise(StringPair stringPair, AlertDialog alertDialog, View v) {
        entId = stringPair.first;
        orgName = stringPair.second;
        EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent(1, entId));
        selectList.clear();
        selectUserIds.clear();
        inGroupUserIds.clear();
        selectBottomView.refreshData();
        alertDialog.dismiss();
    }

    /**
     * The event's content is not read; any BoolOptions post closes the bottom bar's pop-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPopEvent(BoolOptions boolOptions) {
        selectBottomView.setShowPop(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 17 with an OK result the enterprise is taken from the returned extras and
        // fragments are told to reload; unlike switchEnterprise, the current selections are kept.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            entId = data.getStringExtra("entId");
            orgName = data.getStringExtra("entName");
            EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent(1, entId));
            selectBottomView.refreshData();
        }
    }

    /**
     * Creates the fragment for the tag and pushes it. The first push replaces the container; later
     * pushes hide the previous top and add on top of it, with a slide-up animation for search
     * screens and a sideways slide otherwise.
     */
    private void loadFragment(int fragmentTag) {
        BaseAddressFragment fragment = null;
        if (fragmentTag == BaseAddressFragment.FRAG_TAG_GOLLEAGUE)
            fragment = new ColleagueChatFragment(entId, false, AppResourceUtils.getResourceString(this, R.string.qy_chat_select_group_member));
        else if (fragmentTag == BaseAddressFragment.FRAG_TAG_ADDRESS_OGR)
            fragment = new OrgAddressListFragment(orgId, orgName, entId);
        else if (fragmentTag == BaseAddressFragment.FRAG_TAG_SHARE_SEARCH)
            fragment = new AddressSearchFragment(true, entId, false, orgId);
        else if (fragmentTag == BaseAddressFragment.FRAG_TAG_GOLLEAGUE_SEARCH)
            fragment = new AddressSearchFragment(false, false, entId, orgId);
        else if (fragmentTag == BaseAddressFragment.FRAG_TAG_ORG_SEARCH) {
            fragment = new AddressSearchFragment(false, false, entId, orgId);
        }
        fragment.setChangeListener(this);
        fragmentList.add(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentList.size() == 1) {
            transaction.replace(R.id.contentPanel, fragment);
        } else {
            if (fragment instanceof AddressSearchFragment) {
                transaction.setCustomAnimations(R.anim.search_in, 0);
            } else {
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            }
            // multiMode is always true after setMultiMode, so here the bar is shown.
            selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            transaction.hide(fragmentList.get(fragmentList.size() - 2));
            transaction.add(R.id.contentPanel, fragment);
        }
        transaction.commitAllowingStateLoss();
        // Search screens get dark status-bar text unless the app is in night mode; every other
        // screen gets light text.
        if (fragment instanceof AddressSearchFragment) {
            ImmersionBar.with(this)//沉浸式
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                    .navigationBarEnable(false)
                    .navigationBarWithKitkatEnable(false)
                    .navigationBarWithEMUI3Enable(false)
                    .init();//一定要在所有状态栏更新操作之后调用
        } else {
            ImmersionBar.with(this)//沉浸式
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false)
                    .navigationBarEnable(false)
                    .navigationBarWithKitkatEnable(false)
                    .navigationBarWithEMUI3Enable(false)
                    .init();//一定要在所有状态栏更新操作之后调用
        }

        // Two org lists in a row collapse to one list entry: the earlier one is dropped from
        // fragmentList, though it stays hidden in the fragment manager, so closing the new one
        // returns to whatever was below both.
        if (fragment instanceof OrgAddressListFragment && fragmentList.size() > 1 && fragmentList.get(fragmentList.size() - 2) instanceof OrgAddressListFragment) {
            fragmentList.remove(fragmentList.size() - 2);
        }
    }

    /**
     * Public entry for fragments to push another screen.
     */
    public void loadNewFragment(int fragmentTag) {
        loadFragment(fragmentTag);
    }

    @Override
    public void closeFragment() {
        // Index of the top fragment; 0 or less means only the first screen is left, so the
        // activity finishes.
        int fragmentSize = fragmentList.size() - 1;
        if (fragmentSize <= 0) {
            finish();
        } else {
            BaseAddressFragment fragment = fragmentList.get(fragmentSize);
            BaseAddressFragment showFragment = fragmentList.get(fragmentSize - 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment instanceof AddressSearchFragment) {
                transaction.setCustomAnimations(0, R.anim.search_out);
                // Leaving a search screen shows the bar again; leaving any other screen hides it
                // when the screen below is a search screen.
                selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            } else {
                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                selectBottomView.setVisibility(showFragment instanceof AddressSearchFragment ? View.GONE : (multiMode ? View.VISIBLE : View.GONE));
            }

            // Going back to the colleague screen resets orgId to the root value set in onCreate.
            if (showFragment instanceof ColleagueChatFragment) {
                orgId = 1;
            }

            transaction.remove(fragment);
            transaction.show(showFragment);
            transaction.commitAllowingStateLoss();
            // The revealed fragment is handed a blank UpdateEvent directly, not through EventBus.
            showFragment.onUpdateEvent(new BaseAddressFragment.UpdateEvent());
            // The top entry leaves fragmentList only when the posted task runs; until then a
            // second close in the same pass would still see it as the top.
            mHandler.post(() -> removeFragment(fragment));
        }
    }

    @Override
    public void onBackPressed() {
        // An org list on top handles back itself through backAction, even when it is the only
        // screen; other screens pop, and the last one falls to the default back behaviour.
        BaseAddressFragment fragment = fragmentList.get(fragmentList.size() - 1);
        if (fragment instanceof OrgAddressListFragment) {
            ((OrgAddressListFragment) fragment).backAction();
        } else if (fragmentList.size() > 1) {
            closeFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void removeFragment(BaseAddressFragment fragment) {
        fragmentList.remove(fragment);
    }


    /**
     * The argument is not read: the bar is always shown and bound to the live selectList,
     * multiMode becomes true, and an UpdateEvent is posted.
     */
    @Override
    public void setMultiMode(boolean isMultiMode) {
        selectBottomView.setVisibility(View.VISIBLE);
        selectBottomView.setData(selectList, this);
        multiMode = true;
        EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent());//用eventbus更新列表
    }

    private void refreshMultiMode() {
        setMultiMode(multiMode);
    }

    @Override
    public boolean isMultiMode() {
        return multiMode;
    }


    @Override
    public void onSelectComplete(List<SocialObject> list) {
        // An empty pick or more than 1000 people shows a toast and keeps the screen open;
        // otherwise selectUserIds is rebuilt from the list, replacing the seeded ids.
        if (list.isEmpty()) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_select_collector_tips));
        } else if (list.size() > 1000) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_max_selector_tips));
        } else {
            selectUserIds.clear();
            for (SocialObject socialObject : list)
                selectUserIds.add(socialObject.userId);
            Intent intent = null;
            if (actionType == MemberListActivity.ACTION_CREATE) {
                User user = Cache.get("CacheKey_USER");
                // Starts with the cached user's real name and a separator. With that name A and
                // picks B, C, D the loop gives A、B、 then A、B、C then A、B、C...; with picks B, C it
                // gives A、B、C. Only the first three picks matter, as index 3 appends nothing.
                String groupName = user != null ? user.getRealName() + "、" : "";
                int size = Math.min(list.size(), 4);
                for (int i = 0; i < size; i++) {
                    SocialObject socialObject = list.get(i);
                    String name = socialObject.name;
                    if (!TextUtils.isEmpty(name)) {
                        // A single pick that is the current user yields just that name.
                        if (list.size() == 1 && user != null && user.getUserId().equals(socialObject.userId)) {
                            groupName = name;
                        } else {
                            if (list.size() <= 2) {
                                groupName = i == list.size() - 1 ? groupName + name : groupName + name + "、";
                            } else {
                                if (i < 1) {
                                    groupName = groupName + name + "、";
                                } else if (i == 1) {
                                    groupName = groupName + name;
                                } else if (i == 2) {
                                    groupName = groupName + "...";
                                }
                            }

                        }
                    }
                }

                // The result reuses the launching intent with the new extras added; the cast holds
                // because selectUserIds is only ever assigned an ArrayList, in onCreate.
                intent = getIntent();
                intent.putExtra("groupName", groupName);
                intent.putExtra("entId", entId);
                intent.putStringArrayListExtra("selectedMembers", (ArrayList<String>) selectUserIds);
            } else {
                intent = getIntent();
                intent.putStringArrayListExtra("targets", (ArrayList<String>) selectUserIds);
            }
            setResult(Activity.RESULT_OK, intent);
            finishWithNoAnim();
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Returns the live list, so callers see and can change this activity's selection.
     */
    @Override
    public List<SocialObject> getSelectList() {
        return selectList;
    }


    @Override
    public void removeParmsToSelectList(SocialObject social) {
        // Matches by getKey and removes only the first match; the break ends the loop right after
        // removing from the list being iterated, since the next iteration step could throw
        // ConcurrentModificationException.
        for (SocialObject obj : selectList) {
            if (obj.getKey().equals(social.getKey())) {
                selectList.remove(obj);
                selectUserIds.remove(obj.userId);
                break;
            }
        }
        selectBottomView.refreshData();
    }
    @Override
    public void addParmsToSelectList(SocialObject social) {
        if(social == null)
            return;
        // Duplicates are judged by userId, so an id already joined or already picked is ignored,
        // yet the bar is still refreshed.
        if(!selectUserIds.contains(social.userId)){
            selectList.add(social);
            selectUserIds.add(social.userId);
        }
        selectBottomView.refreshData();
    }

    @Override
    public void addListToSelectList(List<SocialObject> list) {
        for (SocialObject obj : list) {
            if(!selectUserIds.contains(obj.userId)){
                selectList.add(obj);
                selectUserIds.add(obj.userId);
            }
        }
        selectBottomView.refreshData();
        // Also ends the progress indicator and posts an UpdateEvent for subscribed fragments.
        hideProgress();
        EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent());
    }

    @Override
    public void checkItem(SocialObject social) {

    }

    @Override
    public void configStatusBar() {
        // Unlike loadFragment, this does not set the status-bar font colour.
        ImmersionBar.with(this)//沉浸式
                .fitsSystemWindows(false)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();//一定要在所有状态栏更新操作之后调用
    }
}
