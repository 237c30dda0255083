/*
 * Shows a portal work-bench card with three tabs, a radio group of sub-filters and a list of
 * workflow items, plus loading and empty frames. setupContent builds the views, the owned
 * componentData and an adapter over componentData's list. setData then copies an incoming
 * WorkBenchComponentData into that owned object and refills the list. refreshData starts a load
 * with this view as listener, and onSuccess2 and onFail2 receive the outcome. Tab and radio
 * changes are written back to the incoming data object, item clicks build a FlowParam for the flow
 * detail page, and the full-screen control opens the detail activity with the current tab, radio
 * and component settings.
 */
package com.galveza.qy_portal.componentview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.exception.ApiException;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.adapter.WorkBenchAdapter;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.componentdata.WorkBenchComponentData;
import com.galveza.qy_portal.data.WorkBenchNoTodoItem;
import com.galveza.qy_portal.data.WorkBenchTodoItem;
import com.galveza.qy_portal.detail.WorkBenchComponentDetailActivity;
import com.galveza.qy_portal.navigation.AppNavigator;
import com.galveza.qy_portal.view.CupRecyclerView;

import java.util.ArrayList;

public class WorkBenchComponentView extends BaseComponentView<WorkBenchComponentData> {
    public CommonTabLayout workTypeView;
    public RadioGroup groupTypeView;
    public CupRecyclerView workRecycler;
    public View fullScreen;
    public View emptyFrame;
    public FrameLayout loadingFrame;
    public WorkBenchAdapter adapter;
    /**
     * Owned by this view and created in setupContent; setData copies into it rather than replacing
     * it, so the adapter keeps working on the same list.
     */
    public WorkBenchComponentData componentData;
    /**
     * Last radio id applied by setRadioCheck, 0 until then; sent to the detail page as
     * groupCheckId.
     */
    public int groupCheckId = 0;
    public String[] tabTitles ;

    public WorkBenchComponentView(Context context) {
        super(context);
    }

    public WorkBenchComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkBenchComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定工作台组件数据
     */
    @Override
    public void setData(final WorkBenchComponentData data) {
        setViewState(2);
        data.setOnComponentDataLoadListener(this);
        // Falls back to the cached user enterprise id when the incoming data has none; the adapter
        // receives the same id below.
        componentData.setEntId(TextUtils.isEmpty(data.getEntId()) ? (String) Cache.get("CacheKey_USER_ENT_ID") : data.getEntId());
        componentData.setComponentId(data.getComponentId());
        componentData.setTitle(data.getTitle());
        componentData.setPositionInPortal(data.getPositionInPortal());
        // The list is cleared and refilled in place because the adapter was built over this same
        // list object in setupContent.
        componentData.getData().clear();
        componentData.setIsHidden(data.getIsHidden());
        componentData.getData().addAll(data.getData());
        adapter.entId = componentData.getEntId();
        adapter.notifyDataSetChanged();

        if (componentData.getData().size() == 0) {
            emptyFrame.setVisibility(VISIBLE);
            workRecycler.setVisibility(GONE);

        } else {
            emptyFrame.setVisibility(GONE);
            workRecycler.setVisibility(VISIBLE);
        }

        // Hidden only on the first tab when not loading; for example selectTab 1, or tab 0 while
        // loading, keeps it visible.
        groupTypeView.setVisibility(data.getSelectTab() == 0 && !data.isLoading() ? GONE : VISIBLE);
        loadingFrame.setVisibility(data.isLoading() ? VISIBLE : GONE);
        setRadioCheck(data);
        // The listener is replaced on every setData so tab changes write to the latest data object
        // rather than an earlier one.
        workTypeView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab switch resets the sub-filter to R.id.running and shows the loading frame
                // before the new tab index is stored on the data.
                data.setGroupCheckId(R.id.running);
                loadingFrame.setVisibility(View.VISIBLE);
                data.setSelectTab(position);

            }

            @Override
            public void onTabReselect(int position) {

            }

