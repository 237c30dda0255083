/*
 * Lets the user edit, apply or save the filter rules for one app's list. onCreateView reads the
 * arguments and builds a working list, copyFilterRule. It merges the passed-in rules with system
 * rules and shows them as FilterAdapter rows. Reset clears the values on every row. Ok hands
 * copyFilterRule to the host activity through FilterCallback.filterFinish as {false, rules}. Save
 * asks for a name, posts the rules and returns {true, InfoLabel}. FilterRuleUpdateEvent posts on
 * the EventBus refresh the matching row, and showMore forwards one rule plus the screen's context
 * to the activity.
 */
package com.altano.coreflow.customfilter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.adapter.FilterAdapter;
import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.model.FilterRuleUpdateEvent;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.InfoLabelParser;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义筛选规则
 */
public class CustomFilterFragment extends BaseFragment implements FilterMoreCallback, ProgressDialogCallBack, View.OnClickListener {

    private String entId;
    private String appType;
    private String appId;
    private String tableId;
    /**
     * Rules received under the "filterRules" argument; they are only copied into copyFilterRule,
     * never shown or edited directly.
     */
    private ArrayList<FilterRule> srcFilterRules;
    /**
     * Rows shown by the adapter, rebuilt by loadData from FilterRule objects held in
     * copyFilterRule.
     */
    private List<FilterAdapterBean> datas;
    private FilterAdapter filterAdapter;
    /**
     * 复制筛选规则
     */
    private ArrayList<FilterRule> copyFilterRule = new ArrayList<>();
    private RecyclerView contentRv;
    private TextView okTv;
    private TextView resetTv;
    private TextView saveTv;
    /**
     * Optional argument, forwarded only through showMore.
     */
    private String lableId;
    /**
     * Chooses whether the save button is visible; defaults to false when the argument is absent.
     */
    private boolean saveFilter;
    /**
     * Set by loadData when filterFields already contains "relatedTome". When it is set, no
     * synthetic related-to-me field is created.
     */
    public boolean isHasReleatedToMeFieled = false;

    /**
     * Builds the workflow system rules from the fields checked in InfoFilterState, plus a
     * synthetic "relatedTome" field when filterFields lacked one. Each rule is also appended to
     * copyFilterRule, so ok and save send it. It relies on loadData having set
     * isHasReleatedToMeFieled first.
     */
    private List<FilterRule> getSystemFilter() {
        // Copies the singleton's list so adding the synthetic field does not change shared state.
        List<FilterField> fields = new ArrayList<>(InfoFilterState.getInstance().checkedFields);
        if (!isHasReleatedToMeFieled) {
            fields.add(addReleatedToMeField());
        }

        List<FilterRule> performFilsterSystemRules = new ArrayList<>();
        for (FilterField filterField : fields) {
            // These two ids never become system rules even when checked.
            if ("cc_user".equals(filterField.getId()) || "end_time".equals(filterField.getId())) {
                continue;
            }
            FilterRule filterRule = new FilterRule();
            filterRule.setTitle(filterField.getTitle());
            filterRule.setField(filterField.getId());
            filterRule.setTable(filterField.getTableId());
            filterRule.setType(filterField.getType());
            filterRule.setSchemType("system");
            Schema schema = new Schema();
            schema.setType(filterField.getType());
            // Only these three ids get a belongs value and option metadata; any other field's
            // schema carries just its type. For example, "status" gets the four symbol/title
            // entries from workStatusMap.
            switch (filterField.getId()) {
                case "current_steps":
                case "my_steps":
                    schema.setBelongs(filterField.getId());
                    schema.setMetadata(JSON.toJSONString(InfoFilterState.getInstance().mapList));
                    break;
                case "relatedTome":
                    schema.setBelongs(filterField.getId());
                    List statuList = CustomFilterRuleUtil.wfReleatedToMeOptions();
                    schema.setMetadata(JSON.toJSONString(statuList));
                    break;
                case "status":
                    schema.setBelongs(filterField.getId());
                    List statuList1 = workStatusMap();
                    schema.setMetadata(JSON.toJSONString(statuList1));
                    break;

            }
            filterRule.setSchema(schema);
            performFilsterSystemRules.add(filterRule);
            copyFilterRule.add(filterRule);
        }
        return performFilsterSystemRules;
    }

