/*
 * Shows the full option list for one filter rule and lets the user pick one or more values,
 * working in one of three modes chosen by readIntent: cascade (the rule's field is among the
 * shared InfoFilterState selected fields), datasource (the schema is datasource-backed), or local
 * radio/multiple options taken from the schema. loadData builds or fetches the options on an IO
 * scheduler, wraps them in FilterMoreBean with a checked flag, and onSuccess installs or appends
 * them on the main thread. Searching either reloads from the server (cascade and datasource) or
 * filters the loaded list in memory. selectFinish writes the chosen values and operator back into
 * filterRule, posts a FilterRuleUpdateEvent on EventBus, and asks the host FilterCallback activity
 * to hide this panel.
 */
package com.altano.coreflow.customfilter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.adapter.FilterMoreAdapter;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.model.FilterMoreBean;
import com.altano.coreflow.customfilter.model.FilterRuleUpdateEvent;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.proce.interfImpl.CustomClassOptionMapper;
import com.altano.coreflow.proce.CustomClassOptionsLoader;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.view.OptionalLastDividerItemDecoration;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.util.SchemaUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多选项
 */
public class CustomFilterMoreFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * Enterprise id placed in every request URL as the "space-" path segment.
     */
    private String entId;
    private String type;
    private String appId;
    private String tableId;
    /**
     * Rule being edited; selectFinish changes its value and symbol in place before posting it.
     */
    private FilterRule filterRule;
    /**
     * Sent as params[labelId] in the cascade request.
     */
    private String labelId;
    private AYSwipeRecyclerView contentRv;
    private FilterMoreAdapter adapter;
    private IconTextView backTv;
    private TextView titleTv;
    private TextView okTv;

    private SearchSuperView searchView;
    /**
     * Full list of option beans; replaced on a fresh load and appended to on load-more.
     */
    private List<FilterMoreBean> datas;
    /**
     * Latest search text, read later by loadData on the IO thread as the keyword.
     */
    private String searchContent;
    /**
     * In-memory search subset holding the same bean objects as datas; while it is non-empty the
     * adapter shows it and onItemClick indexes into it.
     */
    private List<FilterMoreBean> searchDatas = new ArrayList<>();

    /**
     * Zero-based index of the last datasource page shown; onSuccess resets it to 0 on a fresh load
     * and increments it after a successful load-more.
     */
    private int page;
    private final int PER_PAGE = 50;

    private boolean isMultiple = false;//是否是多选
    private boolean isDatasource = false;//是否是数据源的
    private boolean isCaseCade = false;//是否是级联选项
    /**
     * Rules currently selected on other fields; in cascade mode they constrain which options the
     * server returns.
     */
    private List<FilterRule> selectRule;


    /**
     * Refresh callback from the list view; reloads from the first page.
     */
    @Override
    public void loadFirst() {
        loadData(false);
    }

    /**
     * Load-more callback; only the datasource branch uses page to compute an offset.
     */
    @Override
    public void loadNext() {
        loadData(true);
    }


    /**
     * Returns false when appId, type or tableId is empty or filterRule is null; onCreateView then
     * skips view setup and loading. entId, labelId and selectRule are read but not checked.
     */
    private boolean readIntent() {
        Bundle arguments = getArguments();
        entId = arguments.getString("entId");
        type = arguments.getString("type");
        appId = arguments.getString("appId");
        tableId = arguments.getString("tableId");
        filterRule = (FilterRule) arguments.getParcelable("filterRule");
        labelId = arguments.getString("labelId");
        selectRule = arguments.getParcelableArrayList("selectRule");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(tableId) || filterRule == null) {
            return false;
        }
        Schema schema = filterRule.getSchema();
        // Datasource schemas take multiplicity from SchemaUtil; any other schema is multi-select
        // only when its type is "multiple", otherwise single-select.
        if (SchemaUtil.isDatasource(schema)) {
            isDatasource = true;
            isMultiple = SchemaUtil.isDatasourceMultiple(schema);
        } else {
            if ("multiple".equals(schema.getType())) {
                isMultiple = true;
            }
        }
        // Cascade mode is switched on when any field in the shared selected-fields list has the
        // same id as this rule's field.
        for (FilterField filterField : InfoFilterState.getInstance().selectedFilterFields) {
            if (filterField.getId().equals(filterRule.getField())) {
                isCaseCade = true;
            }
        }

        return true;
    }

    /**
     * Starts paging at page 0.
     */
    public CustomFilterMoreFragment() {
        page = 0;
    }

    /**
     * Relies on readIntent having succeeded, since it reads filterRule's title and the mode flags.
     */
    private void initView() {
        backTv = (IconTextView) findViewById(ViewIds.filterMoreBack);
        titleTv = (TextView) findViewById(ViewIds.filterMoreTitle);
        okTv = (TextView) findViewById(ViewIds.filterMoreOk);
        contentRv = (AYSwipeRecyclerView) findViewById(ViewIds.filterMoreList);
        searchView = (SearchSuperView) findViewById(ViewIds.searchView);
        backTv.setText(IconManager.resetLoader().getIcon("返回"));
        titleTv.setText(filterRule.getTitle());
        backTv.setOnClickListener(this);
        okTv.setOnClickListener(this);

        Context context = contentRv.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(layoutManager);
        OptionalLastDividerItemDecoration itemDecoration = new OptionalLastDividerItemDecoration(context, layoutManager.getOrientation(), true);
        itemDecoration.setDivider(ResourcesCompat.getDrawable(getResources(), DrawableIds.listDivider,null));
        contentRv.addItemDecoration(itemDecoration);

        //set swipe refresh
        contentRv.setOnRefreshLoadLister(this);
        // Only datasource-backed rules get a swipe mode other than DISABLE; the other lists are
        // built in one request or locally.
        if (isDatasource) {
            contentRv.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        } else {
            contentRv.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        }
        // The OK button exists only for multi-select; single-select finishes straight from
        // onItemClick.
        okTv.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        searchView.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.editText.setOnEditorActionListener((v, actionId, event) -> handleSearchAction(v, actionId, event));
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, so each typed character triggers a fresh first-page request in
            // cascade or datasource mode, or an in-memory filter otherwise.
            @Override
            public void afterTextChanged(Editable s) {
                searchContent = s.toString();
                if (isCaseCade || isDatasource) {
                    loadData(false);
                } else {
                    convertSearchData(searchContent);
                }
            }
        });
    }

    /**
     * Same dispatch as the text watcher, triggered by the keyboard's search action; returning
     * false leaves the editor's default handling in place.
     */
    private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchContent = v.getText().toString();
            if (isCaseCade || isDatasource) {
                loadData(false);
            } else {
                convertSearchData(searchContent);
            }
        }
        return false;
    }


    /**
     * Results travel as Object arrays: the server branches emit {true, loadMore, datas, hasNext}
     * and the local branch emits {false, datas}, and onSuccess switches on element 0. The flatMap
     * runs on an IO scheduler, and results are observed on the main thread for the UI.
     */
    private void loadData(boolean loadMore) {
        Observable.just(loadMore)
                .observeOn(Rx.createIOScheduler())
                .subscribeOn(Rx.createIOScheduler())
                .flatMap(new Function<Boolean, ObservableSource<Object[]>>() {
                    @Override
                    public ObservableSource<Object[]> apply(Boolean loadMore) throws Exception {
                        Schema schema = filterRule.getSchema();
                        // Cascade is tested before datasource, so a datasource field that is also
                        // in the selected fields takes this path and never reports a next page.
                        if (isCaseCade) {
                            String baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
                            int liferayPageForCom = page;
                            String filterRuleTable = filterRule.getTable();
                            String filterRuleField = filterRule.getField();
                            String filterLabelId = labelId;
                            String filterAppId = appId;
                            String filterType = type;
                            String filterMasterTableId = filterRule.getTable();
                            String filterRuleType = "";
                            List<FilterRule> filterRules = selectRule;
                            ArrayList<FilterRule> newFilterRules = new ArrayList<>();
                            // Rules on the current field are dropped so the field does not limit
                            // its own options; its schema type, or its plain type when the schema
                            // type is empty, is kept for the keyword rule.
                            for (FilterRule rule : filterRules) {
                                if (!filterRuleField.equals(rule.getField())) {// 过滤掉当前的field (选中的值)
                                    newFilterRules.add(rule);
                                } else {
                                    filterRuleType = rule.getSchemType().isEmpty() ? rule.getType() : rule.getSchemType();
                                }
                            }
                            RequestParams params = new RequestParams();
                            params.add("params[tableId]", filterRuleTable);
                            params.add("params[labelId]", filterLabelId);
                            params.add("params[appId]", filterAppId);
                            // An app type of "information" is sent as "dataflow"; other types are
                            // sent unchanged.
                            params.add("params[appType]", "information".equals(filterType) ? "dataflow" : filterType);
                            params.add("params[curFieldId]", filterRuleField);
                            params.add("params[masterTableId]", filterMasterTableId);
                            String keyword = searchContent;
                            // A non-empty keyword is sent both as params[keyword] and as a "like"
                            // rule on the current field added to the constraints.
                            if (!TextUtils.isEmpty(keyword)) {
                                params.add("params[keyword]", keyword);
                                FilterRule rule = new FilterRule();
                                rule.setField(filterRuleField);
                                rule.setTable(filterRuleTable);
                                rule.setSymbol("like");
                                rule.setType(filterRuleType);
                                rule.setValue(keyword);
                                newFilterRules.add(rule);
                            }
                            CustomFilterRuleUtil.addFilterParams(params, newFilterRules);

                            String url = (baseUrl + "space-" + entId + "/api2/app/searchoptions/label/isMobile/android");
                            // The mapper's first element is the option list; the empty selection
                            // list leaves every bean unchecked, and hasNext is always false here.
                            return Rx.req(RxHttpManager.get(url, params), new CustomClassOptionMapper())
                                    .map(new Function<Object[], Object[]>() {
                                        @Override
                                        public Object[] apply(Object[] objects) throws Exception {
                                            List<FlowCustomClass.Option> options = (List<FlowCustomClass.Option>) objects[0];
                                            List<FlowCustomClass.Option> selectList = new ArrayList<>();
                                            List<FilterMoreBean> datas = convertData(options, selectList);
                                            return new Object[]{true, loadMore, datas, false};
                                        }
                                    });
                        } else if (isDatasource) { // 数据源
                            String entId = CustomFilterMoreFragment.this.entId;
                            String datasourceType = schema.getBelongs();
                            String datasourceId = schema.getId();
                            int limit = PER_PAGE;
                            // Chooses the page to request without touching page itself, which
                            // changes only after a successful response.
                            final int loadPage = loadMore ? page + 1 : 0;
                            // Offset is derived from the page being loaded, e.g. page 2 with 50
                            // per page gives offset 100.
                            int offset = loadPage * PER_PAGE;
                            String keyword = searchContent;
                            String url = RetrofitManager.getRetrofitBuilder().getBaseUrl()
                                    + "space-" + entId
                                    + "/api2/datacenter/datasource/"
                                    + datasourceType +
                                    "/" + datasourceId;

                            RequestParams params = InfoViewHelper.buildQueryParams(
                                    null,
                                    null,
                                    limit,
                                    offset,
                                    keyword,
                                    null, null, null);
                            params.add("useAssistSwitch", "0");
                            return Rx.reqInBack(RxHttpManager.post(url, params))
                                    .map(new CustomClassOptionsLoader())
                                    .map(new Function<Object[], Object[]>() {
                                        @Override
                                        public Object[] apply(Object[] r) throws Exception {
                                            // The loader's output holds the total count at index 0
                                            // and the options at index 1.
                                            int count = (int) r[0];
                                            List<FlowCustomClass.Option> options = (List<FlowCustomClass.Option>) r[1];
                                            List<FlowCustomClass.Option> selectList = new ArrayList<>();
                                            List<FilterMoreBean> datas = convertData(options, selectList);
                                            // Example: a total of 120 with loadPage 1 gives 120 >
                                            // 100, so there is a next page; with loadPage 2, 120 >
                                            // 150 is false and paging stops.
                                            boolean hasNext = count > (loadPage + 1) * PER_PAGE;
                                            return new Object[]{true, loadMore, datas, hasNext};
                                        }
                                    });
                        } else {
                            /**
                             * 单选多选的
                             */
                            List<FlowCustomClass.Option> allData;
                            // Schemas of type "system" take their options from the system option
                            // set; the others take the field's own radio/multiple options.
                            if ("system".equals(filterRule.getSchemType())) {
                                allData = new ArrayList<>(FieldOptionUtil.getRadioMultiSystemOptions(schema));
                            } else {
                                allData = new ArrayList<>(FieldOptionUtil.getRadioMultiOptions(schema));
                            }
                            List<FlowCustomClass.Option> selectData;
                            // Pre-checks the options matching the rule's current value, parsed as
                            // a multi-select or single-select value depending on the mode.
                            if (isMultiple) {
                                selectData = FieldOptionUtil.getSelectMultipleOption(filterRule.getValue(), allData);
                            } else {
                                selectData = FieldOptionUtil.getSelectRadioOption(filterRule.getValue(), allData);
                            }

                            List<FilterMoreBean> datas = convertData(allData, selectData);
                            // The local branch carries no load-more flag or paging information.
                            return Observable.just(new Object[]{false, datas});
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        contentRv.onFinishRequest(true, false);
                    }

                    @Override
                    public void onSuccess(Object[] objects) {
                        if ((boolean) objects[0]) {
                            boolean loadMore = (boolean) objects[1];
                            List<FilterMoreBean> datas = (List<FilterMoreBean>) objects[2];
                            boolean hasNext = (boolean) objects[3];
                            // Load-more appends and notifies only the new range; for example, 50
                            // existing beans plus 50 new ones insert at positions 50 to 99.
                            if (loadMore) {
                                page++;
                                int startIndex = CustomFilterMoreFragment.this.datas.size();
                                CustomFilterMoreFragment.this.datas.addAll(datas);
                                adapter.notifyItemRangeInserted(startIndex, datas.size());
                            } else {
                                // A fresh load replaces the list and builds a new adapter, so
                                // earlier check marks are replaced by those in the new data.
                                page = 0;
                                CustomFilterMoreFragment.this.datas = datas;
                                adapter = new FilterMoreAdapter(getContext(), CustomFilterMoreFragment.this.datas);
                                adapter.setOnItemClickListener(CustomFilterMoreFragment.this);
                                contentRv.setAdapter(adapter);
                            }
                            contentRv.setEndText(getString(CoreFlowStringResourceIds.listEndText));
                            contentRv.onFinishRequest(false, hasNext);
                        } else {
                            // Local options are set without calling onFinishRequest, as the list's
                            // swipe mode is disabled in this case.
                            datas = (List<FilterMoreBean>) objects[1];
                            adapter = new FilterMoreAdapter(getContext(), datas);
                            adapter.setOnItemClickListener(CustomFilterMoreFragment.this);
                            contentRv.setAdapter(adapter);
                        }
                    }
                });
    }


    /**
     * A bean is checked when selectedResult contains its option, which depends on Option's equals;
     * the output keeps the order of allData.
     */
    private List<FilterMoreBean> convertData(List<FlowCustomClass.Option> allData, List<FlowCustomClass.Option> selectedResult) {
        List<FilterMoreBean> newDatas = new ArrayList<>();
        for (FlowCustomClass.Option customClass : allData) {
            FilterMoreBean bean = new FilterMoreBean(customClass, selectedResult.contains(customClass));
            newDatas.add(bean);
        }
        return newDatas;
    }

    /**
     * 单选多选 搜索
     */
    private void convertSearchData(String searchContent) {
        // With an empty search, check states are copied back into datas from searchDatas by
        // matching titles, the full list is shown again, and searchDatas is cleared so onItemClick
        // indexes into datas.
        if (searchContent.isEmpty()) {
            if (datas != null) {//还原选择数据
                for (FilterMoreBean moreBean : datas) {
                    for (FilterMoreBean moreBean1 : searchDatas) {
                        if (moreBean.getOption().title.equals(moreBean1.getOption().title)) {
                            moreBean.setCheck(moreBean1.isCheck());

                        }
                    }
                }

                adapter.setNewData(datas);
                searchDatas.clear();
            }
        } else {
            searchDatas.clear();
            // Matching is a case-sensitive substring test on the title; the matching beans are the
            // same objects held in datas, so checking one in the search view also checks it in
            // datas.
            for (int i = 0, size = datas.size(); i < size; i++) {
                FilterMoreBean filterMoreBean = datas.get(i);
                if (filterMoreBean.getOption().title.contains(searchContent)) {
                    searchDatas.add(filterMoreBean);
                }
            }
            adapter.setNewData(searchDatas);
        }
    }

    /**
     * 选择结束
     */
    private void selectFinish() {
        //返回结果
        List<FlowCustomClass.Option> selectValues = new ArrayList<>();
        // Gathers checked options from the full list, not just the search subset.
        for (FilterMoreBean bean : datas) {
            if (bean.isCheck()) {
                selectValues.add(bean.getOption());
            }
        }
        if (!isMultiple) {

            // An empty single selection clears both value and symbol, removing the condition.
            if (selectValues.isEmpty()) {
                filterRule.setValue("");
                filterRule.setSymbol("");
            } else {
                /**
                 * 单选，数据源操作符为like，其余为相等
                 */
                if ("system".equals(filterRule.getSchemType())) {
                    // System fields store the option's value and other fields store its title;
                    // only the first checked option is used.
                    filterRule.setValue(selectValues.get(0).value);
                } else {
                    filterRule.setValue(selectValues.get(0).title);
                }
                // A single-select on a datasource uses "like"; the other single-selects use
                // "equal".
                if (isDatasource) {
                    filterRule.setSymbol("like");
                } else {
                    filterRule.setSymbol("equal");
                }
            }
        } else {
            /**
             * 多选 类型 value是json数组，操作符为like
             */
            List<String> values = new ArrayList<>();
            for (FlowCustomClass.Option option : selectValues) {
                values.add(option.title);
            }
            filterRule.setValue(JSON.toJSONString(values));
            filterRule.setSymbol("like");
        }


        // The event carries the same filterRule instance that was changed above, and it is posted
        // before the panel is hidden.
        getBaseActivity().closeSoftKeyboard();
        EventBus.getDefault().post(new FilterRuleUpdateEvent(filterRule));
        /**
         * 更新对应的值 同时关闭该页面
         */
        goBack();
    }

    /**
     * Does nothing when the host activity does not implement FilterCallback.
     */
    private void goBack() {
        if (getActivity() instanceof FilterCallback) {
            getBaseActivity().closeSoftKeyboard();
            ((FilterCallback) getActivity()).hideMoreFilter();
        }
    }

    @Override
    public void onClick(View v) {
        // OK finishes the selection; back leaves without posting any update.
        int vid = v.getId();
        if (vid == ViewIds.filterMoreOk) {
            selectFinish();
        } else if (vid == ViewIds.filterMoreBack) {
            goBack();
        }
    }

    @Override
    public void onCreateView(Bundle bundle) {
        super.onCreateView(bundle);
        // The layout is set before readIntent, so on invalid arguments the layout stays but no
        // views are wired and nothing loads.
        setContentView(CoreFlowResourceIds.fragmentCustomFilterMore);
        if (readIntent()) {
            initView();
            loadFirst();
        }
    }

    @Override
    public void onItemClick(View v, int pos, RecyclerView.ViewHolder viewHolder) {
        // pos is a position in the displayed list, which is searchDatas while a search subset is
        // shown.
        List<FilterMoreBean> newDatas = searchDatas.size() == 0 ? datas : searchDatas;
        FilterMoreBean item = newDatas.get(pos);
        if (isMultiple) {
            item.setCheck(!item.isCheck());
            adapter.notifyItemChanged(pos);
        } else {//单选
            // Tapping an unchecked item in single-select mode unchecks the first checked bean in
            // datas, checks the tapped one and finishes immediately.
            if (!item.isCheck()) {
                int index = -1;
                for (int i = 0, size = datas.size(); i < size; i++) {
                    FilterMoreBean filterMoreBean = datas.get(i);
                    if (filterMoreBean.isCheck()) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    datas.get(index).setCheck(false);
                    adapter.notifyItemChanged(index);
                }
                item.setCheck(true);
                adapter.notifyItemChanged(pos);
                selectFinish();
            } else {
                // Tapping the checked item in single-select mode only unchecks it and does not
                // finish.
                item.setCheck(false);
                adapter.notifyItemChanged(pos);
            }
        }
    }
}
