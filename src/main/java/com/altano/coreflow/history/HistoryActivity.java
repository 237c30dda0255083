/*
 * Loads and shows a workflow instance's change history in a fixed order: onCreate reads the ids
 * from the intent, loadFilters fetches the filter config to learn tableId and the rules, and only
 * then does loadHistory request the entries, after which showHistories rebuilds the list. The
 * filter pages report back through the FilterCallback methods, and filterFinish stores the chosen
 * rules, hides the panel and reloads. Both panels are plain views toggled between GONE and
 * VISIBLE.
 */
package com.altano.coreflow.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.entity.HistoryBean;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.entity.HistorySearchBean;
import com.altano.coreflow.history.filter.FilterMoreFragment;
import com.altano.coreflow.history.filter.HistoryFilterFragment;
import com.altano.coreflow.history.view.HistoryView;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterResultCallback;
import com.altano.coreflow.proce.CoreFlowApi;
import com.altano.coreflow.proce.HistoryListParser;
import com.altano.coreflow.proce.HistorySearchParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A workflow instance's change history: the entries as a timeline (HistoryView each, expandable
 * into the changed fields), with the history filter page (HistoryFilterFragment, "more" options in
 * FilterMoreFragment) narrowing the list. Needs entId, appType, appId and instanceId.
 */
@Route(path = "/coreflow/history")
public class HistoryActivity extends BaseActivity implements FilterCallback {

