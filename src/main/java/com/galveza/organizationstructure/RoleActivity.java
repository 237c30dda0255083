/*
 * Shows one role group's roles as a paged, pull-to-refresh list and lets the user check roles. The
 * chosen state goes back to the caller as the group, its blackList and the displayData list. Pages
 * come from OrgRoleApi.getRoleUsers through RoleListParser, and each role's check state is
 * computed as it arrives. In the allChecked case, roles in blackList are forced off and the rest
 * follow roleGroup.isChecked(); otherwise a role is on only if displayData contains it. Back and
 * submit return the same three extras and differ only in isSubmit. Clear resets everything and
 * posts an EventBus event that RoleGroupActivity handles.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RoleBean;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.adapter.RoleIndicatorAdapter;
import com.galveza.organizationstructure.adapter.RoleSelectAdapter;
import com.galveza.organizationstructure.proce.interf.OrgRoleApi;
import com.galveza.organizationstructure.proce.interfImpl.RoleListParser;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import app.icon.IconManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RoleActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener , View.OnClickListener {

    public AYSwipeRecyclerView recyclerView;
    public ScrollIndicatorView indicatorView;
    public TextView submitButton;
    public IconTextView backButton;
    public TextView titleView;
    public IconTextView clearButton;
    public ArrayList<RoleBean> roleList = new ArrayList();
    public ArrayList<RGBaseItem> displayData = new ArrayList();

    /**
     * Roles forced unchecked while allChecked holds; seeded from roleGroup.getBlackList() in
     * onCreate and emptied by the clear button.
     */
    public ArrayList<RoleBean> blackList = new ArrayList();

    public RoleSelectAdapter roleAdapter;
    public RoleIndicatorAdapter displayAdapter;
    public RGBaseItem roleGroup;

    /**
     * One-based page number: loadFirst resets it to 1, and loadNext raises it before requesting
     * and lowers it again on failure.
     */
    public int pageIndex = 1;
    public int pageSize = 15;
    /**
     * Read once from roleGroup in onCreate and not changed by clear. After a clear,
     * roleGroup.isChecked() is false, so in this branch every later page loads unchecked.
     */
    public boolean allChecked ;
    public String entId;


    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // roleGroup must be present in the intent, since its blacklist, title, check state and
        // group id are read from it right away.
        roleGroup = getIntent().getParcelableExtra("roleGroup");
        blackList.addAll(roleGroup.getBlackList());

        // displayData is replaced by the caller's list; the indicator adapter is handed this same
        // object below, so clearing it empties the indicator too.
        displayData = getIntent().getParcelableArrayListExtra("displayScrollData");
        entId = getIntent().getStringExtra("entId");

        allChecked = roleGroup.isChecked();

        // With no entId in the intent, the cached user enterprise id is used for every page
        // request.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }

        setContentView(LayoutIds.activity_role);
        recyclerView = findViewById(ViewIds.role_recycler_view);
        indicatorView = findViewById(ViewIds.role_indicator);
        submitButton = findViewById(ViewIds.head_submit);
        backButton = findViewById(ViewIds.head_back);
        titleView = findViewById(ViewIds.head_title);
        clearButton = findViewById(ViewIds.head_clear);

        clearButton.setText(IconManager.resetLoader().getIcon("清空"));

        // An empty group title falls back to the default role title string.
        titleView.setText(TextUtils.isEmpty(roleGroup.getTitle()) ?
                AppResourceUtils.getResourceString(this, OrgStrings.role_default_title) : roleGroup.getTitle());
        findViewById(ViewIds.head_layout).setBackgroundColor(BaseColorManager.getHeadColor());
        titleView.setTextColor(BaseColorManager.getIconTextColor());
        backButton.setTextColor(BaseColorManager.getIconTextColor());
        clearButton.setTextColor(BaseColorManager.getIconTextColor());


        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        recyclerView.setOnRefreshLoadLister(this);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // roleList is only ever cleared and refilled in place, never reassigned, so this adapter
        // keeps pointing at the live list.
        roleAdapter = new RoleSelectAdapter(roleList);
        recyclerView.setAdapter(roleAdapter);

        displayAdapter = new RoleIndicatorAdapter(this);
        displayAdapter.items = displayData;
        indicatorView.setAdapter(displayAdapter);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Row clicks go to RoleActivityClickListener, which is given this activity.
        roleAdapter.listener = new RoleActivityClickListener(this);

        // Starts the first page load through the refresh/load listener registered above.
        recyclerView.startLoadFirst();
    }

    /**
     * Leaves with RESULT_OK and isSubmit false, so the caller gets the current edits without
     * treating them as a submit.
     */
    @Override
    public void Back() {

        Intent intent = new Intent();
        intent.putExtra("roleGroup",roleGroup);
        intent.putExtra("blackRoleData",blackList);
        intent.putExtra("displayScrollData", displayData);
        intent.putExtra("isSubmit",false);
        setResult(RESULT_OK,intent);

        super.Back();
    }

    @Override
    public void loadFirst() {

        // A refresh always restarts from page 1.
        pageIndex = 1;
        Rx.req(RetrofitManager.create(OrgRoleApi.class)
                .getRoleUsers(entId, roleGroup.getGroupId(), pageIndex, pageSize), new RoleListParser())
                .subscribe(new AyResponseCallback<ArrayList>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        // On failure the current list is kept, because roleList is cleared only in
                        // onSuccess.
                        recyclerView.onFinishRequest(true,false);
                    }

                    @Override
                    public void onSuccess(ArrayList data) {
                        super.onSuccess(data);

                        // The old rows are dropped only once a response arrives, and before the
                        // empty check, so an empty first page leaves an empty list.
                        if (!roleList.isEmpty()){
                            roleList.clear();
                        }

                        if (data == null || data.isEmpty()) {
                            recyclerView.onFinishRequest(false, false);
                            return;
                        }

                        // Example: allChecked true and bean in blackList gives unchecked; not in
                        // blackList gives roleGroup.isChecked(). With allChecked false, the bean
                        // is checked only if displayData contains an equal item.
                        for (RoleBean bean : (ArrayList<RoleBean>) data){
                            if (allChecked){
                                bean.setChecked(blackList.contains(bean) ? false : roleGroup.isChecked());
                            }else {
                                bean.setChecked(displayData.contains(bean));
                            }
                        }

                        roleList.addAll(data);
                        // The second argument is true when a non-empty page was added and false on
                        // an empty page or a failure.
                        recyclerView.onFinishRequest(false,true);
                    }
                });

    }

    @Override
    public void loadNext() {

        pageIndex++;
        Rx.req(RetrofitManager.create(OrgRoleApi.class)
                .getRoleUsers(entId, roleGroup.getGroupId(), pageIndex, pageSize), new RoleListParser())
                .subscribe(new AyResponseCallback<ArrayList>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // Undoes the increment so a retry asks for the same page: if page 3 fails,
                        // pageIndex returns to 2 and the next loadNext requests 3 again.
                        pageIndex--;
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        recyclerView.onFinishRequest(true, true);
                    }

                    @Override
                    public void onSuccess(ArrayList data) {
                        super.onSuccess(data);

                        // An empty page ends loading but keeps the raised pageIndex.
                        if (data == null || data.isEmpty()) {
                            recyclerView.onFinishRequest(false, false);
                            return;
                        }

                        // Uses the same check rule as loadFirst, so rows on every page agree with
                        // the group and blacklist state.
                        for (RoleBean bean : (ArrayList<RoleBean>) data){
                            if (allChecked){
                                bean.setChecked(blackList.contains(bean) ? false : roleGroup.isChecked());
                            }else {
                                bean.setChecked(displayData.contains(bean));
                            }
                        }

                        roleList.addAll(data);
                        recyclerView.onFinishRequest(false, true);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Submit returns the same extras as Back, with isSubmit true, and closes the screen.
        if (view.getId() == ViewIds.head_submit) {

            Intent intent = new Intent();
            intent.putExtra("roleGroup",roleGroup);
            intent.putExtra("blackRoleData",blackList);
            intent.putExtra("displayScrollData", displayData);
            intent.putExtra("isSubmit",true);
            setResult(RESULT_OK,intent);

            finish();
        }

        if (view.getId() == ViewIds.head_back) {
           onBackPressed();
        }

        // Clear unchecks every loaded row, empties blackList and displayData, unchecks the group,
        // and redraws both lists.
        if (view.getId() == ViewIds.head_clear) {

            for (RoleBean bean : roleList){
                bean.setChecked(false);
            }

            if (!blackList.isEmpty()){
                blackList.clear();
            }

            if (!displayData.isEmpty()){
                displayData.clear();
            }

            roleGroup.setChecked(false);

            roleAdapter.notifyDataSetChanged();

            displayAdapter.notifyDataSetChanged();

            // RoleGroupActivity listens for this message text and clears its fragment's selection
            // when it arrives.
            ReceivedMessageEvent event = new ReceivedMessageEvent("role_group_clear_all_data", -1);
            EventBus.getDefault().post(event);

        }
    }

}
