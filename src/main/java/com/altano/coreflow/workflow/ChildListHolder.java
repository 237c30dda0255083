/*
 * Loads one label's workflow instances page by page and keeps their batch selection in step with
 * the shared InfoFilterState. onCreateView builds the adapter over dataList and starts the first
 * load through the swipe list. loadFirst and loadNext both go through loadPage, which builds the
 * query, parses the reply with toBeans and appends to or replaces dataList on the main thread.
 * pageIndex counts loaded pages and totalCount comes from each reply; together they decide whether
 * more can load. A tap opens an instance, or in batch mode toggles its check, and each change in
 * checks is reported through notifyCheckChange.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.R;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.api.Api;
import com.altano.coreflow.convert.impl.FlowListConverter;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.info.InfoBaseFragment;
import com.altano.coreflow.info.listener.ExpandStateProvider;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.proce.interfImpl.DetailObjectParser;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.workflow.view.UrgeListPopup;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.adapter.FlowCategoryListAdapter;
import com.galveza.flowbase.adapter.listener.OnItemListener;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.divider.FlowNoCatagoryDecoration;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.Urge;
import com.galveza.flowbase.model.card.CardConfig;
import com.galveza.flowbase.model.card.CardGroupField;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.util.FlowUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One label's workflow instances as cards (a "list" label of FlowListFragment): pages of 15 from
 * api2/view/data/workflow with the label's sort and the filter rules; a tap opens the instance, in
 * batch mode it checks it and the checked instances are the shared selection (InfoFilterState).
 */