    /**
     * tableId stays null until loadFilters succeeds; filterRules is replaced as a whole, never
     * edited, by loadFilters and filterFinish.
     */
    public String entId, appType, appId, instanceId, realHandler, tableId;
    public ArrayList<HistoryFilterBean> filterRules = new ArrayList<>();
    /**
     * loadHistory clears and refills this final list, so the views built by showHistories always
     * read the latest response.
     */
    public final List<HistoryBean> histories = new ArrayList<>();
    public LinearLayout listLayout;
    public View filterPanel, morePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inter_activity_history, getString(R.string.inter_history_title));
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        appType = intent.getStringExtra("appType");
        appId = intent.getStringExtra("appId");
        instanceId = intent.getStringExtra("instanceId");
        realHandler = intent.getStringExtra("real_handler");
        // A missing appType falls back to workflow before the check below, so only a missing
        // entId, appId or instanceId can end the screen.
        if (TextUtils.isEmpty(appType)) {
            appType = "workflow";
        }
        // Leaving before the views are looked up means no request is ever sent with a missing id.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(instanceId)) {
            finish();
            return;
        }
        listLayout = findViewById(R.id.inter_history_list);
        filterPanel = findViewById(R.id.inter_history_filter_panel);
        morePanel = findViewById(R.id.inter_history_more_panel);
        findViewById(R.id.inter_history_filter).setOnClickListener(v -> showFilter(null, null));
        loadFilters();
    }

    /** The filter config names the history's table; the list is loaded once it is known. */
    public final void loadFilters() {
        // On the first call from onCreate tableId is still null; the server's answer supplies it
        // for the history request.
        Rx.req(RetrofitManager.create(CoreFlowApi.class).searchHistory(entId, appType, appId, instanceId, tableId),
                new HistorySearchParser()).subscribe(new AyResponseCallback<HistorySearchBean>() {
            @Override
            public void onSuccess(HistorySearchBean bean) {
                if (bean != null) {
                    tableId = bean.getTableId();
                    // When the config has no filter list, the earlier rules are kept rather than
                    // cleared.
                    if (bean.getFilter() != null) {
                        filterRules = new ArrayList<>(bean.getFilter());
                    }
                }
                loadHistory();
            }

            @Override
            public void onFail(ApiException e) {
                // A failed config still loads the history, just without a tableId or rules from
                // the server.
                loadHistory();
            }
        });
    }

    public final void loadHistory() {
        Rx.req(RetrofitManager.create(CoreFlowApi.class).getHistory(entId, appType, appId, instanceId, historyParams()),
                new HistoryListParser()).subscribe(new AyResponseCallback<List<HistoryBean>>() {
            @Override
            public void onSuccess(List<HistoryBean> list) {
                // Cleared before addAll so a reload replaces the entries instead of appending; a
                // null list leaves the timeline empty.
                histories.clear();
                if (list != null) {
                    histories.addAll(list);
                }
                showHistories();
            }
        });
    }

    /** The chosen filters (those with a value or a time bound) go along as one JSON list. */
    public final Map<String, Object> historyParams() {
        Map<String, Object> params = new HashMap<>();
        List<HistoryFilterBean> chosen = new ArrayList<>();
        // Example: of three rules, one with value "x", one with only an end time and one with
        // nothing set, the first two are sent and the third is dropped.
        for (HistoryFilterBean rule : filterRules) {
            if (!TextUtils.isEmpty(rule.getValue()) || !TextUtils.isEmpty(rule.getStartTime())
                    || !TextUtils.isEmpty(rule.getEndTime())) {
                chosen.add(rule);
            }
        }
        // With no chosen rule the filter key is left out entirely instead of being sent as an
        // empty list.
        if (!chosen.isEmpty()) {
            params.put("filter", JSON.toJSONString(chosen));
        }
        if (!TextUtils.isEmpty(tableId)) {
            params.put("tableId", tableId);
        }
        return params;
    }

    public final void showHistories() {
        // Old entry views are removed first, so each call rebuilds the whole timeline from
        // histories.
        listLayout.removeAllViews();
        for (int i = 0; i < histories.size(); i++) {
            HistoryView view = new HistoryView(this);
            view.entId = entId;
            view.appType = appType;
            view.appId = appId;
            view.instanceId = instanceId;
            view.tableId = tableId;
            view.realHandler = realHandler;
            // The flags mark the first and last entry: with three entries, index 0 gets (true,
            // false) and index 2 gets (false, true); a single entry gets both true.
            view.bindData(histories.get(i), i == 0, i == histories.size() - 1);
            listLayout.addView(view);
        }
    }

    @Override
    public void filterFinish(Object o) {
        // Expects an Object array whose first element is the full rule list; it replaces
        // filterRules, and loadHistory then sends only the rules that have a value or time bound.
        filterRules = (ArrayList<HistoryFilterBean>) ((Object[]) o)[0];
        filterPanel.setVisibility(View.GONE);
        loadHistory();
    }

    @Override
    public void showFilter(Bundle bundle, FilterResultCallback callback) {
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("appId", appId);
        args.putString("appType", appType);
        args.putString("instanceId", instanceId);
        args.putString("tableId", tableId);
        // The ids and the current rules are passed along, so the filter page receives whatever
        // loadFilters or filterFinish last set.
        args.putParcelableArrayList("filterRules", filterRules);
        HistoryFilterFragment fragment = new HistoryFilterFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.inter_history_filter_panel, fragment).commitNow();
        filterPanel.setVisibility(View.VISIBLE);
    }

    /** params: entId, appId, appType, instanceId, tableId, the rule, all rules (HistoryFilterFragment's order). */
    @Override
    public void showMoreFilter(List<Object> params) {
        Bundle args = new Bundle();
        args.putString("entId", (String) params.get(0));
        args.putString("appId", (String) params.get(1));
        // Index 2 is stored under the key type here, not appType; only indexes 0 to 5 are read.
        args.putString("type", (String) params.get(2));
        args.putString("instanceId", (String) params.get(3));
        args.putString("tableId", (String) params.get(4));
        args.putParcelable("filterRule", (HistoryFilterBean) params.get(5));
        FilterMoreFragment fragment = new FilterMoreFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.inter_history_more_panel, fragment).commitNow();
        morePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMoreFilter() {
        morePanel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost panel first, the more options before the filters, and leaves the
        // screen only when both are hidden.
        if (morePanel.getVisibility() == View.VISIBLE) {
            hideMoreFilter();
        } else if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