    /**
     * Orders rows in three groups. First come rules matching filterFields, in field order. Next
     * come leftover non-system rules sorted by field id. Last come system rules. For example,
     * fields [a, b] with rules [c, b, a] custom plus s system give rows a, b, c, s.
     */
    private void loadData() {
        datas = new ArrayList<>();
        // Copies only when empty, so a later call keeps the existing working copy and its edits
        // instead of re-copying the arguments.
        if (copyFilterRule.size() == 0) {
            copyFilterRule.addAll(CustomFilterRuleUtil.copyFilterRuleList(srcFilterRules));
        }

        List<FilterField> fields = new ArrayList<>(InfoFilterState.getInstance().filterFields);
        List<FilterAdapterBean> adapterBeans = new ArrayList<>();
        HashMap<String, String> idMap = new HashMap<>();
        for (FilterField field : fields) {
            if ("relatedTome".equals(field.getId())) {
                isHasReleatedToMeFieled = true;
            }
            for (FilterRule filterRule : copyFilterRule) {
                // A system rule is placed here only when it is "relatedTome". Other system rules
                // wait for the last group. Every rule sharing a field id produces its own row.
                if (field.getId().equals(filterRule.getField()) && (!"system".equals(filterRule.getSchemType()) || ("relatedTome".equals(field.getId())))) {
                    // Records which fields are already placed so the leftover loop below skips
                    // them; only the keys are read.
                    idMap.put(filterRule.getField(), filterRule.getTitle());
                    FilterAdapterBean filterAdapterBean = new FilterAdapterBean(filterRule);
                    datas.add(filterAdapterBean);
                }
            }
        }
        for (FilterRule filterRule : copyFilterRule) {
            if (!idMap.containsKey(filterRule.getField())) {
                if (!"system".equals(filterRule.getSchemType())) {
                    adapterBeans.add(new FilterAdapterBean(filterRule));
                }
            }
        }
        //sort
        Collections.sort(adapterBeans, (a1, a2) -> a1.getFilterRule().getField().compareTo(a2.getFilterRule().getField()));

        //系统筛选规则原本没有该筛选项添加添加
        List<FilterRule> systemRuleList = new ArrayList<>();
        for (FilterRule filterRule : copyFilterRule) {
            if (filterRule.getSchemType().equals("system")) {
                // Leaves out the system related-to-me rule when it was already placed in the first
                // group, so it is not shown twice.
                if (!isHasReleatedToMeFieled || !"relatedTome".equals(filterRule.getField())) {
                    systemRuleList.add(filterRule);
                }
            }
        }
        // Existing system rules are reused. Otherwise they are created by app type: "information"
        // gets only the related-to-me rule, "workflow" gets the full set from getSystemFilter, and
        // other types get none.
        if (systemRuleList.size() != 0) {
            for (FilterRule systemFilterRule : systemRuleList) {
                adapterBeans.add(new FilterAdapterBean((systemFilterRule)));
            }
        } else {
            if ("information".equals(appType)) {
                if (!isHasReleatedToMeFieled) {
                    FilterField filterField = addReleatedToMeField();
                    FilterRule filterRule = CustomFilterRuleUtil.getReleatedToMeRule(filterField, appType);
                    adapterBeans.add(new FilterAdapterBean(filterRule));
                    // Added to the working copy so ok and save include the new rule.
                    copyFilterRule.add(filterRule);
                }
            } else {
                if ("workflow".equals(appType)) {
                    List<FilterRule> performFilsterSystemRules = new ArrayList<>(getSystemFilter());
                    for (FilterRule systemFilterRule : performFilsterSystemRules) {
                        adapterBeans.add(new FilterAdapterBean((systemFilterRule)));
                    }
                }
            }
        }

        datas.addAll(adapterBeans);

        // The fragment is registered as the adapter's more-callback, so a row's "more" action
        // reaches showMore.
        filterAdapter = new FilterAdapter(getContext(), datas).setFilterMoreCallback(this);
        contentRv.setAdapter(filterAdapter);
    }

