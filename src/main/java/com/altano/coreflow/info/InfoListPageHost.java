/*
 * Shows one label's records as a card list and keeps it in step with the server. onCreateView
 * builds the list and makes the first load; scrolling to the end, pull-to-refresh, reload and any
 * screen result all call load again. Each request asks from record 0 for every page so far, so the
 * answer replaces dataList instead of adding to it. toBeans parses the answer into cards (with
 * group headers when a group field is set), and showBeans swaps them in and reports the checked
 * counts. In batch mode the checked records are mirrored into InfoFilterState's shared infoData
 * list, which setBatchMode(false) empties.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.api.Api;
import com.altano.coreflow.convert.impl.ChildBeanConverter;
import com.altano.coreflow.convert.impl.FieldGroupConverter;
import com.altano.coreflow.convert.impl.InfoDataConverter;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.info.listener.ExpandStateProvider;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.util.InfoFilterState;
import com.galveza.flowbase.adapter.InfoCategoryListAdapter;
import com.galveza.flowbase.adapter.listener.OnItemListener;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardGroupField;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.InfoCategoryChildBean;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.util.InfoUtil;
import com.galveza.flowbase.model.card.CardFieldValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One label's records as a card list (a "list" label of InfoListFragment): pages of 20 from
 * api2/view/data/information/label, with the label's sort and the filter rules, grouped by the
 * group field when one is set; a tap opens the record, in batch mode it checks it.
 */
public class InfoListPageHost extends InfoBaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemListener<BaseBean>, ExpandStateProvider {

    /**
     * Kept as a string and parsed wherever a count is needed: the request size is pages times
     * this, so pages 3 asks for "60".
     */
    public static final String PER_PAGE = "20";

    public String entId;
    public String appId;
    public String tableId;
    public String labelId;
    public String infoTitle;
    public InfoSort infoSort;
    public CardGroupField groupField;
    public boolean isBatchOprate;
    public boolean isSelectMutuallyExclusive;
    public ArrayList<FilterRule> filterRules;
    /** Words to look for (InfoSearchListActivity); empty lists every record of the label. */
    public String keyword = "";

    public final List<BaseBean> dataList = new ArrayList<>();
    public InfoCategoryListAdapter adapter;
    /** Set once the list is shown; the operate handler reloads only through a live page. */
    public SwipeRefreshLayout loadListener;
    /**
     * Set inside toBeans from the answer's count, before the result reaches the main thread; the
     * scroll check compares the loaded size against it.
     */
    public int totalCount;
    /**
     * Starts from isBatchOprate and then follows setBatchMode; it decides whether the adapter
     * shows check boxes.
     */
    public boolean batchMode;
    /** Pages of 20 asked for; the list scrolled to its end while the label holds more asks for one more. */
    public int pages = 1;

    private View emptyView;

