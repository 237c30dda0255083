/*
 * Lists one system's apps with a switch for each and a switch for all of them. onCreate reads the
 * extras, falling back to the cached enterprise id, and starts the first load, which fetches the
 * system's "appConfig" into a callback that holds this activity. Row switches and the all-apps
 * switch both end in onSwitchChanged, and one isRequesting flag keeps a single subscribe request
 * in flight. refreshAppStatus brings the all-apps switch and the rows in line with the beans in
 * apps.
 */
package com.galveza.messagecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.cache.Cache;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.messagecenter.adapter.SubscribeAppAdapter;
import com.galveza.messagecenter.adapter.SubscribeRemindAdapter;
import com.galveza.messagecenter.binding.SubscribeAppBinding;
import com.galveza.messagecenter.binding.SubscribeAppManagerViews;
import com.galveza.messagecenter.callback.SubscribeAppLoadCallback;
import com.galveza.messagecenter.callback.SubscribeAppSaveCallback;
import com.galveza.messagecenter.callback.SubscribeAppStatusCallback;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.models.SubscribeAppBean;
import com.galveza.messagecenter.models.SubscribeType;
import com.galveza.messagecenter.sheet.MessageCenterBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of one subscribed system (extra "targetId"; their enterprise in "entId"): a switch per
 * app, one for all apps, and per app a sheet choosing which of its notice types remind.
 */
public class SubscribeAppManagerActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener,
        SubscribeAppAdapter.SubscribeAppActionListener {
    public SubscribeAppManagerViews viewBinding;
    /**
     * The adapter shares this list, so it is filled and changed in place.
     */
    public final List<SubscribeAppBean> apps = new ArrayList<>();
    public SubscribeAppAdapter adapter;
    /**
     * Shared by the row switches and the all-apps switch, so one pending request blocks them all.
     */
    public boolean isRequesting;
    public String targetId;
    public String entId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = SubscribeAppManagerViews.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        // A missing or empty extra falls back to the cached enterprise id, so requests still carry
        // one.
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        viewBinding.headBack.setOnClickListener(v -> finish());
        adapter = new SubscribeAppAdapter(this, apps);
        adapter.listener = this;
        // Pull-to-refresh only; loadNext does nothing because the apps come back in one response.
        viewBinding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        viewBinding.recyclerView.setOnRefreshLoadLister(this);
        viewBinding.recyclerView.setAdapter(adapter);
        // The all-apps switch goes through the same handler with position -1.
        viewBinding.allSwitch.setOnCheckedChangeListener((button, isChecked) -> onSwitchChanged(button, isChecked, -1));
        viewBinding.recyclerView.startLoadFirst();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void loadFirst() {
        // Asks for the "appConfig" part of the system info; the type settings screen uses the same
        // call with "noticeType".
        MessageRequests.fetchSystemInfo(entId, targetId, "appConfig", new SubscribeAppLoadCallback(this));
    }

    @Override
    public void loadNext() {
    }

    /**
     * Position -1 is the switch for all apps.
     */
    @Override
    public void onSwitchChanged(CompoundButton buttonView, boolean isChecked, int position) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // A null app id stands for every app of the system.
        String appId = position == -1 ? null : apps.get(position).getAppId();
        // The callback gets the position, including -1, and the requested state.
        MessageRequests.subscribeSystem(targetId, appId, isChecked, entId, new SubscribeAppStatusCallback(this, position, isChecked));
    }

    /**
     * The all-apps switch is on only while every app is on.
     */
    public void refreshAppStatus() {
        boolean all = true;
        for (SubscribeAppBean bean : apps) {
            // Any app that is off makes the result false, e.g. three apps with one off gives
            // false. An empty list leaves it true.
            if (!bean.isAppStatus()) {
                all = false;
            }
        }
        viewBinding.allText.setText(all ? R.string.qy_messagecenter_enable_all : R.string.qy_messagecenter_disable_all);
        // Set without firing the listener, so syncing the switch does not send a request through
        // onSwitchChanged.
        viewBinding.allSwitch.setCheckedImmediatelyNoEvent(all);
        // Rebinds every row so each row switch shows its bean's state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Edits a copy of the app's notice types in a sheet; the copy goes into the app's list once
     * the server took it.
     */
    @Override
    public void onMoreClick(View v, int position) {
        SubscribeAppBean bean = apps.get(position);
        // The sheet works on copies, so the bean's items stay as they were until the save callback
        // runs.
        List<SubscribeType.SubscribeTypeItem> edited = new ArrayList<>();
        if (bean.getSubscribeTypeItems() != null) {
            for (SubscribeType.SubscribeTypeItem item : bean.getSubscribeTypeItems()) {
                SubscribeType.SubscribeTypeItem copy = new SubscribeType.SubscribeTypeItem();
                copy.setId(item.getId());
                copy.setName(item.getName());
                copy.setType(item.getType());
                copy.setStatus(item.isStatus());
                edited.add(copy);
            }
        }
        MessageCenterBottomSheetDialog dialog = new MessageCenterBottomSheetDialog(this, 0,
                ScreenUtils.getScreenHeight(this) * 2 / 3);
        SubscribeAppBinding sheet = SubscribeAppBinding.inflate(getLayoutInflater());
        SubscribeRemindAdapter remindAdapter = new SubscribeRemindAdapter(edited);
        remindAdapter.setOnItemClickListener((view, i, holder) -> {
            // A tap flips only the copy and redraws that row.
            edited.get(i).setStatus(!edited.get(i).isStatus());
            remindAdapter.notifyItemChanged(i);
        });
        sheet.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sheet.recyclerView.setAdapter(remindAdapter);
        // The empty view shows when the app has no notice types or a null list.
        sheet.emptyView.getRoot().setVisibility(edited.isEmpty() ? View.VISIBLE : View.GONE);
        sheet.saveButton.setOnClickListener(view -> {
            // Ids of switched-off types form the blacklist sent to the server, e.g. A off, B on
            // gives [A].
            List<String> blackTypes = new ArrayList<>();
            for (SubscribeType.SubscribeTypeItem item : edited) {
                if (!item.isStatus()) {
                    blackTypes.add(item.getId());
                }
            }
            showProgress();
            MessageRequests.updateBlackNoticeTypes(entId, targetId, bean.getAppId(), blackTypes,
                    new SubscribeAppSaveCallback(this, edited, bean.getSubscribeTypeItems(), dialog));
        });
        dialog.setContentView(sheet.getRoot());
        dialog.show();
    }
}
