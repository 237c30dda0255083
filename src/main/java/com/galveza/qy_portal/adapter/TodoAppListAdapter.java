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

import java.util.ArrayList;
import java.util.List;

public class TodoAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Starts empty; callers add to it and then call notifyDataSetChanged.
     */
    public List<TodoAppData> apps = new ArrayList<>();
    public String entId = "";

    public TodoAppListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The empty placeholder counts as one row: 0 apps give 1 row, and 3 apps give 3.
        return apps.isEmpty() ? 1 : apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether apps is empty, never on position, so either every row
        // is the placeholder (0) or every row is an app card (1).
        if (apps.isEmpty()) {

            return 0;
        }

        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_todo_app_empty_layout,
                    parent, false);
            holder = new TodoAppEmptyHolder(emptyView);
        } else {
            View dataItemView = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_todo_app_detail_layout,
                    parent, false);
            holder = new AppTodoHolder(dataItemView);
        }

        return holder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only app cards are bound; the placeholder row keeps its inflated layout as is.
        if (holder instanceof AppTodoHolder) {
            ((AppTodoHolder) holder).dataLayout.setVisibility(View.VISIBLE);

            // Hides the divider under the last card only; with 3 apps, the card at position 2 has
            // none.
            if (position == apps.size() - 1) {
                ((AppTodoHolder) holder).divider.setVisibility(View.GONE);
            } else {
                ((AppTodoHolder) holder).divider.setVisibility(View.VISIBLE);
            }

            //获取Item数据源
            TodoAppData data = apps.get(position);

            //配置AppIcon背景色
            ((AppTodoHolder) holder).appIcon.setBackground(context.getResources().getDrawable(
                    R.drawable.qy_portal_base_component_view_icon_bg));
            // The background is reset just above so a recycled row starts from the resource
            // drawable, and mutate() gives this row its own drawable state so setting its color
            // does not recolor other rows; the cast requires that resource to be a
            // GradientDrawable.
            GradientDrawable appIconDrawable = (GradientDrawable) ((AppTodoHolder) holder).appIcon.getBackground().mutate();
            // An empty icon color falls back to the count badge color, so both share one color
            // unless the app sets its own.
            String appIconDrawableColor = !TextUtils.isEmpty(data.getApp_icon_color())
                    ? data.getApp_icon_color()
                    : data.getAppTodoCountColor();
            appIconDrawable.setColor(ColorUtil.parse(appIconDrawableColor));
            ((AppTodoHolder) holder).appIcon.setBackground(appIconDrawable);

            //配置AppIcon文字
            ((AppTodoHolder) holder).appIcon.setIcon(data.getApp_icon_name(), 16);
            //配置AppTodoTitle文字
            ((AppTodoHolder) holder).appTitle.setText(data.getAppName());
            //配置待办Bg背景色
            int todoBgColor = ColorUtil.parse(data.getAppTodoCountColor(),
                    context.getColor(R.color.qy_portal_item_todo_count_bg));
            // The badge background is mutated for the same reason as the icon background, so each
            // row keeps its own badge color.
            GradientDrawable todoBgDrawable = (GradientDrawable) ((AppTodoHolder) holder).dataCount.getBackground().mutate();
            todoBgDrawable.setColor(todoBgColor);
            ((AppTodoHolder) holder).dataCount.setBackground(todoBgDrawable);
            //配置待办文字
            ((AppTodoHolder) holder).dataCount.setText(data.getWorkCount());
            //点击了More图标
            ((AppTodoHolder) holder).moreInfo.setOnClickListener((v) -> openAppFlow(data, v));

            //设置待办内容列表
            ((AppTodoHolder) holder).workRecycler.setLayoutManager(new LinearLayoutManager(context));
            TodoWorkAdapter workAdapter = new TodoWorkAdapter(context);
            ((AppTodoHolder) holder).workRecycler.setAdapter(workAdapter);
            //配置EntId
            workAdapter.entId = entId;
            //获取TodoWork数据源
            List<WorkBenchTodoItem> workItems = data.getData();
            if (!workAdapter.items.isEmpty()) {
                workAdapter.items.clear();
            }
            // addAll copies the item references into the nested adapter's own list, so later
            // changes to data.getData() are not seen until this card is bound again.
            workAdapter.items.addAll(workItems);
            //刷新适配器
            workAdapter.notifyDataSetChanged();
        }
    }

    //点击单应用更多后会跑到应用的页面中
    private void openAppFlow(TodoAppData data, View v) {
        // Opens the app's flow page keyed by its app id, carrying the adapter's current entId.
        FlowParam flowParam = new FlowParam(data.getAppId());
        flowParam.setEntId(entId);
        AppNavigator.AppNavigatorHolder.instance.navigateByParam((Object) flowParam);
    }

    public static class TodoAppEmptyHolder extends BaseHolder {
        public TodoAppEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the card's child views so binding does not search the view tree again.
     */
    public static class AppTodoHolder extends BaseHolder {
        //内容布局
        public LinearLayout dataLayout;
        //WorkRecycler
        public CupRecyclerView workRecycler;
        //AppIcon
        public DynamicIconTextView appIcon;
        //appTitle
        public TextView appTitle;
        //AppDataCount
        public TextView dataCount;
        //右侧Icon
        public IconTextView moreInfo;
        //底部分割线
        public View divider;

        public AppTodoHolder(View itemView) {
            super(itemView);
            dataLayout = itemView.findViewById(R.id.data_layout);
            workRecycler = itemView.findViewById(R.id.workRecycler);
            appIcon = itemView.findViewById(R.id.item_app_icon);
            appTitle = itemView.findViewById(R.id.item_app_title);
            dataCount = itemView.findViewById(R.id.item_app_data_count);
            moreInfo = itemView.findViewById(R.id.item_app_more_info);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
