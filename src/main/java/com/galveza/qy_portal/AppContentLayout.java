/*
 * Shows up to three items of one portal app in a self-sizing panel that stacks a swipe-refresh
 * list over an empty/error view. The style of appData ("1" or "4" versus "2") and its app type
 * ("information" or "workflow") choose both the adapter that setupAdapter builds and the loader
 * that refreshData starts, so appData must be set and setupAdapter called before any refresh. Each
 * loader fetches the UI engine config, picks a default sort, requests the list and turns it into
 * display beans. On the main thread it then shows the empty, error or list view. Height changes
 * flow through updateHeight to an outside listener and to this view's own layout height.
 */
package com.galveza.qy_portal;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ColorUtil;
import com.altano.base.utils.DensityUtil;
import com.galveza.flowbase.adapter.FlowCategoryListAdapter;
import com.galveza.flowbase.adapter.InfoCategoryListAdapter;
import com.galveza.flowbase.adapter.listener.OnItemListener;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.divider.FlowNoCatagoryDecoration;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.NodesEntity;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.card.CardConfig;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.FlowCategoryChildBean;
import com.galveza.flowbase.model.list.InfoCategoryChildBean;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.model.sort.InfoSortBean;
import com.galveza.flowbase.util.CardUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.FlowUtil;
import com.galveza.flowbase.util.InfoSortUtil;
import com.galveza.flowbase.util.InfoUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.OperateUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;
import com.galveza.flowbase.util.UIEngineUtil;
import com.galveza.qy_portal.adapter.AppContentAdapter;
import com.galveza.qy_portal.data.AppContentData;
import com.galveza.qy_portal.data.StyleIIData;
import com.galveza.qy_portal.navigation.AppNavigator;
import com.galveza.qy_portal.stepstyle.StepStyleProvider;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc: 微门户内容布局
 */