    /**
     * Serialises copyFilterRule with the chosen name and posts it for entId/appType/appId. The
     * reply is parsed into an InfoLabel. On success the activity receives {true, label}; on
     * failure the exception message is shown as an error toast.
     */
    private void realSave(String name) {
        String jsonStr = CustomFilterRuleUtil.toParamsString(copyFilterRule, name);
        String entid = entId;
        String apptype = appType;
        String appid = appId;
        String LabelId = null;

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(LabelId)) {
            params.put("labelId", LabelId);
        }
        params.put("params", jsonStr);

        // Passing this gives the callback access to the fragment's ProgressDialogCallBack methods.
        Rx.req(RetrofitManager.create(AppLabelApi.class).saveCustomPageView(entid, apptype, appid, params), new InfoLabelParser(apptype, appid)).subscribe(new AyResponseCallback<InfoLabel>(this) {
            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(InfoLabel result) {
                if (getActivity() instanceof FilterCallback) {
                    Object[] rs = new Object[]{true, result};
                    ((FilterCallback) getActivity()).filterFinish(rs);
                }
            }
        });
    }

    /**
     * Creates the "relatedTome" radio field, the id that loadData and getSystemFilter test
     * against. The table id is set only for workflow apps and is left unset otherwise.
     */
    private FilterField addReleatedToMeField() {
        FilterField filterField = new FilterField();
        filterField.setType("radio");
        if ("workflow".equals(appType)) {
            filterField.setTableId(appType);
        }
        filterField.setTitle(getString(StringIds.reated_to_me));
        filterField.setId("relatedTome");
        return filterField;
    }

    /**
     * An empty name shows a toast and leaves the dialog open. Otherwise the request starts and the
     * dialog closes without waiting for the reply.
     */
    private void confirmSave(AlertDialog alertDialog, View confirm) {
        if (TextUtils.isEmpty(alertDialog.getMsg())) {
            showToast(getString(StringIds.save_name));
            return;
        }
        realSave(alertDialog.getMsg());
        alertDialog.dismiss();
    }

    /**
     * Must run after setContentView, since every view is looked up in the inflated layout.
     */
    private void initView() {
        saveTv = (TextView) findViewById(ViewIds.save_tv);
        contentRv = (RecyclerView) findViewById(ViewIds.content_rv);
        resetTv = (TextView) findViewById(ViewIds.reset_tv);
        okTv = (TextView) findViewById(ViewIds.ok_tv);
        saveTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contentRv.setLayoutManager(layoutManager);
        saveTv.setVisibility(saveFilter ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the soft keyboard before handing the rules back. peekDecorView can return null, hence
     * the check. The false first element tells the activity that the second element is the rule
     * list, not a saved label.
     */
    private void ok() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (getActivity() instanceof FilterCallback) {
            Object[] rs = new Object[]{false, copyFilterRule};
            ((FilterCallback) getActivity()).filterFinish(rs);
        }
    }

    /**
     * Returns false when entId, appId, appType or tableId is empty, or when "filterRules" is
     * missing. labelId and saveFilter are optional. On false, onCreateView skips building the
     * views and data.
     */
    private boolean readIntent() {
        Bundle intent = getArguments();
        entId = intent.getString("entId");
        appType = intent.getString("appType");
        appId = intent.getString("appId");
        tableId = intent.getString("tableId");
        lableId = intent.getString("labelId");
        srcFilterRules = intent.getParcelableArrayList("filterRules");
        saveFilter = intent.getBoolean("saveFilter", false);
        return !TextUtils.isEmpty(entId) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appType) && !TextUtils.isEmpty(tableId) && srcFilterRules != null;
    }

    /**
     * Clears the value and the min/max bounds on every shown row, then redraws all rows.
     */
    private void reset() {
        for (FilterAdapterBean filterAdapterBean : datas) {
            filterAdapterBean.getFilterRule().setValue("");
            filterAdapterBean.getFilterRule().getValueX().setMin("");
            filterAdapterBean.getFilterRule().getValueX().setMax("");
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a name prompt whose input is capped at 8 characters. The button labelled confirm runs
     * confirmSave; the other one only dismisses.
     */
    private void save() {
        AlertDialog alertDialog = new AlertDialog(getContext());

        alertDialog.setTipTextGravity(Gravity.CENTER);
        alertDialog.setMessage(StringIds.custom_filter_setting);
        alertDialog.setTipTextGravity(Gravity.START);
        alertDialog.isVisible(true);
        alertDialog.setMaxLength(8);
        alertDialog.setHint(getString(StringIds.input));
        alertDialog.setPositiveButton(getString(StringIds.cancel), v -> alertDialog.dismiss());
        alertDialog.setNegativeButton(getString(StringIds.confirm), v -> confirmSave(alertDialog, v));
    }

    /**
     * Pairs symbol[i] with title[i] by index. For i = 1 the map is symbol "handled" with the
     * to_deal title. The loop bound of 4 must match both arrays' length.
     */
    private List<Map> workStatusMap(){
        List statuList = new ArrayList<Map>();
        String[] symbol = new String[]{"current" , "handled" , "history" , "sendCopy"};
        String[] title = new String[]{getString(StringIds.current) , getString(StringIds.to_deal) , getString(StringIds.alreday_deal)  , getString(StringIds.copy)} ;

        for (int i = 0 ; i<4 ;i++){
            Map s =  new HashMap<String,String>();
            s.put("symbol", symbol[i]);
            s.put("title", title[i]);
            statuList.add(s);
        }
        return statuList;
    }

    /**
     * Delegates to the base activity's progress indicator.
     */
    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.save_tv) {
            save();
        } else if (id == ViewIds.reset_tv) {
            reset();
        } else if (id == ViewIds.ok_tv) {
            ok();
        }
    }

    /**
     * Registers on the EventBus before reading the arguments, so the unregister in onDestroyView
     * has a matching registration even when readIntent fails.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(LayoutIds.fragment_custom_filter_content_layout);
        EventBus.getDefault().register(this);
        if (readIntent()) {
            initView();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the adapter. It finds the first row whose rule
     * equals the event's rule and redraws only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilterRule(FilterRuleUpdateEvent filterRuleUpdateEvent) {
        int position = -1;
        for (int i = 0, c = datas.size(); i < c; i++) {
            FilterAdapterBean filterAdapterBean = datas.get(i);
            if (filterAdapterBean.getFilterRule().equals(filterRuleUpdateEvent.getFilterRule())) {
                position = i;
                break;
            }
        }
        filterAdapter.notifyItemChanged(position);
    }

    /**
     * The list carries no keys, so each entry is identified only by its index: appId, appType,
     * tableId, rule, entId, labelId, then the working copy. Reordering changes what each index
     * holds.
     */
    @Override
    public void showMore(FilterRule filterRule) {
        ArrayList<Object> params = new ArrayList<>();
        params.add(appId);
        params.add(appType);
        params.add(tableId);
        params.add(filterRule);
        params.add(entId);
        params.add(lableId);
        params.add(copyFilterRule);

        if (getActivity() instanceof FilterCallback) {
            ((FilterCallback) getActivity()).showMoreFilter(params);
        }
    }

    /**
     * Delegates to the base activity's progress indicator.
     */
    @Override
    public void showProgressDialog() {
        getBaseActivity().showProgress();
    }

}
