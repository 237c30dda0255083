/*
 * Shows a workflow's record list. It loads the workflow's view configuration, builds a drop-down
 * menu for label, sort and filter, and hosts a child fragment chosen by the selected label's view
 * type, which is list, board, calendar or an external link. onCreate reads the arguments and
 * builds the operate handler. onActivityCreated binds the views and, unless lazy loading is on,
 * pushes the shared FlowCache, InfoFilterState and CardFieldState scopes and calls loadAppInfo; in
 * lazy mode the push and load happen each time the fragment is shown again. The child list reports
 * its selection through checkChange, which rebuilds the batch buttons from
 * InfoFilterState.flowData and requests the statistics sum. The pushed scopes are popped on
 * destroy or before a lazy reload.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.appresource.entity.event.ListLabelMoreOperateEvent;
import com.altano.appresource.entity.event.RefreshEvent;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.entity.ViewBean;
import com.altano.coreflow.info.InfoAppInstructionsActivity;
import com.altano.coreflow.info.InfoBaseFragment;
import com.altano.coreflow.info.InfoCalendarFragment;
import com.altano.coreflow.info.InfoMenuFragment;
import com.altano.coreflow.info.adapter.InfoItemAdapter;
import com.altano.coreflow.info.adapter.InfoLabelAdapter;
import com.altano.coreflow.info.adapter.LabelDoubleListAdapter;
import com.altano.coreflow.info.adapter.OperateTitleAdapter;
import com.altano.coreflow.info.adapter.OperateRecyclerAdapter;
import com.altano.coreflow.info.listener.ExpandStateProvider;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.model.LabelItemBean;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterResultCallback;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.inter.operate.impl.OperateHandler;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.sort.InfoSortAdapter;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.altano.coreflow.workflow.utils.WorkflowActions;
import com.altano.coreflow.workflow.view.BatchItemClickListener;
import com.altano.coreflow.workflow.view.FlowOperateBatchView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.card.CardGroupField;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.model.sort.InfoSortBean;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.InfoSortUtil;
import com.galveza.flowbase.util.UIEngineUtil;
import com.galveza.fontlib.IconTextView;
import com.wk.dropdownmenulib.view.DoubleListView;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.icon.IconManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Kept by the Keep annotation so code shrinking leaves the class and its members in place. It
 * receives clicks from every view registered in initView and selection changes from the list child
 * created in showFragment.
 */
@Keep
public class FlowListFragment extends BaseFragment implements View.OnClickListener, InfoBaseFragment.CheckChangeListener {
    public static final int MESSAGE_BACK_REFRESH = 0x300;

    /**
     * Enterprise id. The empty default is replaced in onCreate by the argument or, when that is
     * absent, by the cached user enterprise id.
     */
    private String entId = "";

    private String workflowId = "";

    /**
     * Label to open first. It comes from the arguments, or from the configuration when the
     * argument is empty, and a "default" label event can replace it. getDefaultLabel matches it
     * against top-level and second-level labels.
     */
    private String defaultLabelId;

    private TextView titleTv;

    /**
     * When true, initView shows the back button; otherwise the button is hidden.
     */
    private boolean needClose = false;

    private View titleRootLayout;

    private String workflowTitle;

    /**
     * When true, onActivityCreated does not load anything, and each onHiddenChanged(false) resets
     * the state and loads again.
     */
    private boolean needLazyLoad = false;

    /**
     * Set after the three state scopes are pushed. popStateScopes pops only while it is set, so
     * each push is matched by one pop.
     */
    private boolean stateScopePushed = false;//是否已压入共享状态

    /**
     * Read only on the lazy path in onHiddenChanged. When it is false, the list is never loaded
     * there.
     */
    private boolean hasPermission = false;//是否有列表权限

    private TextView headtitleTv;

    private TextView check_text;//选择文字

    private TextView checkCancelBtn;//取消按钮

    private TextView checkSetBtn;//设置按钮

    private LinearLayout check_root_layout;//设置、选择布局

    /**
     * Child fragment manager, assigned in initView. It owns whatever fragment sits in the fragment
     * container.
     */
    private FragmentManager fragmentManager;//fragment管理器

    private IconTextView doingView;

    private DropDownMenu menuLayout;

    private DropMenuContent menuContentLayout;

    private IconTextView searchView;

    private IconTextView button_new;

    private FlowOperateBatchView batchRecycler;

    private LinearLayout noPermissionLayout;

    private Button noPermissionBackButton;

    private LinearLayout flowListMainLayout;

    /**
     * Top-level labels from the "views" configuration. Each may carry second-level labels in
     * twoLevelLabel. A label created by the filter screen is appended at this level.
     */
    private List<InfoLabel> flowLabels = new ArrayList<>();

    /**
     * Sort rows from the configuration, which include title rows (isTitle) that cannot be picked.
     * defSortPos indexes this list and also moves when the user picks a sort.
     */
    private List<InfoSortBean> sortItemBeanList = new ArrayList<>();

    private int defSortPos;

    /**
     * Label whose view is shown. The child fragments get it in showFragment, and the search and
     * filter buttons check it.
     */
    private InfoLabel selectLabel;

    /**
     * Adapter of the drop-down menu. Item 0 is always the label item. Item 1 is the sort item when
     * isOrder is true. The filter item, when present, is last and is the only one with a null
     * actionText.
     */
    private InfoItemAdapter menuAdapter;

    private boolean isAllCheck = false;

    private InfoAppInstructionBean appInstruction;

    /**
     * Global buttons from the configuration. With none the new button is hidden; one is run
     * directly; two or more open a chooser dialog.
     */
    private List<Operate> globalOperate = new ArrayList<>();

    /**
     * These three flags are set by the second map step in loadAppInfo from the view types of the
     * loaded labels.
     */
    private boolean isHasBoardView = false;

    private boolean isHasCalendarView = false;

    private boolean isHasListView = false;

    /**
     * When batch mode is configured to open automatically, this lets only the first checkChange
     * after a load open the batch view. onHiddenChanged sets it back.
     */
    private boolean firstLoad = true;

    /**
     * These appview switches are true only when the configuration value is "1". They hold their
     * field defaults until a configuration with "appview" is parsed.
     */
    private boolean isOprateButtonDIsplay = true;

    private boolean isOrder = true;

    private boolean isFilter = true;

    private boolean isBatchOprate = false;

    private boolean isAppShowMore = true;

    /**
     * Field summed for the statistics bar. When it is empty, showBatch skips statistics mode and
     * shows the batch buttons right away.
     */
    private String countField;

    private String countFieldUnits;

    /**
     * Optional statistics button parsed from appview "button". The statistics button runs it
     * through batchOperateInter on the selected records.
     */
    private Operate sumBtn;

    private TextView checkCountTv;//选中数

    private RelativeLayout statisticsLayout;//统计布局

    private TextView statisticsSumText;

    private TextView statisticsBtn;

    /**
     * Parsed from appview "isMutual". It switches the check bar to single-select text, and
     * select-all does nothing while it is set.
     */
    private boolean isSelectMutuallyExclusive = false;//单选按钮


    /**
     * Filter rules for this workflow. They are passed to the list child and the filter screen, and
     * the list is replaced in place by a filter result.
     */
    private ArrayList<FilterRule> filterRules;

    private String masterTableId;

    private CardGroupField flowGroupData;

    /**
     * OperateHandler built in onCreate. After initView it is the batch view's listener, and it
     * also runs the statistics button.
     */
    private OperateListener batchOperateInter;