public class AppContentLayout extends LinearLayout implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * The constructor's Context, kept by init to build the list, its layout manager and the style
     * "2" adapter; the bean builders call getContext() instead of reading this field.
     */
    public Context context;
    /**
     * Portal app descriptor read by every loader and click handler (style, app type, app id, title
     * and content field ids and types). No method here assigns it, so callers must set it before
     * setupAdapter or refreshData, which read it at once.
     */
    public AppContentData appData;

    /**
     * Created in init. Its visibility decides whether updateHeight reports 0 or the measured
     * content height, and its refresh callback is the only trigger for loading.
     */
    public AYSwipeRecyclerView recyclerView;

    /**
     * Sent as the first argument of every service request and copied into each FlowParam and
     * InfoParam. It starts as an empty string rather than null and is read when each request is
     * built, so it must be set before a refresh.
     */
    public String entId = "";
    /**
     * Passed to every list request and to FlowParam.setLabelId. This class only reads it, so
     * callers assign the public field.
     */
    public String labelId;
    public String title;
    /**
     * Told this layout and its new content height on each updateHeight call. While it is null,
     * updateHeight does nothing at all, including leaving this view's own height untouched.
     */
    public BaseRecyclerAdapter.OnItemHeightChangedListener heightListener;
    /**
     * Inflated container that holds both emptyFrame and errorLayout; showEmptyState and
     * showErrorState switch which of the two children is visible.
     */
    public LinearLayout emptyLayout;
    public LinearLayout errorLayout;
    public View emptyFrame;
    /**
     * Style "2" adapter. The card loaders replace its items list as a whole, and onItemClicked
     * indexes that list by adapter position.
     */
    public AppContentAdapter adapter;
    /**
     * Created by setupAdapter only for style "1"/"4" information apps; refreshData and
     * loadInfoConfig dereference it, so setupAdapter must run first.
     */
    public InfoCategoryListAdapter infoAdapter;
    /**
     * Created by setupAdapter only for style "1"/"4" workflow apps; refreshData and
     * loadWorkflowConfig dereference it, so setupAdapter must run first.
     */
    public FlowCategoryListAdapter flowAdapter;

    public AppContentLayout(Context context) {
        super(context);
        init(context);
    }

    public AppContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The recycler view is added before the empty container,
     * both with MATCH_PARENT, and later visibility switches normally leave only one of them
     * showing. The layout params set here mean updateHeight finds a params object to write the
     * height into.
     */
    public final void init(Context context) {
        this.context = context;

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView = new AYSwipeRecyclerView(this.context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The library's own empty view is turned off because emptyLayout, added below, fills that
        // role for both the empty and the error state.
        recyclerView.setShowEmpty(false);
        // With the mode set to ONLY_START and loadNext left without a body, loadFirst is the only
        // hook this class acts on, so there is no paging.
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        // Registering this layout as the listener makes every refresh reported by the view run
        // loadFirst and so refreshData.
        recyclerView.setOnRefreshLoadLister(this);

        addView(recyclerView, params);

        // Inflated with a null root, so the XML root's own layout attributes are dropped and the
        // addView call below supplies MATCH_PARENT params instead.
        emptyLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.qy_portal_item_app_content_empty_layout, null);
        emptyFrame = emptyLayout.findViewById(R.id.emptyFrame);
        errorLayout = emptyLayout.findViewById(R.id.v_error);
        addView(emptyLayout, params);
    }

    public AYSwipeRecyclerView getAySwipeRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Shows the empty frame and hides both the list and the error view. Because the recycler view
     * becomes GONE, the updateHeight call reports a height of 0. It is static and takes the target
     * layout, so the loaders' anonymous callbacks call it with AppContentLayout.this.
     */
    public static void showEmptyState(AppContentLayout layout){
        layout.emptyLayout.setVisibility(VISIBLE);
        layout.recyclerView.setVisibility(GONE);
        layout.errorLayout.setVisibility(GONE);
        layout.emptyFrame.setVisibility(VISIBLE);
        layout.updateHeight();
    }

    /**
     * Mirror of showEmptyState that shows the error view instead of the empty frame. Every
     * loader's onFail ends here, and the reported height is again 0 because the list is GONE.
     */
    public static void showErrorState(AppContentLayout layout){
        layout.emptyLayout.setVisibility(VISIBLE);
        layout.recyclerView.setVisibility(GONE);
        layout.errorLayout.setVisibility(VISIBLE);
        layout.emptyFrame.setVisibility(GONE);
        layout.updateHeight();
    }

    /**
     * Click handler for style "2" cards. The position indexes adapter.items, the StyleIIData list
     * last set by loadInfoCards or loadWorkflowCards, so getData() holds an InfoData for
     * information apps and a FlowData for workflow apps, matching the casts in each branch. The
     * workflow branch fills FlowParam as the style "1"/"4" click handler does, except that the
     * title is the primary key already computed by buildFlowItems.
     */
    private void onItemClicked(View view, int position, RecyclerView.ViewHolder viewHolder) {
        StyleIIData styleIIData = adapter.items.get(position);
        if("information".equals(appData.getApp_type())){
            openInfoDetail((InfoData)styleIIData.getData());
        }else if("workflow".equals(appData.getApp_type())){
            FlowData flowData = (FlowData) styleIIData.getData();
            FlowParam flowParam = new FlowParam(flowData.getWorkflow_id());
            flowParam.setEntId(entId);
            flowParam.setTitle(styleIIData.getPrimaryKey());
            flowParam.setInstanceId(flowData.getInstance_id());
            flowParam.setNodeId(FlowUtil.getNodeId(flowData));
            flowParam.setStepId(FlowUtil.getStepId(flowData));
            flowParam.setScId(flowData.getSc_id());
            flowParam.setNodeIds(FlowUtil.getAllNodeIds(flowData));
            flowParam.setReal_handler(flowData.getReal_handler());
            flowParam.setLabelId(labelId);
            flowParam.setLabelName(flowData.getType());
            // Both commissioned statuses switch the detail request to action 2 with node judging
            // on; any other status leaves FlowParam's own defaults for those two settings.
            if("commissioned_from_me".equals(flowData.getStatus()) ||
                    "commissioned_to_me".equals(flowData.getStatus())){
                flowParam.setAction(2);
                flowParam.setNodeJudge(true);
            }
            // Detail screens are opened through the shared AppNavigator holder instance, never
            // started directly from this view.
            AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(flowParam);
        }
    }

    /**
     * Builds the adapter for the current style and app type. Call it once after appData is set,
     * because each call adds another divider decoration and replaces the adapter. A style other
     * than "1", "2" or "4", or an unknown app type under style "1" or "4", leaves the list without
     * an adapter.
     */
    public void setupAdapter() {
        if ("1".equals(appData.getAppStyle()) ||
                "4".equals(appData.getAppStyle())) {
            if("information".equals(appData.getApp_type())){
                // Divider 1 px high in the line_level1 color, inset by 10 dp on both sides
                // (converted to pixels with DensityUtil), with no divider after the last row.
                RecyclerView.ItemDecoration itemDecoration = new FlowNoCatagoryDecoration()
                        .setDividerHeight(1)
                        .setDividerColor(getContext().getResources().getColor(R.color.line_level1))
                        .setLeftMargin(DensityUtil.dip2px(getContext(), 10))
                        .setRightMargin(DensityUtil.dip2px(getContext(), 10))
                        .setShowLastDivider(false);
                recyclerView.addItemDecoration(itemDecoration);
                infoAdapter = new InfoCategoryListAdapter();
                // Check mode and the card and more buttons are switched off. Of the listener
                // callbacks, only onItemClick and the height-change lambda have bodies.
                infoAdapter.setCheckModel(false)
                        .setShowCardButton(false)
                        .setShowMoreButton(false)
                        .setOnItemListener(new OnItemListener() {
                            @Override
                            public void onItemClick(int position) {
                                BaseBean baseBean = infoAdapter.getDatas().get(position);
                                // Only beans of item type 1 open a detail. buildInfoBeans gives
                                // every bean type 1, so every row it produces responds to a tap.
                                if(baseBean.getItemType() == 1){
                                    openInfoDetail((InfoData) baseBean.getRawData());
                                }
                            }

                            @Override
                            public void onItemMoreOperateClick(View view, int position) {
                               
                            }

                            @Override
                            public void onItemUrge(View view, int position) {

                            }

                            @Override
                            public void onItemOperateClick(Object data, Operate operate) {
                                BaseBean baseBean = (BaseBean) data;

                            }

                            @Override
                            public void onItemCheck(int position) {

                            }
                        }).setOnItemHeightChanged((key, newHeight) -> onInfoHeightChanged(key, newHeight));
                recyclerView.setAdapter(infoAdapter);
            }else if("workflow".equals(appData.getApp_type())){
                // Same divider setup as the information branch, so both list styles look alike.
                RecyclerView.ItemDecoration itemDecoration = new FlowNoCatagoryDecoration()
                        .setDividerHeight(1)
                        .setDividerColor(getContext().getResources().getColor(R.color.line_level1))
                        .setLeftMargin(DensityUtil.dip2px(getContext(), 10))
                        .setRightMargin(DensityUtil.dip2px(getContext(), 10))
                        .setShowLastDivider(false);
                recyclerView.addItemDecoration(itemDecoration);
                flowAdapter = new FlowCategoryListAdapter();
                flowAdapter.setCheckModel(false)
                        .setShowCardButton(false)
                        .setShowMoreButton(false)
                        .setOnItemListener(new OnItemListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The cast to FlowData holds because loadFlowList stores a
                                // FlowData as each bean's raw data.
                                BaseBean baseBean = flowAdapter.getDatas().get(position);
                                if(baseBean.getItemType() == 1){
                                    FlowData item = (FlowData) baseBean.getRawData();
                                    FlowParam flowParam = new FlowParam(item.getWorkflow_id());
                                    flowParam.setEntId(entId);
                                    // The title is the primary key derived from the raw key column
                                    // value, the same derivation buildFlowItems stores for style
                                    // "2" cards.
                                    flowParam.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(item.getKey_column_value()));
                                    flowParam.setInstanceId(item.getInstance_id());
                                    flowParam.setNodeId(FlowUtil.getNodeId(item));
                                    flowParam.setStepId(FlowUtil.getStepId(item));
                                    flowParam.setScId(item.getSc_id());
                                    flowParam.setNodeIds(FlowUtil.getAllNodeIds(item));
                                    flowParam.setReal_handler(item.getReal_handler());
                                    flowParam.setLabelId(labelId);
                                    flowParam.setLabelName(item.getType());
                                    // Same commissioned-status rule as onItemClicked: action 2
                                    // with node judging on for either commissioned status.
                                    if("commissioned_from_me".equals(item.getStatus()) ||
                                            "commissioned_to_me".equals(item.getStatus())){
                                        flowParam.setAction(2);
                                        flowParam.setNodeJudge(true);
                                    }
                                    AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(flowParam);
                                }
                            }


                            @Override
                            public void onItemMoreOperateClick(View view, int position) {
                                
                            }

                            @Override
                            public void onItemUrge(View view, int position) {

                            }

                            @Override
                            public void onItemOperateClick(Object data, Operate operate) {
                                BaseBean baseBean = (BaseBean) data;

                            }

                            @Override
                            public void onItemCheck(int position) {

                            }
                        }).setOnItemHeightChanged((key, newHeight) -> onFlowHeightChanged(key, newHeight));
                recyclerView.setAdapter(flowAdapter);
            }
        } else if ("2".equals(appData.getAppStyle())) {
            // Style "2" uses AppContentAdapter with StyleIIData title/content cards. Clicks go to
            // onItemClicked and row height changes to onCardHeightChanged, which both end in
            // updateHeight.
            adapter = new AppContentAdapter(context);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position, viewHolder) -> {
                onItemClicked(view, position, viewHolder);
            });
            adapter.setOnItemHeightChanged((key, newHeight) -> {
                onCardHeightChanged(key, newHeight);
            });
        }
    }

    /**
     * Reloads data for the configured style and type and runs on every refresh through loadFirst.
     * It needs setupAdapter to have run for the same appData, because each branch dereferences the
     * adapter that method created before starting its loader. The loader's callbacks then handle
     * visibility and adapter data.
     */
    public void refreshData() {
        if ("1".equals(appData.getAppStyle()) ||
                "4".equals(appData.getAppStyle())) {
            if("information".equals(appData.getApp_type())){
                infoAdapter.needCalcItemHeight(true);
                loadInfoConfig();
            }else if("workflow".equals(appData.getApp_type())){
                flowAdapter.needCalcItemHeight(true);
                loadWorkflowConfig();
            }
        } else if ("2".equals(appData.getAppStyle())) {
            // The style "2" adapter is flagged the same way whichever app type loads next.
            adapter.needCalcItemHeight(true);
            if("information".equals(appData.getApp_type())){
                loadInfoCards();
            }else if("workflow".equals(appData.getApp_type())){
                loadWorkflowCards();
            }
        }
    }

    /**
     * Style "1"/"4" workflow chain: UI engine config, then the default sort, then loadFlowList
     * builds FlowCategoryChildBean items and a CardConfig, then the main thread updates
     * flowAdapter. Object arrays carry values between steps: the map emits {sort, config}, and
     * loadFlowList reads the config from slot 1.
     */
    public final void loadWorkflowConfig() {
        String appId = appData.getApp_id();
        CoreFlowServiceUtil
                .getFlowService()
                .getUIEngineConfig(entId, "workflow", appId, "view")
                .map(uiEngineConfig -> {
                    // For workflow apps convertInfoData combines the config's sort setting and
                    // table and returns {sort options, selected index}.
                    Object[] objects = InfoSortUtil.convertInfoData("workflow", UIEngineUtil.getFlowSort(uiEngineConfig), UIEngineUtil.getFlowTable(uiEngineConfig));
                    InfoSort sort = null;
                    List<InfoSortBean> options = (List<InfoSortBean>) objects[0];
                    int index = (int) objects[1];
                    // With no sort options the sort stays null and the list request goes out
                    // without one. Otherwise the option at the returned index is used; for
                    // example, options [A, B, C] with index 1 pick B's InfoSort.
                    if (!CollectionUtil.isEmpty(options)) {
                        InfoSortBean infoSortBean = options.get(index);
                        sort = infoSortBean.getInfoSort();
                    }
                    return new Object[]{sort, uiEngineConfig};
                })
                .flatMap(objects -> loadFlowList(appId, objects))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {

                    @Override
                    public void onFail(ApiException e) {
                        // After the base failure handling, the refresh is closed with true as its
                        // first argument and the error view replaces the list.
                        super.onFail(e);
                        recyclerView.onFinishRequest(true, false);
                        AppContentLayout.showErrorState(AppContentLayout.this);
                    }

                    @Override
                    public void onSuccess(Object[] objects) {
                        // Slots match what loadFlowList returns: 0 is the bean list and 1 the
                        // CardConfig parsed from the config's "list" object.
                        List<BaseBean> flowList = (List<BaseBean>) objects[0];
                        CardConfig cardConfig = (CardConfig) objects[1];

                        // A non-empty list hides the whole empty container and shows the list. An
                        // empty one shows the empty frame and so reports a height of 0.
                        if(!CollectionUtil.isEmpty(flowList)){
                            emptyLayout.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);
                        }else {
                            AppContentLayout.showEmptyState(AppContentLayout. this);
                        }
                        // The show-field number from the card config is applied before updateData,
                        // so the new rows bind with it.
                        flowAdapter.setShowFieldNumber(cardConfig.getShowFieldNumber()).updateData(flowList);
                        recyclerView.onFinishRequest(false, false);
                    }
                });
    }

    /**
     * Style "2" workflow chain. Its map emits only {sort}, loadFlowPage requests the list with
     * appData's title and content fields, and buildFlowItems turns it into StyleIIData cards for
     * AppContentAdapter.
     */
    public final void loadWorkflowCards() {
        String appId = appData.getApp_id();
        CoreFlowServiceUtil
                .getFlowService()
                .getUIEngineConfig(entId, "workflow", appId, "view")
                .map(uiEngineConfig -> {
                    Object[] objects = InfoSortUtil.convertInfoData("workflow", UIEngineUtil.getFlowSort(uiEngineConfig), UIEngineUtil.getFlowTable(uiEngineConfig));
                    InfoSort sort = null;
                    List<InfoSortBean> options = (List<InfoSortBean>) objects[0];
                    int index = (int) objects[1];
                    if (!CollectionUtil.isEmpty(options)) {
                        InfoSortBean infoSortBean = options.get(index);
                        sort = infoSortBean.getInfoSort();
                    }
                    // Unlike loadWorkflowConfig, the config is not passed on, because
                    // buildFlowItems needs only appData and the returned flow list.
                    return new Object[]{sort};
                })
                .flatMap(objects -> loadFlowPage(objects))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback() {

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        recyclerView.onFinishRequest(true, false);
                        AppContentLayout.showErrorState(AppContentLayout.this);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The cast matches buildFlowItems, which returns a list of StyleIIData.
                        List<StyleIIData> flowList = (List<StyleIIData>) object;

                        if(!CollectionUtil.isEmpty(flowList)){
                            emptyLayout.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);
                        }else {
                            AppContentLayout.showEmptyState(AppContentLayout. this);
                        }
                        // Replaces adapter.items outright; onItemClicked later reads this same
                        // list by position.
                        adapter.items = flowList;
                        recyclerView.onFinishRequest(false, false);
                    }
                });
    }

    /**
     * Style "1"/"4" information chain. Its map emits {sort, info table name, config}. loadInfoList
     * uses slots 0 and 1 in the request and hands the whole array to buildInfoBeans, which takes
     * the config from slot 2.
     */
    public final void loadInfoConfig(){
        String appId = appData.getApp_id();
        CoreFlowServiceUtil.getFlowService()
                .getUIEngineConfig(entId, "information", appId, "view")
                .map(uiEngineConfig -> {
                    // Information apps take their sort options from getDFSort through
                    // convertDFSort, which also returns {options, selected index}.
                    Object[] objects = InfoSortUtil.convertDFSort(UIEngineUtil.getDFSort(uiEngineConfig));
                    InfoSort sort = null;
                    List<InfoSortBean> options = (List<InfoSortBean>)objects[0];
                    int index = (int)objects[1];
                    // Same sort choice as the workflow loaders: no options means a null sort,
                    // otherwise the option at the returned index.
                    if(!CollectionUtil.isEmpty(options)) {
                        InfoSortBean infoSortBean = options.get(index);
                        sort = infoSortBean.getInfoSort();
                    }
                    return new Object[]{sort, UIEngineUtil.getInfoTable(uiEngineConfig),uiEngineConfig};
                })
                .flatMap(objects -> loadInfoList(appId,objects))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        recyclerView.onFinishRequest(true, false);
                        AppContentLayout.showErrorState(AppContentLayout.this);
                    }

                    @Override
                    public void onSuccess(Object[] objects) {
                        // Slots match buildInfoBeans' return: 0 is the bean list and 1 the
                        // CardConfig.
                        List<BaseBean> infoList = (List<BaseBean>) objects[0];
                        CardConfig cardConfig = (CardConfig) objects[1];
                        if(!CollectionUtil.isEmpty(infoList)){
                            emptyLayout.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);
                        }else {
                            AppContentLayout.showEmptyState(AppContentLayout. this);
                        }
                        // As in the workflow list, the show-field number is set before the new
                        // rows are handed to the adapter.
                        infoAdapter.setShowFieldNumber(cardConfig.getShowFieldNumber()).updateData(infoList);
                        recyclerView.onFinishRequest(false, false);
                    }
                });
    }

    /**
     * Style "2" information chain. The map emits {sort, config}, loadInfoPage pairs the config
     * with the response as {config, response}, and buildInfoItems turns that into StyleIIData
     * cards. All of this runs before observeOn moves delivery to the main thread.
     */
    public final void loadInfoCards(){
        String appId = appData.getApp_id();
        CoreFlowServiceUtil.getFlowService()
                .getUIEngineConfig(entId, "information", appId, "view")
                .map(uiEngineConfig -> {
                    Object[] objects = InfoSortUtil.convertDFSort(UIEngineUtil.getDFSort(uiEngineConfig));
                    InfoSort sort = null;
                    List<InfoSortBean> options = (List<InfoSortBean>)objects[0];
                    int index = (int)objects[1];
                    if(!CollectionUtil.isEmpty(options)) {
                        InfoSortBean infoSortBean = options.get(index);
                        sort = infoSortBean.getInfoSort();
                    }
                    // Slot 1 carries the config past the request; loadInfoPage moves it to slot 0
                    // of its own output, where buildInfoItems expects it.
                    return new Object[]{sort, uiEngineConfig};
                })
                .flatMap(objects -> loadInfoPage(appId,objects))
                .map(objects -> buildInfoItems(objects))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback() {

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        recyclerView.onFinishRequest(true, false);
                        AppContentLayout.showErrorState(AppContentLayout.this);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        List<StyleIIData> infoList = (List<StyleIIData>) object;
                        if(!CollectionUtil.isEmpty(infoList)){
                            emptyLayout.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);
                        }else {
                            AppContentLayout.showEmptyState(AppContentLayout. this);
                        }
                        // Replaces adapter.items outright; onItemClicked reads these StyleIIData
                        // entries and casts their data to InfoData.
                        adapter.items = infoList;
                        recyclerView.onFinishRequest(false, false);
                    }
                });
    }

    /**
     * Requests the information list with appData's title table, title id and content id, so the
     * response rows carry those fields. The raw JSONObject response is paired with the config as
     * {values[1], response} for buildInfoItems.
     */
    private ObservableSource<Object[]> loadInfoPage(String appId, Object[] values) {
        InfoSort sort = (InfoSort)values[0];
        return CoreFlowServiceUtil.getFlowService()
                .getInfoList(entId, appId, appData.getTitleTable(), labelId, "3", "0", sort, appData.getTitleId(), appData.getContentId())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) {
                        // The untyped Function casts the emission to JSONObject; any other type
                        // fails the stream with a ClassCastException instead of producing cards.
                        JSONObject infoData = (JSONObject)o;
                        return new Object[]{values[1], infoData};
                    }
                });
    }

    /**
     * Turns the config and raw response into at most three StyleIIData cards. Each card's title
     * and content come from the raw row fields named by appData's title and content ids. The local
     * appData is read from the array built here and so is the same object as the field.
     */
    private List buildInfoItems(Object[] values) {
        Object[] objects = new Object[]{values[0], values[1], appData};
        JSONObject uiEngineConfig = (JSONObject) objects[0];
        JSONObject infoData = (JSONObject) objects[1];
        AppContentData appData = (AppContentData)objects[2];
        Map<String, Schema> infoSchema = UIEngineUtil.getInfoSchema(uiEngineConfig, UIEngineUtil.getInfoTable(uiEngineConfig));
        List<CardFieldSelectBean> cardFieldList = CardUtil.parseCardList(uiEngineConfig.getJSONObject("list"));
        // The "data" array is parsed twice: once into typed InfoData objects and once as a raw
        // JSONArray. Index i pairs the two, so they must match in length and order, and the loop
        // count comes from the raw array.
        List<InfoData> infoList = JSON.parseArray(infoData.getString("data"), InfoData.class);
        JSONArray dataArray = infoData.getJSONArray("data");
        int count = dataArray.size();
        for (int i = 0; i < count; i++) {
            InfoData infoCategoryBean = infoList.get(i);
            JSONObject data = dataArray.getJSONObject(i);
            infoCategoryBean.setData(data);
            // Card field values are parsed from the raw row with the list card fields and the
            // schema of the info table.
            infoCategoryBean.setFieldValueList(InfoUtil.parseInfoCardFieldList(data, cardFieldList, infoSchema));
        }
        // Only the first three items are kept, however many the response returns; subList gives a
        // view of the parsed list, not a copy.
        if(infoList.size() > 3){
            infoList = infoList.subList(0,3);
        }
        List<StyleIIData> list = new ArrayList<>();
        for(InfoData infoCategoryBean : infoList){
            StyleIIData styleIIData = new StyleIIData();
            styleIIData.setData(infoCategoryBean);
            JSONObject rawJsonObject = infoCategoryBean.getData();
            String title = rawJsonObject.getString(appData.getTitleId());
            // The raw title value is converted according to the title field type and then run
            // through filterArr. A null or empty result becomes "" before
            // RichTextUtil.filterValue.
            title = PrimaryKeyUtils.getPrimaryKey(appData.getTitleFieldType(), title);
            title = PrimaryKeyUtils.filterArr(title);
            if(TextUtils.isEmpty(title)){
                title = "";
            }
            styleIIData.setTitle(RichTextUtil.filterValue(title));
            String content = rawJsonObject.getString(appData.getContentId());
            // Content goes through the same steps with the content field id and content field
            // type.
            content = PrimaryKeyUtils.getPrimaryKey(appData.getContentFieldType(), content);
            content = PrimaryKeyUtils.filterArr(content);
            if(TextUtils.isEmpty(content)){
                content = "";
            }
            styleIIData.setContent(RichTextUtil.filterValue(content));
            list.add(styleIIData);
        }
        return list;
    }

    /**
     * Builds at most three InfoCategoryChildBean rows plus the CardConfig for the style "1"/"4"
     * information list. Each row's main, first, second and third fields and its property
     * attributes come from card field values, with colors taken from per-row field and font color
     * maps.
     */
    private Object[] buildInfoBeans(final Object[] values, JSONObject dm) throws ApiException {
        Context context = AppContentLayout.this.getContext();
        // A missing context throws ApiException inside the map operator. That errors the stream,
        // so the subscriber's failure path shows the error state instead of building beans.
        if (context == null) {
            throw new ApiException("");
        }
        // Resource colors in this method are read through the application context of the view's
        // context.
        Object[]objects = new Object[]{values[2], dm, appData, context.getApplicationContext()};
        JSONObject uiEngineConfig = (JSONObject) objects[0];
        JSONObject infoData = (JSONObject) objects[1];
        AppContentData appData = (AppContentData)objects[2];
        Context ctx = (Context)objects[3];

        String table = UIEngineUtil.getInfoTable(uiEngineConfig);
        final Map<String, Schema> infoSchema = UIEngineUtil.getInfoSchema(uiEngineConfig, table);
        final List<CardFieldSelectBean> cardFieldList = CardUtil.parseCardList(uiEngineConfig.getJSONObject("list"));
        CardConfig cardConfig = UIEngineUtil.parseCardConfig(uiEngineConfig.getJSONObject("list"));

        String appId = appData.getApp_id();
        // As in buildInfoItems, "data" is parsed into typed objects and a raw array that are
        // paired by index. "linked" is read as a list of id strings.
        List<InfoData> infoDataList = JsonUtil.jsonToList(infoData.getString("data"), InfoData.class);
        List<String> linked = JsonUtil.jsonToList(infoData.getString("linked"));
        JSONArray dataArray = infoData.getJSONArray("data");
        int count = dataArray.size();
        for (int i = 0; i < count; i++) {
            JSONObject data = dataArray.getJSONObject(i);
            InfoData infoCategoryBean = infoDataList.get(i);
            infoCategoryBean.setData(data);
            // The access_linked flag is true exactly when the item's id appears in the response's
            // "linked" list.
            infoCategoryBean.setAccess_linked(linked.contains(infoCategoryBean.getId()));
            // The item's own operate list gets its follow state from is_watch here; the card
            // buttons get the same treatment further down.
            OperateUtil.setFollowOperate(infoCategoryBean.getOperate(), infoCategoryBean.getIs_watch());
            infoCategoryBean.setFile_colormap(InfoUtil.parseInfoColor(data.getJSONObject("field_color")));
            infoCategoryBean.setFont_colormap(InfoUtil.parseInfoColor(data.getJSONObject("font_color")));
            infoCategoryBean.setFieldValueList(InfoUtil.parseInfoCardFieldList(data, cardFieldList, infoSchema));

            // Each item gets an InfoNode whose workflow_id is the app id and node_id the info
            // table name, with fields parsed through the same schema, marked as not the current
            // node.
            InfoNode infoNode = new InfoNode();
            infoNode.fields = InfoUtil.parseInfoField(data, infoSchema);
            infoNode.is_current_node = false;
            infoNode.workflow_id = appId;
            infoNode.node_id = table;
            infoCategoryBean.setInfoNode(infoNode);
        }
        // Only the first three items become beans, as in the other builders.
        if (infoDataList.size() > 3) {
            infoDataList = infoDataList.subList(0, 3);
        }
        List<BaseBean> beans = new ArrayList<>();
        for (InfoData infoCategoryBean : infoDataList) {
            InfoCategoryChildBean bean = new InfoCategoryChildBean();
            bean.setRawData(infoCategoryBean);
            bean.setItemType(1);
            List<CardFieldValue> fieldValueListAfterReflect = infoCategoryBean.getFieldValueList();
            Map<String, String> file_colormap = infoCategoryBean.getFile_colormap();
            Map<String, String> font_colormap = infoCategoryBean.getFont_colormap();
            if (fieldValueListAfterReflect.size() > 0) {
                for (CardFieldValue cardFieldValue : fieldValueListAfterReflect) {
                    String cardFieldId = cardFieldValue.getId();
                    Schema schema = infoSchema.get(cardFieldId);
                    // Card fields with no schema entry or with an empty property are skipped. A
                    // property not named in the switch below also leaves the bean untouched.
                    if (schema == null || TextUtils.isEmpty(cardFieldValue.getProperty())) {
                        continue;
                    }
                    // getShowValue formats the raw value according to its schema; every case below
                    // works on this display string.
                    String fieldValue = FieldValueUtil.getShowValue(schema, cardFieldValue.getValue());
                    switch (cardFieldValue.getProperty()) {
                        case "firstField":
                            if (!TextUtils.isEmpty(cardFieldId)) {
                                // With showFieldTitle on, the text is the schema title, a
                                // full-width colon and the value; for example, title "Status" and
                                // value "Open" give "Status：Open", otherwise just "Open". The
                                // background comes from the field color map with 0 as fallback,
                                // turned into a color string. Text color falls back to
                                // text_content_level2. An empty value forces both fallbacks.
                                bean.setFirstField(RichTextUtil.filterValue(cardConfig.isShowFieldTitle() ? schema.getTitle() + "：" + fieldValue : fieldValue));
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    bean.setFirstFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(cardFieldId),0)));
                                    bean.setFirstFieldColor(ColorUtil.parse(font_colormap.get(cardFieldId),ctx.getResources().getColor(R.color.text_content_level2)));
                                } else {
                                    bean.setFirstFieldBgColor(ColorParseUtil.toColorStr(0));
                                    bean.setFirstFieldColor(ctx.getResources().getColor(R.color.text_content_level2));
                                }
                            }
                            break;
                        case "secondField":
                            if (!TextUtils.isEmpty(cardFieldId)) {
                                // Second field: same rule as the first field, with the title
                                // prefix and the same color fallbacks.
                                bean.setSecondField(RichTextUtil.filterValue(cardConfig.isShowFieldTitle() ? schema.getTitle() + "：" + fieldValue : fieldValue));
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    bean.setSecondFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(cardFieldId),0)));
                                    bean.setSecondFieldColor(ColorUtil.parse(font_colormap.get(cardFieldId),ctx.getResources().getColor(R.color.text_content_level2)));
                                } else {
                                    bean.setSecondFieldBgColor(ColorParseUtil.toColorStr(0));
                                    bean.setSecondFieldColor(ctx.getResources().getColor(R.color.text_content_level2));
                                }
                            }
                            break;
                        case "thirdField":
                            if (!TextUtils.isEmpty(cardFieldId)) {
                                // Third field: same rule as the first field, with the title prefix
                                // and the same color fallbacks.
                                bean.setThirdField(RichTextUtil.filterValue(cardConfig.isShowFieldTitle() ? schema.getTitle() + "：" + fieldValue : fieldValue));
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    bean.setThirdFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(cardFieldId),0)));
                                    bean.setThirdFieldColor(ColorUtil.parse(font_colormap.get(cardFieldId),ctx.getResources().getColor(R.color.text_content_level2)));
                                } else {
                                    bean.setThirdFieldBgColor(ColorParseUtil.toColorStr(0));
                                    bean.setThirdFieldColor(ctx.getResources().getColor(R.color.text_content_level2));
                                }
                            }
                            break;
                        case "firstPropertyField":
                            // Property attributes are set only when the display value is
                            // non-empty, and never get a title prefix. An empty color map entry
                            // falls back to the attr bg4/text4 colors.
                            if (!TextUtils.isEmpty(cardFieldId) && !TextUtils.isEmpty(fieldValue)) {
                                bean.setFirstAttr(RichTextUtil.filterValue(fieldValue));
                                bean.setFirstAttrBgColor(TextUtils.isEmpty(file_colormap.get(cardFieldId)) ? ctx.getResources().getColor(R.color.qy_flow_flow_list_attr_bg4) : ColorUtil.parse(file_colormap.get(cardFieldId)));
                                bean.setFirstAttrColor(TextUtils.isEmpty(font_colormap.get(cardFieldId)) ? ctx.getResources().getColor(R.color.qy_flow_flow_list_attr_text4) : ColorUtil.parse(font_colormap.get(cardFieldId)));
                            }
                            break;
                        case "secondPropertyField":
                            if (!TextUtils.isEmpty(cardFieldId) && !TextUtils.isEmpty(fieldValue)) {
                                bean.setSecondAttr(RichTextUtil.filterValue(fieldValue));
                                bean.setSecondAttrBgColor(TextUtils.isEmpty(file_colormap.get(cardFieldId)) ? ctx.getResources().getColor(R.color.qy_flow_flow_list_attr_bg4) : ColorUtil.parse(file_colormap.get(cardFieldId)));
                                bean.setSecondAttrColor(TextUtils.isEmpty(font_colormap.get(cardFieldId)) ? ctx.getResources().getColor(R.color.qy_flow_flow_list_attr_text4) : ColorUtil.parse(font_colormap.get(cardFieldId)));
                            }
                            break;
                        case "thirdPropertyField":
                            if (!TextUtils.isEmpty(cardFieldId) && !TextUtils.isEmpty(fieldValue)) {
                                bean.setThirdAttr(RichTextUtil.filterValue(fieldValue));
                                bean.setThirdAttrBgColor(TextUtils.isEmpty(file_colormap.get(cardFieldId)) ? ctx.getResources().getColor(R.color.qy_flow_flow_list_attr_bg4) : ColorUtil.parse(file_colormap.get(cardFieldId)));
                                bean.setThirdAttrColor(TextUtils.isEmpty(font_colormap.get(cardFieldId)) ? ctx.getResources().getColor(R.color.qy_flow_flow_list_attr_text4) : ColorUtil.parse(font_colormap.get(cardFieldId)));
                            }
                            break;
                        case "keyColumn":
                            if (true) {
                                // The main field is always set, without a title prefix. Its colors
                                // depend on whether the filtered text is empty, and the fallback
                                // text color is text_content_level1 rather than level2.
                                bean.setMainField(RichTextUtil.filterValue(fieldValue));
                                if (!TextUtils.isEmpty(bean.getMainField())) {
                                    bean.setMainFieldBgColor(ColorParseUtil.toColorStr(ColorUtil.parse(file_colormap.get(cardFieldId),0)));
                                    bean.setMainFieldColor(ColorUtil.parse(font_colormap.get(cardFieldId),ctx.getResources().getColor(R.color.text_content_level1)));
                                } else {
                                    bean.setMainFieldBgColor(ColorParseUtil.toColorStr(0));
                                    bean.setMainFieldColor(ctx.getResources().getColor(R.color.text_content_level1));
                                }
                            }
                            break;
                    }
                }
            }
            // Card buttons: null becomes an empty list, which is sorted by getSortOperations and
            // then given the follow state from is_watch before being attached.
            List<Operate> operateList = infoCategoryBean.getAppcard_button();
            if (operateList == null) {
                operateList = new ArrayList<>();
            }
            operateList = OperateUtil.getSortOperations(operateList);
            OperateUtil.setFollowOperate(operateList, infoCategoryBean.getIs_watch());
            bean.setOperateList(operateList);
            bean.setPreviewImg(infoCategoryBean.getImage_column_value());
            beans.add(bean);
        }
        // Slot 0 holds the beans and slot 1 the CardConfig, the layout that loadInfoConfig's
        // onSuccess reads.
        return new Object[]{beans, cardConfig};

    }

    /**
     * Takes the sort from slot 0 and the table from slot 1, then maps the response with
     * buildInfoBeans(values, response). The checked ApiException that method throws is allowed
     * because RxJava's Function.apply declares Exception.
     */
    private ObservableSource<Object[]> loadInfoList(String appId, final Object[] values) {
        InfoSort sort = (InfoSort) values[0];
        String table = (String) values[1];
        return CoreFlowServiceUtil.getFlowService()
                .getInfoList(entId, appId, table, labelId, "3", "0", sort)
                .map(dm -> buildInfoBeans(values, dm));
    }

    /**
     * Builds at most three FlowCategoryChildBean rows and the CardConfig from the workflow list
     * response; the config comes from slot 1 of values. Each row gets a main field and up to three
     * further fields with colors, then status attributes and card buttons.
     */
    private ObservableSource<Object[]> loadFlowList(String appId, final Object[] values) {
        InfoSort sort = (InfoSort) values[0];
        return CoreFlowServiceUtil.getFlowService()
                .getFlowList(entId, appId, labelId, 3, 0, sort)
                .map(dm -> {
                    JSONObject flowDataListConfig = dm;
                    List<BaseBean> list = new ArrayList<>();
                    Context context = AppContentLayout.this.getContext();
                    if (context == null) {
                        // A missing context errors the stream here too, so the error state is
                        // shown.
                        throw new ApiException("");
                    }
                    Object[] objects = new Object[]{values[1], flowDataListConfig, appData, context.getApplicationContext()};
                    int i;
                    int bgColor;
                    int textColor;
                    Map<String, String> file_colormap;
                    Map<String, String> font_colormap;
                    Resources resources;
                    JSONObject uiEngineConfig = (JSONObject) objects[0];
                    JSONObject flowData = (JSONObject) objects[1];
                    AppContentData appData = (AppContentData)objects[2];
                    Context ctx = (Context)objects[3];
                    StepStyleProvider stepStyleProvider = new StepStyleProvider();
                    CardConfig cardConfig = UIEngineUtil.parseCardConfig(uiEngineConfig.getJSONObject("list"));
                    // The "jobs" array is parsed into typed FlowData objects and a raw array
                    // paired by index. Each job's field and font color maps come from its raw
                    // "field_color" and "font_color" entries.
                    List<FlowData> flowItems = JsonUtil.jsonToList(flowData.getString("jobs"), FlowData.class);
                    JSONArray dataArray = flowData.getJSONArray("jobs");
                    int count = dataArray.size();
                    for (i = 0; i < count; i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        FlowData flowBean = flowItems.get(i);
                        JSONObject conditionObject = JsonUtil.toObject(data.get("field_color"));
                        flowBean.setFile_colormap(FlowUtil.parseFlowColor(conditionObject));
                        JSONObject conditionObject2 = JsonUtil.toObject(data.get("font_color"));
                        flowBean.setFont_colormap(FlowUtil.parseFlowColor(conditionObject2));
                    }
                    // Color maps are attached to every returned job, but only the first three
                    // become beans.
                    if (flowItems.size() > 3) {
                        flowItems = flowItems.subList(0, 3);
                    }
                    for (FlowData flowBean : flowItems) {
                        boolean isShowFieldTitle = cardConfig.isShowFieldTitle();
                        FlowCategoryChildBean bean = new FlowCategoryChildBean();
                        bean.setRawData(flowBean);
                        bean.setItemType(1);
                        file_colormap = flowBean.getFile_colormap();
                        font_colormap = flowBean.getFont_colormap();
                        String key_column = flowBean.getKey_column();//标题字段
                        String key_column_value = PrimaryKeyUtils.getFlowPrimaryKey(flowBean.getKey_column_value());
                        // Html.fromHtml(...).toString() strips markup so the main field holds
                        // plain text; for example, "<b>Order</b>" becomes "Order".
                        bean.setMainField(Html.fromHtml(RichTextUtil.filterValue(key_column_value)).toString());
                        // Each column's style takes one of three paths: an explicit color entry
                        // for that column with a non-empty value, the "workflow_current_steps"
                        // column styled by StepStyleProvider, or default colors. The emptiness
                        // check uses the value before markup is stripped.
                        if (file_colormap.containsKey(key_column) && !TextUtils.isEmpty(key_column_value)) {
                            bgColor = ColorUtil.parse(file_colormap.get(key_column), 0);
                            textColor = ColorUtil.parse(font_colormap.get(key_column), ctx.getResources().getColor(R.color.text_content_level1));
                            bean.setMainFieldBgColor(ColorParseUtil.toColorStr(bgColor));
                            bean.setMainFieldColor(textColor);
                        } else if ("workflow_current_steps".equals(key_column)) {
                            // getStepStyles returns {background color string, text color int,
                            // replacement text}; the text replaces the field only when it is
                            // non-empty.
                            Object[] result = stepStyleProvider.getStepStyles(ctx, flowBean, bean.getMainField());
                            bean.setMainFieldBgColor((String) result[0]);
                            bean.setMainFieldColor((int) result[1]);
                            if (!TextUtils.isEmpty((String) result[2])) {
                                bean.setMainField((String) result[2]);
                            }
                        } else {
                            bean.setMainFieldBgColor(ColorParseUtil.toColorStr(0));
                            bean.setMainFieldColor(ctx.getResources().getColor(R.color.text_content_level1));
                        }
                        String list_field = flowBean.getList_field();//第一字段
                        // The first, second and third fields are filled only when the job names a
                        // column. The title prefix uses the job's own column title, and joining
                        // the Spanned to a String keeps only its plain text, so both branches
                        // store plain text.
                        if (!TextUtils.isEmpty(list_field)) {
                            String list_field_value = PrimaryKeyUtils.getFlowPrimaryKey(flowBean.getList_field_value());
                            bean.setFirstField(isShowFieldTitle ? flowBean.getList_field_title() + "：" + Html.fromHtml(RichTextUtil.filterValue(list_field_value)) : Html.fromHtml(RichTextUtil.filterValue(list_field_value)).toString());
                            if (file_colormap.containsKey(list_field) && !TextUtils.isEmpty(list_field_value)) {
                                bgColor = ColorUtil.parse(file_colormap.get(list_field), 0);
                                textColor = ColorUtil.parse(font_colormap.get(list_field), ctx.getResources().getColor(R.color.text_content_level2));
                                bean.setFirstFieldBgColor(ColorParseUtil.toColorStr(bgColor));
                                bean.setFirstFieldColor(textColor);
                            } else if ("workflow_current_steps".equals(list_field)) {
                                Object[] result = stepStyleProvider.getStepStyles(ctx, flowBean, bean.getFirstField());
                                bean.setFirstFieldBgColor((String) result[0]);
                                bean.setFirstFieldColor((int) result[1]);
                                if (!TextUtils.isEmpty((String) result[2])) {
                                    bean.setFirstField((String) result[2]);
                                }
                            } else {
                                bean.setFirstFieldBgColor(ColorParseUtil.toColorStr(0));
                                bean.setFirstFieldColor(ctx.getResources().getColor(R.color.text_content_level2));
                            }
                        }
                        String second_column = flowBean.getSecond_column();
                        // Second column: same three-way color choice as the first, with
                        // text_content_level2 as the fallback text color.
                        if (!TextUtils.isEmpty(second_column)) {
                            String second_column_value = PrimaryKeyUtils.getFlowPrimaryKey(flowBean.getSecond_column_value());
                            bean.setSecondField(isShowFieldTitle ? flowBean.getSecond_column_title() + "：" + Html.fromHtml(RichTextUtil.filterValue(second_column_value)) : Html.fromHtml(RichTextUtil.filterValue(second_column_value)).toString());
                            if (file_colormap.containsKey(second_column) && !TextUtils.isEmpty(second_column_value)) {
                                bgColor = ColorUtil.parse(file_colormap.get(second_column), 0);
                                textColor = ColorUtil.parse(font_colormap.get(second_column), ctx.getResources().getColor(R.color.text_content_level2));
                                bean.setSecondFieldBgColor(ColorParseUtil.toColorStr(bgColor));
                                bean.setSecondFieldColor(textColor);
                            } else if ("workflow_current_steps".equals(second_column)) {
                                Object[] result = stepStyleProvider.getStepStyles(ctx, flowBean, bean.getSecondField());
                                bean.setSecondFieldBgColor((String) result[0]);
                                bean.setSecondFieldColor((int) result[1]);
                                if (!TextUtils.isEmpty((String) result[2])) {
                                    bean.setSecondField((String) result[2]);
                                }
                            } else {
                                bean.setSecondFieldBgColor(ColorParseUtil.toColorStr(0));
                                bean.setSecondFieldColor(ctx.getResources().getColor(R.color.text_content_level2));
                            }
                        }
                        String third_column = flowBean.getThird_column();
                        // Third column: same three-way color choice as the first, with
                        // text_content_level2 as the fallback text color.
                        if (!TextUtils.isEmpty(third_column)) {
                            String third_column_value = PrimaryKeyUtils.getFlowPrimaryKey(flowBean.getThird_column_value());
                            bean.setThirdField(isShowFieldTitle ? flowBean.getThird_column_title() + "：" + Html.fromHtml(RichTextUtil.filterValue(third_column_value)) : Html.fromHtml(RichTextUtil.filterValue(third_column_value)).toString());
                            if (file_colormap.containsKey(third_column) && !TextUtils.isEmpty(third_column_value)) {
                                bgColor = ColorUtil.parse(file_colormap.get(third_column), 0);
                                textColor = ColorUtil.parse(font_colormap.get(third_column), ctx.getResources().getColor(R.color.text_content_level2));
                                bean.setThirdFieldBgColor(ColorParseUtil.toColorStr(bgColor));
                                bean.setThirdFieldColor(textColor);
                            } else if ("workflow_current_steps".equals(third_column)) {
                                Object[] result = stepStyleProvider.getStepStyles(ctx, flowBean, bean.getThirdField());
                                bean.setThirdFieldBgColor((String) result[0]);
                                bean.setThirdFieldColor((int) result[1]);
                                if (!TextUtils.isEmpty((String) result[2])) {
                                    bean.setThirdField((String) result[2]);
                                }
                            } else {
                                bean.setThirdFieldBgColor(ColorParseUtil.toColorStr(0));
                                bean.setThirdFieldColor(ctx.getResources().getColor(R.color.text_content_level2));
                            }
                        }
                        resources = ctx.getResources();
                        List<NodesEntity> nodes;
                        // Attribute 1 is set when the first node's getChaoshi_status is non-empty;
                        // an empty or missing node list skips it.
                        if (!CollectionUtil.isEmpty(nodes = flowBean.getNodes()) && !TextUtils.isEmpty(nodes.get(0).getChaoshi_status())) {
                            bean.setAttr1(AppResourceUtils.getResourceString(ctx, R.string.qy_resource_timeout));
                            bean.setAttr1BgColor(resources.getColor(R.color.qy_flow_flow_list_attr_bg1));
                            bean.setAttr1Color(resources.getColor(R.color.qy_flow_flow_list_attr_text1));
                        }
                        // Attribute 2 appears when the job's urge collection is non-empty.
                        if (!CollectionUtil.isEmpty(flowBean.urge)) {
                            bean.setAttr2(AppResourceUtils.getResourceString(ctx, R.string.qy_resource_urge));
                            bean.setAttr2BgColor(resources.getColor(R.color.qy_flow_flow_list_attr_bg2));
                            bean.setAttr2Color(resources.getColor(R.color.qy_flow_flow_list_attr_text2));
                        }
                        // Attribute 3 depends on the commission status: commissioned_from_me puts
                        // getCommissionedUserName into a format string, commissioned_to_me uses a
                        // fixed string, and any other status leaves it unset.
                        if ("commissioned_from_me".equals(flowBean.getStatus())) {
                            bean.setAttr3(String.format(AppResourceUtils.getResourceString(ctx, R.string.qy_resource_entrusted_to), flowBean.getCommissionedUserName()));
                            bean.setAttr3BgColor(resources.getColor(R.color.qy_flow_flow_list_attr_bg3));
                            bean.setAttr3Color(resources.getColor(R.color.qy_flow_flow_list_attr_text3));
                        } else if ("commissioned_to_me".equals(flowBean.getStatus())) {
                            bean.setAttr3(AppResourceUtils.getResourceString(ctx, R.string.qy_resource_entrusting));
                            bean.setAttr3BgColor(resources.getColor(R.color.qy_flow_flow_list_attr_bg3));
                            bean.setAttr3Color(resources.getColor(R.color.qy_flow_flow_list_attr_text3));
                        }
                        // Attribute 4 appears whenever real_handler is non-empty, the same value
                        // that the click handlers copy into FlowParam.
                        if (!TextUtils.isEmpty(flowBean.getReal_handler())) {
                            bean.setAttr4(AppResourceUtils.getResourceString(ctx, R.string.qy_resource_proxy));
                            bean.setAttr4BgColor(resources.getColor(R.color.qy_flow_flow_list_attr_bg4_handler));
                            bean.setAttr4Color(resources.getColor(R.color.theme_value));
                        }

                        //被k的
                        try {
                            // When backInfo parses and its isBack is true, attribute 5 puts the
                            // operator into one of two strings, chosen by whether back_type equals
                            // the qy_portal_super_pipe_back string. Any exception, including a
                            // missing isBack unboxing to null, is caught, so attribute 5 stays
                            // unset and the job is still listed.
                            if (!TextUtils.isEmpty(flowBean.getBackInfo())) {
                                JSONObject backinfo = JSON.parseObject(flowBean.getBackInfo());
                                if (backinfo.getBoolean("isBack")) {
                                    String bk = AppResourceUtils.getResourceString(ctx, R.string.qy_portal_super_pipe_back);
                                    if (bk.equals(backinfo.getString("back_type"))) {
                                        bean.setAttr5(String.format(AppResourceUtils.getResourceString(ctx, R.string.qy_portal_beaten_back_by_super), backinfo.getString("operator")));
                                    } else {
                                        bean.setAttr5(String.format(AppResourceUtils.getResourceString(ctx, R.string.qy_portal_returned_by), backinfo.getString("operator")));
                                    }
                                    bean.setAttr5BgColor(resources.getColor(R.color.qy_flow_flow_list_attr_bg3));
                                    bean.setAttr5Color(resources.getColor(R.color.qy_flow_flow_list_attr_text3));
                                }
                            }
                        } catch (Exception e) {

                        }
                        List<Operate> operateList = flowBean.getAppcard_button();
                        if (operateList == null) {
                            operateList = new ArrayList<>();
                        }
                        // Flow card buttons are only sorted; unlike the information beans, no
                        // follow state is applied.
                        bean.setAppcardBtns(OperateUtil.getSortOperations(operateList));
                        bean.setPreviewImg(flowBean.getImage_column_value());
                        list.add(bean);
                    }
                    // Same {beans, CardConfig} layout that loadWorkflowConfig's onSuccess reads.
                    return new Object[]{list, cardConfig};

                });
    }

    /**
     * Joins appData's field ids as "id|table"; for example, title id "f1" in table "t1" gives
     * "f1|t1", and the content pair is built the same way. Unlike loadFlowList, this request takes
     * no app id. The response list goes to buildFlowItems.
     */
    private ObservableSource<List> loadFlowPage(final Object[] values) {
        InfoSort sort = (InfoSort) values[0];
        String fieldIds = appData.getTitleId() + "|" + appData.getTitleTable();
        String fieldIds2 = appData.getContentId() + "|" + appData.getContentTable();
        return CoreFlowServiceUtil.getFlowService()
                .getFlowList(entId, labelId, 3, 0, sort, fieldIds, fieldIds2)
                .map(list -> buildFlowItems(list));
    }

    /**
     * Keeps the first three FlowData entries and turns each into a StyleIIData card. The title
     * comes from getPrimaryKey(title field type, portal title value); the type goes first here,
     * the reverse of buildInfoItems' lookup by field id. A null or empty type becomes "" before
     * the call.
     */
    private List buildFlowItems(List list) {
        Object[] objects = new Object[]{list, appData};
        // The service list must hold FlowData items for this cast and the loop below.
        List<FlowData> flowList = (List<FlowData>)objects[0];
        AppContentData appData = (AppContentData)objects[1];
        if(flowList.size() > 3){
            flowList = flowList.subList(0,3);
        }
        List<StyleIIData> flowItems = new ArrayList<>();
        for(FlowData flowData : flowList){
            StyleIIData styleIIData = new StyleIIData();
            styleIIData.setData(flowData);
            String title = appData.getTitleFieldType();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            title = PrimaryKeyUtils.getPrimaryKey(title, flowData.getPortal_title_value());
            title = PrimaryKeyUtils.filterArr(title);
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            styleIIData.setTitle(RichTextUtil.filterValue(title));
            String content = appData.getContentFieldType();
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            // Content uses the content field type with the portal content value, with the same
            // empty-to-"" handling before and after conversion.
            content = PrimaryKeyUtils.getPrimaryKey(content, flowData.getPortal_content_value());
            content = PrimaryKeyUtils.filterArr(content);
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            styleIIData.setContent(RichTextUtil.filterValue(content));
            // The primary key saved here becomes the FlowParam title when onItemClicked opens this
            // card.
            styleIIData.setPrimaryKey(PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value()));
            flowItems.add(styleIIData);
        }
        return flowItems;
    }

    /**
     * All three height callbacks ignore the changed key and height and recompute from the whole
     * list through updateHeight.
     */
    private void onCardHeightChanged(Object o, int i) {
        updateHeight();
    }

    private void onInfoHeightChanged(Object o, int i) {
        updateHeight();
    }

    private void onFlowHeightChanged(Object o, int i) {
        updateHeight();
    }

    /**
     * Opens an information detail: the title is the value of the primary card field from
     * InfoUtil.getInfoPrimary, or "" when there is none. The request uses the app id, action 2 and
     * needCallback true, and carries the item's id and is_remind.
     */
    public final void openInfoDetail(InfoData infoCategoryBean){
        CardFieldValue cardFieldValue = InfoUtil.getInfoPrimary(infoCategoryBean);
        String infoTitle = cardFieldValue != null ? cardFieldValue.getValue() : "";
        InfoParam infoParam = new InfoParam(appData.getApp_id());
        infoParam.setEntId(entId);
        infoParam.setAction(2);
        infoParam.setInstanceId(infoCategoryBean.getId());
        infoParam.setInfoTitle(infoTitle);
        infoParam.setNeedCallback(true);
        infoParam.setIs_remind(infoCategoryBean.getIs_remind());
        AppNavigator.AppNavigatorHolder.instance.navigateInfoDetail(infoParam);
    }

    @Override
    public void loadFirst() {
       // Each refresh reloads the current data through refreshData.
       refreshData();
    }

    @Override
    public void loadNext() {

    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Until a listener is registered here, updateHeight neither reports nor resizes.
     */
    public void setOnItemHeightChanged(BaseRecyclerAdapter.OnItemHeightChangedListener listener) {
        heightListener = listener;
    }

    /**
     * Measures the content height and pushes it outward. The height is 0 while the list is GONE
     * (empty or error state); otherwise it is computeVerticalScrollRange, the full scrollable
     * height of the inner RecyclerView. The listener hears the value first, then this view's
     * layout height is overwritten and requestLayout asks for a new measure.
     */
    public final void updateHeight() {
        if (heightListener != null) {
            int height = 0;
            if (recyclerView.getVisibility() == GONE) {
                height = 0;
            } else {

                // Using the scroll range rather than the view height gives the height of every
                // row, so a parent can size this panel to fit all items without inner scrolling.
                height = recyclerView.getRecyclerView().computeVerticalScrollRange();
            }
            heightListener.change(this, height);
            getLayoutParams().height = height;
            requestLayout();
        }
    }
}