            public void onTabLongClick(int position) {
            }
        });
        workTypeView.setCurrentTab(data.getSelectTab());
    }

    @Override
    public void onFail2(ApiException e) {
        // On failure the list is emptied and the empty frame hidden, leaving the display to
        // setViewState(3).
        componentData.getData().clear();
        adapter.notifyDataSetChanged();
        emptyFrame.setVisibility(View.GONE);
        setViewState(3);

    }

    @Override
    public void onSuccess2(Object response) {
        // The response must be a WorkBenchComponentData; any other type throws ClassCastException.
        setData((WorkBenchComponentData) response);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qy_portal_layout_work_bench_component;
    }

    @Override
    public void setupContent() {
        // Three tab titles; their order fixes tab positions 0 to 2, the values stored as
        // selectTab.
        tabTitles = new String[]{AppResourceUtils.getResourceString(R.string.qy_resource_todo_work), AppResourceUtils.getResourceString(R.string.qy_portal_tab_recently_handle), AppResourceUtils.getResourceString(R.string.qy_portal_tab_i_initiated)};
        setIconWithColor2("我的工作2", getResources().getColor(R.color.qy_portal_icon_detail));
        // componentData must exist before the adapter is built over its list, and setData relies
        // on every field assigned here.
        componentData = new WorkBenchComponentData();
        workTypeView = (CommonTabLayout) findViewById(R.id.workTypeView);
        groupTypeView = (RadioGroup) findViewById(R.id.groupTypeView);
        workRecycler = (CupRecyclerView) findViewById(R.id.workRecycler);
        loadingFrame = (FrameLayout) findViewById(R.id.loadingFrame);
        emptyFrame = findViewById(R.id.emptyFrame);
        fullScreen = findViewById(R.id.fullScreen);
        workRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        workRecycler.setFocusableInTouchMode(false);
        workRecycler.requestFocus();
        adapter = new WorkBenchAdapter(getContext(), componentData.getData());
        workRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, viewHolder) -> handleItemClick(view, position, viewHolder));
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            // Copy of the loop counter so each anonymous tab entity returns its own title.
            final int index = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabTitles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return R.drawable.qy_portal_tab_img_select;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return R.drawable.qy_portal_tab_img_unselect;
                }
            });
        }

        fullScreen.setOnClickListener((v -> {
            openDetailPage(v);
        }));
        workTypeView.setTabData(mTabEntities);
    }

    /**
     * The request code is 310 plus the component's portal position, for example position 2 gives
     * 312, so results from different cards stay apart.
     */
    private void openDetailPage(View v) {
        long timeD = System.currentTimeMillis() - 0L;
        if (timeD >= 1000) {
            Intent intent = new Intent(getContext(), WorkBenchComponentDetailActivity.class);
            intent.putExtra("selectTab", workTypeView.getCurrentTab());
            intent.putExtra("componentId", componentData.getComponentId());
            intent.putExtra("groupCheckId", groupCheckId);
            intent.putExtra("entId", componentData.getEntId());
            intent.putExtra("componentTitle", componentData.getTitle());
            intent.putExtra("componentTitleIsHidden", componentData.getIsHidden());
            ((BaseActivity) getContext()).startActivityForResultWithNoAnim(intent, 310 + componentData.getPositionInPortal());
            ((BaseActivity) getContext()).overridePendingTransition(R.anim.bottomview_anim_enter, R.anim.bottomview_anim_exit);
        }

    }

    @Override
    public void refreshData(BaseComponentData data) {
        componentData.setComponentId(data.getComponentId());
        componentData.setPositionInPortal(data.getPositionInPortal());
        // State 1 is set and shown before loading starts; data that is not a
        // WorkBenchComponentData is marked 3 instead of being loaded.
        data.setState(1);
        setViewState(data.getState());
        if (data instanceof WorkBenchComponentData) {
            data.setOnComponentDataLoadListener(this);
            ((WorkBenchComponentData) data).loadData();
        } else {
            data.setState(3);
            setViewState(data.getState());
        }
    }

    /**
     * Stores the user's radio choice through setGroupCheckIdReal and shows the loading frame.
     */
    private void onRadioChecked(WorkBenchComponentData data, RadioGroup group, int checkedId) {
        loadingFrame.setVisibility(View.VISIBLE);
        data.setGroupCheckIdReal(checkedId);
    }

    public void setRadioCheck(WorkBenchComponentData data) {
        // A stored id of 0 means none chosen, so R.id.running is used.
        groupCheckId = data.getGroupCheckId() != 0 ? data.getGroupCheckId() : R.id.running;
        // The listener is removed around check() so the programmatic selection does not reach
        // onRadioChecked and show the loading frame.
        groupTypeView.setOnCheckedChangeListener(null);
        groupTypeView.check(groupCheckId);
        groupTypeView.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(data, group, checkedId));
    }

    private void handleItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // position indexes the same list the adapter displays.
        Object o = componentData.getData().get(position);
        FlowParam param;
        if (o instanceof WorkBenchTodoItem) {
            WorkBenchTodoItem item = (WorkBenchTodoItem) o;
            param = new FlowParam(item.getWorkflow_id());
            param.setEntId(componentData.getEntId());
            param.setTitle(item.getTitle());
            param.setInstanceId(String.valueOf(item.getInstance_id()));
            param.setNodeId(String.valueOf(item.getNode_id()));
            param.setStepId(item.getStep_id());

            // Commissioned items open with action 2 and node judging; others open with action 0
            // under the to-do label.
            if (item.getComissioned_to().isStatus()) {
                param.setAction(2);
                param.setNodeJudge(true);
            } else {
                param.setAction(0);
                param.setLabelName(AppResourceUtils.getResourceString(getContext(), R.string.qy_resource_todo_work));
            }

            // With the no-action-bar theme AppNavigator handles navigation and the app-center call
            // at the end is skipped.
            if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(param);
                return;
            }

        } else if (o instanceof WorkBenchNoTodoItem) {
            WorkBenchNoTodoItem item = (WorkBenchNoTodoItem) o;
            param = new FlowParam(item.getWorkflow_id());
            param.setEntId(componentData.getEntId());
            param.setTitle(item.getTitle());
            param.setInstanceId(String.valueOf(item.getInstance_id()));
            param.setAction(2);

            // The last entry of current_steps gives the node id, e.g. three steps give index 3 and
            // get(2); a null or empty list gives an empty string.
            if (item.getCurrent_steps() != null && item.getCurrent_steps().size() > 0) {
                int index = item.getCurrent_steps().size();
                param.setNodeId(item.getCurrent_steps().get(index - 1).getStep_id());
            } else {
                param.setNodeId("");
            }
            // Same rule for the step id, taken from the last entry of my_steps.
            if (item.getMy_steps() != null && item.getMy_steps().size() > 0) {
                int index = item.getMy_steps().size();
                param.setStepId(item.getMy_steps().get(index - 1).getStep_id());
            } else {
                param.setStepId("");
            }
            if (BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(param);
                return;
            }
        } else {
            // Other item types open nothing.
            return;
        }
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
    }
}
