package com.galveza.qy_portal.componentview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.altano.appresource.util.BuildConfigManager;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ColorUtil;
import com.altano.base.utils.DensityUtil;
import com.google.android.material.tabs.TabLayout;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.qy_portal.AppContentLayout;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.adapter.AppContentPagerAdapter;
import com.galveza.qy_portal.adapter.TodoAppListAdapter;
import com.galveza.qy_portal.service.PortalService;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.componentdata.AppContentComponentData;
import com.galveza.qy_portal.componentdata.TodoAppComponentData;
import com.galveza.qy_portal.data.AppContentData;
import com.galveza.qy_portal.data.TodoAppData;
import com.galveza.qy_portal.detail.TodoAppComponentDetailActivity;
import com.galveza.qy_portal.navigation.AppNavigator;
import com.galveza.qy_portal.view.CupRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppContentComponentView extends BaseComponentView<AppContentComponentData> {


    /**
     * Shown when a tab page starts loading in onPageSelected, and hidden when that page reports
     * its height or when clearTabs runs.
     */
    public ContentLoadingProgressBar loadingProgressBar;



    /**
     * 存放所有Layout
     */
    public List<AppContentLayout> layouts = new ArrayList<>();
    public TabLayout tabLayout;
    public DynamicIconTextView addIcon;
    public DynamicIconTextView arrowIcon;
    /**
     * Its id is reassigned in refreshData from the component's position in the portal.
     */
    public ViewPager contentPager;
    public AppContentPagerAdapter contentPagerAdapter;
    public AppContentData appContentData;
    public View tabRightView;
    /**
     * Label id of the currently selected tab; onItemHeightChanged ignores height reports from
     * pages with any other label, and openViewPage passes it on.
     */
    public String labelId = "";
    /**
     * Copied from the data object in setData and written back to it on every page change, so a
     * rebuild can return to the same tab; it is reset to 0 when it is out of range for the new
     * tabs.
     */
    public int selectTabPosition = 0;
    /**
     * Copied from data.getIsHidden(); 0 shows the base header layouts, any other value hides them
     * and shows the inline add and arrow icons in rightLayout2 instead.
     */
    public int hiddenState = 0;
    public LinearLayout styleIIILayout;
    public FrameLayout loadingFrame;
    public View emptyFrame;
    public LinearLayout todoFullScreenLayout;
    public TextView todoFullScreenView;
    public CupRecyclerView todoRecycler;
    public List<TodoAppData> todoDataList = new ArrayList<>();
    public TodoAppListAdapter todoAdapter;
    /**
     * Empty until setData runs; openTodoDetail does nothing while it is empty.
     */
    public String componentId = "";
    /**
     * Filled in setData, falling back to the cached user ent id when the component has none.
     */
    public String entId = "";

    public LinearLayout rightLayout2;
    public FrameLayout tabLabelLayout;
    public RelativeLayout topLayout;

    public RelativeLayout styleIAndIILayout;

    public AppContentComponentView(Context context) {
        super(context);
    }

    public AppContentComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppContentComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qy_portal_layout_app_content_component;
    }

    @Override
    public void onSuccess2(Object response) {
        // The cast is unchecked, so the loader must deliver an AppContentComponentData here.
        setData((AppContentComponentData) response);
    }

    @Override
    public void onFail2(ApiException exception) {
        setViewState(3);
    }

    @Override
    public void setupContent() {
        // Default header icon; for styles 1, 2 and 4, setData replaces it with the configured icon
        // and color.
        setIconWithColor2("应用组件2", getResources().getColor(R.color.qy_portal_icon_appconent));

        // Gives openViewPage and openDetailPage a non-null object to test before setData supplies
        // the real one.
        appContentData = new AppContentData();
        styleIAndIILayout = findViewById(R.id.app_content_styleI_II_layout);
        tabLayout = findViewById(R.id.app_content_tab_layout);
        addIcon = findViewById(R.id.app_content_add_view);
        arrowIcon = findViewById(R.id.app_content_arrow_view);
        contentPager = findViewById(R.id.app_content_vp);
        tabRightView = findViewById(R.id.app_content_tab_right_view);
        topLayout = findViewById(R.id.app_content_top_layout);
        rightLayout2 = findViewById(R.id.app_content_right_layout);
        tabLabelLayout = findViewById(R.id.app_content_tab_label_layout);
        loadingProgressBar = findViewById(R.id.content_loading_pb);

        // The inline icons and the base header views open the same two pages; setData shows one
        // set or the other depending on the hidden flag.
        addIcon.setOnClickListener(this::onAddIconClicked);
        arrowIcon.setOnClickListener(this::onArrowIconClicked);
        getAddView().setOnClickListener(this::onAddViewClicked);
        getArrowView().setOnClickListener(this::onArrowViewClicked);

        styleIIILayout = findViewById(R.id.app_content_styleIII_layout);
        loadingFrame = findViewById(R.id.loadingFrame);
        emptyFrame = findViewById(R.id.emptyFrame);
        todoFullScreenLayout = findViewById(R.id.app_todo_fullScreen_layout);
        todoFullScreenView = findViewById(R.id.app_todo_fullScreen_view);

        todoRecycler = findViewById(R.id.todoWorkRecycler);
        todoFullScreenView.setOnClickListener(this::openTodoDetail);

        todoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        todoRecycler.setHasFixedSize(true);

        todoAdapter = new TodoAppListAdapter(getContext());
    }

    private void openTodoDetail(View view) {
        if (!TextUtils.isEmpty(componentId)) {
            Intent intent = new Intent(getContext(), TodoAppComponentDetailActivity.class);
            intent.putExtra("componentId", componentId);
            intent.putExtra("entId", entId);
            intent.putExtra("componentTitleIsHidden", hiddenState);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void refreshData(BaseComponentData componentData) {
        //为ViewPager设置一个按组件位置区分的id
        contentPager.setId(componentData.getPositionInPortal() + 1);
        // State 1 is set and shown before loading starts; the instanceof check guards the cast,
        // and any other data type goes straight to state 3 without loading.
        componentData.setState(1);
        setViewState(componentData.getState());
        if (componentData instanceof AppContentComponentData) {
            // Registering this view routes the load result into onSuccess2 or onFail2.
            componentData.setOnComponentDataLoadListener(this);
            ((AppContentComponentData) componentData).loadData();
        } else {
            componentData.setState(3);
            setViewState(componentData.getState());
        }
    }

    private void onAddIconClicked(View v) {
        openDetailPage();
    }

    private void onArrowIconClicked(View v) {
        openViewPage();
    }

    private void onAddViewClicked(View v) {
        openDetailPage();
    }

    private void onArrowViewClicked(View v) {
        openViewPage();
    }

    /**
     * Builds an InfoParam for "information" apps or a FlowParam for "workflow" apps, each carrying
     * the ent id and the selected tab's label id; any other app type does nothing. The theme flag
     * decides whether AppNavigator or the app config manager service opens the page.
     */
    public final void openViewPage() {


        if (appContentData != null) {
            if ("information".equals(appContentData.getApp_type())) {
                //资讯
                InfoParam param = new InfoParam(appContentData.getApp_id());
                param.setEntId(entId);
                param.setLabelId(labelId);
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    AppNavigator.AppNavigatorHolder.instance.navigateByParam(param);
                } else {
                    AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, "");
                }
            } else if ("workflow".equals(appContentData.getApp_type())) {
                //流程
                FlowParam param = new FlowParam(appContentData.getApp_id());
                param.setEntId(entId);
                param.setLabelId(labelId);
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    AppNavigator.AppNavigatorHolder.instance.navigateByParam(param);
                } else {
                    AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(param, "");
                }
            }
        }
    }

    /**
     * Same routing as openViewPage, but each param gets action 1 and no label id, and with
     * AppNavigator the type-specific detail method is used.
     */
    public final void openDetailPage() {
        if (appContentData != null) {
            if ("information".equals(appContentData.getApp_type())) {
                //资讯
                InfoParam param = new InfoParam(appContentData.getApp_id());
                param.setEntId(entId);
                param.setAction(1);
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    AppNavigator.AppNavigatorHolder.instance.navigateInfoDetail(param);
                } else {
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                }
            } else if ("workflow".equals(appContentData.getApp_type())) {
                //流程
                FlowParam param = new FlowParam(appContentData.getApp_id());
                param.setEntId(entId);
                param.setAction(1);
                if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                    AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(param);
                } else {
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                }
            }
        }
    }


    /**
     * Called by each AppContentLayout when its content height changes. Only the page whose label
     * matches labelId resizes the pager, so a page that is not shown cannot change the pager
     * height. A report of 0 or less becomes 200dp in pixels, for example 600px at a density of 3.
     */
    private void onItemHeightChanged(Object item, int height) {
        if (((AppContentLayout) item).getLabelId().equals(labelId)) {
            loadingProgressBar.setVisibility(GONE);
            // The cast assumes the pager's parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentPager.getLayoutParams();
            if (height <= 0) {
                //当高度为0时，给一个默认高度
                height = DensityUtil.dip2px(getContext(), 200.0F);
            }
            layoutParams.height = height;
            contentPager.requestLayout();
        }
    }

    @Override
    public void setData(AppContentComponentData data) {
        // State 2 is set as soon as data arrives, before the views are rebuilt.
        setViewState(2);


        data.setOnComponentDataLoadListener(this);

        componentId = data.getComponentId();
        entId = TextUtils.isEmpty(data.getEntId()) ? (String) Cache.get("CacheKey_USER_ENT_ID") : data.getEntId();
        appContentData = data.getAppContentData();
        hiddenState = data.getIsHidden();

        selectTabPosition = data.getSelectTabPosition();

        // Old pages and old page listeners are dropped so a repeated setData does not keep
        // anything from the previous data.
        if (!layouts.isEmpty()) {
            layouts.clear();
        }
        contentPager.clearOnPageChangeListeners();

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // labelId is updated before the page is refreshed, so the height that page reports
                // passes the label check in onItemHeightChanged. The position is stored both here
                // and in the data object.
                loadingProgressBar.setVisibility(VISIBLE);
                selectTabPosition = i;
                data.setSelectTabPosition(i);
                labelId = layouts.get(i).getLabelId();
                layouts.get(selectTabPosition).refreshData();


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        contentPager.addOnPageChangeListener(listener);

        if (appContentData != null) {
            // Styles 1, 2 and 4 share the tabbed pager layout; only the header arrangement differs
            // with the hidden flag.
            if ("1".equals(appContentData.getAppStyle())
                    || "2".equals(appContentData.getAppStyle())
                    || "4".equals(appContentData.getAppStyle())) {
                String color = appContentData.getColor();
                String icon = appContentData.getIcon();
                // A missing or unparseable color falls back to "#999999", the value passed to
                // ColorUtil.parse.
                setIconWithColor2(icon, ColorUtil.parse(color, "#999999"));



                styleIAndIILayout.setVisibility(VISIBLE);
                styleIIILayout.setVisibility(GONE);
                List<String> tabNames = appContentData.getApp_tabNames();
                List<String> tabIds = appContentData.getAppTab();
                // Without both tab lists there are no pages; clearTabs empties the pager and hides
                // the spinner.
                if (tabNames == null || tabIds == null) {
                    clearTabs();
                } else {
                    // With the title visible, the base header layouts carry the arrow and add
                    // icons, and the top tab row appears only when there is more than one tab.
                    // When it is hidden, the inline icons in rightLayout2 are used, and the top
                    // row always shows, with its label area only for more than one tab.
                    if (data.getIsHidden() == 0) {
                        getLeftLayout().setVisibility(VISIBLE);
                        getRightLayout().setVisibility(VISIBLE);
                        getArrowView().setIconWithColor("右侧箭头", 16.0F, "#999999");
                        getAddView().setIconWithColor("门户+", 16.0F, "#999999");
                        getAddView().setVisibility(appContentData.isShowAdd() ? VISIBLE : GONE);

                        if (tabNames.size() > 1) {
                            //有标签
                            topLayout.setVisibility(VISIBLE);
                            tabLabelLayout.setVisibility(VISIBLE);
                            rightLayout2.setVisibility(GONE);

                        } else {
                            //没有标签
                            topLayout.setVisibility(GONE);
                        }
                    } else {
                        //组件隐藏
                        getLeftLayout().setVisibility(GONE);
                        getRightLayout().setVisibility(GONE);

                        arrowIcon.setIconWithColor("右侧箭头", 16.0F, "#999999");
                        addIcon.setIconWithColor("门户+", 16.0F, "#999999");

                        addIcon.setVisibility(appContentData.isShowAdd() ? VISIBLE : GONE);

                        if (tabNames.size() > 1) {
                            //有标签
                            topLayout.setVisibility(VISIBLE);
                            tabLabelLayout.setVisibility(VISIBLE);


                        } else {
                            topLayout.setVisibility(VISIBLE);
                            tabLabelLayout.setVisibility(GONE);
                        }

                        rightLayout2.setVisibility(VISIBLE);

                    }

                    // Names and ids must pair one to one; for example, 3 names with 2 ids builds
                    // nothing and calls clearTabs.
                    if (tabNames.size() == tabIds.size()) {

                        for (int i = 0; i < tabNames.size(); i++) {
                            AppContentLayout contentLayout = new AppContentLayout(getContext());

                            contentLayout.setEntId(entId);

                            contentLayout.setTitle(tabNames.get(i));
                            contentLayout.appData = appContentData;
                            contentLayout.labelId = tabIds.get(i);
                            // The page's adapter is set up before the height callback is attached.
                            contentLayout.setupAdapter();
                            contentLayout.setOnItemHeightChanged(this::onItemHeightChanged);
                            layouts.add(contentLayout);
                        }

                        contentPagerAdapter = new AppContentPagerAdapter(getContext(), layouts);
                        contentPager.setAdapter(contentPagerAdapter);
                        // Creates one tab per adapter page; the tab views are replaced with custom
                        // views below.
                        tabLayout.setupWithViewPager(contentPager);


                        // For example, a saved position of 3 with only 2 tabs falls back to 0.
                        if (selectTabPosition >= layouts.size()) {
                            selectTabPosition = 0;
                        }

                        // Position 0 is already current after setAdapter, so the listener is
                        // called directly to load the first page. Any other position is reached
                        // through setCurrentItem, which fires onPageSelected.
                        if (selectTabPosition == 0) {
                            listener.onPageSelected(0);
                        } else {
                            contentPager.setCurrentItem(selectTabPosition, false);
                        }

                        //为每个标签设置自定义视图，选中的标签显示为选中状态
                        AppContentPagerAdapter adapter = contentPagerAdapter;
                        int selectedPosition = selectTabPosition;
                        if (tabLayout != null && tabLayout.getTabCount() > 0) {
                            // Every tab first gets an unselected custom view tagged with its label
                            // id; the selected tab's view is then replaced with one marked
                            // selected.
                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                TabLayout.Tab tab = tabLayout.getTabAt(i);
                                if (tab != null) {
                                    tab.setCustomView(null);
                                    View tabView = LayoutInflater.from(adapter.context)
                                            .inflate(R.layout.qy_portal_app_content_tab_layout, null);
                                    TextView tabText = tabView.findViewById(R.id.app_content_tab_tv);
                                    tabText.setText(adapter.layouts.get(i).getTitle());
                                    tabText.setSelected(false);
                                    ((ImageView) tabView.findViewById(R.id.app_content_tab_img)).setSelected(false);
                                    tabView.setTag(adapter.layouts.get(i).getLabelId());
                                    tab.setCustomView(tabView);
                                }
                            }
                            TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedPosition);
                            if (selectedTab != null) {
                                selectedTab.setCustomView(null);
                                View tabView = LayoutInflater.from(adapter.context)
                                        .inflate(R.layout.qy_portal_app_content_tab_layout, null);
                                TextView tabText = tabView.findViewById(R.id.app_content_tab_tv);
                                tabText.setText(adapter.layouts.get(selectedPosition).getTitle());
                                tabText.setSelected(true);
                                ((ImageView) tabView.findViewById(R.id.app_content_tab_img)).setSelected(true);
                                selectedTab.setCustomView(tabView);
                            }
                        }
                        // Runs after the tabs exist so their widths can be compared once laid out.
                        postTabRightVisibilityCheck();
                    } else {
                        clearTabs();
                    }
                }

            } else if ("3".equals(appContentData.getAppStyle())) {
                styleIIILayout.setVisibility(VISIBLE);
                styleIAndIILayout.setVisibility(GONE);
                getLeftLayout().setVisibility(GONE);
                getRightLayout().setVisibility(GONE);
                loadTodoData();

            }

            // The reload hook captures this call's page listener, so a reload reruns the same
            // selection logic.
            data.setOnReloadChildDataListener(() -> reloadSelectedPage(listener));
        } else {
            // With no app content data there are no tabs; the pager is emptied.
            clearTabs();
        }
    }

    /**
     * 重新加载子组件
     */
    private void reloadSelectedPage(ViewPager.OnPageChangeListener listener) {
        if ("1".equals(appContentData.getAppStyle())
                || "2".equals(appContentData.getAppStyle())
                || "4".equals(appContentData.getAppStyle())) {
            if (layouts != null && !layouts.isEmpty()) {
                listener.onPageSelected(selectTabPosition >= layouts.size() ? 0 : selectTabPosition);
            }

        } else if ("3".equals(appContentData.getAppStyle())) {
            loadTodoData();
        }
    }

    public final void postTabRightVisibilityCheck() {
        // The 100ms delay gives the tab row time to lay out, so the widths read in
        // updateTabRightVisibility are measured values.
        tabLayout.postDelayed(this::updateTabRightVisibility, 100L);
    }

    /**
     * Shows tabRightView when the TabLayout's first child plus the layout's side padding is wider
     * than the layout. For example, a 1300px child in a 1080px layout with no padding shows it.
     * With no child, the view is hidden.
     */
    private void updateTabRightVisibility() {
        View child = tabLayout.getChildAt(0);
        boolean shouldShow = false;
        if (child != null) {
            int chidWidth = child.getWidth();
            shouldShow = tabLayout.getWidth() < chidWidth + tabLayout.getPaddingLeft() + tabLayout.getPaddingRight();
        }
        tabRightView.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    public final void loadTodoData() {
        loadingFrame.setVisibility(VISIBLE);
        PortalService.getTodoAppList(entId, "multiple", componentId, 1, 3, new AyResponseCallback<TodoAppComponentData>() {
            @Override
            public void onSuccess(TodoAppComponentData result) {
                super.onSuccess(result);
                // The list is cleared first so each load replaces the items; a null result list
                // counts as empty.
                todoDataList.clear();
                if (result.getTodoAppDataList() != null) {
                    todoDataList.addAll(result.getTodoAppDataList());
                }
                if (todoDataList != null && !todoDataList.isEmpty()) {
                    emptyFrame.setVisibility(GONE);
                    todoFullScreenLayout.setVisibility(VISIBLE);
                    todoRecycler.setVisibility(VISIBLE);
                    if (!todoAdapter.apps.isEmpty()) {
                        todoAdapter.apps.clear();
                    }
                    todoAdapter.apps.addAll(todoDataList);
                    todoAdapter.entId = entId;
                    todoRecycler.setAdapter(todoAdapter);
                } else {
                    emptyFrame.setVisibility(VISIBLE);
                    todoFullScreenLayout.setVisibility(GONE);
                    todoRecycler.setVisibility(GONE);
                }
                loadingFrame.setVisibility(GONE);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                loadingFrame.setVisibility(GONE);
                emptyFrame.setVisibility(VISIBLE);
                todoFullScreenLayout.setVisibility(GONE);
                todoRecycler.setVisibility(GONE);
            }
        });
    }

    /**
     * Detaching the adapter and syncing the TabLayout with the pager again leaves no tabs; the
     * overflow indicator and the spinner are hidden as well.
     */
    public final void clearTabs() {
        contentPager.setAdapter(null);
        tabLayout.setupWithViewPager(contentPager);
        tabRightView.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);

    }
}
