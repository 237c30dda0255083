/*
 * Turns one information app's configuration into a screen: a drop-down bar of label, sort and
 * filter items, and a child list, board or calendar fragment in R.id.fragment_list, chosen by the
 * selected label's view type. loadAppInfo asks for the default open view. Only when the list view
 * is chosen does it fetch the reminder flag and the UI-engine config in parallel, filling fields
 * and the FlowCache, InfoFilterState and CardFieldState stores; these are pushed before loading
 * and cleared and popped in onDestroy. Label, sort and filter changes end in showFragment. In
 * batch mode the list child reports selections through checkChange, which drives shared operations
 * or a field statistic.
 */
package com.altano.coreflow.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.appresource.entity.event.ListLabelMoreOperateEvent;
import com.altano.appresource.entity.event.RefreshEvent;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.NetUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.entity.ViewBean;
import com.altano.coreflow.info.adapter.LabelDoubleListAdapter;
import com.altano.coreflow.info.adapter.InfoLabelAdapter;
import com.altano.coreflow.info.adapter.OperateRecyclerAdapter;
import com.altano.coreflow.info.adapter.InfoItemAdapter;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.model.LabelItemBean;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.listener.ExpandStateProvider;
import com.altano.coreflow.info.view.InfoOperateBatchView;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterResultCallback;
import com.altano.coreflow.inter.operate.OperateListener;
import com.altano.coreflow.inter.operate.impl.InfoListOperateHandler;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interf.WorkflowConfigApi;
import com.altano.coreflow.proce.interfImpl.BooleanResultParser;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.RecordTypeParser;
import com.altano.coreflow.sort.InfoSortAdapter;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.altano.permission.PermissionXUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.InfoLinkApp;
import com.galveza.flowbase.model.appbutton.InfoLinkTable;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardGroupField;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.model.sort.InfoSortBean;
import com.galveza.flowbase.util.CardUtil;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.InfoSortUtil;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.UIEngineUtil;
import com.galveza.fontlib.IconTextView;
import com.wk.dropdownmenulib.view.DoubleListView;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.icon.IconManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CheckChangeListener so a list child created in showFragment can report its checked
 * and total counts back to checkChange. The same instance is the click listener for the title,
 * batch, statistics and new-record views bound in initView.
 */
@Keep
public class InfoListFragment extends BaseFragment implements View.OnClickListener, InfoBaseFragment.CheckChangeListener {
    /**
     * Request code passed along with the scan-code navigation in onScanPermissionResult.
     */
    public static final int MESSAGE_BACK_REFRESH = 0x300;
    private View titleRootLayout;
    private TextView titleTv;
    private IconTextView doingView, searchView;

    /**
     * Factory that carries an optional params string, which onCreate hands to
     * CustomFilterRuleUtil.initFilterList; without params that filter list is cleared instead.
     * hasPermission is not written here, so onCreate reads false for it. The argument order is
     * entId, appId, labelId, which differs from the other factory.
     */
    public static InfoListFragment newInstance(String entId, String appId, String labelId, boolean needClose, boolean needLazyLoad, String params) {
        InfoListFragment infoListFragment = new InfoListFragment();
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("appId", appId);
        // An empty label id is left out, so onCreate falls back to "" and getLabelList later takes
        // the default label id from the config.
        if (!TextUtils.isEmpty(labelId)) {
            args.putString("defaultLabelId", labelId);
        }
        args.putBoolean("needClose", needClose);
        args.putBoolean("needLazyLoad", needLazyLoad);
        if (params != null) {
            args.putString("params", params);
        }
        infoListFragment.setArguments(args);
        return infoListFragment;
    }

    /**
     * Builds the same bundle as the other factory, but with the arguments ordered appId, labelId,
     * entId. It adds an explicit hasPermission, which onHiddenChanged checks before a lazy load.
     */
    public static InfoListFragment newInstance(String appId, String labelId, String entId, boolean needClose, boolean needLazyLoad, boolean hasPermission) {
        InfoListFragment infoListFragment = new InfoListFragment();
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("appId", appId);
        if (!TextUtils.isEmpty(labelId)) {
            args.putString("defaultLabelId", labelId);
        }
        args.putBoolean("needClose", needClose);
        args.putBoolean("needLazyLoad", needLazyLoad);
        args.putBoolean("hasPermission", hasPermission);
        infoListFragment.setArguments(args);
        return infoListFragment;
    }

    private LinearLayout check_root_layout;
    private TextView check_text;
    private TextView checkCancelBtn;
    private TextView checkCountTv;
    private TextView headtitleTv;
    private TextView checkSetBtn;
    private LinearLayout infoListMainLayout;
    private LinearLayout noPermissionLayout;
    private Button noPermissionBackButton;

    private DropDownMenu menuLayout;
    private DropMenuContent menuContentLayout;
    private IconTextView button_new;
    private InfoOperateBatchView batchRecycler;

    private RelativeLayout statisticsLayout;
    /**
     * Shows the text built by FormDataUtil.getStatisticsSumText from countFieldUnits and the sum
     * that checkChange requests.
     */
    private TextView statisticsSumText;//字段统计
    private TextView statisticsBtn;
    private String entId = "";
    private String appId = "";
    /**
     * Statistic field from the appview config. When it is empty, showBatch goes straight to batch
     * operations; otherwise it opens on the statistics panel and shows a toggle button.
     */
    private String countField;
    private String countFieldUnits;
    /**
     * A value passed in the arguments wins over the config's default; otherwise getLabelList fills
     * it from expend_config. A "default" label event overwrites it later. getDefaultLabel matches
     * it first, and showLabelMenu hands it to the label adapter as selectedId.
     */
    private String defaultLabelId;
    private boolean needClose = false;//是否需要关闭
    private boolean needLazyLoad = false;//lazyLoad
    private boolean hasPermission = false;
    /**
     * Raw open type returned by the default-open-view request; loadDefaultOpen maps it to a
     * numeric case.
     */
    private String openType = "view";
    private String infoTitle = "";
    /**
     * Master table id read from the view config. It is passed to list children, search, filter and
     * scan code, and copied into the operate handler's tableId.
     */
    private String masterTableId = "";
    /**
     * Top-level labels only; nested labels sit in each label's twoLevelLabel. getLabelList
     * replaces the list on every load.
     */
    private List<InfoLabel> infoLabels = new ArrayList<InfoLabel>();
    /**
     * Sort options and the index of the default one, both taken from convertDFSort. defSortPos
     * then follows the user's pick in onSortItemSelected.
     */
    private List<InfoSortBean> sortItemBeanList = new ArrayList<>();
    private int defSortPos;
    /**
     * Menu items in a fixed order: index 0 is the label item, index 1 is the sort item when
     * isOrder is on, and the filter item is last when isFilter is on. switchLabel, switchSort,
     * showFragment and showFilter rely on these positions.
     */
    private InfoItemAdapter menuAdapter;
    /**
     * Label whose view fills the child container. It is null until setMenu picks the default
     * label.
     */
    private InfoLabel selectLabel;

    /**
     * Written by setAllChecked; the select button negates it to decide whether to check or uncheck
     * every row.
     */
    private boolean isAllCheck = false;
    /**
     * Global buttons from the config. Their count and types decide the icon and the action of the
     * new button.
     */
    private List<Operate> globalOperate = new ArrayList<>();
    /**
     * Custom filter rules for this app, sent to the filter screen and to list children. A filter
     * result updates the list in place.
     */
    private ArrayList<FilterRule> filterRules;
    private boolean isHasBoardView = false;
    private boolean isHasCalendarView = false;
    private boolean isHasListView = false;
    /**
     * The five display flags below keep these defaults unless the config holds an "appview"
     * object. In that case each flag is true only when its value is the string "1".
     */
    private boolean isOprateButtonDIsplay = true;//标签配置按钮是否展示（信息定制）
    private boolean isOrder = true;//是否排序（信息定制）
    private boolean isFilter = true;//是否筛选（信息定制）
    private boolean isBatchOprate = false;//是否是批量审批（信息定制）
    private boolean isAppShowMore = true;//是否展示更多按钮（信息定制）
    /**
     * Scan-code operates from the config; FormUtil.hasScanCodeConfig picks the one handed to the
     * scan page.
     */
    private List<Operate> scanCodeConfig;
    /**
     * Created in onCreate as an InfoListOperateHandler. getLabelList casts it back to set tableId,
     * and the batch view and the statistics button send their operates through it.
     */
    private OperateListener batchOperateInter;
    private FragmentManager fragmentManager;
    private InfoAppInstructionBean appInstruction;//应用说明
    /**
     * Group-field setting parsed from appview and passed to every list child.
     */
    private CardGroupField infoGroupData;//信息列表分组数据源
    /**
     * Operate behind the statistics button. While it is null, initConfigure hides the button and a
     * click does nothing.
     */
    private Operate sumBtn;//信息列表合并按钮
    /**
     * When true, the select-all button does nothing and the selected-count text shows even when
     * nothing is checked.
     */
    private boolean isSelectMutuallyExclusive = false;//信息列表是否互斥多选