    /**
     * The values are assigned straight onto the new instance rather than through an arguments
     * bundle.
     */
    public static InfoListPageHost newInstance(String entId, String appId, String tableId, String labelId, String infoTitle,
                                               InfoSort infoSort, CardGroupField groupField, boolean isBatchOprate,
                                               boolean isSelectMutuallyExclusive, ArrayList<FilterRule> filterRules) {
        InfoListPageHost page = new InfoListPageHost();
        page.entId = entId;
        page.appId = appId;
        page.tableId = tableId;
        page.labelId = labelId;
        page.infoTitle = infoTitle;
        page.infoSort = infoSort;
        page.groupField = groupField;
        page.isBatchOprate = isBatchOprate;
        page.isSelectMutuallyExclusive = isSelectMutuallyExclusive;
        page.filterRules = filterRules;
        page.batchMode = isBatchOprate;
        return page;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.info_list_page);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.info_list_swipe);
        swipe.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.info_list_recycler);
        emptyView = findViewById(R.id.info_list_empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InfoCategoryListAdapter();
        // The adapter is given dataList once. Later loads refill that same list in place and only
        // notify the adapter.
        adapter.setCheckModel(batchMode).setShowCardButton(true).setShowMoreButton(false).setOnItemListener(this);
        adapter.updateData(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int newState) {
                // One more page is asked for only when scrolling has stopped, the list cannot move
                // further down and fewer records were asked for than the label holds. With 45
                // records, pages 1 asks 20 (20<45, go to 2), then 40 (40<45, go to 3), then 60,
                // after which 60<45 fails and paging stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !list.canScrollVertically(1) && pages * Integer.parseInt(PER_PAGE) < totalCount) {
                    pages++;
                    load();
                }
            }
        });
        // Assigned only after the view exists; isExpanded and the null checks on the spinner
        // depend on this.
        loadListener = swipe;
        load();
    }

    @Override
    public void load() {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[appId]", appId);
        params.put("params[tableId]", tableId);
        params.put("params[labelId]", labelId);
        // The start stays 0 and the size grows with pages, so each answer holds every record up to
        // the current page and replaces the whole list.
        params.put("params[paging][perPage]", String.valueOf(pages * Integer.parseInt(PER_PAGE)));
        params.put("params[paging][start]", "0");
        // The order fields and order type are sent only when the sort has a rule; otherwise the
        // server's default order applies.
        if (infoSort != null && infoSort.getRule() != null) {
            params.put("params[order][field][table]", infoSort.getRule().getTable());
            params.put("params[order][field][field]", infoSort.getRule().getField());
            params.put("params[order][field][title]", infoSort.getRule().getTitle());
            params.put("params[order][type]", infoSort.getType());
        }
        params.put("type", "list");
        // The default empty keyword sends no keyword parameter at all.
        if (keyword != null && !keyword.isEmpty()) {
            params.put("params[keyword]", keyword);
        }
        // the shared rules and the drawer's (filterRules, refilled by the list's onFilterResult), as the workflow list sends them
        RequestParams rules = new RequestParams();
        CustomFilterRuleUtil.addFilterParams(rules, filterRules);
        // RequestParams keeps names and values in parallel lists, so index i pairs a name with its
        // value.
        for (int i = 0; i < rules.size(); i++) {
            if (rules.getValues().get(i) != null) { // a query map takes no null (与我相关 has no table)
                params.put(rules.getNames().get(i), rules.getValues().get(i));
            }
        }
        Observable<String> request = RetrofitManager.create(Api.class).getInfoList(entId, params);
        // toBeans runs in map before observeOn, so parsing and the totalCount update happen before
        // the switch to the main thread; only the callbacks run there.
        Rx.reqInBack(request)
                .map(this::toBeans)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> beans) {
                        showBeans(beans);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure only the spinner stops; the cards already shown stay as they
                        // were.
                        if (loadListener != null) {
                            loadListener.setRefreshing(false);
                        }
                        showToast(e.message);
                    }
                });
    }

    /** The answer's records as cards, behind a header per group value when a group field is set. */
    private List<BaseBean> toBeans(String answer) throws ApiException {
        // A status other than 200 or a missing result throws inside map, which ends the request as
        // an error carrying the server's msg.
        JSONObject json = JSON.parseObject(answer);
        if (json.getIntValue("status") != 200 || json.getJSONObject("result") == null) {
            throw new ApiException(json.getString("msg"));
        }
        // The converter returns an array whose slot 0 is the total count and slot 1 the records,
        // which the child-bean converter turns into cards.
        Object[] parsed = (Object[]) new InfoDataConverter().convertInfoData(
                new Object[]{json.getJSONObject("result"), appId, tableId, CardFieldState.getInstance().selectFields});
        totalCount = (int) parsed[0];
        List<InfoCategoryChildBean> children = (List<InfoCategoryChildBean>) new ChildBeanConverter().convertChildBeans(
                new Object[]{parsed[1], appId, tableId, true, getBaseActivity()});
        List<BaseBean> beans = new ArrayList<>();
        // Grouping runs only for a non-empty field name; slot 0 of the grouped result holds the
        // headers and cards in display order.
        if (groupField != null && groupField.getField() != null && !groupField.getField().isEmpty()) {
            Object[] grouped = (Object[]) new FieldGroupConverter().groupByField(new Object[]{children, new HashMap<>(), groupField});
            beans.addAll((List<BaseBean>) grouped[0]);
        } else {
            beans.addAll(children);
        }
        return beans;
    }

    /**
     * Stops the spinner, replaces the rows, shows the empty text only when no row is left, then
     * recounts checks so the batch bar matches the new rows.
     */
    public final void showBeans(List<BaseBean> beans) {
        if (loadListener != null) {
            loadListener.setRefreshing(false);
        }
        dataList.clear();
        dataList.addAll(beans);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        notifyCheckChange();
    }

    public final void reload() {
        load();
    }

    @Override
    public void onRefresh() {
        load();
    }

    /** Shown once its list is set up: the list fragment's 批量操作 opens the batch bar only then. */
    @Override
    public boolean isExpanded() {
        // True once onCreateView has run, because loadListener is set there.
        return loadListener != null;
    }

    /** How many records the label holds (the answer's count). */
    public int getDataCount() {
        // This is the server's total, not dataList's size, which counts headers and only the pages
        // loaded so far.
        return totalCount;
    }

    /**
     * Turning batch mode off unchecks every row and empties the shared selection. Turning it on
     * keeps any checks already made.
     */
    public final void setBatchMode(boolean batch) {
        batchMode = batch;
        if (!batch) {
            for (BaseBean bean : dataList) {
                bean.setChecked(false);
            }
            InfoFilterState.getInstance().infoData.clear();
        }
        if (adapter != null) {
            adapter.setCheckModel(batch);
            adapter.notifyDataSetChanged();
        }
        notifyCheckChange();
    }

    /** Tells the list fragment how many records are checked of how many. */
    public final void notifyCheckChange() {
        // checkChangeListener comes from the base fragment; without one nothing is counted.
        if (checkChangeListener == null) {
            return;
        }
        int checked = 0;
        int records = 0;
        for (BaseBean bean : dataList) {
            // Only record rows count, so group headers are skipped: 2 headers and 5 records with 2
            // checked report checkChange(2, 5).
            if (bean.getItemType() == BaseBean.TYPE_CHILD) {
                records++;
                if (bean.isChecked()) {
                    checked++;
                }
            }
        }
        checkChangeListener.checkChange(checked, records);
    }

    @Override
    public void onItemClick(int position) {
        BaseBean bean = dataList.get(position);
        // Taps on group headers do nothing.
        if (bean.getItemType() != BaseBean.TYPE_CHILD) {
            return;
        }
        InfoData data = (InfoData) bean.getRawData();
        CardFieldValue primary = InfoUtil.getInfoPrimary(data);
        InfoParam param = new InfoParam(appId);
        param.setEntId(entId);
        param.setInstanceId(data.getId());
        param.setAction(2);
        // The detail screen's title is the record's primary field value, or the page title when
        // the record has none.
        param.setInfoTitle(primary != null ? primary.getValue() : infoTitle);
        param.setNeedCallback(true);
        // for its result: a record changed on its screen (saved, a business button) shows changed in the list
        CoreFlowServiceUtil.getInfoDetail(param).navigation(getActivity(), InfoListFragment.MESSAGE_BACK_REFRESH);
    }

    /** The list fragment hands on a screen's RESULT_OK (a changed record, a scan import): the page reloads. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every result, whatever the request code or result code.
        super.onActivityResult(requestCode, resultCode, data);
        load();
    }

    @Override
    public void onItemCheck(int position) {
        BaseBean bean = dataList.get(position);
        // The new state is read before any clearing. With mutual exclusion, tapping a checked row
        // clears everything and leaves none checked, and tapping another row clears the rest and
        // checks only it.
        boolean check = !bean.isChecked();
        if (isSelectMutuallyExclusive) {
            for (BaseBean other : dataList) {
                other.setChecked(false);
            }
        }
        bean.setChecked(check);
        // The shared list is rebuilt from every checked record row, so it always matches the rows
        // on screen.
        List<InfoData> checked = InfoFilterState.getInstance().infoData;
        checked.clear();
        for (BaseBean b : dataList) {
            if (b.isChecked() && b.getItemType() == BaseBean.TYPE_CHILD) {
                checked.add((InfoData) b.getRawData());
            }
        }
        adapter.notifyDataSetChanged();
        notifyCheckChange();
    }

    /**
     * Urging a card has no effect on this list.
     */
    @Override
    public void onItemUrge(View view, int position) {
    }

    /** A card's button (delete, follow, transfer, ...) runs through the record operate handler, which reloads the page. */
    @Override
    public void onItemOperateClick(BaseBean data, Operate operate) {
        // The handler gets this page so it can reload after the operation. Its ids and title are
        // set before onOperate runs.
        InfoData record = (InfoData) data.getRawData();
        InfoSlaveOperateListener handler = new InfoSlaveOperateListener(this);
        handler.activity = getBaseActivity();
        handler.entityId = entId;
        handler.appId = appId;
        handler.tableId = tableId;
        handler.recordId = record.getId();
        CardFieldValue primary = InfoUtil.getInfoPrimary(record);
        handler.infoTitle = primary != null ? primary.getValue() : infoTitle;
        handler.onOperate(operate);
    }

    /**
     * The more button is hidden on this list's cards, and this callback does nothing.
     */
    @Override
    public void onItemMoreOperateClick(View view, int position) {
    }
}
