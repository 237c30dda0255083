/*
 * Shows role groups fetched from the server as a tree of categorized and uncategorized entries,
 * lets the user check entries, and keeps the chosen ones in an indicator strip. onCreate reads
 * mode flags, the allowed group ids and, in white-list mode, an earlier selection from the
 * arguments and the hosting activity's intent. onCreateView binds the list and strip adapters to
 * the shared items and selectedItems lists and, outside select mode, starts the first load.
 * loadFirst calls one of two endpoints and hands the result to fillItems, which rebuilds items and
 * restores checked state and black lists from selectedItems. Results on request code 10 and the
 * submit button hand the selection back to the caller.
 */
package com.galveza.organizationstructure.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGChildItem;
import com.altano.appresource.entity.RGGroupItem;
import com.altano.appresource.entity.RGUnGroupItem;
import com.altano.appresource.entity.RoleBean;
import com.altano.appresource.entity.RoleGroupBean;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.RoleActivity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.adapter.GroupTreeAdapter;
import com.galveza.organizationstructure.adapter.RoleIndicatorAdapter;
import com.galveza.organizationstructure.proce.interf.OrgRoleApi;
import com.galveza.organizationstructure.proce.interfImpl.RoleGroupParser;
import com.galveza.organizationstructure.proce.interfImpl.RoleGroupResultParser;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;