    /**
     * Reads the arguments and builds the operate handler before any view exists. entId falls back
     * to the cached user ent id only when the argument is absent or null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        entId = arguments.getString("entId", (String) Cache.get("CacheKey_USER_ENT_ID"));
        appId = arguments.getString("appId");
        defaultLabelId = arguments.getString("defaultLabelId", "");
        needClose = arguments.getBoolean("needClose");
        needLazyLoad = arguments.getBoolean("needLazyLoad");
        hasPermission = arguments.getBoolean("hasPermission");
        String params = arguments.getString("params");
        // Seeds the custom filter list from params, or clears it when no params were passed.
        // getLabelList later reads the rules back through getFilterRule.
        if (params != null) {
            CustomFilterRuleUtil.initFilterList(params);
        } else {
            CustomFilterRuleUtil.clearFilterList();
        }
        InfoListOperateHandler operateHandler = new InfoListOperateHandler() {
            @Override
            public void refresh(int statusCode) {
                if (!isBatchOprate)
                    cancelBatch(); // 重置批量状态
                refreshFragment();//刷新页面
            }
        };
        // The handler gets the activity and ids now; its tableId is set only once getLabelList has
        // parsed the config.
        operateHandler.activity = getBaseActivity();
        operateHandler.entId = entId;
        operateHandler.appId = appId;
        batchOperateInter = operateHandler;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lazy-loaded instances skip loading in onActivityCreated and load here each time they are
        // shown.
        if (!hidden && needLazyLoad) {
            // hasPermission must arrive as true through the second factory; otherwise a toast is
            // shown, the more button is hidden and nothing loads.
            if (!hasPermission) {
                ToastUtil.getInstance().showShortToast(R.string.info_no_view);
                doingView.setVisibility(View.GONE);
                return;
            }
            // Resets before reloading: it leaves the batch view, clears and pops the stores from
            // the previous load, drops old labels, sorts and menu items, then pushes fresh stores
            // for the new load to fill.
            cancelBatchView();
            FlowCache.getInstance().clear();
            FlowCache.reset();
            InfoFilterState.getInstance().clear();
            InfoFilterState.pop();
            CardFieldState.getInstance().clear();
            CardFieldState.pop();
            infoLabels.clear();
            sortItemBeanList.clear();
            if (menuAdapter != null)
                menuAdapter.items.clear();
            FlowCache.pushCache();
            InfoFilterState.push();
            CardFieldState.push();
            loadAppInfo();
        }
    }

    /**
     * Handles label operations on the main thread. It returns early if setMenu has not built the
     * menu yet; a "default" event only records the new default id, and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLabel(ListLabelMoreOperateEvent event) {
        if (menuAdapter == null || menuAdapter.isEmpty()) return;
        String labelId = event.labelId;
        String labelName = event.labelName;
        String operateType = event.operateType;
        switch (operateType) {
            case "delete":
                if (!CollectionUtil.isEmpty(infoLabels)) {
                    // Only top-level labels are searched. The list is walked from the end, and the
                    // first match is removed.
                    for (int i = infoLabels.size() - 1; i >= 0; i--) {
                        if (infoLabels.get(i).id.equals(labelId)) {
                            infoLabels.remove(i);//从列表中删除
                            break;
                        }
                    }
                }
                // If the removed label was the selected one, the screen falls back to
                // getDefaultLabel. switchLabel then closes the menu panel itself, so the method
                // returns here.
                if (selectLabel.id.equals(labelId)) {//有选中，则还原到默认标签
                    InfoLabel defaultLabel = getDefaultLabel();
                    selectLabel = defaultLabel;
                    switchLabel();
                    return;
                }
                break;
            case "rename":
                // A rename changes the label item's subtitle only when the renamed label is the
                // selected one; any other rename returns without touching the UI.
                if (selectLabel.id.equals(labelId)) {//有选中，则更新名称
                    //update labelName
                    menuAdapter.items.get(0).subtitle = labelName;
                    menuAdapter.collapseExpanded();
                    menuAdapter.notifyDataSetChanged();
                    menuLayout.setSelectMenuIndex(-1);
                } else
                    return;
                break;
            case "default":
                defaultLabelId = labelId;
                return;
            default:
                return;
        }
        // Reached after deleting an unselected label or after renaming the selected one.
        menuContentLayout.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuCount(InfoMenuCountEvent event) {
        // Only a visible instance for the matching app updates. The label item's count is capped
        // at 100, so an event carrying 250 shows 100.
        if (isVisible() && appId.equals(event.appId) && !menuAdapter.isEmpty()) {
            menuAdapter.items.get(0).count = Math.min(event.count, 100);
            menuAdapter.collapseExpanded();
            menuAdapter.notifyDataSetChanged();
            menuLayout.setSelectMenuIndex(-1);
            menuContentLayout.close();
        }
    }

    /**
     * Rebuilds the child container from selectLabel. The sort comes from the sort item's tag when
     * isOrder is on, otherwise from the default sort bean. It is stored in InfoFilterState before
     * the child is created.
     */
    public void showFragment() {
        InfoSort infoSort = isOrder ? (InfoSort) menuAdapter.items.get(1).tag : sortItemBeanList.get(defSortPos).getInfoSort();
        InfoFilterState.getInstance().sortInfo = infoSort;
        try {
            // Without a label the container is emptied: the current child, if any, is removed.
            if (selectLabel == null) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(currentFragment);
                    transaction.commitAllowingStateLoss();
                }
            } else {
                ViewBean info = selectLabel.customView;
                String viewType = info.getType();
                if ("list".equals(viewType)) {
                    // Only list children get this fragment as their check-change listener, which
                    // checkChange and batch mode depend on.
                    InfoBaseFragment listFragment = InfoListPageHost.newInstance(entId, appId, masterTableId, selectLabel.id, infoTitle, infoSort, infoGroupData, isBatchOprate, isSelectMutuallyExclusive, filterRules);
                    listFragment.checkChangeListener = InfoListFragment.this;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_list, listFragment);
                    transaction.commitAllowingStateLoss();
                } else if ("board".equals(viewType)) {
                    InfoMenuFragment menuFragment = InfoMenuFragment.newInstance(entId, appId, "information", selectLabel, masterTableId);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_list, menuFragment);
                    transaction.commitAllowingStateLoss();
                } else if ("calendar".equals(viewType)) {
                    InfoCalendarFragment calendarFragment = InfoCalendarFragment.newInstance(entId, appId, "information", selectLabel.id, masterTableId);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_list, calendarFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(currentFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    if (!ViewBean.FROM_PLATFORM.equals(info.getFrom()))
                        RouterServiceUtil.getAppCenterJumpService().activityJump(info.getLinkUrl(), infoTitle);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when the button has both a linked app and a linked table; only the linked app is
     * used afterwards.
     */
    private void appBusinessBtn(InfoAppButtonBean button) {
        InfoLinkApp infoLinkApp = button.getLinkApp();
        InfoLinkTable infoLinkTable = button.getLinkTable();
        if (infoLinkApp != null && infoLinkTable != null) {
            doAppButtonOperate(infoLinkApp);
        }
    }

    /**
     * Leaves batch mode in the header and in the child. The cast expects the current child to be
     * an InfoListPageHost, which is the child created for list labels.
     */
    private void cancelBatch() {
        cancelBatchView();
        InfoListPageHost infoListPageHost = (InfoListPageHost) getCurrentFragment();
        infoListPageHost.setBatchMode(false);
    }

    /**
     * Restores the normal header and menu bar. The new button's visibility is recomputed from
     * globalOperate rather than simply shown.
     */
    private void cancelBatchView() {
        titleRootLayout.setVisibility(View.VISIBLE);
        check_root_layout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        setNewButtonVisible();
        statisticsLayout.setVisibility(View.GONE);
        batchRecycler.setVisibility(View.GONE);
    }

    /**
     * Sends a flow event for this app; onActivityCreated calls it on both the lazy and the eager
     * path.
     */
    private void count() {
        FlowDataRemoteApi.notifyFlowEvent(entId, appId, "information");
    }

    /**
     * Opens a linked information or workflow app in create mode (action 1); any other type is
     * ignored.
     */
    private void doAppButtonOperate(InfoLinkApp app) {
        Object targetApp;
        if ("information".equals(app.getType())) {
            InfoParam infoParam = new InfoParam(app.getId());
            infoParam.setAction(1);
            infoParam.setInfoTitle(app.getText());
            infoParam.setNeedCallback(true);
            targetApp = infoParam;
        } else if ("workflow".equals(app.getType())) {
            FlowParam flowParam = new FlowParam(app.getId());
            flowParam.setEntId(entId);
            flowParam.setAction(1);
            flowParam.setTitle(app.getText());
            targetApp = flowParam;
        } else
            return;
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(targetApp, "");
    }

    /**
     * Callback for a default-opened form. On RESULT_OK the host activity is finished, so this
     * screen closes together with the form.
     */
    private void onNavigateFinishResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo == null)
            return;
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            Activity activity = getBaseActivity();
            if (ContextUtil.activityAvaliable(activity)) {
                activity.finish();
            }
        }
    }

    /**
     * On RESULT_OK, posts a RefreshEvent tagged with this activity's task id.
     */
    private void onNewInfoResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo == null)
            return;
        if (Activity.RESULT_OK == rxResultInfo.getResultCode()) {
            EventBus.getDefault().post(new RefreshEvent(true, getActivity().getTaskId()));
        }
    }

    private Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(R.id.fragment_list);
    }

    /**
     * Picks the label to select, in this order: the one whose id matches defaultLabelId at either
     * level; then, when hasRemind is set, the first top-level label of type "9"; then the first of
     * type "1"; otherwise the first label. With labels [A type "2", B type "1"], no id match and
     * no reminder, B wins. infoLabels must not be empty; loadAppInfo checks this before calling
     * setMenu.
     */
    private InfoLabel getDefaultLabel() {
        for (InfoLabel infoLabel : infoLabels) {
            if (infoLabel.id.equals(defaultLabelId))
                return infoLabel;
            if (!CollectionUtil.isEmpty(infoLabel.twoLevelLabel)) {
                for (InfoLabel label : infoLabel.twoLevelLabel) {
                    if (label.id.equals(defaultLabelId))
                        return label;
                }
            }
        }
        if (hasRemind) {
            for (InfoLabel infoLabel : infoLabels) {
                if ("9".equals(infoLabel.type))
                    return infoLabel;
            }
        }
        //优先选中类型为1的标签,没有则选中第一个
        for (InfoLabel infoLabel : infoLabels) {
            if ("1".equals(infoLabel.type))
                return infoLabel;
        }
        return infoLabels.get(0);
    }

    /**
     * Builds the two-level data for the label menu and locates the selected label in it. A
     * top-level label without children gets itself as its only child, so selecting it still
     * matches on the right side. If the selection is the second child of the third label, the
     * result is {levels, 2, children, 1}; with no match it is {levels, -1, empty list, -1}.
     */
    private Object[] getLabelItemInfo() {
        List<LabelItemBean> resLabels = new ArrayList<>();
        for (InfoLabel infoLabel : infoLabels) {
            List<LabelItemBean> twoLevelList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(infoLabel.twoLevelLabel)) {
                for (InfoLabel d : infoLabel.twoLevelLabel) {
                    twoLevelList.add(new LabelItemBean(d.name, d, null));
                }
            } else {
                twoLevelList.add(new LabelItemBean(infoLabel.name, infoLabel, null));
            }
            resLabels.add(new LabelItemBean(infoLabel.name, infoLabel, twoLevelList));
        }
        if (selectLabel != null) {
            int size = resLabels.size();
            for (int i = 0; i < size; i++) {
                LabelItemBean labelItemBean = resLabels.get(i);
                if (!CollectionUtil.isEmpty(labelItemBean.getChild())) {
                    List<LabelItemBean> twoLevelList = labelItemBean.getChild();
                    int tl = twoLevelList.size();
                    for (int j = 0; j < tl; j++) {
                        LabelItemBean tlb = twoLevelList.get(j);
                        if (tlb.getLabel().id.equals(selectLabel.id)) {//选中了二级标签
                            return new Object[]{resLabels, i, twoLevelList, j};
                        }
                    }
                }
            }
        }
        return new Object[]{resLabels, -1, new ArrayList<LabelItemBean>(), -1};
    }

    /**
     * Fetches the UI-engine view config and stores each parsed piece in fields and stores while
     * running on the IO scheduler. The zip in loadAppInfo discards the returned string; the main
     * thread reads these fields only after the zip completes.
     */
    private Observable<String> getLabelList() {
        return CoreFlowServiceUtil.getFlowService().getUIEngineConfig(entId, "information", appId, "view").map(new Function<JSONObject, String>() {
            @Override
            public String apply(JSONObject data) throws Exception {
                appInstruction = JSON.parseObject(data.getString("app_info"), InfoAppInstructionBean.class);
                infoTitle = appInstruction.getTitle();
                infoLabels = FormDataUtil.getLabel("information", appId, data.getString("views"));
                // convertDFSort returns {sort list, default index}, which are split into
                // sortItemBeanList and defSortPos.
                Object[] sort = InfoSortUtil.convertDFSort(UIEngineUtil.getDFSort(data));
                sortItemBeanList = (List<InfoSortBean>) sort[0];
                defSortPos = (int) sort[1];

                //获取视图配置中的表id
                masterTableId = FlowConfigUtil.getMaterTableId(data);
                // masterTableId is read just above because parseBaseData needs it to parse the
                // schema.
                FormDataUtil.parseBaseData(data.getJSONObject("schema"), masterTableId);
                FormDataUtil.parseSchemaForView("information", appId, data.getJSONObject("schema"));
                //主表的配置
                FormDataUtil.parseMasterTablesForView("information", appId, data);

                JSONObject expendConfig = data.getJSONObject("expend_config");
                // A label id already set, from the arguments or from an earlier "default" event,
                // wins over the config's default.
                if (TextUtils.isEmpty(defaultLabelId))//传参优先
                    defaultLabelId = FormDataUtil.getDefaultLabelId(expendConfig);
                //字段快速筛选
                if (expendConfig != null && expendConfig.containsKey("filter_fields")) {
                    // The quick-filter fields from the config replace whatever InfoFilterState
                    // held before.
                    String filterFieldsString = expendConfig.getJSONObject("filter_fields").getString("filter");
                    List<FilterField> filterFields = JSON.parseArray(filterFieldsString, FilterField.class);
                    InfoFilterState.getInstance().filterFields.clear();
                    InfoFilterState.getInstance().filterFields.addAll(filterFields);
                }
                //自定义关联字段筛选
                if (expendConfig != null && expendConfig.containsKey("associate_fields")) {
                    // The associated-field filters likewise replace the selected filter fields.
                    String associateFieldsString = expendConfig.getString("associate_fields");
                    List<FilterField> associateFields = JSON.parseArray(associateFieldsString, FilterField.class);
                    InfoFilterState.getInstance().selectedFilterFields.clear();
                    InfoFilterState.getInstance().selectedFilterFields.addAll(associateFields);
                }

                // Reads back the rules that onCreate seeded from params or cleared.
                filterRules = CustomFilterRuleUtil.getFilterRule("information", appId);

                JSONObject list = data.getJSONObject("list");
                List<CardFieldSelectBean> selectFields = CardUtil.parseCardList(list);
                CardFieldState.getInstance().selectFields = selectFields;
                CardFieldState.getInstance().cardConfig = UIEngineUtil.parseCardConfig(list);

                scanCodeConfig = FormDataUtil.parseScanCodeOperate(data);
                if (data.containsKey("global_button")) {
                    globalOperate = FormDataUtil.getGlobalBtn("information", data.getJSONArray("global_button"));
                }

                if (data.containsKey("appview")) {
                    JSONObject appview = data.getJSONObject("appview");
                    // Each flag is true only for the string "1". A missing key therefore gives
                    // false, unlike the field defaults that apply when "appview" itself is absent.
                    isOprateButtonDIsplay = "1".equals(appview.getString("isOprateButtonDIsplay"));
                    isOrder = "1".equals(appview.getString("isOrder"));
                    isFilter = "1".equals(appview.getString("isFilter"));
                    isBatchOprate = "1".equals(appview.getString("isBatchOprate"));
                    isAppShowMore = "1".equals(appview.getString("isAppShowMore"));
                    countField = appview.getString("countField");
                    countFieldUnits = appview.getString("countFieldUnits");
                    String countButton = appview.getString("button");
                    // sumBtn is parsed only when the "button" value is not empty; otherwise it
                    // keeps its current value.
                    if (!FieldFilterUtil.isFieldEmpty(countButton))
                        sumBtn = JSON.parseObject(countButton, Operate.class);
                    infoGroupData = JSON.parseObject(appview.getString("groupField"), CardGroupField.class);//获取分组字段信息
                    // isMutual may be absent, and the null check turns that case into false.
                    isSelectMutuallyExclusive = appview.getBoolean("isMutual") != null && appview.getBooleanValue("isMutual");
                }
                InfoListOperateHandler operateHandler2 = (InfoListOperateHandler) batchOperateInter;
                // The operate handler needs the master table, which is known only at this point.
                operateHandler2.tableId = masterTableId;
                return "";
            }
        });
    }

    /**
     * Builds the entries of the "more" sheet. Batch operation is offered only for a list label
     * whose child already holds data; the prompt entry appears only when the app instruction has a
     * description or images. The type strings are the cases that onClickMoreCommonOperate switches
     * on.
     */
    private List<Operate> getMoreCommonOperate() {
        List<Operate> operates = new ArrayList<>();
        if (selectLabel != null) {
            String viewType = selectLabel.customView.getType();
            if ("list".equals(viewType)) {//列表视图里面显示 批量操作
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof InfoListPageHost) {
                    int collection = ((InfoListPageHost) currentFragment).getDataCount();
                    if (collection > 0) {
                        operates.add(new Operate("批量操作", getString(R.string.info_app_batch_operation)));
                    }
                }
            }
        }

        if (appInstruction != null) {
            if (!TextUtils.isEmpty(appInstruction.getDescription()) || !CollectionUtil.isEmpty(appInstruction.getImage())) {
                operates.add(new Operate("提示", getString(R.string.coreflow_pro_prompt)));
            }
        }
        return operates;
    }

    /**
     * Reminder flag that getDefaultLabel uses to prefer labels of type "9". getRemind sets it to
     * false when offline; online, the result goes through RemindStatusMapper, which receives this
     * fragment.
     */
    boolean hasRemind;

    private Observable<String> getRemind() {
        // The network check runs when getRemind is called, not when the zip subscribes. Offline,
        // the remind request is skipped and "" is emitted, so the zip can still complete.
        return Observable.just(NetUtil.isNetworkAvailable(getBaseActivity())).flatMap(new Function<Boolean, Observable<String>>() {
            @Override
            public Observable<String> apply(Boolean isNet) throws Exception {
                if (isNet.booleanValue()) {
                    return Rx.req(RetrofitManager.create(AppLabelApi.class).getRemindApp(entId, appId), new BooleanResultParser()).map(new RemindStatusMapper(InfoListFragment.this));
                }
                hasRemind = false;
                return Observable.just("");
            }
        });
    }

    private void onSearchResult(RxResultInfo rxResultInfo) {
        // A search screen closing with RESULT_OK reloads the current list child.
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            refreshFragment();
        }
    }

    /**
     * Applies the loaded config to the title bar. The statistics button shows sumBtn's title when
     * one was parsed, and the more button follows isAppShowMore.
     */
    private void initConfigure() {
        titleTv.setText(infoTitle);

        if (sumBtn == null) statisticsBtn.setVisibility(View.GONE);
        else {
            statisticsBtn.setVisibility(View.VISIBLE);
            statisticsBtn.setText(sumBtn.title);
        }

        doingView.setVisibility(isAppShowMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds views and listeners. Search and more stay hidden until a load decides their
     * visibility.
     */
    private void initView() {

        findViewById(R.id.ivBack).setVisibility(needClose ? View.VISIBLE : View.GONE);

        titleRootLayout = findViewById(R.id.top_root_layout);
        titleTv = (TextView) findViewById(R.id.app_name);
        doingView = (IconTextView) findViewById(R.id.app_doing);
        searchView = (IconTextView) findViewById(R.id.app_search);
        infoListMainLayout = (LinearLayout) findViewById(R.id.info_list_main_layout);

        check_root_layout = (LinearLayout) findViewById(R.id.check_root_layout);
        check_text = (TextView) findViewById(R.id.check_title_text);
        checkCancelBtn = (TextView) findViewById(R.id.check_cancel_btn);
        checkCountTv = (TextView) findViewById(R.id.check_count);
        headtitleTv = (TextView) findViewById(R.id.check_app_name);
        checkSetBtn = (TextView) findViewById(R.id.check_setting_btn);
        menuLayout = (DropDownMenu) findViewById(R.id.dropDownMenu);
        menuContentLayout = (DropMenuContent) findViewById(R.id.menu_content_layout);
        button_new = (IconTextView) findViewById(R.id.button_new);
        batchRecycler = (InfoOperateBatchView) findViewById(R.id.batch_recycler);
        statisticsLayout = (RelativeLayout) findViewById(R.id.statistics_layout);
        statisticsSumText = (TextView) findViewById(R.id.tvStatisticsSum);
        statisticsBtn = (TextView) findViewById(R.id.tvStatisticsBtn);
        noPermissionLayout = (LinearLayout) findViewById(R.id.no_permission_layout);
        noPermissionBackButton = (Button) findViewById(R.id.no_permission_back_btn);

        searchView.setText(IconManager.resetLoader().getIcon("搜索"));
        button_new.setText(IconManager.resetLoader().getIcon("xinjian"));
        doingView.setText(IconManager.resetLoader().getIcon("更多"));

        searchView.setVisibility(View.GONE);
        doingView.setVisibility(View.GONE);

        findViewById(R.id.ivBack).setOnClickListener(this);
        doingView.setOnClickListener(this);//更多
        searchView.setOnClickListener(this);
        checkSetBtn.setOnClickListener(this);
        checkCancelBtn.setOnClickListener(this);
        findViewById(R.id.check_select_btn).setOnClickListener(this);
        button_new.setOnClickListener(this);
        statisticsBtn.setOnClickListener(this);

        // Child fragments go through the child FragmentManager, so they are tied to this
        // fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
        // Bottom margin of 270 dp for the menu panel, converted to pixels for the current screen
        // density.
        menuContentLayout.setMerginBottom(DensityUtil.dip2px(getContext(), 270));
    }

    /**
     * Custom views get no search button and no filter screen.
     */
    private boolean isCurrentCustomView(ViewBean info) {
        String type = info.getType();
        return "custom".equals(type);
    }

    /**
     * Loads in three steps off the main thread, then dispatches on the main thread by case: 1
     * opens a new-record form, 2 opens the record whose id was returned, and 3 builds the list
     * screen. A progress indicator covers the whole load.
     */
    private void loadAppInfo() {
        getBaseActivity().showProgress();
        // Both observeOn and subscribeOn use the IO scheduler, so the blocking wait inside
        // loadDefaultOpen stays off the main thread.
        Observable.just("").observeOn(Rx.createIOScheduler()).subscribeOn(Rx.createIOScheduler()).flatMap(new Function<String, Observable<Object[]>>() {
            @Override
            public Observable<Object[]> apply(String s) throws Exception {
                return loadDefaultOpen();
            }
        }).flatMap(new Function<Object[], Observable<Object[]>>() {
            @SuppressWarnings("unchecked")
            @Override
            public Observable<Object[]> apply(Object objects[]) throws Exception {
                // Cases 1 and 2 never fetch the config, so infoLabels keeps its current content.
                if ((int) objects[0] != 3) {
                    return Observable.just(objects);
                }
                // zip waits for both requests; its lambda re-emits the default-open array, so
                // onSuccess still sees case 3.
                return Observable.zip(getRemind(), getLabelList(), (remind, labels) -> objects);
            }
        }).map(new Function<Object[], Object[]>() {
            @Override
            public Object[] apply(Object[] objects) throws Exception {
                // Records which view types occur among the top-level labels.
                for (InfoLabel label : infoLabels) {
                    if ("calendar".equals(label.customView.getType())) {
                        isHasCalendarView = true;
                    } else if ("board".equals(label.customView.getType())) {
                        isHasBoardView = true;
                    } else if ("list".equals(label.customView.getType())) {
                        isHasListView = true;
                    }
                }

                return objects;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                // Results are dropped if the activity is no longer available.
                if (ContextUtil.activityAvaliable(getBaseActivity())) {
                    getBaseActivity().hideProgress();
                    int type = (int) result[0];
                    switch (type) {
                        case 1:
                            defaultOpenToNewOrDetail("");
                            break;
                        case 2:
                            defaultOpenToNewOrDetail((String) result[1]);
                            break;
                        case 3:
                            // A list case without any labels shows a toast and closes the
                            // activity.
                            if (CollectionUtil.isEmpty(infoLabels)) {
                                showToast(getString(R.string.info_has_not_receive_menu_power));
                                getBaseActivity().finish();
                            } else {
                                // The order matters: setMenu picks selectLabel and builds
                                // menuAdapter, which setSearchBtnVisible and showFragment then
                                // read. showBatch runs last and null-checks the child, which may
                                // not be attached yet because the fragment commit is asynchronous.
                                initConfigure();
                                menuLayout.setVisibility(View.VISIBLE);
                                setMenu();
                                setSearchBtnVisible();
                                setNewButtonVisible();
                                showFragment();
                                if (isBatchOprate)
                                    showBatch();
                            }
                            break;
                    }

                }
            }

            @Override
            public void onFail(ApiException e) {
                if (ContextUtil.activityAvaliable(getBaseActivity())) {
                    getBaseActivity().hideProgress();
                    // Error code 1007 keeps the activity open and shows the no-permission layout;
                    // any other failure shows the message and finishes.
                    if (e.code == 1007) {//无权限
                        showNoPermissionLayout();
                        return;
                    }
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    getBaseActivity().finish();
                }
            }
        });
    }

    /**
     * Asks the server which view the app opens by default and maps the answer to a case array:
     * "add" gives {1}, "form" gives {2, recordId}, and anything else gives {3}. toFuture().get()
     * blocks the subscribing IO thread until the request finishes.
     */
    private Observable<Object[]> loadDefaultOpen() {
        return Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(ObservableEmitter<Object[]> e) throws Exception {
                try {
                    Object[] result = (Object[]) Rx.reqInBack(RetrofitManager.create(WorkflowConfigApi.class).
                            getDefaultOpenView(entId, "information", appId))
                            .map(new RecordTypeParser()).map(new Function<Object[], Object[]>() {
                                @Override
                                public Object[] apply(Object[] objects) throws Exception {
                                    openType = (String) objects[0];

                                    if ("add".equals(openType)) {
                                        return new Object[]{1};
                                    } else if ("form".equals(openType)) {
                                        return new Object[]{2, objects[1]};
                                    } else {
                                        return new Object[]{3};
                                    }
                                }
                            }).toFuture().get();
                    e.onNext(result);
                } catch (Exception ex) {
                    e.onNext(new Object[]{3});
                }
                e.onComplete();

            }
        });
    }

    /**
     * Navigation happens only when every requested permission is granted; a denial leaves the
     * screen unchanged.
     */
    private void onScanPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            Operate operate = FormUtil.hasScanCodeConfig(scanCodeConfig, masterTableId, false);
            ARouter.getInstance().build("/coreflow/scanCode").withString("entId", entId).withString("appId", appId).
                    withString("masterTableId", masterTableId).withString("recordId", "").
                    withParcelable("scanConfig", operate).navigation(getActivity(), MESSAGE_BACK_REFRESH);
        }
    }

    private void onClickMoreCommonOperate(Operate operate) {
        String type = operate.type;
        switch (type) {
            case "批量操作":
                if (FastClickUtil.isFastDoubleClick()) return;
                Fragment currentFragment = getCurrentFragment();
                // Batch mode starts only when the current child reports isExpanded. The cast
                // expects the child to implement ExpandStateProvider.
                if (currentFragment != null && ((ExpandStateProvider) currentFragment).isExpanded()) {
                    showBatch();
                }
                break;
            case "提示":
                if (FastClickUtil.isFastDoubleClick()) return;
                Intent intent = new Intent(getActivity(), InfoAppInstructionsActivity.class);
                intent.putExtra("app_instruction", appInstruction);
                startActivity(intent);
                break;
        }
    }

    /**
     * When the menu panel closes, item highlights and the selected menu index are reset.
     */
    private void onMenuContentClosed() {
        menuAdapter.collapseExpanded();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
    }

    /**
     * Only list children reload; board and calendar children are left as they are.
     */
    private void refreshFragment() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment instanceof InfoListPageHost) {
                ((InfoListPageHost) currentFragment).load();
            }
        }
    }

    /**
     * 选择了某一个二级标签
     *
     * @param pos      标签在右侧列表中的索引
     * @param itemBean 当前下标对应的标签对象
     */
    private void onLabelItemSelected(int pos, LabelItemBean itemBean) {
        // Any right-hand entry, including a top-level label's own entry, becomes the selected
        // label; the bean carries the label, so pos is not needed.
        selectLabel = itemBean.getLabel();
        switchLabel();
    }

    /**
     * The sheet is dismissed after the chosen operate has been handled.
     */
    private void onMoreOperateSelected(List<Operate> operates, BottomSheetDialog dialog, int position) {
        Operate operate = operates.get(position);
        onClickMoreCommonOperate(operate);
        dialog.dismiss();
    }

    private void onNoPermissionBackClick(View view) {
        Activity activity = getActivity();
        if (ContextUtil.activityAvaliable(activity)) {
            activity.finish();
        }
    }

    /**
     * The codes come from the button_new branch of onClick: 1 new record, 4 scan, 5 link, 6 app
     * button. The position indexes globalOperate.
     */
    private void onSlaveAddSelected(SlaveAddModel model) {
        switch (model.getType()) {
            case 1:
                newInfo();
                break;
            case 4:
                scanCodeEntry();
                break;
            case 5:
                Operate globalOperate = this.globalOperate.get(model.getPosition());
                RouterServiceUtil.getAppCenterJumpService().activityJump(globalOperate.detail.getLink(), "");
                break;
            case 6:
                globalOperate = this.globalOperate.get(model.getPosition());
                appBusinessBtn(globalOperate.detail);
                break;

        }
    }

    /**
     * 一级菜单选项被选择后的回调
     *
     * @param pos 选择的下标
     */
    public final void onMenuItemClick(int pos) {
        // Items with action text (label and sort) toggle their drop-down panel; the filter item
        // has none and opens the filter screen instead. Tapping the item that is already open
        // closes its panel.
        InfoItemAdapter.ItemBean bean = menuAdapter.items.get(pos);
        if (!TextUtils.isEmpty(bean.actionText)) {
            menuAdapter.collapseExpanded();
            if (menuLayout.getSelectMenuIndex() != pos) {
                bean.actionText = "展开";
                bean.selected = true;
                menuAdapter.notifyDataSetChanged();
                menuLayout.setSelectMenuIndex(pos);
                if (pos == 0)//标签
                    showLabelMenu();
                else//排序
                    showSortMenu();
            } else {
                menuAdapter.notifyDataSetChanged();
                menuLayout.setSelectMenuIndex(-1);
                menuContentLayout.close();
            }
        } else {
            showFilter();
        }
    }

    /**
     * Title rows cannot be selected. Tapping another row redraws both the old and the new row;
     * tapping the selected row again flips its direction through changeType. For example, with row
     * 1 selected, tapping row 3 redraws rows 1 and 3, and a second tap on row 3 flips its
     * direction. defSortPos is updated, so the next showSortMenu highlights this row.
     */
    private void onSortItemSelected(InfoSortAdapter adapter, View view, int position, RecyclerView.ViewHolder holder) {
        InfoSortBean sortItemBean = sortItemBeanList.get(position);
        if (sortItemBean.isTitle()) {
            //title:do nothing
        } else {
            int selectPos = adapter.getSelectPostion();
            adapter.setSelectPostion(position);
            if (selectPos != -1 && selectPos != position) {
                adapter.notifyItemChanged(selectPos);
            }
            if (selectPos == position) {
                sortItemBean.changeType();
            }
            adapter.notifyItemChanged(position);
            defSortPos = position;
            switchSort(sortItemBean.getInfoSort());
        }
    }

    /**
     * Stores the new label on menu item 0, closes all panels, resets the filter rules' status and
     * the search button, then rebuilds the child.
     */
    private void switchLabel() {
        InfoItemAdapter.ItemBean bean = menuAdapter.items.get(0);
        if (selectLabel != null) {
            bean.subtitle = selectLabel.name;
            bean.tag = selectLabel;
        } else {
            bean.subtitle = null;
            bean.tag = null;
        }
        menuAdapter.collapseAll();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
        menuContentLayout.close();
        CustomFilterRuleUtil.clearFilterRuleStatus(filterRules);
        setSearchBtnVisible();//切换标签更新搜索按钮状态
        showFragment();
    }

    /**
     * Writes the sort to menu item 1, which showFragment reads while isOrder is on; the sort menu
     * exists only in that case.
     */
    private void switchSort(InfoSort sortType) {
        menuAdapter.items.get(1).tag = sortType;
        menuAdapter.collapseExpanded();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
        menuContentLayout.close();
        showFragment();
    }

    /**
     * Called by the list child with the checked and total counts. All-checked is true whenever the
     * counts are equal, including 0 of 0. The count text shows whenever there is data in mutually
     * exclusive mode, and otherwise only when something is checked: 0 of 5 shows a count in mutual
     * mode and nothing otherwise.
     */
    @Override
    public void checkChange(int checkCount, int totalCount) {
        setAllChecked(checkCount == totalCount);

        String checkStr = "";
        if (isSelectMutuallyExclusive) {
            if (totalCount > 0)
                checkStr = getString(R.string.info_selected, String.valueOf(checkCount));
        } else {
            if (totalCount > 0 && checkCount > 0) {
                checkStr = getString(R.string.info_selected, String.valueOf(checkCount));
            }
        }
        checkCountTv.setText(checkStr);

        //批量选择
        setBatchOperations();
        // The batch operations were just rebuilt from InfoFilterState.infoData. In batch-approval
        // mode an empty list also hides the select text and the settings button.
        if (isBatchOprate && totalCount == 0) {
            check_text.setVisibility(View.GONE);
            checkSetBtn.setVisibility(View.GONE);
        }

        //字段统计
        List<InfoData> infoData = InfoFilterState.getInstance().infoData;
        // With no selection the statistic shows "0". Otherwise the selected ids are sent to
        // getViewCount, and the reply is applied only while the fragment is still added, because
        // it can arrive after detachment.
        if (CollectionUtil.isEmpty(infoData)) {
            statisticsSumText.setText(FormDataUtil.getStatisticsSumText(countFieldUnits, "0"));
        } else {
            ArrayList<String> idList = new ArrayList<>();
            for (InfoData item : infoData) {
                idList.add(item.getId());
            }
            FlowDataRemoteApi.getViewCount(entId, "information", appId, idList, new AyResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    String sum = (String) result;
                    if (isAdded()) {
                        statisticsSumText.setText(FormDataUtil.getStatisticsSumText(countFieldUnits, sum));
                    }
                }

            });
        }
    }

    /**
     * In mutually exclusive mode the text is a prompt to pick a record, whatever allCheck says.
     */
    private void setAllChecked(boolean allCheck) {
        isAllCheck = allCheck;

        if(isSelectMutuallyExclusive) {
            check_text.setText(R.string.info_pls_select_record);
        } else {
            check_text.setText(allCheck ? R.string.label_select_all : R.string.label_select_none);
        }
    }

    /**
     * Shows only the operations shared by every selected record. Each record's buttons, plus
     * follow and an associated entry where allowed, are keyed by id, or by type when the id is
     * empty, and counted. A key kept needs a count equal to the number of records. With several
     * records, edit, right, history, copy, associated and "un_sup" buttons are dropped. Example: A
     * {DELETE, x}, B {DELETE, EDIT, x}, C {DELETE, x} keeps DELETE and x; EDIT counted 1 is
     * dropped.
     */
    private void setBatchOperations() {
        List<Operate> operates = batchRecycler.operates;
        // The operate list and its views are cleared first, so with no selection the batch bar is
        // left empty.
        operates.clear();
        batchRecycler.batchLayout.removeAllViews();
        List<InfoData> infoData = InfoFilterState.getInstance().infoData;
        if (infoData != null && infoData.size() > 0) {
            List<List<Operate>> operateLists = new ArrayList<>();
            for (InfoData infoData1 : infoData) {
                List<Operate> itemList = new ArrayList<>();
                itemList.addAll(infoData1.getData_button());

                OperateUtil.setFollowOperate(itemList, infoData1.getIs_watch());

                if (infoData1.isAccess_linked()) {//关联按钮
                    itemList.add(new Operate("ASSOCIATED", batchRecycler.getResources().getString(R.string.info_associated)));
                }

                operateLists.add(itemList);
            }

            ArrayList<Operate> operatesRes = new ArrayList<>();
            // The LinkedHashMap keeps operations in the order they were first seen. A later
            // Operate with the same key replaces the stored one without moving it.
            LinkedHashMap<String, Operate> map = new LinkedHashMap<>();//操作集合
            LinkedHashMap<String, Integer> countMap = new LinkedHashMap<>();//记录计数
            for (List<Operate> list : operateLists) {
                for (Operate operate : list) {
                    String key = "";
                    if (TextUtils.isEmpty(operate.id)) {
                        key = operate.type;
                        map.put(key, operate);
                        countMap.put(key, countMap.get(key) == null ? 1 : countMap.get(key) + 1);
                    } else {
                        key = operate.id;
                        map.put(key, operate);
                        countMap.put(key, countMap.get(key) == null ? 1 : countMap.get(key) + 1);
                    }
                }
            }

            Iterator<Map.Entry<String, Integer>> counts = countMap.entrySet().iterator();

            while (counts.hasNext()) {
                Map.Entry<String, Integer> entry = counts.next();
                String key = entry.getKey();
                int count = entry.getValue();
                int size = operateLists.size();
                if (count == size) {//存在一致的操作权
                    // A single selected record keeps all of its operations, including the kinds
                    // excluded for several records.
                    if (size != 1) {//对列表只有一条数据不做处理
                        if ("EDIT".equals(key))
                            continue;
                        if ("RIGHT".equals(key))
                            continue;
                        if ("HISTORY".equals(key))
                            continue;
                        //批量复制操作处理设置
                        if ("COPY".equals(key))
                            continue;
                        if ("ASSOCIATED".equals(key))
                            continue;
                        InfoAppButtonBean appButtonBean = map.get(key).detail;
                        if (appButtonBean != null) {
                            String mul = appButtonBean.getBtn_sup_mul();
                            if ("un_sup".equals(mul)) {//存在不支持多选的按钮情况
                                continue;
                            }
                        }
                    }
                    operatesRes.add(map.get(key));
                }
            }

            operates.addAll(operatesRes);
            batchRecycler.initRecyclerView();
        }

    }

    /**
     * Picks the default label and builds the menu: the label item, the sort item when isOrder is
     * on (subtitled with the default sort name), and the filter item when isFilter is on. The
     * column count follows the item count, from 1 to 3. When isOrder is on, sortItemBeanList must
     * have an entry at defSortPos.
     */
    private void setMenu() {
        List<InfoItemAdapter.ItemBean> items = new ArrayList<>();
        selectLabel = getDefaultLabel();
        items.add(new InfoItemAdapter.ItemBean("biaoqian", selectLabel.name, 0, "收起", false, selectLabel));
        if (isOrder) {
            InfoSort defSort = sortItemBeanList.get(defSortPos).getInfoSort();
            items.add(new InfoItemAdapter.ItemBean("排序", getString(R.string.info_defaults), 0, "收起", false, defSort));
        }
        if (isFilter) {
            items.add(new InfoItemAdapter.ItemBean("筛选", getString(R.string.info_custom), 0, null, false, null));
        }

        menuAdapter = new InfoItemAdapter(getContext(), items);
        menuLayout.setColNum(items.size())
                .setAdapter(menuAdapter).
                setMenuListener(pos -> onMenuItemClick(pos)).build();
        menuContentLayout.setMenuContentCloseListener(() -> onMenuContentClosed());
    }

    private void setNewButtonVisible() {
        // Returns when called before initView has bound the button.
        if (button_new == null) return;
        // Hides the button when there are no global buttons. A single scan, link or app button
        // shows its own icon; any other case shows the new-record icon.
        int size = globalOperate.size();
        button_new.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        if (size != 0) {
            if (size == 1) {
                Operate operate = globalOperate.get(0);
                if ("Scan".equals(operate.type)
                        || "link".equals(operate.type)
                        || "app".equals(operate.type)) {
                    button_new.setText(IconManager.resetLoader().getIcon(operate.icon));
                    return;
                }
            }
            button_new.setText(IconManager.resetLoader().getIcon("xinjian"));
        }

    }

    /**
     * 设置搜索图标可见
     */
    private void setSearchBtnVisible() {
        // Search shows only for a selected label whose view is not custom.
        searchView.setVisibility((selectLabel != null && !isCurrentCustomView(selectLabel.customView)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the header to batch mode and hides the menu bar and the new button. The cancel
     * button is hidden in batch-approval mode, where operate refreshes keep the batch view.
     */
    private void showBatch() {
        titleRootLayout.setVisibility(View.GONE);
        check_root_layout.setVisibility(View.VISIBLE);
        check_text.setVisibility(View.VISIBLE);
        headtitleTv.setText(infoTitle);
        menuContentLayout.closeWithCallback();
        menuLayout.setVisibility(View.GONE);
        button_new.setVisibility(View.GONE);
        // Without a statistic field, the operation bar is filled at once; otherwise the statistics
        // panel shows first, and the settings button toggles between the two.
        if (TextUtils.isEmpty(countField)) {//未配置字段统计则执行批量选择
            checkSetBtn.setVisibility(View.GONE);
            statisticsLayout.setVisibility(View.GONE);
            batchRecycler.setVisibility(View.VISIBLE);
            setBatchOperations();
        } else {
            checkSetBtn.setText(R.string.info_statistics);
            checkSetBtn.setVisibility(View.VISIBLE);
            statisticsLayout.setVisibility(View.VISIBLE);
            batchRecycler.setVisibility(View.GONE);
        }
        checkCancelBtn.setVisibility(isBatchOprate ? View.GONE : View.VISIBLE);//批量审批时取消按钮不可见
        // The null check covers a child whose commit has not run yet.
        InfoListPageHost listPageHost = (InfoListPageHost) getCurrentFragment();
        if (listPageHost != null) {
            listPageHost.setBatchMode(true);
        }
    }

    /**
     * Opens the host activity's filter screen for the selected label. Fast taps, a label that has
     * not loaded yet and custom views are rejected first. If the host does not implement
     * FilterCallback, only the menu closes.
     */
    private void showFilter() {
        if (FastClickUtil.isFastDoubleClick()) return;
        if (selectLabel == null) {
            showToast(getString(R.string.info_is_loading_please_wait));
            return;
        }
        if (isCurrentCustomView(selectLabel.customView)) {
            showToast(getString(R.string.pro_undefined_cannot_filter));
            return;
        }
        menuAdapter.collapseExpanded();
        menuAdapter.notifyDataSetChanged();
        menuLayout.setSelectMenuIndex(-1);
        menuContentLayout.close();
        if (getActivity() instanceof FilterCallback) {
            boolean isCustom = false;
            InfoLabel label = null;
            // saveFilter is true only when the selected label is a top-level label of type "1".
            // Second-level labels are not searched, so they pass false.
            for (InfoLabel inf : infoLabels) {
                if (inf.id.equals(selectLabel.id)) {
                    label = inf;
                    break;
                }
            }
            if (label != null && "1".equals(label.type)) isCustom = true;
            Bundle bundle = new Bundle();
            bundle.putString("entId", entId);
            bundle.putString("appId", appId);
            bundle.putString("appType", "information");
            bundle.putString("tableId", masterTableId);
            bundle.putParcelableArrayList("filterRules", filterRules);
            bundle.putBoolean("saveFilter", isCustom);
            bundle.putString("labelId", selectLabel.id);
            ((FilterCallback) getActivity()).showFilter(bundle, new FilterResultCallback() {
                @Override
                public void onFilterResult(Object result) {
                    // The result is either {false, rules} to apply new rules or {true, label} to
                    // add a new label and switch to it.
                    Object[] objects = (Object[]) result;
                    boolean isAddLabel = (boolean) objects[0];
                    if (!isAddLabel) {
                        // The rules are replaced in place, so the same list object stays in
                        // filterRules.
                        filterRules.clear();
                        filterRules.addAll((ArrayList<FilterRule>) objects[1]);
                        //根据规则选中
                        InfoItemAdapter.ItemBean bean = menuAdapter.items.get(menuAdapter.items.size() - 1);
                        // The filter item is the last menu item. It is highlighted when any rule
                        // has a value or a non-empty range minimum or maximum.
                        boolean hasValue = false;
                        for (FilterRule rule : filterRules)
                            if (!TextUtils.isEmpty(rule.getValue()) || !TextUtils.isEmpty(rule.getValueX().getMin()) || !TextUtils.isEmpty(rule.getValueX().getMax())) {
                                hasValue = true;
                                break;
                            }
                        bean.selected = hasValue;

                        menuAdapter.notifyDataSetChanged();
                        menuLayout.setSelectMenuIndex(-1);
                        menuContentLayout.close();

                        refreshFragment();//刷新
                    } else {//标签列表添加标签
                        InfoLabel label = (InfoLabel) objects[1];
                        infoLabels.add(label);
                        selectLabel = label;
                        switchLabel();//切换到当前标签
                    }
                }
            });
        }
    }

    /**
     * Shows the two-level label panel. The left side lists top-level labels, and the right side
     * starts with the children of the top-level label that holds the selection.
     */
    private void showLabelMenu() {
        Object[] res = getLabelItemInfo();
        List<LabelItemBean> resLabels = (List<LabelItemBean>) res[0];
        int selectLevelOne = (int) res[1];
        List<LabelItemBean> selectLevelTwoList = (List<LabelItemBean>) res[2];
        int selectLevelTwo = (int) res[3];

        InfoLabelAdapter itemInfoLabelAdapter = new InfoLabelAdapter(getContext(), this);
        itemInfoLabelAdapter.flowId = entId;
        itemInfoLabelAdapter.sourceType = "information";
        itemInfoLabelAdapter.instanceId = appId;
        itemInfoLabelAdapter.selectedId = defaultLabelId;
        itemInfoLabelAdapter.labelsVisible = isOprateButtonDIsplay;

        LabelDoubleListAdapter labelDoubleListAdapter = new LabelDoubleListAdapter(getContext());
        labelDoubleListAdapter.setData(resLabels);
        labelDoubleListAdapter.selectPos = selectLevelOne;
        labelDoubleListAdapter.notifyDataSetChanged();

        itemInfoLabelAdapter.setData(selectLevelTwoList);
        itemInfoLabelAdapter.selectPos = selectLevelTwo;
        itemInfoLabelAdapter.notifyDataSetChanged();

        DoubleListView<LabelItemBean, LabelItemBean> labelListView = new DoubleListView<LabelItemBean, LabelItemBean>(getContext()) {
            @Override
            public int getRightSelectPos(List<LabelItemBean> data) {
                // The right-side selection comes from the label item's tag. When the left column
                // switches, a row is highlighted only if the selected label is in the list shown,
                // otherwise -1. Without a tag or data it falls back to the view's default.
                InfoItemAdapter.ItemBean labelBean = menuAdapter.items.get(0);
                InfoLabel infoLabel = (InfoLabel) labelBean.tag;
                if (infoLabel != null && data != null && !data.isEmpty()) {
                    int selectPos = -1;
                    for (int i = 0; i < data.size(); i++) {
                        if (infoLabel.id.equals(data.get(i).getLabel().id)) {
                            selectPos = i;
                            break;
                        }
                    }
                    return selectPos;
                }
                return super.getRightSelectPos(data);
            }
        };

        labelListView.setLeftbaground(R.color.label_menu_left_bg).leftAdapter(labelDoubleListAdapter);
        labelListView.getLeftListView().setDivider(new ColorDrawable(0));
        labelListView.getLeftListView().setDividerHeight(0);

        labelListView.setRightbaground(R.color.label_menu_right_bg).rightAdapter(itemInfoLabelAdapter).setRightListItemClickListener((pos, data) -> onLabelItemSelected(pos, data));
        labelListView.getRightListView().setDivider(new ColorDrawable(0));
        labelListView.getRightListView().setDividerHeight(0);

        menuContentLayout.showMenu(labelListView);
    }

    /**
     * Lists the operates horizontally in a bottom sheet that closes on an outside tap; a tap on an
     * entry is handled by onMoreOperateSelected.
     */
    private void showMoreCommonOperate(List<Operate> operates) {
        Context context = getContext();
        final BottomSheetDialog dialog = new BottomSheetDialog(getBaseActivity());
        View view = View.inflate(context, R.layout.view_bottom_sheet, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.operate_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        OperateRecyclerAdapter adapter = new OperateRecyclerAdapter(context, operates);
        recyclerView.setAdapter(adapter);
        adapter.listener = position -> onMoreOperateSelected(operates, dialog, position);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Replaces the list with the no-permission layout and puts the removed-app text in the title;
     * its back button closes the activity.
     */
    private void showNoPermissionLayout() {
        titleTv.setText(R.string.info_app_has_removed);
        infoListMainLayout.setVisibility(View.GONE);
        doingView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        noPermissionLayout.setVisibility(View.VISIBLE);
        noPermissionBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoPermissionBackClick(v);
            }
        });
    }

    private void showSortMenu() {
        Context context = getContext();
        // Change animations are turned off on the next line, so notifyItemChanged in
        // onSortItemSelected redraws rows without a cross-fade. A new adapter is built on every
        // open, highlighting defSortPos.
        RecyclerView recyclerView = new RecyclerView(context);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        InfoSortAdapter sortAdapter = new InfoSortAdapter(sortItemBeanList);

        sortAdapter.setOnItemClickListener((view, position, viewHolder) -> onSortItemSelected(sortAdapter, view, position, viewHolder));
        sortAdapter.setSelectPostion(defSortPos);
        recyclerView.setAdapter(sortAdapter);
        menuContentLayout.showMenu(recyclerView);
    }

    /**
     * Registers for EventBus here; onDestroy unregisters. initView must run before batchRecycler
     * is used. Non-lazy instances push fresh stores and load now, while lazy ones wait for
     * onHiddenChanged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        batchRecycler.setFormOperateInter(batchOperateInter);
        if (!needLazyLoad) {
            FlowCache.pushCache();
            InfoFilterState.push();
            CardFieldState.push();
            loadAppInfo();
        }
        count();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded, and only to the current child.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ivBack) {
            getBaseActivity().Back();
        } else if (i == R.id.app_search) {
            if (FastClickUtil.isFastDoubleClick()) return;
            FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing()) return;
            Intent intent = new Intent(activity, InfoSearchListActivity.class);
            intent.putExtra("appId", appId);
            intent.putExtra("tableId", masterTableId);
            intent.putExtra("infoTitle", infoTitle);
            intent.putExtra("entId", entId);
            // RxResult delivers the search screen's result to onSearchResult.
            RxResult.in(activity).start(intent, rxResultInfo -> onSearchResult(rxResultInfo));
        } else if (i == R.id.app_doing) {
            // Closes any open menu panel before the sheet is built; with no entries a warning
            // toast is shown instead.
            menuContentLayout.closeWithCallback();
            List<Operate> moreCommonOperates = getMoreCommonOperate();
            if (moreCommonOperates == null || moreCommonOperates.isEmpty()) {
                ToastUtil.getInstance().showToast(R.string.info_diff_no_additional_operations, ToastUtil.TOAST_TYPE.WARNING);
                return;
            }
            showMoreCommonOperate(moreCommonOperates);
        } else if (i == R.id.check_setting_btn) {
            // The button text decides the direction. While it reads as statistics, the view
            // switches to batch operations and the cancel button is hidden; otherwise it switches
            // back to statistics and restores cancel unless batch approval is on.
            if (getString(R.string.info_statistics).equals(checkSetBtn.getText().toString())) {
                batchRecycler.setVisibility(View.VISIBLE);
                statisticsLayout.setVisibility(View.GONE);
                checkCancelBtn.setVisibility(View.GONE);
                checkSetBtn.setText(R.string.info_batch_operation);
            } else {
                batchRecycler.setVisibility(View.GONE);
                statisticsLayout.setVisibility(View.VISIBLE);
                if (!isBatchOprate)
                    checkCancelBtn.setVisibility(View.VISIBLE);
                checkSetBtn.setText(R.string.info_statistics);
            }
        } else if (i == R.id.check_cancel_btn) {
            cancelBatch();
        } else if (i == R.id.check_select_btn) {
            if (FastClickUtil.isFastDoubleClick()) return;

            // Select-all is disabled for mutually exclusive selection.
            if(isSelectMutuallyExclusive) {
                return;
            }

            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                InfoListPageHost infoListPageHost = (InfoListPageHost) currentFragment;
                boolean checkAll = !isAllCheck;
                // Every row, titles included, is flipped. Then only the checked data rows (item
                // type 1) are copied into InfoFilterState.infoData, which setBatchOperations and
                // the statistic read.
                for (BaseBean cardBean : infoListPageHost.dataList) {
                    cardBean.setChecked(checkAll);
                }
                if (checkAll) {
                    //过滤出checked的数据
                    List<InfoData> ll = new ArrayList<>();
                    for (BaseBean cardBean : infoListPageHost.dataList) {
                        //区分title和data
                        if (!cardBean.isChecked() || cardBean.getItemType() != 1) {
                            continue;
                        }
                        ll.add((InfoData) cardBean.getRawData());
                    }
                    InfoFilterState infoFilterState = InfoFilterState.getInstance();
                    infoFilterState.infoData.clear();
                    infoFilterState.infoData.addAll(ll);
                } else {
                    InfoFilterState.getInstance().infoData.clear();
                }
                if (infoListPageHost.adapter != null) {
                    infoListPageHost.adapter.notifyDataSetChanged();
                }
                // After the adapter redraws, the child's notifyCheckChange is called.
                infoListPageHost.notifyCheckChange();
            }
        } else if (i == R.id.button_new) {
            if (FastClickUtil.isFastDoubleClick()) return;
            int size = globalOperate.size();
            // A single global button acts directly: scan, link and app types follow their own
            // paths, and anything else creates a record.
            if (size == 1) {
                Operate operate = globalOperate.get(0);
                if ("Scan".equals(operate.type))//扫一扫跳转不弹窗
                    scanCodeEntry();
                else if ("link".equals(operate.type))
                    RouterServiceUtil.getAppCenterJumpService().activityJump(operate.detail.getLink(), "");
                else if ("app".equals(operate.type)) {
                    InfoAppButtonBean appButtonBean = operate.detail;
                    appBusinessBtn(appButtonBean);
                } else newInfo();
            } else if (size > 1) {
                // Several buttons open a SlaveAddDialog whose codes match onSlaveAddSelected. With
                // no buttons nothing happens, and the button is hidden anyway.
                ArrayList<SlaveAddModel> slaves = new ArrayList<>();
                for (int i1 = 0; i1 < size; i1++) {
                    Operate operate = globalOperate.get(i1);
                    SlaveAddModel slaveAddModel;
                    if ("Scan".equals(operate.type))//扫一扫跳转不弹窗
                        slaveAddModel = new SlaveAddModel(4, operate.title, i1);
                    else if ("link".equals(operate.type)) {
                        slaveAddModel = new SlaveAddModel(5, operate.title, i1);
                    } else if ("app".equals(operate.type)) {
                        slaveAddModel = new SlaveAddModel(6, operate.title, i1);
                    } else
                        slaveAddModel = new SlaveAddModel(1, operate.title, i1);
                    slaves.add(slaveAddModel);
                }
                SlaveAddDialog slaveAddDialog = new SlaveAddDialog(getBaseActivity());
                slaveAddDialog.slaves = slaves;
                slaveAddDialog.listener = slave -> onSlaveAddSelected(slave);
                slaveAddDialog.initViews();
                slaveAddDialog.show();
            }

        } else if (i == R.id.tvStatisticsBtn) {

            // Needs a statistics operate and at least one selected record.
            if (sumBtn == null)
                return;
            List<InfoData> infoData = InfoFilterState.getInstance().infoData;
            if (infoData == null || infoData.size() == 0) {
                showToast(getString(R.string.info_please_select_data));
                return;
            }

            // The operate handler runs the statistics operate.
            batchOperateInter.onOperate(sumBtn);
        }
    }

    @Override
    public void onCreateView(Bundle paramBundle) {
        // Only the layout is set here; views are bound later in onActivityCreated.
        super.onCreateView(paramBundle);
        setContentView(R.layout.fragment_info_list);
    }

    /**
     * Undoes onActivityCreated: it unregisters from EventBus, then clears and pops each store that
     * a load pushed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FlowCache.getInstance().clear();
        FlowCache.reset();
        InfoFilterState.getInstance().clear();
        InfoFilterState.pop();
        CardFieldState.getInstance().clear();
        CardFieldState.pop();

    }

    /**
     * Opens the default form. An empty instance id means create mode (action 1, titled with the
     * app title); otherwise the record opens in detail mode (action 2). onNavigateFinishResult
     * closes this screen on RESULT_OK.
     */
    public void defaultOpenToNewOrDetail(String instanceId) {
        InfoParam infoParam = new InfoParam(getBaseActivity(), appId);
        infoParam.setEntId(entId);
        if (FormDataUtil.isEmptyInstanceId(instanceId)) {
            infoParam.setInfoTitle(infoTitle);
            infoParam.setAction(1);
        } else {
            infoParam.setInstanceId(instanceId);
            infoParam.setAction(2);
        }
        infoParam.setNeedCallbackFinish(true);
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam, rxResultInfo -> onNavigateFinishResult(rxResultInfo));

    }

    /**
     * Opens a new-record form for this app; on RESULT_OK, onNewInfoResult posts a RefreshEvent.
     */
    public void newInfo() {
        InfoParam infoParam = new InfoParam(getBaseActivity(), appId);
        infoParam.setEntId(entId);
        infoParam.setInfoTitle(infoTitle);
        infoParam.setAction(1);
        infoParam.setNeedCallbackFinish(true);

        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam, rxResultInfo -> onNewInfoResult(rxResultInfo));

    }

    private void scanCodeEntry() {
        // Requests the camera permission with an explanation; onScanPermissionResult opens the
        // scan page once it is granted.
        String[] permission = new String[]{"android.permission.CAMERA"};
        PermissionXUtil.progressWithReason(getActivity(), permission).request((allGranted, grantedList, deniedList) -> onScanPermissionResult(allGranted, grantedList, deniedList));
    }
}
