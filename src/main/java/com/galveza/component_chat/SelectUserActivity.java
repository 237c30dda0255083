/*
 * Hosts a stack of address-book fragments (colleague list, organization tree, search) for picking
 * users, and collects the picks in selectList and selectUserIds, which the bottom bar shows.
 * loadFragment pushes a fragment onto fragmentList over the hidden previous one; closeFragment and
 * onBackPressed pop back. Fragments report picks through addParmsToSelectList, addListToSelectList
 * and removeParmsToSelectList, which keep the two lists in step by userId and refresh the bar.
 * onSelectComplete turns the picks into OrgColleaguesEntity objects and returns them under
 * "targets". EventBus carries UpdateEvent to the fragments and delivers space-change and popup
 * events here; the activity registers in onCreate and unregisters in onDestroy.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.entity.OrgColleaguesEntity;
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

@Route(path = "/chat/SelectUserActivity")
public class SelectUserActivity extends BaseSelectActivity {
    /**
     * Stack of the fragments in the container; the last entry is the one visible.
     */
    private List<BaseAddressFragment> fragmentList;

    private FragmentManager fragmentManager;

    /**
     * Starts true, and setMultiMode sets it true whatever argument it is given.
     */
    private boolean multiMode = true;
    public String entId = "";
    private long orgId;
    private String orgName;
    /**
     * Kept parallel with selectUserIds by userId; the bottom bar is bound to this list in
     * setMultiMode.
     */
    private List<SocialObject> selectList;
    /**
     * selectUserIds is seeded in onCreate with inGroupUserIds, so those users count as already
     * chosen and the add methods skip them.
     */
    public List<String> selectUserIds, inGroupUserIds;

    private SelectBottomView selectBottomView;

    private void applyMultiMode() {
        setMultiMode(multiMode);
    }

    private void loadFragment(int fragTag) {
        BaseAddressFragment addressFragment = null;
        // The two non-share search tags build AddressSearchFragment with the same arguments; orgId
        // and entId come from the current fields.
        if (fragTag == BaseAddressFragment.FRAG_TAG_GOLLEAGUE) {
            addressFragment = new ColleagueChatFragment(entId, false, AppResourceUtils.getResourceString(this, R.string.qy_resource_select_collector));
        } else if (fragTag == BaseAddressFragment.FRAG_TAG_ADDRESS_OGR) {
            addressFragment = new OrgAddressListFragment(orgId, orgName, entId);
        } else if (fragTag == BaseAddressFragment.FRAG_TAG_SHARE_SEARCH) {
            addressFragment = new AddressSearchFragment(true, entId, false, orgId);
        } else if (fragTag == BaseAddressFragment.FRAG_TAG_GOLLEAGUE_SEARCH) {
            addressFragment = new AddressSearchFragment(false, false, entId, orgId);
        } else if (fragTag == BaseAddressFragment.FRAG_TAG_ORG_SEARCH) {
            addressFragment = new AddressSearchFragment(false, false, entId, orgId);
        }
        addressFragment.setChangeListener(this);
        fragmentList.add(addressFragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first fragment replaces whatever the container holds. Later ones are added over the
        // previous fragment, which is hidden rather than removed so closeFragment can show it
        // again. Search pages slide in with search_in and no exit animation.
        if (fragmentList.size() != 1) {
            if (addressFragment instanceof AddressSearchFragment) {
                transaction.setCustomAnimations(R.anim.search_in, 0);
            } else {
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            }
            selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            transaction.hide(fragmentList.get(fragmentList.size() - 2));
            transaction.add(R.id.contentPanel, addressFragment);
        } else {
            transaction.replace(R.id.contentPanel, addressFragment);
        }
        transaction.commitAllowingStateLoss();
        ImmersionBar statusBar;
        // Search pages use a dark status-bar font only outside night mode; other pages always use
        // light text.
        if (addressFragment instanceof AddressSearchFragment) {
            statusBar = ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(!ThemeUtil.isAppNightMode(this));
        } else {
            statusBar = ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false);
        }
        statusBar.navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
        // Two org pages in a row: the lower one is dropped from fragmentList (it stays hidden in
        // the FragmentManager), so back skips it. For example, [Colleague, OrgA] plus OrgB becomes
        // [Colleague, OrgB].
        if (addressFragment instanceof OrgAddressListFragment && fragmentList.size() > 1 && fragmentList.get(fragmentList.size() - 2) instanceof OrgAddressListFragment) {
            fragmentList.remove(fragmentList.size() - 2);
        }
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    @Override
    public void addListToSelectList(List<SocialObject> list) {
        for (SocialObject socialObject : list) {
            // Users whose id is already present, including in-group ids, are skipped, so the lists
            // never hold duplicates. The UpdateEvent lets the fragments refresh their check marks.
            if (!selectUserIds.contains(socialObject.userId)) {
                selectList.add(socialObject);
                selectUserIds.add(socialObject.userId);
            }
        }

        selectBottomView.refreshData();
        hideProgress();
        EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent());
    }

    @Override
    public void addParmsToSelectList(SocialObject socialObject) {
        if (socialObject == null)
            return;

        if (!selectUserIds.contains(socialObject.userId)) {
            selectList.add(socialObject);
            selectUserIds.add(socialObject.userId);
        }

        selectBottomView.refreshData();
    }

    @Override
    public void checkItem(SocialObject socialObject) {

    }

    @Override
    public void closeFragment() {
        // Index of the top fragment; 0 or less means only the root is left, so the activity
        // finishes.
        int size = fragmentList.size() - 1;
        if (size <= 0) {
            finish();
        } else {
            BaseAddressFragment fragment = fragmentList.get(size);
            BaseAddressFragment fragmentNew = fragmentList.get(size - 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The bar hides when the page being uncovered is a search page; otherwise it follows
            // multiMode.
            if (fragment instanceof AddressSearchFragment) {
                transaction.setCustomAnimations(0, R.anim.search_out);
                selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            } else {
                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                if (fragmentNew instanceof AddressSearchFragment) {
                    selectBottomView.setVisibility(View.GONE);
                } else {
                    selectBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
                }
            }
            transaction.remove(fragment);
            transaction.show(fragmentNew);
            transaction.commitAllowingStateLoss();
            // Refreshes the uncovered fragment by a direct call rather than through EventBus.
            fragmentNew.onUpdateEvent(new BaseAddressFragment.UpdateEvent());

            // Removal from fragmentList is posted, so the list still holds the closing fragment
            // until the main loop runs again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragmentList.remove(fragment);
                }
            });
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public List<SocialObject> getSelectList() {
        return selectList;
    }


    @Override
    public boolean isMultiMode() {
        return multiMode;
    }

    @Override
    public void loadNewFragment(int tag) {
        loadFragment(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 with RESULT_OK supplies "entId" and "entName". Fragments are told of the new
        // entity through UpdateEvent(1, entId). The current picks are kept.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                entId = data.getStringExtra("entId");
                orgName = data.getStringExtra("entName");
                EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent(1, entId));
                selectBottomView.refreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An org page handles back itself through backAction; other pages pop when more than one
        // is stacked, and the root falls through to the default behaviour.
        BaseAddressFragment fragment = fragmentList.get(fragmentList.size() - 1);
        if (fragment instanceof OrgAddressListFragment) {
            ((OrgAddressListFragment) fragment).backAction();
        } else if (fragmentList.size() > 1) {
            closeFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSpaceEvent(StringPair changeSpaceEvent) {
        //选择空间事件
        if (changeSpaceEvent != null) {
            // The positive button is labelled cancel and only dismisses. The negative button is
            // labelled sure: it switches entId and orgName, broadcasts UpdateEvent(1, entId), and
            // clears every pick, including inGroupUserIds.
            AlertDialog dialog = new AlertDialog(SelectUserActivity.this);
            dialog.setTipTextGravity(Gravity.CENTER);
            dialog.setMessage(AppResourceUtils.getResourceString(SelectUserActivity.this, R.string.qy_chat_dialog_title_switch_ent));
            dialog.setMessageExtra(AppResourceUtils.getResourceString(SelectUserActivity.this, R.string.qy_chat_dialog_content_switch_ent));
            dialog.setPositiveButton(AppResourceUtils.getResourceString(SelectUserActivity.this, R.string.qy_resource_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(AppResourceUtils.getResourceString(SelectUserActivity.this, R.string.qy_resource_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entId = changeSpaceEvent.first;
                    orgName = changeSpaceEvent.second;

                    EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent(1, entId));
                    selectList.clear();
                    selectUserIds.clear();
                    inGroupUserIds.clear();
                    selectBottomView.refreshData();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        // inGroupUserIds is only assigned here, so it is an empty list whenever it is still null
        // at this point.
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

        entId = getIntent().getStringExtra("entId");
        orgName = getIntent().getStringExtra("entName");

        // Falls back to cached values when the intent carries no entity id or name; the
        // organization root id is fixed at 1.
        if (TextUtils.isEmpty(entId))
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        orgId = 1;

        if (TextUtils.isEmpty(orgName))
            orgName = ((User) Cache.get("CacheKey_USER")).getEntName();

        // Opens the colleague list unless the intent's "frag_tag" asks for another page.
        loadFragment(getIntent().getIntExtra("frag_tag", BaseAddressFragment.FRAG_TAG_GOLLEAGUE));

        // Posted, so the bar is shown and UpdateEvent is sent on a later main-thread turn, after
        // the first fragment transaction has been committed.
        mHandler.post(() -> applyMultiMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectComplete(List<SocialObject> socialObjectList) {

        // An empty selection is rejected, and so is one above 1000: 1000 users pass, 1001 show the
        // limit toast.
        if (socialObjectList.isEmpty()) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(SelectUserActivity.this, R.string.qy_resource_select_collector_tips));
            return;
        }

        if (socialObjectList.size() > 1000) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(this, R.string.qy_chat_max_selector_tips));
            return;
        }

        ArrayList<OrgColleaguesEntity> entityArrayList = new ArrayList<>();
        // Each pick becomes an entity with its userId and a one-element name list.
        for (SocialObject obj : socialObjectList) {
            OrgColleaguesEntity entity = new OrgColleaguesEntity();
            entity.setId(obj.userId);
            ArrayList<String> name = new ArrayList<>();
            name.add(obj.name);
            entity.setName(name);
            entityArrayList.add(entity);
        }

        // Reuses the launching intent, so its original extras go back alongside "targets".
        Intent data = getIntent();
        data.putParcelableArrayListExtra("targets", entityArrayList);
        setResult(Activity.RESULT_OK, data);
        finishWithNoAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPopEvent(BoolOptions event) {
        // Any BoolOptions event closes the bar's popup, whatever its contents.
        selectBottomView.setShowPop(false);
    }

    @Override
    public void removeParmsToSelectList(SocialObject user) {
        // Matches by getKey and removes only the first match. The break also stops the for-each
        // before it reads the list it just changed.
        for (SocialObject socialObject : selectList) {
            if (socialObject.getKey().equals(user.getKey())) {
                selectList.remove(socialObject);
                selectUserIds.remove(socialObject.userId);
                break;
            }
        }

        selectBottomView.refreshData();
    }

    @Override
    public void setMultiMode(boolean multiMode) {
        // Ignores the argument: the bar is always shown and bound to selectList, and fragments are
        // told to refresh.
        selectBottomView.setVisibility(View.VISIBLE);
        selectBottomView.setData(selectList, this);
        this.multiMode = true;
        EventBus.getDefault().post(new BaseAddressFragment.UpdateEvent());
    }

}
