/*
 * Lists an enterprise's user groups and opens a detail screen for a tapped group. onCreateView
 * reads entId from the arguments, builds the list, copies the radio flag from the hosting
 * OrganizationStructureActivity and starts the first load 200 ms later through mHandler. loadFirst
 * fetches the groups through OrgStructureHelper and swaps them into the adapter. Tapping a row
 * starts UserGroupActivity for a result through the host activity, passing the group, entId, the
 * radio flag and the host's four white and black lists.
 */
package com.galveza.organizationstructure.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.galveza.organizationstructure.UserGroupActivity;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.adapter.UserGroupAdapter;
import com.galveza.organizationstructure.models.UserGroup;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserGroupFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    public AYSwipeRecyclerView recyclerView;
    public UserGroupAdapter userGroupAdapter;
    public String entId;
    public OrganizationStructureActivity activity;
    /**
     * Copied from the host activity in onCreateView and forwarded to UserGroupActivity.
     */
    public boolean isRadio = false;

    /**
     * Used when the system recreates the fragment; entId is then read back from the arguments in
     * onCreateView.
     */
    public UserGroupFragment() {

    }


    /**
     * entId is kept in the arguments too, so it is restored when the system recreates the
     * fragment through the empty constructor.
     */
    public UserGroupFragment(String entId) {
        this.entId = entId;
        Bundle args = new Bundle();
        args.putString("entId", entId);
        setArguments(args);
    }

    /**
     * position indexes the adapter's userGroups directly. Starting through the host activity with
     * request code 1792 delivers the result to the activity's onActivityResult, not to this
     * fragment. The casts need the host's lists to be ArrayLists at runtime.
     */
    public final void openUserGroup(View view, int position, RecyclerView.ViewHolder holder) {
        UserGroup userGroup = userGroupAdapter.userGroups.get(position);
        Intent intent = new Intent(getContext(), UserGroupActivity.class);
        intent.putExtra("userGroup", userGroup);
        intent.putExtra("entId", this.entId);
        intent.putExtra("isRadio", isRadio);
        intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) activity.whiteList);
        intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) activity.blackList);
        intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList<? extends Parcelable>) activity.rangeWhiteList);
        intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList<? extends Parcelable>) activity.rangeBlackList);
        activity.startActivityForResult(intent, 1792);
    }

    private void loadData() {
        // The delayed post can run after the view is gone, hence the null check before starting
        // the load.
        if (null != recyclerView) recyclerView.startLoadFirst();
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Reading entId on every view creation restores it after recreation through the empty
        // constructor.
        if (getArguments() != null) entId = getArguments().getString("entId");
        setContentView(LayoutIds.fragment_user_group);
        initRecyclerView();

        // The host must be an OrganizationStructureActivity, or this cast fails; openUserGroup
        // relies on the field set here.
        activity = (OrganizationStructureActivity) getBaseActivity();
        isRadio = activity.isRadio;
        mHandler.postDelayed(() -> loadData(),200);
    }


    public final void initRecyclerView() {

        recyclerView = (AYSwipeRecyclerView) findViewById(ViewIds.user_group_recycler_view);
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        recyclerView.setOnRefreshLoadLister(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no list; loadFirst assigns one on success.
        userGroupAdapter = new UserGroupAdapter(null);
        recyclerView.setAdapter(userGroupAdapter);
        recyclerView.setOnItemClickListener((v, pos, holder) -> UserGroupFragment.this.openUserGroup(v, pos, holder));
    }

    @Override
    public void loadFirst() {
        OrgStructureHelper.requestUserGroups(entId, new AyResponseCallback<List<UserGroup>>() {
            @Override
            public void onFail(ApiException e) {
                // A failed request only ends the refresh state; no message is shown and any
                // earlier list stays.
                recyclerView.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(List<UserGroup> userGroups) {
                userGroupAdapter.userGroups = userGroups;
                userGroupAdapter.notifyDataSetChanged();
                recyclerView.onFinishRequest(false, false);
            }
        });
    }

    @Override
    public void loadNext() {

    }
}