public class ChildListHolder extends InfoBaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener,
        OnItemListener<BaseBean>, ExpandStateProvider {

    /**
     * Used both as perPage and to turn pageIndex into the startPage offset, so both uses always
     * share one value.
     */
    public static final int PAGE_SIZE = 15;

    public String entId;
    public String workflowId;
    public InfoLabel label;
    public InfoSort infoSort;
    public CardGroupField groupField;
    /**
     * isBatchOprate is the mode the page was created with; batchMode is the live mode that
     * setBatchMode changes.
     */
    public boolean isBatchOprate;
    /**
     * When true, checking a row unchecks every other row first.
     */
    public boolean isSelectMutuallyExclusive;
    public ArrayList<FilterRule> filterRules;
    public InfoAppInstructionBean appInstruction;
    /** Words to look for; empty lists every instance of the label. */
    public String keyword;

    public final List<BaseBean> dataList = new ArrayList<>();
    public FlowCategoryListAdapter adapter;
    /** Set once the list is shown; the operate handler reloads only through a live page. */
    public AYSwipeRecyclerView recyclerView;
    public boolean batchMode;
    /**
     * Overwritten by toBeans from each reply's count, then compared with the loaded rows to decide
     * whether another page can load.
     */
    public int totalCount;
    /**
     * Number of pages loaded so far. It advances only on success, so a failed page is asked for
     * again.
     */
    public int pageIndex;

    public static ChildListHolder newInstance(String entId, String workflowId, InfoLabel label, InfoSort infoSort,
                                              CardGroupField groupField, boolean isBatchOprate,
                                              boolean isSelectMutuallyExclusive, ArrayList<FilterRule> filterRules,
                                              InfoAppInstructionBean appInstruction, String keyword) {
        ChildListHolder page = new ChildListHolder();
        page.entId = entId;
        page.workflowId = workflowId;
        page.label = label;
        page.infoSort = infoSort;
        page.groupField = groupField;
        page.isBatchOprate = isBatchOprate;
        page.isSelectMutuallyExclusive = isSelectMutuallyExclusive;
        page.filterRules = filterRules;
        page.appInstruction = appInstruction;
        page.keyword = keyword;
        page.batchMode = isBatchOprate;
        return page;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.workflow_flow_list_page);
        AYSwipeRecyclerView list = (AYSwipeRecyclerView) findViewById(ViewIds.swipeRecyclerView);
        list.setOnRefreshLoadLister(this);
        list.addItemDecoration(new FlowNoCatagoryDecoration().setDividerHeight(DensityUtil.dip2px(getContext(), 5f)));
        // Card display settings come from the shared CardFieldState; without them the adapter
        // keeps its own defaults for field count and the more button.
        CardConfig config = CardFieldState.getInstance().cardConfig;
        adapter = new FlowCategoryListAdapter();
        adapter.setCheckModel(batchMode).setShowCardButton(true).setOnItemListener(this);
        if (config != null) {
            adapter.setShowFieldNumber(config.getShowFieldNumber()).setShowMoreButton(config.isShowMore());
        }
        adapter.updateData(dataList);
        list.setAdapter(adapter);
        list.setEmptyType(DrawableIds.emptyImage, getString(StringIds.emptyData));
        // Assigned only here, after the adapter is set, so load and isExpanded treat a non-null
        // recyclerView as a ready page.
        recyclerView = list;
        list.startLoadFirst();
    }

    @Override
    public void load() {
        // Before the view exists there is nothing to reload, so the call is ignored.
        if (recyclerView != null) {
            recyclerView.startLoadFirst();
        }
    }

    @Override
    public void loadFirst() {
        // Resetting pageIndex makes the request start at offset 0. dataList itself is cleared only
        // when the answer arrives, so the old cards stay visible meanwhile.
        pageIndex = 0;
        loadPage(true);
    }

    @Override
    public void loadNext() {
        loadPage(false);
    }

    private void loadPage(boolean first) {
        RequestParams params = new RequestParams();
        params.add("appId", workflowId);
        params.add("labelId", label == null ? "" : label.id);
        params.add("perPage", String.valueOf(PAGE_SIZE));
        // startPage is an offset in rows, not a page number: with pageIndex 2 it is 15 * 2 = 30.
        params.add("startPage", String.valueOf(PAGE_SIZE * pageIndex));
        params.add("type", "list");
        // For example, table "workflow" with field "title" sends "title", while table "t3" with
        // field "f8" sends "t3_f8".
        if (infoSort != null && infoSort.getRule() != null) {
            // Fields of the workflow table are sent bare, others prefixed by their table.
            params.add("order[field]", "workflow".equals(infoSort.getRule().getTable()) ? infoSort.getRule().getField()
                    : infoSort.getRule().getTable() + "_" + infoSort.getRule().getField());
            params.add("order[type]", infoSort.getType());
        }
        if (!TextUtils.isEmpty(keyword)) {
            // searchText is left out entirely when there is no keyword.
            params.add("searchText", keyword);
        }
        // Filter rules add their own entries to the same params before these are copied into the
        // query map.
        CustomFilterRuleUtil.addFilterParams(params, filterRules);
        HashMap<String, String> query = new HashMap<>();
        List<String> names = params.getNames();
        List<String> values = params.getValues();
        // RequestParams keeps names and values as parallel lists, which are zipped into a map for
        // the query; a name added twice keeps its last value.
        for (int i = 0; i < names.size(); i++) {
            query.put(names.get(i), values.get(i));
        }
        CardConfig config = CardFieldState.getInstance().cardConfig;
        // Read here on the calling thread and captured for the mapping step.
        boolean showTitle = config != null && config.isShowFieldTitle();
        Rx.reqInBack(RetrofitManager.create(Api.class).getFlowList(entId, query))
                .map(new DetailObjectParser())
                .map(o -> toBeans((JSONObject) o, showTitle))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> beans) {
                        // pageIndex is counted before hasMore is worked out. With totalCount 32,
                        // the first page gives 15 < 32, so more may load; the third gives 45 < 32,
                        // false.
                        pageIndex++;
                        // Only a first load replaces the list; later pages are appended.
                        if (first) {
                            dataList.clear();
                        }
                        dataList.addAll(beans);
                        if (adapter != null) {
                            adapter.updateData(dataList);
                        }
                        if (recyclerView != null) {
                            recyclerView.onFinishRequest(false, PAGE_SIZE * pageIndex < totalCount);
                        }
                        // Row counts change with each page, so the checks are reported again.
                        notifyCheckChange();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (recyclerView != null) {
                            recyclerView.onFinishRequest(true, false);
                        }
                        // An error without a message ends the refresh silently.
                        if (e.message != null) {
                            showToast(e.message);
                        }
                    }
                });
    }

    /** The answer's jobs as cards, each with its field and font colours. */
    private List<BaseBean> toBeans(JSONObject result, boolean showTitle) {
        // The jobs array is read twice, as typed FlowData and as raw objects for the colour maps,
        // and the two are matched by index, so both follow the reply's order.
        List<FlowData> jobs = JsonUtil.jsonToList(result.getString("jobs"), FlowData.class);
        JSONArray raw = result.getJSONArray("jobs");
        for (int i = 0; raw != null && i < raw.size(); i++) {
            JSONObject job = raw.getJSONObject(i);
            jobs.get(i).setFile_colormap(FlowUtil.parseFlowColor(JsonUtil.toObject(job.get("field_color"))));
            jobs.get(i).setFont_colormap(FlowUtil.parseFlowColor(JsonUtil.toObject(job.get("font_color"))));
        }
        // Set as a side effect before the beans reach onSuccess, which relies on it to compute
        // hasMore.
        totalCount = result.getIntValue("count");
        // The converter takes its inputs as one Object array holding the jobs, the title flag and
        // a context.
        return (List<BaseBean>) new FlowListConverter().convert(new Object[]{jobs, showTitle, getContext()});
    }

    /** How many instances the page holds. */
    public int getDataSize() {
        return dataList.size();
    }

    @Override
    public boolean isExpanded() {
        // Expanded here just means the list view has been created.
        return recyclerView != null;
    }

    public final void setBatchMode(boolean batch) {
        batchMode = batch;
        // Leaving batch mode unchecks every row and empties the shared selection, so no stale
        // checks carry into the next batch.
        if (!batch) {
            for (BaseBean bean : dataList) {
                bean.setChecked(false);
            }
            InfoFilterState.getInstance().flowData.clear();
        }
        if (adapter != null) {
            adapter.setCheckModel(batch);
            adapter.notifyDataSetChanged();
        }
        notifyCheckChange();
    }

    /** Tells the list fragment how many instances are checked of how many. */
    public final void notifyCheckChange() {
        if (checkChangeListener == null) {
            return;
        }
        int checked = 0;
        int rows = 0;
        for (BaseBean bean : dataList) {
            // Only item type 1 rows are instances; other rows count neither as rows nor as
            // checked. For example, 15 instances with 2 checked report (2, 15).
            if (bean.getItemType() == 1) {
                rows++;
                if (bean.isChecked()) {
                    checked++;
                }
            }
        }
        checkChangeListener.checkChange(checked, rows);
    }

    @Override
    public void onItemClick(int position) {
        BaseBean bean = dataList.get(position);
        // Rows other than type 1 ignore taps.
        if (bean.getItemType() != 1) {
            return;
        }
        if (batchMode) {
            onItemCheck(position);
            return;
        }
        FlowData item = (FlowData) bean.getRawData();
        FlowParam param = new FlowParam(getBaseActivity(), item.getWorkflow_id());
        param.setEntId(entId);
        param.setInstanceId(item.getInstance_id());
        param.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(item.getKey_column_value()));
        param.setStatus(item.getStatus());
        param.setType(item.getType());
        param.setScId(item.getSc_id());
        param.setNodeId(FlowUtil.getNodeId(item));
        param.setNodeTitle(FlowUtil.getNodeTitle(item));
        param.setNodeIds(FlowUtil.getAllNodeIds(item));
        param.setStepId(FlowUtil.getStepId(item));
        param.setLabelId(label == null ? "" : label.id);
        // Without a label, the instance's own type is used as the label name.
        param.setLabelName(label == null ? item.getType() : label.name);
        param.setReal_handler(item.getReal_handler());
        // Instances in either commissioned status open with action 2 and nodeJudge set.
        if ("commissioned_from_me".equals(item.getStatus()) || "commissioned_to_me".equals(item.getStatus())) {
            param.setAction(2);
            param.setNodeJudge(true);
        }
        // for its result: a request submitted or deleted on its form reloads this page
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, info -> {
            if (info.getResultCode() == Activity.RESULT_OK) {
                load();
            }
        });
    }

    @Override
    public void onItemCheck(int position) {
        BaseBean bean = dataList.get(position);
        // The new state is taken before the exclusive reset. Taken after it, a checked row would
        // always read as unchecked, so it could never be unchecked.
        boolean check = !bean.isChecked();
        if (isSelectMutuallyExclusive) {
            for (BaseBean other : dataList) {
                other.setChecked(false);
            }
        }
        bean.setChecked(check);
        // The shared selection is rebuilt in full from this page's checked instances each time, so
        // it mirrors this page exactly.
        List<FlowData> checked = InfoFilterState.getInstance().flowData;
        checked.clear();
        for (BaseBean b : dataList) {
            if (b.isChecked() && b.getItemType() == 1) {
                checked.add((FlowData) b.getRawData());
            }
        }
        // Exclusive mode can change many rows at once, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
        notifyCheckChange();
    }

    @Override
    public void onItemUrge(View view, int position) {
        FlowData data = (FlowData) dataList.get(position).getRawData();
        if (CollectionUtil.isEmpty(data.urge)) {
            return;
        }
        ArrayList<Urge> list = new ArrayList<>();
        // Only urges with a message are listed; when none are left, no popup opens.
        for (Urge urge : data.urge) {
            if (!TextUtils.isEmpty(urge.msg)) {
                list.add(urge);
            }
        }
        if (!list.isEmpty()) {
            new UrgeListPopup(getBaseActivity(), list).toggleAtView(view);
        }
    }

    /** A card's button runs through the instance's operate handler, which reloads this page. */
    @Override
    public void onItemOperateClick(BaseBean data, Operate operate) {
        operateHandler((FlowData) data.getRawData()).onOperate(operate);
    }

    @Override
    public void onItemMoreOperateClick(View view, int position) {
        FlowData data = (FlowData) dataList.get(position).getRawData();
        List<Operate> operates = FlowOperateUtil.getAllNewWFOperate(data);
        // An instance without any operation opens no popup.
        if (operates.isEmpty()) {
            return;
        }
        new OperatePopupWindow(getBaseActivity(), operates, false, operateHandler(data)).showAt(view);
    }

    private FlowSlaveRefreshOperate operateHandler(FlowData data) {
        FlowSlaveRefreshOperate handler = new FlowSlaveRefreshOperate(this, data.getType(), data.getWorkflow_id(),
                data.getInstance_id(), FlowUtil.getNodeId(data), FlowUtil.getAllNodeIds(data), FlowUtil.getStepId(data),
                FlowUtil.getNodeName(data), data);
        // These fields, set after construction, give the handler its activity, space, real handler
        // and app version.
        handler.activity = getBaseActivity();
        handler.entId = entId;
        handler.realHandler = data.getReal_handler();
        // Without the app instruction, the version is sent as "0".
        handler.appVersion = appInstruction == null ? "0" : appInstruction.getVersion();
        return handler;
    }
}