public class RoleSelectFragment extends BaseFragment implements
        AYSwipeRecyclerView.OnRefreshLoadListener, View.OnClickListener {

    //控件
    public AYSwipeRecyclerView recyclerView;
    public ScrollIndicatorView indicatorView;
    public TextView submitButton;


    //数据类
    public GroupTreeAdapter groupAdapter;
    /**
     * Flat list behind groupAdapter; fillItems clears and refills this same instance, so the
     * adapter built in onCreateView keeps seeing it.
     */
    public ArrayList<RGBaseItem> items = new ArrayList<>();


    /**
     * Shared by reference with selectedAdapter; after onCreateView it is only changed in place
     * (clear plus addAll), which keeps the strip bound to it.
     */
    public ArrayList<RGBaseItem> selectedItems = new ArrayList<>();
    public RoleIndicatorAdapter selectedAdapter;

    /**
     * When non-empty, fillItems keeps only role groups whose id is listed; an empty list means no
     * filtering.
     */
    public ArrayList<String> roleGroupIds;

    //当前分组名称
    public String groupName = "";

    /**
     * Chooses the text-search endpoint in loadFirst and suppresses the automatic first load in
     * onCreateView.
     */
    public boolean selectMode;
    public boolean whiteListMode;
    public String entId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, since getArguments() is dereferenced
        // without a check.
        selectMode = getArguments().getBoolean("isSelectMode", false);
        // Falls back to the cached user enterprise id when no entId argument is present.
        entId = getArguments().getString("entId", (String) Cache.get("CacheKey_USER_ENT_ID"));

        roleGroupIds = getActivity().getIntent().getStringArrayListExtra("roleGroupIds");

        whiteListMode = getActivity().getIntent().getBooleanExtra("isWhiteListMode", false);

        // Replaces a missing extra with an empty list so fillItems can call isEmpty and contains
        // without null checks.
        if (null == roleGroupIds) roleGroupIds = new ArrayList<>();

        // In white-list mode the earlier selection comes from the intent. The
        // getParcelableArrayListExtra result replaces the list, and an empty list stands in when
        // the extra is absent.
        if (whiteListMode) {
            if (!selectedItems.isEmpty()) selectedItems.clear();

            selectedItems = getActivity().getIntent().getParcelableArrayListExtra("displayScrollData");
            if (null == selectedItems) selectedItems = new ArrayList<>();
        }

    }


    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(LayoutIds.fragment_role_group);

        recyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.role_group_recycler_view);
        indicatorView = (ScrollIndicatorView) findViewById(ViewIds.role_group_indicator);
        submitButton = (TextView) findViewById(ViewIds.role_group_submit);

        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        recyclerView.setOnRefreshLoadLister(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        groupAdapter = new GroupTreeAdapter(items);
        recyclerView.setAdapter(groupAdapter);


        selectedAdapter = new RoleIndicatorAdapter(getActivity());
        // Hands over the same list instance rather than a copy, so later in-place changes to
        // selectedItems appear after notifyDataSetChanged.
        selectedAdapter.items = selectedItems;
        indicatorView.setAdapter(selectedAdapter);


        submitButton.setOnClickListener(this);

        groupAdapter.clickListener = new FragmentItemClickListener(this);
        groupAdapter.checkListener = new FragmentCheckListener(this);

        // In select mode nothing is loaded here; loadFirst then searches by groupName, which is
        // still an empty string at this point.
        if (!selectMode)
            recyclerView.startLoadFirst();
    }


    /**
     * 重置当前的数据
     */
    public void clearSelection() {
        // Returns without touching selectedItems when nothing is loaded. Otherwise it empties the
        // selection and unchecks every child of each group item and every ungrouped item; the
        // group items' own checked flag is left as is.
        if (null == this.items || this.items.isEmpty()) return;

        if (!this.selectedItems.isEmpty()) this.selectedItems.clear();

        RGBaseItem tempItem;
        for (int i = 0; i < this.items.size(); i++) {
            tempItem = this.items.get(i);
            if (tempItem instanceof RGGroupItem) {
                ArrayList<RGChildItem> childs = ((RGGroupItem) tempItem).getChildren();
                RGChildItem _tempItem;
                for (int j = 0; j < childs.size(); j++) {
                    _tempItem = childs.get(j);
                    _tempItem.setChecked(false);
                }
            } else if (tempItem instanceof RGUnGroupItem) {
                tempItem.setChecked(false);
            }
        }


        this.groupAdapter.notifyDataSetChanged();
        this.selectedAdapter.notifyDataSetChanged();
    }


    /**
     * Matches item against selectedItems through contains and indexOf, which use equals, and
     * returns a new list holding that selected entry's black list. An item that is not selected
     * gets an empty list, so freshly built items inherit the black list of an equal, earlier
     * selected entry.
     */
    public final ArrayList<RoleBean> getBlackList2(RGBaseItem item) {
        ArrayList<RoleBean> listData = new ArrayList<>();

        if (null == selectedItems)
            return listData;

        if (!selectedItems.contains(item))
            return listData;

        int index = selectedItems.indexOf(item);

        listData.addAll(selectedItems.get(index).getBlackList());

        return listData;
    }


    public void setSelectedItems(ArrayList<RGBaseItem> selectedItemData) {
        // Replaces the contents in place; the adapter null check lets this run before onCreateView
        // has created selectedAdapter.
        if (!selectedItems.isEmpty()) this.selectedItems.clear();


        this.selectedItems.addAll(selectedItemData);
        if (this.selectedAdapter != null) {
            this.selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are ignored.
        if (requestCode != 10) return;

        if (Activity.RESULT_OK == resultCode) {

            RGBaseItem resultRole = data.getParcelableExtra("roleGroup");
            ArrayList<RoleBean> blackListData = data.getParcelableArrayListExtra("blackRoleData");
            ArrayList<RGBaseItem> selectedScrollData = data.getParcelableArrayListExtra("displayScrollData");

            // A submit from the child screen ends the selection; otherwise the child only reports
            // its current state.
            if (data.getBooleanExtra("isSubmit", false)) {


                // In select mode the selection is put on the activity's own launch intent and set
                // as its result without finishing, so the hosting activity stays open; otherwise a
                // new intent is returned and the activity closes.
                if (selectMode) {
                    Intent i = getBaseActivity().getIntent();
                    i.putParcelableArrayListExtra("displayScrollData", selectedScrollData);
                    i.putExtra("isSubmit", true);

                    getBaseActivity().setResult(Activity.RESULT_OK, i);

                } else {
                    Intent i = new Intent();
                    i.putParcelableArrayListExtra("displayScrollData", selectedScrollData);

                    getBaseActivity().setResult(Activity.RESULT_OK, i);
                    getBaseActivity().finish();
                }

            } else {

                // The child's selection replaces the strip contents wholesale, so entries removed
                // there also disappear here.
                if (!selectedItems.isEmpty())
                    selectedItems.clear();

                selectedItems.addAll(selectedScrollData);
                selectedAdapter.notifyDataSetChanged();

                // Only a checked returned role gets the black list; it is located among the
                // top-level entries of items by equals.
                if (resultRole.isChecked()) {
                    int index = this.items.indexOf(resultRole);
                    this.items.get(index).setBlackList(blackListData);
                    groupAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void loadNext() {


    }

    @Override
    public void loadFirst() {

        // Select mode searches roles by the "groupName" field using the current groupName, while
        // the other path fetches categories for entId limited to roleGroupIds. Both share the same
        // success and failure handling and differ only in the parser.
        if (selectMode) {
            Rx.req(RetrofitManager.create(OrgRoleApi.class).searchRolesByText(entId, "groupName", groupName),
                    new RoleGroupResultParser()).

                    subscribe(new AyResponseCallback<RoleGroupBean>() {
                        @Override
                        public void onSuccess(RoleGroupBean result) {
                            super.onSuccess(result);

                            fillItems(RoleSelectFragment.this, result);
                            recyclerView.onFinishRequest(false, false);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);

                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                            // Failure passes true as the first onFinishRequest argument where
                            // success passes false, and shows the server message as an error
                            // toast.
                            recyclerView.onFinishRequest(true, false);
                        }
                    });


        } else {
            Rx.req(RetrofitManager.create(OrgRoleApi.class).getRoleCategories(entId, roleGroupIds),
                    new RoleGroupParser()).

                    subscribe(new AyResponseCallback<RoleGroupBean>() {
                        @Override
                        public void onSuccess(RoleGroupBean result) {
                            super.onSuccess(result);

                            fillItems(RoleSelectFragment.this, result);
                            recyclerView.onFinishRequest(false, false);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);

                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                            recyclerView.onFinishRequest(true, false);
                        }
                    });
        }
    }


    // 将接口返回的角色分组转换为列表数据，并恢复已选状态和黑名单
    public static void fillItems(RoleSelectFragment fragment, RoleGroupBean roleBean) {

        // items is cleared before the null check, so a null result leaves the list empty rather
        // than stale.
        if (!fragment.items.isEmpty()) fragment.items.clear();

        if (null == roleBean) return;

        RGGroupItem baseGroupItem;
        RGChildItem childItem;
        for (RoleGroupBean.GroupedBean groupItem : roleBean.getGrouped()) {
            // The category's position in the response becomes its id; for example, the third
            // category gets id 2 unless an equal category appears earlier.
            int index = roleBean.getGrouped().indexOf(groupItem);
            baseGroupItem = new RGGroupItem();
            baseGroupItem.id = index;
            baseGroupItem.setCategoryId(groupItem.getCategoryId());
            baseGroupItem.setTitle(groupItem.getCategoryName());

            for (RoleGroupBean.UnGroupedBean roleGroup : groupItem.getChildren()) {

                // With roleGroupIds ["a"], a child whose group id is "b" is skipped.
                if (!fragment.roleGroupIds.isEmpty()) {
                    if (!fragment.roleGroupIds.contains(roleGroup.getGroup_id())) continue;
                }

                childItem = new RGChildItem();
                childItem.setCategoryId(roleGroup.getCategoryId());
                childItem.setGroupId(roleGroup.getGroup_id());
                childItem.setTitle(roleGroup.getGroup_name());
                childItem.setGroupItem(baseGroupItem);


                // Runs after the item's fields are filled, so the equals-based lookup in
                // getBlackList2 compares a complete item.
                childItem.setBlackList(fragment.getBlackList2(childItem));

                // Checked state is restored from the earlier selection only in white-list or
                // select mode; in the plain mode it is not set here.
                if (fragment.whiteListMode || fragment.selectMode)
                    childItem.setChecked(fragment.selectedItems.contains(childItem));

                baseGroupItem.addChild(childItem);
            }

            // Categories left with no children after filtering are dropped, so ids in items can
            // have gaps: with categories 0, 1 and 2 where 1 ends up empty, items holds ids 0 and
            // 2.
            if (null != baseGroupItem.getChildren() && !baseGroupItem.getChildren().isEmpty())
                fragment.items.add(baseGroupItem);
        }


        RGUnGroupItem unGroupItem;
        // Ungrouped entries come after all categories and go through the same filter and restore
        // steps.
        for (RoleGroupBean.UnGroupedBean unGroupest : roleBean.getUnGrouped()) {

            if (!fragment.roleGroupIds.isEmpty()) {
                if (!fragment.roleGroupIds.contains(unGroupest.getGroup_id())) continue;
            }


            unGroupItem = new RGUnGroupItem();
            unGroupItem.setGroupId(unGroupest.getGroup_id());
            unGroupItem.setTitle(unGroupest.getGroup_name());
            unGroupItem.setRoles(unGroupest.getRoles());


            unGroupItem.setBlackList(fragment.getBlackList2(unGroupItem));

            if (fragment.whiteListMode || fragment.selectMode)
                unGroupItem.setChecked(fragment.selectedItems.contains(unGroupItem));

            fragment.items.add(unGroupItem);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.role_group_submit) {
            Intent i = new Intent();
            // Returns the current strip contents as the result, marked as submitted, and closes
            // the activity.
            i.putParcelableArrayListExtra("displayScrollData", selectedItems);
            i.putExtra("isSubmit", true);

            getBaseActivity().setResult(Activity.RESULT_OK, i);
            getBaseActivity().finish();
        }
    }
}
