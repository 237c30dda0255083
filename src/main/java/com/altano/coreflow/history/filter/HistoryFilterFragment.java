/*
 * Shows the history filter rules as a list of editable copies and reports the edited list back to
 * the host activity. onCreateView reads ids and rules from the arguments. When appId, appType and
 * instanceId are all present, it clones the rules into filters, builds the adapter and binds the
 * buttons. It then registers with EventBus, so each FilterSelectedEvent replaces the rule with the
 * same title. openMoreFilter passes the chosen rule to the host, and the title and subtitle views
 * confirm or clear through filterFinish.
 */
package com.altano.coreflow.history.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.databinding.RecyclerListBinding;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.inter.filter.FilterCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史记录筛选fragment
 */
public class HistoryFilterFragment extends BaseFragment implements HistoryFilterListener {

    // views
    public RecyclerListBinding binding;

    public HistoryFilterAdapter adapter;

    // data
    public ArrayList<HistoryFilterBean> filters,
        // 筛选规则
        filterRules;

    public String entId, appId, appType, instanceId, tableId;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        binding = RecyclerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // fetch data from arguments
        Bundle bundle = getArguments();
        boolean validate = false;
        if (bundle != null) {
            entId = bundle.getString("entId");
            appId = bundle.getString("appId");
            appType = bundle.getString("appType");
            instanceId = bundle.getString("instanceId");
            tableId = bundle.getString("tableId");
            filterRules = bundle.getParcelableArrayList("filterRules");

            // The list is built only when appId, appType and instanceId are all non-empty; entId
            // and tableId are not checked.
            validate = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appType) && !TextUtils.isEmpty(instanceId);
        }

        if (validate) {
            // A filters list that is already filled is kept when the view is created again, so
            // edits survive. filterRules must be non-null here.
            if (filters == null || filters.size() == 0) {
                filters = new ArrayList<>();
                // 复制一份筛选规则，避免修改原始数据
                for (HistoryFilterBean historyFilterBean : filterRules) {
                    // Each rule is cloned, so edits never touch the beans held in the arguments.
                    filters.add(historyFilterBean.clone());
                }
            }

            Context context = getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.listView.setLayoutManager(layoutManager);

            adapter = new HistoryFilterAdapter(getContext(), entId, appType, appId, instanceId, tableId, filters);
            // The adapter passes this listener to every holder on each bind.
            adapter.listener = this;
            binding.listView.setAdapter(adapter);

            // 绑定按钮事件
            bindClickListeners();
        }

        // Registered once filters and adapter are set, since a pending sticky event is delivered
        // during register. Unregistering first keeps a recreated view from registering the same
        // subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the single registration made in onCreateView.
        super.onDestroy();

        // Unregistered in onDestroy rather than onDestroyView, matching the re-register check
        // in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 处理更多筛选页回传的选择结果
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FilterSelectedEvent event) {
        // Rules are matched by title, and the first match is replaced by the event's own bean
        // instance, so titles are expected to be unique.
        int index = -1;
        for (int i = 0; i < filters.size(); i++) {
            HistoryFilterBean filter = filters.get(i);
            if (filter.getTitle().equals(event.filter.getTitle())) {
                index = i;
                filters.set(i, event.filter);
                break;
            }
        }
        adapter.notifyItemChanged(index);

        // Removing the sticky event stops it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    // 清空筛选规则
    private void clearFilters(View view) {
        // Clears value, start time and end time on every rule but leaves symbols unchanged. It
        // then finishes, so clearing also closes the filter.
        for (HistoryFilterBean historyFilterBean : filters) {
            historyFilterBean.setValue("");
            historyFilterBean.setStartTime("");
            historyFilterBean.setEndTime("");
        }
        adapter.notifyDataSetChanged();

        finishFilter();
    }

    private void confirmFilters(View view) {
        finishFilter();
    }

    public final void finishFilter() {
        // 关掉键盘
        View windowView = getActivity().getWindow().peekDecorView();
        if (windowView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(windowView.getWindowToken(), 0); //强制隐藏键盘
        }

        // The edited list is handed over wrapped in a one-element Object[].
        if (getActivity() instanceof FilterCallback) {
            ((FilterCallback) getActivity()).filterFinish(new Object[]{filters});
        }
    }

    /**
     * 打开更多筛选
     *
     * @param filter 需要展示更多选项的筛选规则
     */
    public void openMoreFilter(HistoryFilterBean filter) {
        // The host reads these by position, in this order: entId, appId, appType, instanceId,
        // tableId, the chosen rule, the full list.
        ArrayList<Object> params = new ArrayList<>();
        params.add(entId);
        params.add(appId);
        params.add(appType);
        params.add(instanceId);
        params.add(tableId);
        params.add(filter);
        params.add(filters);

        // 回调出去列表页，负责更多筛选的呈现
        if (getActivity() instanceof FilterCallback) {
            ((FilterCallback) getActivity()).showMoreFilter(params);
        }
    }

    public final void bindClickListeners() {
        // The subtitle view clears all rules and the title view confirms them; both end in
        // finishFilter.
        binding.subtitleView.setOnClickListener(this::clearFilters);

        binding.titleView.setOnClickListener(this::confirmFilters);
    }
}
