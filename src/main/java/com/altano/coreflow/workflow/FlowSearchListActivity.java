/*
 * Shows a searchable, paged list of workflow records for one enterprise and workflow, both taken
 * from the launching intent. A search submitted from the keyboard goes through scheduleReload,
 * which resets pageIndex and calls loadData for the first page, and reaching the end of the list
 * calls loadData again to append the next page. loadData fetches one page in the background, turns
 * the jobs JSON into FlowData with color maps, converts it into list beans and, on the main
 * thread, merges them into dataList. The adapter and every item callback index into dataList by
 * position. Item taps open a detail page, operate buttons run workflow actions whose completion
 * reloads the list, and urge badges show a popup of messages.
 */
package com.altano.coreflow.workflow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.ThemeUtil;
import com.altano.coreflow.AnimIds;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.convert.impl.FlowListConverter;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.DetailObjectParser;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.view.OperatePopupWindow;
import com.altano.coreflow.workflow.view.UrgeListPopup;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.adapter.FlowCategoryListAdapter;
import com.galveza.flowbase.adapter.listener.OnItemListener;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.divider.FlowNoCatagoryDecoration;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.Urge;
import com.galveza.flowbase.model.card.CardConfig;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.FlowUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowSearchListActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, TextView.OnEditorActionListener, LabelProvider, OnItemListener {

    public AYSwipeRecyclerView recyclerView;
    public SearchSuperView searchView;
    public FlowCategoryListAdapter adapter;
    public int totalCount = 1;
    /**
     * Number of pages loaded so far; multiplied by pageSize it gives the record offset of the next
     * request, so after two pages it is 2 and the next startPage is 30. Only reloadData resets it.
     */
    public int pageIndex = 0;
    public int pageSize = 15;
    /**
     * Backing list for the adapter; item callbacks resolve positions against it, so it must stay
     * in step with what adapter.updateData last received.
     */
    public List<BaseBean> dataList = new ArrayList<>();

    public String entId;
    public String workflowId = "";//查询的模块id
    public InfoAppInstructionBean appInfo;

    /**
     * Looks up views, so it must run after setContentView; onCreate skips it when required extras
     * are missing, which leaves these view and adapter fields null.
     */
    public final void initViews() {
        recyclerView = findViewById(ViewIds.swipeRecyclerView);
        searchView = (SearchSuperView) findViewById(ViewIds.searchView);
        searchView.editText.setHint(StringIds.searchHint);
        searchView.setOnStatusChangeListener(open -> onSearchStatusChange(open));

        recyclerView.setOnRefreshLoadLister(this);
        FlowNoCatagoryDecoration decoration = new FlowNoCatagoryDecoration().setDividerHeight(DensityUtil.dip2px(this, 5f));
        recyclerView.addItemDecoration(decoration);
        adapter = new FlowCategoryListAdapter();
        // The field count and More button come from the shared CardFieldState config, so they
        // follow the global card settings rather than options of this screen.
        CardFieldState state = CardFieldState.getInstance();
        CardConfig config = state.cardConfig;
        adapter.setCheckModel(false)
                .setShowFieldNumber(config.getShowFieldNumber())
                .setShowMoreButton(config.isShowMore())
                .setOnItemListener(this)
                .setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // The swipe mode is ONLY_END, which matches loadFirst being empty: the first page comes
        // from reloadData after a search or an operate.
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        recyclerView.setEmptyType(DrawableIds.emptyImage, getString(StringIds.emptyData));
        searchView.editText.setOnEditorActionListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.flowSearchList, getString(StringIds.searchTitle));
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        workflowId = intent.getStringExtra("workflowId");
        appInfo = (InfoAppInstructionBean) intent.getSerializableExtra("appInfo");
        boolean check = true;
        // Both ids are needed for every request and for getLabel; when either is missing the
        // screen closes and initViews is skipped, so no listener or adapter is set up.
        if (TextUtils.isEmpty(workflowId) || TextUtils.isEmpty(entId)) {
            finish();
            check = false;
        }
        if (check) {
            initViews();
        }
    }

    @Override
    public void onItemMoreOperateClick(View anchor, int position) {
        // The position indexes dataList directly, which assumes the adapter shows exactly dataList
        // in the same order.
        BaseBean bean = dataList.get(position);
        FlowData data = (FlowData) bean.getRawData();
        List<Operate> operates = FlowOperateUtil.getAllNewWFOperate(data);
        // With no operates there is nothing to offer, so no popup opens.
        if (operates.size() == 0) return;
        FlowInstanceOperateHandler operateHandler2 = new FlowInstanceOperateHandler(data.getType()
                , data.getWorkflow_id()
                , data.getInstance_id()
                , FlowUtil.getNodeId(data)
                , FlowUtil.getAllNodeIds(data)
                , FlowUtil.getStepId(data)
                , FlowUtil.getNodeName(data)
                , data) {
            // After an operate completes, the list is fetched again from the first page so changed
            // records update; the null check avoids a reload when the views were never set up.
            @Override
            public void reloadPage() {
                if (recyclerView != null)
                    scheduleReload();
            }
        };
        operateHandler2.activity = this;
        operateHandler2.entId = entId;
        operateHandler2.realHandler = data.getReal_handler();
        // "0" is sent as the version when the screen was started without appInfo.
        operateHandler2.appVersion = appInfo == null ? "0" : appInfo.getVersion();
        OperatePopupWindow pop = new OperatePopupWindow(this, operates, false, operateHandler2);
        pop.showAt(anchor);
    }

    @Override
    public void onItemOperateClick(Object data, Operate operate) {
        FlowData flowData = (FlowData) ((BaseBean) data).getRawData();
        // Runs the single operate picked on the card directly, without a popup, filling the
        // handler fields the same way as onItemMoreOperateClick.
        FlowInstanceOperateHandler handler = new SearchListOperate(this, flowData.getType(),
                flowData.getWorkflow_id(), flowData.getInstance_id(), FlowUtil.getNodeId(flowData),
                FlowUtil.getAllNodeIds(flowData), FlowUtil.getStepId(flowData), FlowUtil.getNodeName(flowData), flowData
        );
        handler.activity = this;
        handler.entId = entId;
        handler.realHandler = flowData.getReal_handler();
        handler.appVersion = appInfo == null ? "0" : appInfo.getVersion();
        handler.onOperate(operate);
    }

    /**
     * Left empty; the first page is loaded by reloadData, not by this callback.
     */
    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        loadData(false);
    }

    /**
     * isFirstPage decides whether the fetched page replaces dataList or is appended to it; the
     * caller must set pageIndex first, as reloadData does by zeroing it.
     */
    public final void loadData(boolean isFirstPage) {
        // This is an offset in records, not a page number: pageIndex 2 gives startPage 30.
        int start = pageSize * pageIndex;
        // The searching indicator appears only for the first page; onSuccess and onFail both hide
        // it.
        if (pageIndex == 0) {
            searchView.showSearching();
        }
        String entId = this.entId;
        String appId = workflowId;
        String searchText = searchView.editText.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        // The page size is sent as the literal "15", while the has-more test in onSuccess uses
        // pageSize, so the two values have to agree.
        params.put("perPage", "15");
        params.put("startPage", String.valueOf(start));
        params.put("appId", appId);
        // Special characters are stripped from the key before it is sent.
        params.put("searchText", FieldFilterUtil.filterSpecialChar(searchText));
        WorkflowApi api = RetrofitManager.create(WorkflowApi.class);
        Rx.reqInBack(api.searchWorkflowView(entId, params))
                .map(new DetailObjectParser())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        JSONObject flowListBean = (JSONObject) o;
                        // The jobs array is read twice, once as typed FlowData and once as raw
                        // JSON, because the color fields are attached from the raw objects;
                        // entries are paired by index i, which relies on both reads keeping the
                        // same order and length.
                        List<FlowData> jobBean = JsonUtil.jsonToList(flowListBean.getString("jobs"), FlowData.class);
                        JSONArray jobsArray = flowListBean.getJSONArray("jobs");
                        for (int i = 0, size = jobsArray.size(); i < size; i++) {
                            JSONObject jsonObject = jobsArray.getJSONObject(i);
                            FlowData flowData = jobBean.get(i);
                            Object objFileColor = jsonObject.get("field_color");
                            flowData.setFile_colormap(FlowUtil.parseFlowColor(JsonUtil.toObject(objFileColor)));
                            Object objFontColor = jsonObject.get("font_color");
                            flowData.setFont_colormap(FlowUtil.parseFlowColor(JsonUtil.toObject(objFontColor)));
                        }
                        // The server's total number of matches; onSuccess uses it to decide
                        // whether more pages exist.
                        int count = flowListBean.getIntValue("count");
                        CardFieldState state = CardFieldState.getInstance();
                        CardConfig config = state.cardConfig;
                        // The converter takes an Object[] holding the job list, the
                        // show-field-title flag and a context, and returns the list beans placed
                        // into the result array.
                        List list = (List) new FlowListConverter().convert(new Object[]{jobBean, config.isShowFieldTitle(), getBaseContext()});
                        return new Object[]{count, list};
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {
                        searchView.hideSearching();
                        totalCount = (int) objects[0];
                        // pageIndex advances only on success, so after a failure the next load
                        // asks for the same offset again.
                        pageIndex++;
                        if (isFirstPage) {
                            dataList.clear();
                        }
                        dataList.addAll((List<BaseBean>) objects[1]);
                        adapter.updateData(dataList);
                        // More data is flagged while the loaded record count is below the total:
                        // with totalCount 40, after two pages 30 < 40 keeps loading on, and after
                        // three pages 45 >= 40 turns it off.
                        recyclerView.onFinishRequest(false, pageSize * pageIndex >= totalCount ? false : true);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        searchView.hideSearching();
                        // On failure the recycler is told the request errored and that no further
                        // pages are available.
                        recyclerView.onFinishRequest(true, false);
                    }
                });
    }


    @Override
    public void onItemCheck(int position) {

    }

    @Override
    public void onItemClick(int position) {
        BaseBean flowItem = dataList.get(position);
        // Only beans of item type 1 carry a FlowData record that can be opened; other types are
        // ignored.
        if (flowItem.getItemType() != 1) return;
        final FlowData item = (FlowData) flowItem.getRawData();
        FlowParam param = new FlowParam(item.getWorkflow_id());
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
        param.setLabelId("");
        param.setLabelName(item.getType());
        param.setReal_handler(item.getReal_handler());
        // With status commissioned_from_me or commissioned_to_me the detail page opens with action
        // 2 and node judging on; other statuses keep the FlowParam defaults.
        if ("commissioned_from_me".equals(item.getStatus())
                || "commissioned_to_me".equals(item.getStatus())) {
            param.setAction(2);
            param.setNodeJudge(true);
        }
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
    }

    @Override
    public void onItemUrge(View anchor, int position) {
        FlowData rawData = (FlowData) dataList.get(position).getRawData();
        // Urge entries without a message are dropped, and the popup opens only if at least one
        // entry remains.
        if (CollectionUtil.isEmpty(rawData.urge)) return;
        ArrayList<Urge> list = new ArrayList<>();
        for (Urge urge : rawData.urge) {
            if (!TextUtils.isEmpty(urge.msg))
                list.add(urge);
        }
        if (list.size() > 0) {
            new UrgeListPopup(this, list).toggleAtView(anchor);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query; an empty key shows a toast and leaves
        // the current list unchanged.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchView.editText.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                showToast(StringIds.searchKeyEmpty);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the results load.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                scheduleReload();
            }
        }
        // Returning false leaves the editor action unconsumed, so its default handling still runs.
        return false;
    }

    private void onSearchStatusChange(boolean open) {
        // Closing the search view closes the whole screen.
        if (!open) finish();
    }

    /**
     * Zeroing pageIndex before loadData makes the request start at offset 0 and replace dataList
     * instead of appending to it.
     */
    private void reloadData() {
        pageIndex = 0;
        loadData(true);
    }

    @Override
    public void Back() {
        // The result is set before leaving so the caller receives RESULT_OK.
        this.setResult(Activity.RESULT_OK);
        super.Back();
    }

    /**
     * Shared entry point for searches and post-operate refreshes; the 100 ms post on mHandler runs
     * reloadData later instead of inside the calling callback.
     */
    public final void scheduleReload() {
        mHandler.postDelayed(() -> reloadData(), 100);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(ColorIds.barBackground).statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarColor(ColorIds.barBackground).init();
    }

    @Override
    public void finish() {
        // Finishes without the default animation, then plays only the exit animation, with no
        // enter animation for the screen underneath.
        finishWithNoAnim();
        overridePendingTransition(0, AnimIds.exitAnim);
    }

    @Override
    public String getLabel() {
        // The enterprise id is the label this screen gives as a LabelProvider.
        return entId;
    }
}
