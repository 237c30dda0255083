/*
 * Filters a system's apps by name and lets each shown app be toggled or have its notice types
 * edited. onCreate copies the "apps" extra into sourceList and hooks the search box, so every text
 * change refills searchList, which the adapter shows. Row actions index into searchList and send
 * requests through MessageRequests, handing this activity to callback classes. searchList holds
 * the same bean objects as sourceList, so a change made through a search row also lands in
 * sourceList. finish returns that list.
 */
package com.galveza.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.utils.ScreenUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.messagecenter.adapter.SubscribeAppAdapter;
import com.galveza.messagecenter.adapter.SubscribeRemindAdapter;
import com.galveza.messagecenter.binding.SubscribeAppBinding;
import com.galveza.messagecenter.callback.SearchSubscribeSaveCallback;
import com.galveza.messagecenter.callback.SearchSubscribeStatusCallback;
import com.galveza.messagecenter.mapper.MessageRequests;
import com.galveza.messagecenter.models.SubscribeAppBean;
import com.galveza.messagecenter.models.SubscribeType;
import com.galveza.messagecenter.sheet.MessageCenterBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the apps of a subscribed system by name (extras "targetId", "entId" and the system's apps in
 * "apps"): the same switch and notice-type sheet per app as the app manager. The apps, with what was changed
 * here, go back in "apps".
 */
public class SearchSubscribeAppActivity extends BaseActivity implements SubscribeAppAdapter.SubscribeAppActionListener {
    /**
     * Every app from the intent. It is never filtered and is what finish returns.
     */
    public final List<SubscribeAppBean> sourceList = new ArrayList<>();
    /**
     * The rows the adapter shows. It is rebuilt by search from references into sourceList, never
     * from copies.
     */
    public final List<SubscribeAppBean> searchList = new ArrayList<>();
    public SubscribeAppAdapter adapter;
    /**
     * Set before a subscribe request so that further switch flips are ignored while it is pending.
     */
    public boolean isRequesting;
    public String targetId;
    public String entId;
    public SearchSuperView searchView;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_messagecenter_activity_search_subscribe_app);
        targetId = getIntent().getStringExtra("targetId");
        entId = getIntent().getStringExtra("entId");
        // Unchecked cast of the serializable extra. If the extra is missing, sourceList stays
        // empty and every search finds nothing.
        List<SubscribeAppBean> apps = (List<SubscribeAppBean>) getIntent().getSerializableExtra("apps");
        if (apps != null) {
            sourceList.addAll(apps);
        }
        searchView = findViewById(R.id.qy_messagecenter_search_subscribe_view);
        AYSwipeRecyclerView recyclerView = findViewById(R.id.qy_messagecenter_search_subscribe_list);
        // The adapter is given searchList, so every position reported back refers to searchList,
        // not sourceList.
        adapter = new SubscribeAppAdapter(this, searchList);
        adapter.listener = this;
        // Refresh and load-more are off; the list changes only through search.
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        recyclerView.setAdapter(adapter);
        // Closing the search view ends the screen through the finish override below, so the apps
        // are still returned.
        searchView.setOnStatusChangeListener(open -> {
            if (!open) {
                finish();
            }
        });
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit with trimmed text, e.g. "  mail " searches for "mail".
                search(s.toString().trim());
            }
        });
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /** The apps whose name holds the keyword; none for an empty keyword. */
    public void search(String keyword) {
        searchList.clear();
        if (!TextUtils.isEmpty(keyword)) {
            for (SubscribeAppBean bean : sourceList) {
                // Case-sensitive substring match that skips apps with no name, e.g. "Mail" matches
                // "Mail Box" but not "mailbox".
                if (bean.getAppName() != null && bean.getAppName().contains(keyword)) {
                    searchList.add(bean);
                }
            }
        }
        // A full rebind, because the list was rebuilt as a whole.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Always RESULT_OK, including on back or when the search closes. The extra is a fresh
        // ArrayList holding the same beans.
        setResult(Activity.RESULT_OK, new Intent().putExtra("apps", new ArrayList<>(sourceList)));
        super.finish();
    }

    @Override
    public void onSwitchChanged(CompoundButton buttonView, boolean isChecked, int position) {
        // A flip made while a request is pending is dropped here, and the switch is not reset in
        // this method.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The callback gets the row position and the new state so it can act on that searchList
        // entry.
        MessageRequests.subscribeSystem(targetId, searchList.get(position).getAppId(), isChecked, entId,
                new SearchSubscribeStatusCallback(this, position, isChecked));
    }

    /** The app's notice types in a sheet, edited on a copy that goes into the app once the server took it. */
    @Override
    public void onMoreClick(View v, int position) {
        SubscribeAppBean bean = searchList.get(position);
        // The sheet edits copies, so closing it without a successful save leaves the app's own
        // items untouched.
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
            // A tap flips only the copy's status and redraws that row.
            edited.get(i).setStatus(!edited.get(i).isStatus());
            remindAdapter.notifyItemChanged(i);
        });
        sheet.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sheet.recyclerView.setAdapter(remindAdapter);
        // The empty view shows when the app has no notice types, including a null list.
        sheet.emptyView.getRoot().setVisibility(edited.isEmpty() ? View.VISIBLE : View.GONE);
        sheet.saveButton.setOnClickListener(view -> {
            // Switched-off types are sent as a blacklist of ids, e.g. A on, B off, C off gives [B,
            // C].
            List<String> blackTypes = new ArrayList<>();
            for (SubscribeType.SubscribeTypeItem item : edited) {
                if (!item.isStatus()) {
                    blackTypes.add(item.getId());
                }
            }
            showProgress();
            MessageRequests.updateBlackNoticeTypes(entId, targetId, bean.getAppId(), blackTypes,
                    new SearchSubscribeSaveCallback(this, edited, bean.getSubscribeTypeItems(), dialog));
        });
        dialog.setContentView(sheet.getRoot());
        dialog.show();
    }
}
