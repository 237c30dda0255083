package com.galveza.qy_portal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ColorUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.TodoAppData;
import com.galveza.qy_portal.data.WorkBenchTodoItem;
import com.galveza.qy_portal.navigation.AppNavigator;
import com.galveza.qy_portal.view.CupRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class TodoAppSectionAdapter extends BaseRecyclerAdapter {

    public final Context context;
    /**
     * Final reference to the caller's list, not a copy; it cannot be replaced, only edited in
     * place before a notify call.
     */
    public final List<TodoAppData> apps;
    public String entId = "";

    /**
     * When true, the section reports zero rows; flipping it needs a notify call for the
     * RecyclerView to see the change.
     */
    public boolean hidden;

    /**
     * Called with the outer app position, never with a position inside a nested work list.
     */
    public interface OnAppSelectListener {
        void onItemClick(int position);
    }

    public OnAppSelectListener listener;

    public TodoAppSectionAdapter(Context context, String entId, List<TodoAppData> apps) {
        this.context = context;
        this.entId = entId;
        this.apps = apps;
    }


    //点击单应用更多后会跑到应用的页面中
    private void onAppMoreClick(int position, TodoAppData data, View v) {
        // The listener hears of the click before navigation starts; then the app's flow page
        // opens, keyed by its app id with the current entId.
        if (this.listener != null) {
            this.listener.onItemClick(position);
        }
        FlowParam flowParam = new FlowParam(data.getAppId());
        flowParam.setEntId(entId);
        AppNavigator.AppNavigatorHolder.instance.navigateByParam((Object) flowParam);
    }

    /**
     * Reports only the outer app position, so a tap on any work row of an app reaches the listener
     * as that app's position.
     */
    private void notifySelect(int position, int workPosition) {
        if (null != listener) {
            listener.onItemClick(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_todo_app_empty_layout,
                    parent, false);
            holder = new TodoAppSectionEmptyHolder(emptyView);
        } else {
            View dataItemView = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_todo_app_detail_layout,
                    parent, false);
            holder = new AppTodoSectionHolder(dataItemView);
        }

        return holder;
    }

    @SuppressLint({"RecyclerView", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards to the BaseHolder overload; the cast holds because onCreateViewHolder returns
        // only BaseHolder subclasses.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @SuppressLint({"RecyclerView", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Only app cards are bound; the placeholder row keeps its inflated layout as is.
        if (holder instanceof AppTodoSectionHolder) {

            ((AppTodoSectionHolder) holder).dataLayout.setVisibility(View.VISIBLE);

            //获取Item数据源
            TodoAppData data = apps.get(position);

            //配置AppIcon背景色
            ((AppTodoSectionHolder) holder).appIcon.setBackground(context.getResources().getDrawable(
                    R.drawable.qy_portal_base_component_view_icon_bg));
            // The background is reset just above and mutated so this row's color is not shared
            // with other rows; the cast needs a GradientDrawable.
            GradientDrawable appIconDrawable = (GradientDrawable) ((AppTodoSectionHolder) holder).appIcon.getBackground().mutate();
            // An empty icon color falls back to the count badge color, so both share one color
            // unless the app sets its own.
            String appIconDrawableColor = !TextUtils.isEmpty(data.getApp_icon_color()) ? data.getApp_icon_color() :
                    data.getAppTodoCountColor();
            appIconDrawable.setColor(ColorUtil.parse(appIconDrawableColor));
            ((AppTodoSectionHolder) holder).appIcon.setBackground(appIconDrawable);
            //配置AppIcon文字
            ((AppTodoSectionHolder) holder).appIcon.setIcon(data.getApp_icon_name(), 16);
            //配置AppTodoTitle文字
            ((AppTodoSectionHolder) holder).appTitle.setText(data.getAppName());
            //配置待办Bg背景色
            int todoBgColor = ColorUtil.parse(data.getAppTodoCountColor(),
                    context.getColor(R.color.qy_portal_item_todo_count_bg));
            // Mutated so the badge color set here stays with this row instead of changing the
            // shared drawable state.
            GradientDrawable todoBgDrawable = (GradientDrawable) ((AppTodoSectionHolder) holder).dataCount.getBackground().mutate();
            todoBgDrawable.setColor(todoBgColor);
            ((AppTodoSectionHolder) holder).dataCount.setBackground(todoBgDrawable);
            //配置待办文字
            ((AppTodoSectionHolder) holder).dataCount.setText(data.getWorkCount());
            //点击了More图标
            ((AppTodoSectionHolder) holder).moreInfo.setOnClickListener((v) -> onAppMoreClick(position, data, v));

            //设置待办内容列表
            ((AppTodoSectionHolder) holder).workRecycler.setLayoutManager(new LinearLayoutManager(context));
            // A fresh nested adapter is built on every bind, and its constructor inflates a popup
            // window as well; entId is set before the adapter is attached.
            TodoWorkAdapter workAdapter = new TodoWorkAdapter(context);
            //配置EntId
            workAdapter.entId = entId;
            ((AppTodoSectionHolder) holder).workRecycler.setAdapter(workAdapter);
            //获取TodoWork数据源
            List<WorkBenchTodoItem> workItems = data.getData();
            if (!workAdapter.items.isEmpty()) {
                workAdapter.items.clear();
            }
            // Copies the item references into the nested adapter's own list; later changes to
            // data.getData() show only after this card is bound again.
            workAdapter.items.addAll(workItems);
            //刷新适配器
            workAdapter.notifyDataSetChanged();
            // Setting the listener after the data refresh works because the nested adapter reads
            // its listener only when a row is tapped; the lambda captures the position from this
            // bind.
            workAdapter.listener = (workPosition) -> notifySelect(position, workPosition);
        }
    }

    public static class TodoAppSectionEmptyHolder extends BaseHolder {
        public TodoAppSectionEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the same views as the list adapter's card holder, minus the divider.
     */
    public static class AppTodoSectionHolder extends BaseHolder {
        //内容布局
        public final LinearLayout dataLayout;
        //WorkRecycler
        public final CupRecyclerView workRecycler;
        //AppIcon
        public final DynamicIconTextView appIcon;
        //appTitle
        public final TextView appTitle;
        //AppDataCount
        public final TextView dataCount;
        //右侧Icon
        public final IconTextView moreInfo;

        public AppTodoSectionHolder(View itemView) {
            super(itemView);
            dataLayout = itemView.findViewById(R.id.data_layout);
            workRecycler = itemView.findViewById(R.id.workRecycler);
            appIcon = itemView.findViewById(R.id.item_app_icon);
            appTitle = itemView.findViewById(R.id.item_app_title);
            dataCount = itemView.findViewById(R.id.item_app_data_count);
            moreInfo = itemView.findViewById(R.id.item_app_more_info);
        }
    }

    @Override
    public int getItemCount() {
        // hidden wins over the placeholder: a hidden section with no apps still reports 0 rows,
        // not 1.
        if (hidden) {
            return 0;
        }
        return apps.isEmpty() ? 1 : apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the placeholder and type 1 an app card; the choice depends only on whether the
        // list is empty.
        if (apps.isEmpty()) {

            return 0;
        }

        return 1;
    }
}