    /**
     * Rebuilds the batch button list from the selected records in InfoFilterState.flowData. With
     * one record, that record's buttons are used as they are. With several, a button is kept only
     * if it occurs once per record, which is counted by id or by type when the id is empty. Some
     * types are then dropped. For example, with three records where "approve" appears in all three
     * and "reject" in two, only "approve" survives.
     */
    private void setBatchOperations() {
        FlowOperateBatchView recyclerView = batchRecycler;
        List<Operate> operates = recyclerView.operates;
        // The view's own list is cleared and refilled in place, so both branches start empty and
        // the adapter built below shares this list.
        operates.clear();
        List<FlowData> flowData = InfoFilterState.getInstance().flowData;
        if (flowData != null && flowData.size() > 0) {

            List<List<Operate>> operateRnage = new ArrayList<>();
            for (FlowData datum : flowData) {
                List<Operate> operateList = datum.getData_button();
                datum.getReal_handler();
                List<String> acitonNames = WorkflowActions.actionNames;
                // Each record's buttons are copied, so later work never touches the record's own
                // list.
                operateRnage.add(new ArrayList(operateList));
            }
            if (operateRnage.size() == 1) {
                operates.addAll(operateRnage.get(0));
            } else {
                List<Operate> operateList = recyclerView.operates;
                List<Operate> tempList = new ArrayList<>();
                // Linked maps keep the order in which buttons were first seen, so the bar lists
                // them in record order. tempMap ends up holding the last instance seen for each
                // key.
                Map<String, Operate> tempMap = new LinkedHashMap<String, Operate>();
                Map<String, Integer> countMap = new LinkedHashMap<String, Integer>();
                String key = "";
                Integer integer;
                for (List<Operate> operateList2 : operateRnage) {
                    for (Operate operateBean : operateList2) {
                        // Buttons without an id are grouped by their type string, so the same
                        // built-in action from different records counts as one key.
                        if (TextUtils.isEmpty(operateBean.id)) {
                            key = operateBean.type;
                            tempMap.put(key, operateBean);
                            integer = countMap.get(key) == null ? 0 : countMap.get(key);
                            countMap.put(key, ++integer);
                        } else {
                            key = operateBean.id;
                            tempMap.put(key, operateBean);
                            integer = countMap.get(key) == null ? 0 : countMap.get(key);
                            countMap.put(key, ++integer);
                        }
                    }
                }
                for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
                    key = entry.getKey();
                    int val = entry.getValue();
                    if ("BACKSPACE".equals(key)) {
                        continue;
                    }
                    // A count equal to the number of selected records means every record offers
                    // the button.
                    if (val == operateRnage.size()) {
                        if (operateRnage.size() == 1) {
                            tempList.add(tempMap.get(key));
                            continue;
                        } else {
                            if ("HISTORY".equals(key) || "BEYONDTIME".equals(key) || "COPY".equals(key)) {
                                continue;
                            }
                            Operate operate = tempMap.get(key);
                            InfoAppButtonBean detail = operate.detail;
                            // Buttons whose detail marks multi-record support as "un_sup" cannot
                            // run on several records, so they are left out.
                            if (detail != null && "un_sup".equals(detail.getBtn_sup_mul())) {
                                continue;
                            }
                            tempList.add(tempMap.get(key));
                            continue;
                        }

                    }
                }
                if (!CollectionUtil.isEmpty(tempList)) {
                    // Iterating backwards lets remove(i) run without shifting the indexes still to
                    // be visited.
                    for (int i = tempList.size() - 1; i >= 0; i--) {
                        Operate operate = tempList.get(i);
                        String id = operate.id;
                        if (TextUtils.isEmpty(id)) {
                            String type = operate.type;
                            if ("SUPERADMINEDIT".equals(type) || "SUPERADMINROLLBACK".equals(type)) {
                                tempList.remove(i);
                            }
                        }
                    }

                }
                operateList.addAll(tempList);
            }
            // A new adapter is attached on every rebuild, and it is wired to a click listener
            // bound to the batch view.
            final List<Operate> operates2 = recyclerView.operates;
            Context context = recyclerView.getContext();
            OperateTitleAdapter operateAdapter = new OperateTitleAdapter(operates2, context);
            recyclerView.recyclerView.setAdapter(operateAdapter);
            BatchItemClickListener batchItemClick = new BatchItemClickListener(recyclerView);
            operateAdapter.listener = batchItemClick;
        } else if (recyclerView.recyclerView.getAdapter() != null) {
            recyclerView.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Called by the list child whenever its selection changes. It updates the check bar text,
     * rebuilds the batch buttons and reloads the statistics sum. The equality test treats 0 of 0
     * as all checked.
     */
    @Override
    public void checkChange(int checkCount, int totalCount) {
        setAllChecked(checkCount == totalCount);
        String val = "";
        // In single-select mode the count is shown as soon as the list has rows, even when 0 is
        // selected. In multi-select mode it appears only once at least one row is checked.
        if (isSelectMutuallyExclusive) {
            if (totalCount > 0) {
                val = getString(StringIds.selectedCountFormat, String.valueOf(checkCount));
            } else {
                val = "";
            }
        } else {
            if (totalCount > 0 && checkCount > 0) {
                val = getString(StringIds.selectedCountFormat, String.valueOf(checkCount));
            } else {
                val = "";
            }
        }
        checkCountTv.setText(val);
        setBatchOperations();
        // In auto batch mode the batch view opens on the first callback after a load. An empty
        // list then hides the select text and the mode switch button.
        if (isBatchOprate) {
            if (firstLoad) {
                firstLoad = false;
                showBatch();
            }
            if (totalCount == 0) {
                check_text.setVisibility(View.GONE);
                checkSetBtn.setVisibility(View.GONE);
            }
        }


        // With no selection the sum is shown locally as "0". Otherwise the server sums the
        // configured field over the selected instance ids.
        List<FlowData> flowData1 = InfoFilterState.getInstance().flowData;
        if (CollectionUtil.isEmpty(flowData1)) {
            statisticsSumText.setText(FormDataUtil.getStatisticsSumText(countFieldUnits, "0"));
        } else {
            ArrayList<String> ids = new ArrayList<>();
            for (FlowData flowData2 : flowData1) {
                ids.add(flowData2.getInstance_id());
            }

            FlowDataRemoteApi.getViewCount(entId, "workflow", workflowId, ids, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String strSum) {
                    // The reply can arrive after the fragment is detached, so the text is set only
                    // while it is still added.
                    if (isAdded()) {
                        statisticsSumText.setText(FormDataUtil.getStatisticsSumText(countFieldUnits, strSum));
                    }
                }
            });
        }
    }

    /**
     * 点击 菜单.
     *
     * @param position 菜单位置
     */

    public final void onMenuItemSelected(int position) {
        InfoItemAdapter.ItemBean itemBean = menuAdapter.items.get(position);
        if (TextUtils.isEmpty(itemBean.actionText)) {
            // 打开过滤
            showFilter();
        } else {
            // 重置所有状态, 闭合展开的状态
            menuAdapter.collapseExpanded();
            // Tapping the column that is already open closes the drop-down and clears the
            // selection index.
            if (menuLayout.getSelectMenuIndex() == position) {
                // 再次点击相当于关闭菜单
                menuAdapter.notifyDataSetChanged();
                menuLayout.setSelectMenuIndex(-1);
                menuContentLayout.close();
                return;
            }
            itemBean.actionText = "展开";
            itemBean.selected = true;
            menuAdapter.notifyDataSetChanged();

            menuLayout.setSelectMenuIndex(position);
            // Column 0 is the label menu. Any other column with an actionText is the sort column,
            // because setMenu gives the filter column a null actionText.
            if (position == 0) {
                showLabelMenu();
            } else {
                showSortMenu();
            }
        }
    }

    /**
     * Registers for events and binds the views. Unless lazy loading is on, it pushes the state
     * scopes and starts the configuration load; the flow event notification in count runs in both
     * cases.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(FlowListFragment.this);

        // initView must run first, because it finds batchRecycler and the views that loadAppInfo
        // and the listeners use.
        initView();
        batchRecycler.operateListener = batchOperateInter;
        if (!needLazyLoad) {
            // The three scopes are pushed before loading, because loadAppInfo writes parsed filter
            // and card state into the instances of these scopes.
            FlowCache.pushCache();
            InfoFilterState.push();
            CardFieldState.push();
            stateScopePushed = true;
            loadAppInfo();
        }
        count();
    }

    /**
     * Dispatches the clicks registered in initView, using the view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.backButton) {//后退键
            getBaseActivity().Back();
        } else if (id == ViewIds.searchButton) {//搜索
            // Fast double taps are ignored, so the search screen opens only once.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            Intent intent = new Intent(activity, FlowSearchListActivity.class);
            intent.putExtra("workflowId", workflowId);
            intent.putExtra("entId", entId);
            intent.putExtra("appInfo", appInstruction);
            // Starts the search screen through RxResult. onSearchResult reloads the list only when
            // the screen returns RESULT_OK.
            RxResult.in(activity).start(intent,
                    this::onSearchResult);
        } else if (id == ViewIds.moreButton) {// 更多
            // Closes any open drop-down first, so the bottom sheet does not overlap it.
            menuContentLayout.closeWithCallback();
            List<Operate> operates = getMoreCommonOperate();
            if (operates == null || operates.isEmpty()) {
                ToastUtil.getInstance().showToast(StringIds.noMoreOperate, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            showMoreCommonOperate(operates);
        } else if (id == ViewIds.checkSetButton) {//切换样式
            String strSet = getString(StringIds.statisticsModeText);
            // The button's current text tells the mode. When it reads the statistics label, the
            // button switches to the batch buttons and its label changes to the operate label, and
            // the reverse on the next tap.
            if (strSet.equals(checkSetBtn.getText().toString())) {
                batchRecycler.setVisibility(View.VISIBLE);
                statisticsLayout.setVisibility(View.GONE);
                checkCancelBtn.setVisibility(View.GONE);
                checkSetBtn.setText(StringIds.operateModeText);
            } else {
                batchRecycler.setVisibility(View.GONE);
                statisticsLayout.setVisibility(View.VISIBLE);
                // The cancel button is shown again only when batch mode is not forced on by
                // configuration.
                if (!isBatchOprate) {
                    checkCancelBtn.setVisibility(View.VISIBLE);
                }
                checkSetBtn.setText(StringIds.statisticsModeText);
            }
        } else if (id == ViewIds.checkCancelButton) {//取消
            cancelBatch();
        } else if (id == ViewIds.checkAllButton) {//全选
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            // Select-all applies only to multi-select lists, and it assumes the shown child is a
            // ChildListHolder.
            if (!isSelectMutuallyExclusive) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    ChildListHolder childListHolder = (ChildListHolder) currentFragment;
                    // The local copy flips the stored all-checked state. The field itself is
                    // updated later by setAllChecked, through notifyCheckChange and checkChange.
                    boolean isAllCheck = !this.isAllCheck;
                    for (BaseBean itemData : childListHolder.dataList) {
                        itemData.setChecked(isAllCheck);
                    }

                    if (isAllCheck) {
                        List<FlowData> flowDatas = new ArrayList<>();
                        for (BaseBean baseBean : childListHolder.dataList) {
                            // Only rows of item type 1 are collected as selected records. Their
                            // raw data is taken as FlowData.
                            if (baseBean.isChecked() && baseBean.getItemType() == 1) {
                                flowDatas.add((FlowData) baseBean.getRawData());
                            }
                        }
                        InfoFilterState infoFilterState = InfoFilterState.getInstance();
                        infoFilterState.flowData.clear();
                        infoFilterState.flowData.addAll(flowDatas);
                    } else {
                        InfoFilterState.getInstance().flowData.clear();
                    }
                    if (childListHolder.adapter != null) {
                        childListHolder.adapter.notifyDataSetChanged();
                    }
                    // Triggers checkChange, which updates the counter, the batch buttons and the
                    // sum.
                    childListHolder.notifyCheckChange();
                }
            }

        } else if (id == ViewIds.newButton) {//添加
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            // One global button runs directly: a link button jumps to its link, and any other type
            // starts a new request. Two or more open a dialog.
            int size = globalOperate.size();
            if (size == 1) {
                Operate operate = globalOperate.get(0);
                String type = operate.type;
                if ("link".equals(type)) {
                    RouterServiceUtil.getAppCenterJumpService().activityJump(operate.detail.getLink(), "");
                } else {
                    newWorkflow();
                }
            } else if (size > 1) {
                ArrayList<SlaveAddModel> slaveAddModels = new ArrayList<>();

                // Each dialog entry carries its index into globalOperate. Link buttons get type 5
                // with their own title, and the others get type 1 with the create title.
                // onAddChoiceSelected dispatches on these types.
                for (int i = 0; i < size; i++) {
                    if ("link".equals(
                            globalOperate.get(i).type)) {
                        slaveAddModels.add(new SlaveAddModel(5, globalOperate.get(i).title, i));
                    } else {
                        slaveAddModels
                                .add(new SlaveAddModel(1, getString(StringIds.createNewTitle), i));
                    }
                }

                SlaveAddDialog dialog = new SlaveAddDialog(getBaseActivity());
                dialog.slaves = slaveAddModels;

                dialog.listener = slaveAddModel -> onAddChoiceSelected(slaveAddModel);
                dialog.initViews();
                dialog.show();
            }
        } else if (id == ViewIds.statisticsButton) {//统计
            // Without a configured statistics button nothing happens. With one, it needs at least
            // one selected record before it runs.
            if (sumBtn == null)
                return;
            List<FlowData> flowData = InfoFilterState.getInstance().flowData;
            if (flowData == null || flowData.size() == 0) {
                showToast(getString(StringIds.noDataSelected));
            } else {
                batchOperateInter.onOperate(sumBtn);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // A missing entId argument falls back to the cached user enterprise id. The arguments
        // bundle is expected, as both newInstance methods set it.
        entId = arguments.getString("entId", (String) Cache.get("CacheKey_USER_ENT_ID"));
        workflowId = arguments.getString("workflowId");
        defaultLabelId = arguments.getString("defaultLabelId", "");
        needClose = arguments.getBoolean("needClose");
        needLazyLoad = arguments.getBoolean("needLazyLoad");
        hasPermission = arguments.getBoolean("hasPermission");
        // The handler reloads the list once a flow it ran has finished. Its taskId is filled in
        // later from the loaded configuration version.
        OperateHandler app = new OperateHandler() {
            @Override
            public void onFlowFinished() {
                refreshFragment();
            }
        };
        app.activity = getBaseActivity();
        app.entId = entId;
        app.appId = workflowId;
        batchOperateInter = app;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // In lazy mode every time the fragment is shown it resets completely. Batch mode is
        // closed, any shared state scopes already pushed are cleared and popped, new ones are
        // pushed, and the
        // config is loaded again. firstLoad is set back so batch mode can open again after the
        // reload.
        if (!hidden && needLazyLoad) {
            // Without list permission, the lazy path only shows a toast and hides the more button.
            // Nothing is pushed or loaded.
            if (!hasPermission) {
                ToastUtil.getInstance().showShortToast(StringIds.noListPermission);
                doingView.setVisibility(View.GONE);
                return;
            }
            firstLoad = true;
            cancelBatchView();
            // Old scopes are popped before new ones are pushed, so the shared state never nests
            // deeper than one level for this fragment.
            popStateScopes();
            flowLabels.clear();
            sortItemBeanList.clear();
            if (menuAdapter != null) {
                menuAdapter.items.clear();
            }

            FlowCache.pushCache();
            InfoFilterState.push();
            CardFieldState.push();
            stateScopePushed = true;
            loadAppInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLabel(ListLabelMoreOperateEvent event) {
        if (menuAdapter == null || menuAdapter.isEmpty())
            return;

        String labelId = event.labelId;
        String labelName = event.labelName;
        String operateType = event.operateType;

        switch (operateType) {
            // A rename matters only for the shown label, whose name in menu item 0 is updated.
            // Other labels are renamed without any change here.
            case "rename":
                if (selectLabel.id.equals(labelId)) {
                    menuAdapter.items.get(0).subtitle = labelName;
                    menuAdapter.collapseExpanded();
                    menuAdapter.notifyDataSetChanged();
                    menuLayout.setSelectMenuIndex(-1);
                } else
                    return;
                break;
            case "delete":
                // The search covers top-level labels only. If the deleted label was shown, the
                // default label is chosen and loaded; switchLabel already closes the drop-down, so
                // the method returns.
                if (!CollectionUtil.isEmpty(flowLabels)) {
                    for (int i = flowLabels.size() - 1; i >= 0; i--) {
                        if (flowLabels.get(i).id.equals(labelId)) {
                            flowLabels.remove(i);
                            break;
                        }
                    }
                }
                if (selectLabel.id.equals(labelId)) {
                    selectLabel = getDefaultLabel();
                    switchLabel();
                } else
                    break;
                return;
            case "default":
                // Only remembers the new default, so the next getDefaultLabel call picks it.
                defaultLabelId = labelId;
                return;
            default:
                return;
        }
        menuContentLayout.close();
    }

    /**
     * 刷新 菜单.
     *
     * @param event 菜单数量事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuCount(InfoMenuCountEvent event) {
        // Ignores counts for other workflows or while hidden. The count is capped at 100, so a
        // count of 250 is shown as 100.
        if (!isVisible() || !workflowId.equals(event.appId) || menuAdapter.isEmpty())
            return;

        menuAdapter.items.get(0).count = Math.min(event.count, 100);
        menuAdapter.collapseExpanded();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
        menuContentLayout.close();
    }

    /**
     * Loads the child for selectLabel. The sort comes from menu item 1 when the sort menu exists,
     * or otherwise from the default sort row, and it is stored in InfoFilterState.sortInfo for the
     * child.
     */
    public void showFragment() {
        InfoSort infoSort = isOrder ? (InfoSort) menuAdapter.items.get(1).tag :
                sortItemBeanList.get(defSortPos).getInfoSort();
        InfoFilterState.getInstance().sortInfo = infoSort;
        try {
            // With no label the container is emptied.
            if (selectLabel == null) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(currentFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {
                ViewBean viewBean = selectLabel.customView;
                String type = viewBean.getType();
                // A "list" view gets a ChildListHolder, which reports selection changes back
                // through checkChange. "board" and "calendar" views get their own fragments
                // without that listener.
                if ("list".equals(type)) {
                    InfoBaseFragment fragment = ChildListHolder
                            .newInstance(entId, workflowId, selectLabel, infoSort
                                    , flowGroupData, isBatchOprate, isSelectMutuallyExclusive, filterRules, appInstruction, null);
                    fragment.checkChangeListener = this;
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(ViewIds.fragmentContainer, fragment);
                    // commitAllowingStateLoss lets the swap go through even if the host state was
                    // already saved, for example when a network reply arrives while the screen is
                    // in the background.
                    fragmentTransaction.commitAllowingStateLoss();
                } else if ("board".equals(type)) {
                    InfoMenuFragment board = InfoMenuFragment
                            .newInstance(entId, workflowId, "workflow"
                                    , selectLabel, null);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(ViewIds.fragmentContainer, board);
                    fragmentTransaction.commitAllowingStateLoss();
                } else if ("calendar".equals(type)) {
                    InfoCalendarFragment calendar = InfoCalendarFragment
                            .newInstance(entId, workflowId, "workflow"
                                    , selectLabel.id, null);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(ViewIds.fragmentContainer, calendar);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    // Any other view type clears the container. A view not from the platform then
                    // opens its link URL with the workflow title.
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(currentFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    boolean platform = ViewBean.FROM_PLATFORM.equals(viewBean.getFrom());
                    if (!platform) {
                        RouterServiceUtil.getAppCenterJumpService().activityJump(viewBean.getLinkUrl(), workflowTitle);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Leaves batch mode. It assumes the shown child is a ChildListHolder and turns its batch mode
     * off.
     */
    private void cancelBatch() {
        cancelBatchView();
        ChildListHolder childListHolder = (ChildListHolder) getCurrentFragment();
        childListHolder.setBatchMode(false);
    }

    /**
     * Restores the normal header and menu and hides the check bar, the statistics bar and the
     * batch bar. onHiddenChanged also uses it before a reload.
     */
    private void cancelBatchView() {
        titleRootLayout.setVisibility(View.VISIBLE);
        check_root_layout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        setNewButtonVisible();
        //调整消除时状态
        statisticsLayout.setVisibility(View.GONE);
        batchRecycler.setVisibility(View.GONE);
    }

    /**
     * Reports a flow event for this workflow to the server. It runs on every onActivityCreated,
     * lazy or not.
     */
    private void count() {
        FlowDataRemoteApi.notifyFlowEvent(entId, workflowId, "workflow");
    }

    /**
     * Posts a refresh tagged with this activity's task id, which onRefresh matches.
     */
    private void onNewWorkflowResult(RxResultInfo info) {
        EventBus.getDefault().post(new RefreshEvent(true, getActivity().getTaskId()));
    }

    /** The refresh posted for this activity's task (a new request's form returned): the shown page reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        if (event.needRefresh && getActivity() != null && event.taskId == getActivity().getTaskId()) {
            refreshFragment();
        }
    }

    /**
     * Result from the search screen. Only RESULT_OK reloads the list.
     */
    private void onSearchResult(RxResultInfo info) {
        if (info.getResultCode() == Activity.RESULT_OK)
            refreshFragment();
    }

    /**
     * Whatever fragment currently fills the container. It is null before the first showFragment or
     * after a removal.
     */
    private Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(ViewIds.fragmentContainer);
    }

    /**
     * 返回默认配置的标签
     */
    private InfoLabel getDefaultLabel() {
        for (InfoLabel l : flowLabels) {
            if (l.id.equals(defaultLabelId)) {
                return l;
            } else {
                if (!CollectionUtil.isEmpty(l.twoLevelLabel)) {
                    for (InfoLabel subLabel : l.twoLevelLabel) {
                        if (subLabel.id.equals(defaultLabelId)) {
                            return subLabel;
                        }
                    }
                }
            }
        }


        for (InfoLabel l : flowLabels) {
            if ("1".equals(l.type)) {
                return l;
            }
        }
        return flowLabels.get(0);
    }


    /**
     * 获得标签数据
     */
    private Object[] getLabelItemInfo() {
        List<LabelItemBean> leftList = new ArrayList<>();
        List<LabelItemBean> rightList;

        for (InfoLabel l : flowLabels) {
            rightList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(l.twoLevelLabel)) {
                for (InfoLabel subLabel : l.twoLevelLabel) {
                    rightList.add(new LabelItemBean(subLabel.name, subLabel, null));
                }
            } else
                rightList.add(new LabelItemBean(l.name, l, null));
            leftList.add(new LabelItemBean(l.name, l, rightList));
        }

        int leftSelectPos = -1;
        int rightSelectPos = -1;
        List<LabelItemBean> rightSelectList = null;


        // For example, with top-level A holding A1 and A2 and A2 selected, the result is {left, 0,
        // [A1, A2], 1}. With no match, both indexes are -1 and the right list is empty.
        if (selectLabel != null) {
            int size = leftList.size();
            for (int i = 0; i < size; i++) {
                LabelItemBean bean = leftList.get(i);
                if (CollectionUtil.isEmpty(bean.getChild()))
                    continue;
                rightList = bean.getChild();
                int n = rightList.size();
                for (int j = 0; j < n; j++) {
                    if (rightList.get(j).getLabel().id.equals(selectLabel.id)) {
                        leftSelectPos = i;
                        rightSelectPos = j;
                        rightSelectList = rightList;
                        return new Object[]{leftList, leftSelectPos, rightSelectList, rightSelectPos};
                    }
                }

            }
        }

        return new Object[]{leftList, leftSelectPos, new ArrayList<>(), rightSelectPos};
    }

    /**
     * Entries for the more sheet. Batch operate is offered only for a list view whose child has
     * rows. Tips are offered when the app has a description or images.
     */
    private List<Operate> getMoreCommonOperate() {
        List<Operate> list = new ArrayList<>();
        if (selectLabel != null && "list".equals(selectLabel.customView.getType())) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof ChildListHolder) {
                ChildListHolder childListHolder = (ChildListHolder) fragment;
                int size = childListHolder.getDataSize();
                if (size > 0) {
                    list.add(new Operate("批量操作",
                            getString(StringIds.batchOperate)));
                }
            }
        }
        if (appInstruction != null
                && (!TextUtils.isEmpty(appInstruction.getDescription()) || !CollectionUtil
                .isEmpty(appInstruction.getImage()))) {
            list.add(new Operate("提示",
                    getString(StringIds.tips)));
        }

        return list;
    }

    /**
     * Dispatches the dialog choice built in onClick. Type 1 starts a new request, and type 5 opens
     * the link of the global button at the stored index.
     */
    private void onAddChoiceSelected(SlaveAddModel slaveAddModel) {
        switch (slaveAddModel.getType()) {
            case 1:
                newWorkflow();
                break;
            case 5:
                Operate operate = globalOperate.get(slaveAddModel.getPosition());
                RouterServiceUtil.getAppCenterJumpService().activityJump(operate.detail.getLink(), "");
                break;
        }
    }

    /**
     * Applies the parsed configuration to the header: the title, the statistics button (hidden
     * when sumBtn is null), and the more button as set by isAppShowMore.
     */
    private void initConfigure() {
        titleTv.setText(workflowTitle);
        if (sumBtn == null) {
            statisticsBtn.setVisibility(View.GONE);
        } else {
            statisticsBtn.setVisibility(View.VISIBLE);
            statisticsBtn.setText(sumBtn.title);
        }
        doingView.setVisibility(isAppShowMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the views from the content set in onCreateView and hooks clicks to onClick. Search and
     * more stay hidden until the configuration has loaded.
     */
    private void initView() {
        findViewById(ViewIds.backButton).setVisibility(needClose ? View.VISIBLE : View.GONE);
        titleRootLayout = findViewById(ViewIds.titleRootLayout);
        titleTv = (TextView) findViewById(ViewIds.titleText);
        doingView = (IconTextView) findViewById(ViewIds.moreButton);
        searchView = (IconTextView) findViewById(ViewIds.searchButton);
        flowListMainLayout = (LinearLayout) findViewById(ViewIds.flowListMainLayout);
        check_root_layout = (LinearLayout) findViewById(ViewIds.checkRootLayout);
        check_text = (TextView) findViewById(ViewIds.checkText);
        checkCancelBtn = (TextView) findViewById(ViewIds.checkCancelButton);
        checkCountTv = (TextView) findViewById(ViewIds.checkCountText);
        headtitleTv = (TextView) findViewById(ViewIds.headTitleText);
        checkSetBtn = (TextView) findViewById(ViewIds.checkSetButton);
        menuLayout = (DropDownMenu) findViewById(ViewIds.menuLayout);
        menuContentLayout = (DropMenuContent) findViewById(ViewIds.menuContentLayout);
        button_new = (IconTextView) findViewById(ViewIds.newButton);
        batchRecycler = (FlowOperateBatchView) findViewById(ViewIds.batchRecycler);
        statisticsLayout = (RelativeLayout) findViewById(ViewIds.statisticsLayout);
        statisticsSumText = (TextView) findViewById(ViewIds.statisticsSumText);
        statisticsBtn = (TextView) findViewById(ViewIds.statisticsButton);
        noPermissionLayout = (LinearLayout) findViewById(ViewIds.noPermissionLayout);
        noPermissionBackButton = (Button) findViewById(ViewIds.noPermissionBackButton);
        searchView.setText(IconManager.resetLoader().getIcon("搜索"));
        button_new.setText(IconManager.resetLoader().getIcon("新建"));
        doingView.setText(IconManager.resetLoader().getIcon("更多"));
        searchView.setVisibility(View.GONE);
        doingView.setVisibility(View.GONE);
        findViewById(ViewIds.backButton).setOnClickListener(this);
        doingView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        checkSetBtn.setOnClickListener(this);
        checkCancelBtn.setOnClickListener(this);
        findViewById(ViewIds.checkAllButton).setOnClickListener(this);
        button_new.setOnClickListener(this);
        statisticsBtn.setOnClickListener(this);
        fragmentManager = getChildFragmentManager();
        // The drop-down content gets a bottom margin of 270dp converted to pixels, for example 810
        // px at density 3.
        int bottom = DensityUtil.dip2px(getContext(), 270);
        menuContentLayout.setMerginBottom(bottom);
    }

    /**
     * True for "custom" views. These get no search button and refuse filtering.
     */
    private boolean isCurrentCustomView(ViewBean selectLabel) {
        return "custom".equals(selectLabel.getType());
    }

    /**
     * Fetches the view configuration and parses it into the fields and the shared state. Parsing
     * happens in map steps placed before observeOn, so it runs on whatever thread the source emits
     * on, and the UI work follows on the main thread.
     */
    private void loadAppInfo() {
        getBaseActivity().showProgress();
        CoreFlowServiceUtil.getFlowService().getUIEngineConfig(entId, "workflow", workflowId, "view")
                .map(new Function<JSONObject, String>() {
                    public String apply(JSONObject jsonObject) {
                        appInstruction = JSON.parseObject(jsonObject.getString("app_info"), InfoAppInstructionBean.class);
                        workflowTitle = appInstruction.getTitle();
                        ((OperateHandler) batchOperateInter).taskId = appInstruction.getVersion();
                        flowLabels = FormDataUtil.getLabel("workflow", workflowId
                                , jsonObject.getString("views"));

                        Object[] sort = InfoSortUtil
                                .convertInfoData("workflow"
                                        , UIEngineUtil.getFlowSort(jsonObject)
                                        , UIEngineUtil.getFlowTable(jsonObject));
                        // InfoSortUtil returns the sort rows at index 0 and the default sort
                        // position at index 1.
                        sortItemBeanList = (List<InfoSortBean>) sort[0];
                        defSortPos = (int) sort[1];
                        masterTableId = FlowConfigUtil.getMaterTableId(jsonObject);
                        FormDataUtil.parseSchemaForView("workflow"
                                , workflowId, jsonObject.getJSONObject("schema"));
                        FormDataUtil.parseMasterTablesForView("workflow"
                                , workflowId, jsonObject);
                        JSONObject jsonObject_cql = jsonObject.getJSONObject("expend_config");//查询项配置
                        // A label id passed in the arguments takes precedence over the default set
                        // in the configuration.
                        if (TextUtils.isEmpty(defaultLabelId)) {
                            defaultLabelId = FormDataUtil.getDefaultLabelId(jsonObject_cql);
                        }
                        // Each optional section replaces the matching list in the current
                        // InfoFilterState instance rather than appending to it, so a reload does
                        // not duplicate entries.
                        if (jsonObject_cql.containsKey("filter_fields")) {
                            List<FilterField> filterField = JSON.parseArray(jsonObject_cql.getJSONObject("filter_fields").getString("filter"), FilterField.class);
                            InfoFilterState infoInfoFilterState1 = InfoFilterState.getInstance();
                            infoInfoFilterState1.filterFields.clear();
                            infoInfoFilterState1.filterFields.addAll(filterField);
                        }
                        if (jsonObject_cql.containsKey("workflow_field")) {
                            List<FilterField> checkedFields = JSON.parseArray(jsonObject_cql.getJSONObject("workflow_field").getString("field"), FilterField.class);
                            InfoFilterState infoFilterState = InfoFilterState.getInstance();
                            infoFilterState.checkedFields.clear();
                            infoFilterState.checkedFields.addAll(checkedFields);
                        }


                        if (jsonObject_cql.containsKey("associate_fields")) {
                            List<FilterField> selectedFilterFields = JSON.parseArray(jsonObject_cql.getString("associate_fields"), FilterField.class);
                            InfoFilterState infoFilterState = InfoFilterState.getInstance();
                            infoFilterState.selectedFilterFields.clear();
                            infoFilterState.selectedFilterFields.addAll(selectedFilterFields);
                        }


                        //获取当前流程的过滤规则
                        filterRules = CustomFilterRuleUtil.getFilterRule("workflow", workflowId);
                        JSONObject object = jsonObject.getJSONObject("list");
                        CardFieldState.getInstance().cardConfig = UIEngineUtil.parseCardConfig(object);

                        if (jsonObject.containsKey("global_button")) {
                            globalOperate = FormDataUtil.getGlobalBtn("workflow", jsonObject.getJSONArray("global_button"));
                        }
                        if (jsonObject.containsKey("appview")) {
                            JSONObject appview = jsonObject.getJSONObject("appview");
                            isOprateButtonDIsplay = "1".equals(appview.getString("isOprateButtonDIsplay"));
                            isOrder = "1".equals(appview.getString("isOrder"));
                            isFilter = "1".equals(appview.getString("isFilter"));
                            isBatchOprate = "1".equals(appview.getString("isBatchOprate"));
                            isAppShowMore = "1".equals(appview.getString("isAppShowMore"));
                            countField = appview.getString("countField");
                            countFieldUnits = appview.getString("countFieldUnits");
                            String val = appview.getString("button");
                            if (!FieldFilterUtil.isFieldEmpty(val)) {
                                sumBtn = JSON.parseObject(val, Operate.class);
                            }

                            String value = appview.getString("groupField");
                            flowGroupData = JSON.parseObject(value, CardGroupField.class);
                            // A missing "isMutual" counts as false.
                            boolean mutal = appview.getBoolean("isMutual") != null && appview.getBooleanValue("isMutual");
                            isSelectMutuallyExclusive = mutal ? true : false;

                        }
                        // "app_info" is read again as an object for its "nodes" map. Each key
                        // becomes a map with the key as "symbol" and its value as "title".
                        JSONObject schema = jsonObject.getJSONObject("app_info");

                        if (schema.containsKey("nodes")) {
                            JSONObject nodes = schema.getJSONObject("nodes");

                            List<Map<String, String>> mapList = new ArrayList<>();
                            for (String key : nodes.keySet()) {
                                Map<String, String> map = new HashMap<>();
                                map.put("title", nodes.getString(key));
                                map.put("symbol", key);
                                mapList.add(map);
                            }
                            InfoFilterState infoFilterState1 = InfoFilterState.getInstance();
                            infoFilterState1.mapList.clear();
                            infoFilterState1.mapList.addAll(mapList);
                        }
                        return "";
                    }
                }).map(new Function<String, String>() {
            public String apply(String aVoid) {
                // Marks which view types occur among the loaded labels.
                for (InfoLabel infoLabel : flowLabels) {
                    if ("calendar".equals(infoLabel.customView.getType())) {
                        isHasCalendarView = true;
                    } else if ("board".equals(infoLabel.customView.getType())) {
                        isHasBoardView = true;
                    } else if ("list".equals(infoLabel.customView.getType())) {
                        isHasListView = true;
                    }
                }

                return aVoid;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply may arrive after the activity or fragment is gone, and the
                        // callback then does nothing.
                        if (!ContextUtil.activityAvaliable(getBaseActivity()) || !isAdded()) {
                            return;
                        }
                        getBaseActivity().hideProgress();
                        // With no labels the list cannot be shown, so the host activity is
                        // finished.
                        if (CollectionUtil.isEmpty(flowLabels)) {
                            showToast(getString(StringIds.noLabelsAvailable));
                            getBaseActivity().finish();
                            return;
                        }

                        // setMenu must run before showFragment, because it sets selectLabel and
                        // builds the menu items that showFragment reads.
                        initConfigure();
                        menuLayout.setVisibility(View.VISIBLE);
                        setMenu();
                        setSearchBtnVisible();
                        setNewButtonVisible();
                        showFragment();

                    }

                    @Override
                    public void onFail(ApiException ex) {
                        if (!ContextUtil.activityAvaliable(getBaseActivity())
                                || !isAdded()) {
                            return;
                        }
                        getBaseActivity().hideProgress();
                        // Error code 1007 shows the no-permission layout. Any other error shows
                        // its message and finishes the activity.
                        if (ex.code == 1007) {
                            showNoPermissionLayout();
                        } else {
                            ToastUtil.getInstance()
                                    .showToast(ex.message, ToastUtil.TOAST_TYPE.ERROR);
                            getBaseActivity().finish();
                        }
                    }
                });
    }

    /**
     * Reloads only a list child. Board, calendar and empty containers are left as they are.
     */
    private void refreshFragment() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof ChildListHolder) {
            ((ChildListHolder) currentFragment).load();
        }
    }

    private void finishHostActivity(View v) {
        Activity activity1 = getActivity();
        if (ContextUtil.activityAvaliable(activity1)) {
            activity1.finish();
        }
    }

    /**
     * Stores the state that select-all toggles next and updates the check text. In single-select
     * mode the text is fixed.
     */
    private void setAllChecked(boolean isAll) {
        isAllCheck = isAll;
        if (isSelectMutuallyExclusive) {
            check_text.setText(StringIds.singleSelectText);
        } else {
            check_text.setText(isAll ? StringIds.allCheckedText : StringIds.notAllCheckedText);
        }
    }

    /**
     * Builds the drop-down from the configuration and selects the default label. The filter item's
     * null actionText is what onMenuItemSelected uses to recognize it.
     */
    private void setMenu() {
        List<InfoItemAdapter.ItemBean> itemBeans = new ArrayList<>();
        selectLabel = getDefaultLabel();
        itemBeans.add(new InfoItemAdapter.ItemBean("biaoqian", selectLabel.name, 0, "收起", false, selectLabel));
        if (isOrder) {
            InfoSort infoSort = sortItemBeanList.get(defSortPos).getInfoSort();
            itemBeans.add(new InfoItemAdapter.ItemBean("排序", getString(StringIds.sortTitle), 0, "收起", false, infoSort));
        }
        if (isFilter) {
            itemBeans.add(new InfoItemAdapter.ItemBean("筛选", getString(StringIds.filterTitle), 0, null, false, null));
        }
        menuAdapter = new InfoItemAdapter(getContext(), itemBeans);

        menuLayout.setColNum(itemBeans.size())
                .setAdapter(menuAdapter)
                .setMenuListener(position -> {
                    onMenuItemSelected(position);
                }).build();

        // Closing the drop-down by any route collapses the columns and clears the selected index.
        menuContentLayout.setMenuContentCloseListener(() -> {
            resetMenuSelection();

        });

    }

    /**
     * Shows the new button only when global buttons exist. The null check covers calls made before
     * initView has bound it.
     */
    private void setNewButtonVisible() {
        if (button_new == null)
            return;
        int size = globalOperate.size();
        button_new.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        if (size == 0)
            return;
        // A single link button shows its own icon; otherwise the "xinjian" icon is used.
        if (size == 1) {
            Operate operate = globalOperate.get(0);
            if ("link".equals(operate.type)) {
                button_new.setText(IconManager.resetLoader().getIcon(operate.icon));
            } else {
                button_new.setText(IconManager.resetLoader().getIcon("xinjian"));
            }
        } else {
            button_new.setText(IconManager.resetLoader().getIcon("xinjian"));
        }
    }

    private void setSearchBtnVisible() {
        searchView.setVisibility(
                selectLabel != null && !isCurrentCustomView(selectLabel.customView)
                        ? View.VISIBLE : View.GONE);
    }

    /**
     * Enters batch mode: the header and menu give way to the check bar. With a count field the bar
     * starts in statistics mode; otherwise the batch buttons are built right away.
     */
    private void showBatch() {
        titleRootLayout.setVisibility(View.GONE);
        check_root_layout.setVisibility(View.VISIBLE);
        headtitleTv.setText(workflowTitle);
        menuContentLayout.closeWithCallback();
        menuLayout.setVisibility(View.GONE);
        button_new.setVisibility(View.GONE);
        if (TextUtils.isEmpty(countField)) {
            checkSetBtn.setVisibility(View.GONE);
            statisticsLayout.setVisibility(View.GONE);
            batchRecycler.setVisibility(View.VISIBLE);
            setBatchOperations();
        } else {
            checkSetBtn.setText(StringIds.statisticsModeText);
            checkSetBtn.setVisibility(View.VISIBLE);
            statisticsLayout.setVisibility(View.VISIBLE);
            batchRecycler.setVisibility(View.GONE);
        }
        // When batch mode is configured to open automatically, no cancel button is offered.
        checkCancelBtn.setVisibility(isBatchOprate ? View.GONE : View.VISIBLE);
        ChildListHolder childListHolder = (ChildListHolder) getCurrentFragment();
        if (childListHolder != null) {
            childListHolder.setBatchMode(true);
        }
    }

    /**
     * Opens the filter screen through the host activity, which must implement FilterCallback;
     * otherwise nothing opens. Custom views and a missing label get a toast instead.
     */
    private void showFilter() {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (selectLabel == null) {
            showToast(getString(StringIds.noLabelSelected));
        } else if (!isCurrentCustomView(selectLabel.customView)) {
            menuAdapter.collapseExpanded();
            menuAdapter.notifyDataSetChanged();
            menuLayout.setSelectMenuIndex(-1);
            menuContentLayout.close();
            if (getActivity() instanceof FilterCallback) {
                boolean isSaveLabelStatus = false;
                InfoLabel infoLabel = null;
                for (InfoLabel l : flowLabels) {
                    if (l.id.equals(selectLabel.id)) {
                        infoLabel = l;
                        break;
                    }
                }
                if (infoLabel != null) {
                    // A top-level label of type "5" asks the filter screen to save its result to
                    // the label. Second-level labels are not found in this search, so they keep
                    // false.
                    isSaveLabelStatus = "5".equals(infoLabel.type);
                }
                Bundle bundle = new Bundle();
                bundle.putString("entId", entId);
                bundle.putString("appId", workflowId);
                bundle.putString("appType", "workflow");
                bundle.putString("tableId", masterTableId);
                bundle.putParcelableArrayList("filterRules", filterRules);
                bundle.putBoolean("saveFilter", isSaveLabelStatus);
                bundle.putString("labelId", selectLabel.id);

                ((FilterCallback) getActivity())
                        .showFilter(bundle, new FilterResultCallback() {
                            @Override
                            public void onFilterResult(Object o) {
                                // The result is an array whose first element is a flag. When it is
                                // false, the second element holds new rules; when it is true, the
                                // second element is a new label that is added and shown.
                                Object[] objects = (Object[]) o;
                                boolean clear = (boolean) objects[0];
                                if (!clear) {
                                    filterRules.clear();
                                    filterRules.addAll((ArrayList<FilterRule>) objects[1]);
                                    InfoItemAdapter.ItemBean itemBean = menuAdapter.items.get(menuAdapter.items.size() - 1);
                                    boolean isSetValue = false;
                                    // The filter column is marked as active when any rule has a
                                    // value or a range bound.
                                    for (FilterRule f : filterRules) {
                                        if (!TextUtils.isEmpty(f.getValue()) ||
                                                !TextUtils.isEmpty(f.getValueX().getMin()) ||
                                                !TextUtils.isEmpty(f.getValueX().getMax())) {
                                            isSetValue = true;
                                            break;
                                        }
                                    }
                                    itemBean.selected = isSetValue;
                                    menuAdapter.notifyDataSetChanged();
                                    menuLayout.setSelectMenuIndex(-1);
                                    menuContentLayout.close();
                                    refreshFragment();
                                } else {
                                    InfoLabel newLabel = (InfoLabel) objects[1];
                                    flowLabels.add(newLabel);
                                    selectLabel = newLabel;
                                    switchLabel();
                                }
                            }
                        });
            }
        } else {
            showToast(getString(StringIds.customViewNoFilter));
        }
    }

    /**
     * Replaces the list area with the no-permission panel. Its back button finishes the host
     * activity.
     */
    private void showNoPermissionLayout() {
        titleTv.setText(StringIds.noPermissionTitle);
        flowListMainLayout.setVisibility(View.GONE);
        doingView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        noPermissionLayout.setVisibility(View.VISIBLE);
        noPermissionBackButton.setOnClickListener(v -> finishHostActivity(v));
    }

    /**
     * Builds the two-column label drop-down from getLabelItemInfo. The right adapter also gets
     * this fragment, the default label id and the operate-button switch.
     */
    private void showLabelMenu() {
        Object[] data = getLabelItemInfo();
        List<LabelItemBean> leftList = (List<LabelItemBean>) data[0];
        int leftSelectPos = (int) data[1];
        List<LabelItemBean> middleList = (List<LabelItemBean>) data[2];
        int rightSelectPos = (int) data[3];

        LabelDoubleListAdapter leftAdapter = new LabelDoubleListAdapter(getContext());
        leftAdapter.setData(leftList);
        leftAdapter.selectPos = leftSelectPos;
        leftAdapter.notifyDataSetChanged();

        InfoLabelAdapter rightAdapter = new InfoLabelAdapter(getContext(), this);
        rightAdapter.flowId = entId;
        rightAdapter.sourceType = "workflow";
        rightAdapter.instanceId = workflowId;
        rightAdapter.selectedId = defaultLabelId;
        rightAdapter.labelsVisible = isOprateButtonDIsplay;
        rightAdapter.setData(middleList);
        rightAdapter.selectPos = rightSelectPos;
        rightAdapter.notifyDataSetChanged();

        DoubleListView doubleListView = new DoubleListView<LabelItemBean, LabelItemBean>(getContext()) {
            @Override
            public int getRightSelectPos(List<LabelItemBean> rightList) {
                List<InfoItemAdapter.ItemBean> items = menuAdapter.items;
                InfoLabel label = (InfoLabel) items.get(0).tag;
                if (label != null && rightList != null && !rightList.isEmpty()) {
                    int n = -1;
                    for (int i = 0; i < rightList.size(); i++) {
                        if (label.id.equals(rightList.get(i).getLabel().id)) {
                            n = i;
                            break;
                        }
                    }
                    return n;
                } else {
                    return super.getRightSelectPos(rightList);
                }
            }
        };
        doubleListView.setLeftbaground(ColorIds.labelMenuLeftBackground)
                .leftAdapter(leftAdapter);
        doubleListView.getLeftListView().setDivider(new ColorDrawable(0));
        doubleListView.getLeftListView().setDividerHeight(0);

        doubleListView.setRightbaground(ColorIds.labelMenuRightBackground)
                .rightAdapter(rightAdapter)
                .setRightListItemClickListener((position, bean) -> {
                    onLabelItemSelected(position, (LabelItemBean) bean);
                });
        doubleListView.getRightListView().setDivider(new ColorDrawable(0));
        doubleListView.getRightListView().setDividerHeight(0);

        menuContentLayout.showMenu(doubleListView);
    }

    private void onLabelItemSelected(int position, LabelItemBean bean) {
        selectLabel = bean.getLabel();
        switchLabel();
    }

    /**
     * Makes selectLabel current: it updates the label column, closes the drop-down, clears the
     * filter rule status, updates the search button and reloads the child.
     */
    private void switchLabel() {
        InfoItemAdapter.ItemBean labelItem = menuAdapter.items.get(0);
        if (selectLabel != null) {
            labelItem.subtitle = selectLabel.name;
            labelItem.tag = selectLabel;
        } else {
            labelItem.subtitle = null;
            labelItem.tag = null;
        }
        menuAdapter.collapseAll();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
        menuContentLayout.close();
        // 切换视图清空过滤状态
        CustomFilterRuleUtil.clearFilterRuleStatus(filterRules);
        // 切换标签隐藏或显示搜索按钮 （切换至自定义视图时隐藏）
        setSearchBtnVisible();
        showFragment();
    }


    /**
     * Shows the more entries as a horizontal list in a bottom sheet. Picking an entry runs it and
     * dismisses the sheet.
     */
    private void showMoreCommonOperate(List<Operate> operates) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                getBaseActivity());

        View e = View.inflate(getContext(), CoreFlowResourceIds.moreOperateSheet,
                null);
        RecyclerView moreRecyclerView = (RecyclerView) e.findViewById(ViewIds.moreRecyclerView);
        moreRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        moreRecyclerView.setLayoutManager(layoutManager);
        OperateRecyclerAdapter adapter = new OperateRecyclerAdapter(getContext(), operates);
        moreRecyclerView.setAdapter(adapter);
        bottomSheetDialog.setContentView(e);
        adapter.listener = position -> {
            onMoreOperateSelected(operates, bottomSheetDialog, position);
        };
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }

    private void onMoreOperateSelected(List<Operate> operates, BottomSheetDialog bottomSheetDialog,
                                       int position) {
        Operate operate = operates.get(position);
        onClickMoreCommonOperate(operate);
        bottomSheetDialog.dismiss();
    }

    /**
     * Runs a more entry by the type string set in getMoreCommonOperate. The batch entry enters
     * batch mode only when the shown child reports isExpanded, and that child must implement
     * ExpandStateProvider.
     */
    private void onClickMoreCommonOperate(Operate operate) {
        String type = operate.type;
        switch (type) {
            case "提示":
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(getBaseActivity(), InfoAppInstructionsActivity.class);
                    intent.putExtra("app_instruction", appInstruction);
                    startActivity(intent);
                }
                break;
            case "批量操作":
                if (!FastClickUtil.isFastDoubleClick()) {
                    Fragment f = getCurrentFragment();
                    if (f != null) {
                        if (((ExpandStateProvider) f).isExpanded()) {
                            showBatch();
                        }
                    }
                }
                break;
        }
    }

    private void resetMenuSelection() {
        menuAdapter.collapseExpanded();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
    }

    /**
     * Leaves hasPermission unset, so it reads as false. This matters only on the lazy path.
     */
    public static FlowListFragment newInstance(String workflowId, String defaultLabelId, String entId, boolean needClose, boolean needLazyLoad) {
        FlowListFragment fragment = new FlowListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("workflowId", workflowId);
        arguments.putString("defaultLabelId", defaultLabelId);
        arguments.putString("entId", entId);
        arguments.putBoolean("needClose", needClose);
        arguments.putBoolean("needLazyLoad", needLazyLoad);
        fragment.setArguments(arguments);
        return fragment;
    }


    public static FlowListFragment newInstance(String workflowId, String defaultLabelId, String entId, boolean needClose, boolean needLazyLoad, boolean hasPermission) {
        FlowListFragment fragment = new FlowListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("workflowId", workflowId);
        arguments.putString("defaultLabelId", defaultLabelId);
        arguments.putString("entId", entId);
        arguments.putBoolean("needClose", needClose);
        arguments.putBoolean("needLazyLoad", needLazyLoad);
        arguments.putBoolean("hasPermission", hasPermission);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Picks a sort row. Title rows are ignored. Tapping the selected row again calls changeType on
     * it, and the old and new rows are redrawn.
     */
    private void onSortItemClick(InfoSortAdapter mAdapter, View view, int position,
                                 RecyclerView.ViewHolder holder) {

        InfoSortBean infoSortBean = sortItemBeanList.get(position);
        if (infoSortBean.isTitle()) {
            return;
        }
        int old_pos = mAdapter.getSelectPostion();
        mAdapter.setSelectPostion(position);
        if (old_pos != -1 && old_pos != position) {
            mAdapter.notifyItemChanged(old_pos);
        }

        if (old_pos == position) {
            infoSortBean.changeType();
        }
        mAdapter.notifyItemChanged(position);
        // Storing the position lets the sort drop-down reopen at this row.
        defSortPos = position;
        switchSort(infoSortBean.getInfoSort());
    }

    private void showSortMenu() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        InfoSortAdapter adapter = new InfoSortAdapter(sortItemBeanList);
        adapter.setOnItemClickListener((view, position, holder) -> {
            onSortItemClick(adapter, view, position, holder);
        });
        adapter.setSelectPostion(defSortPos);
        recyclerView.setAdapter(adapter);
        menuContentLayout.showMenu(recyclerView);
    }

    /**
     * Puts the sort into menu item 1, where showFragment reads it, and reloads the child.
     */
    private void switchSort(InfoSort sort) {
        menuAdapter.items.get(1).tag = sort;
        menuAdapter.collapseExpanded();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
        menuContentLayout.close();
        showFragment();
    }

    /**
     * Opens the create page for this workflow with action 1. Its result posts a refresh for this
     * task.
     */
    public void newWorkflow() {

        FlowParam createWorkParam = new FlowParam(getBaseActivity(), workflowId);
        createWorkParam.setEntId(entId);
        createWorkParam.setTitle(workflowTitle);
        createWorkParam.setAction(1);
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(createWorkParam,
                info -> onNewWorkflowResult(info));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the fragment in the container.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Content layout that initView later searches.
        setContentView(CoreFlowResourceIds.flowListFragment);
    }

    /** Clears and pops the state scopes pushed on load, once. */
    private void popStateScopes() {
        if (stateScopePushed) {
            stateScopePushed = false;
            // Scope contents are cleared before each pop, so nothing from this fragment's list
            // stays in the shared instances.
            FlowCache.getInstance().clear();
            FlowCache.reset();
            InfoFilterState.getInstance().clear();
            InfoFilterState.pop();
            CardFieldState.getInstance().clear();
            CardFieldState.pop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus first, so no event reaches the fragment after its state scopes
        // are popped.
        EventBus.getDefault().unregister(FlowListFragment.this);
        try {
            popStateScopes();
        } catch (Exception e) {

        }
    }
}
