/*
 * Lists the to-do items of one app; each row shows the title, update time, current step and
 * starter, plus indicator icons for a deadline, an agent, commissioning and reminder messages. The
 * constructor builds one PopupWindow through initPopup, shared by all rows: tapping a deadline or
 * reminder icon formats text into it and shows it under the tapped icon through showTip. Tapping a
 * row notifies listener with its position, then navigates through AppNavigator with a FlowParam
 * built from the item and entId. items is final and starts empty, so owners fill it and notify; an
 * empty list shows a single placeholder row.
 */
package com.galveza.qy_portal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.DensityUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.WorkBenchTodoItem;
import com.galveza.qy_portal.navigation.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public class TodoWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Final and initially empty; both app adapters feed it by adding items and calling
     * notifyDataSetChanged.
     */
    public final List<WorkBenchTodoItem> items = new ArrayList<>();
    public String entId = "";
    public OnWorkClickListener listener;
    //气泡
    public PopupWindow popup;
    /**
     * tipsText and frame belong to the single popup layout, so every tip overwrites the text and
     * padding of the previous one.
     */
    public TextView tipsText;
    public FrameLayout frame;

    /**
     * Must run before showTip, which dereferences popup, tipsText and frame; the constructor calls
     * it once.
     */
    public final void initPopup() {
        View root = LayoutInflater.from(context).inflate(R.layout.qy_portal_popup_work_tips, null);
        tipsText = root.findViewById(R.id.tips_text);
        frame = root.findViewById(R.id.frame);
        popup = new PopupWindow(root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
        // A focusable popup takes input focus while shown, so the back key closes it.
        popup.setFocusable(true);
        // 设置动画
        popup.setAnimationStyle(R.style.work_pop_anim);
    }

    /**
     * Picks the timed-out or before-timeout string by the deadline's isIs_chaoshi flag; both
     * strings take getChaoshi_text as their argument. With no deadline, the text stays empty and
     * hide is passed as true.
     */
    private void showTimeoutTip(final WorkBenchTodoItem item, View view) {
        String tips = "";
        if (null != item.getDeadline()) {
            if (item.getDeadline().isIs_chaoshi()) {
                tips = String.format(AppResourceUtils.getResourceString(context, R.string.qy_portal_timed_out),
                        item.getDeadline().getChaoshi_text());
            } else {
                tips = String.format(AppResourceUtils.getResourceString(context, R.string.qy_portal_before_timeout),
                        item.getDeadline().getChaoshi_text());
            }
        }
        showTip(view, item.getDeadline() == null, "outTime", tips);
    }

    /**
     * Uses only the first message, formatted as the sender name, a spaced colon and the message
     * text; with no messages, nothing is shown.
     */
    private void showImpelTip(final WorkBenchTodoItem item, View view) {
        if (null != item.getMessage() && item.getMessage().size() != 0) {
            String tips = item.getMessage().get(0).getSender_name() + " : " + item.getMessage().get(0).getMsg();
            showTip(view, false, "impel", tips);
        }
    }

    /**
     * 显示相应tip
     *
     * @param tipsValue tip显示的内容.
     */
    public void showTip(View view, boolean hide, String tipType, String tipsValue) {

        // Sets the right padding of the popup frame: 44dp only for a timeout tip whose item has no
        // deadline, and 20dp in every other case, converted with DensityUtil before use.
        int padding;
        if (tipType.equals("outTime") && hide) {
            padding = DensityUtil.dip2px(context, 44);
        } else {
            padding = DensityUtil.dip2px(context, 20);
        }
        frame.setPadding(0, 0, padding, 0);

        tipsText.setText(tipsValue);

        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Anchored under the tapped view, at its bottom-left corner.
        popup.showAsDropDown(view);
    }

    /**
     * initPopup runs here, so each adapter owns its own popup from construction on.
     */
    public TodoWorkAdapter(Context context) {
        this.context = context;
        initPopup();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_todo_app_empty_layout,
                    parent, false);
            return new WorkEmptyHolder(emptyView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.qy_portal_item_todo_app_layout, parent, false);
            return new WorkItemHolder(itemView);
        }
    }

    /**
     * The position is captured by the click lambda at bind time, which is why the RecyclerView
     * lint check is suppressed on this parameter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Placeholder rows get no binding; for item rows, the divider is always hidden.
        if (holder instanceof WorkItemHolder) {

            ((WorkItemHolder) holder).divider.setVisibility(View.GONE);

            // Each indicator's visibility below is set in both directions because recycled rows
            // keep earlier state. The deadline and reminder icons show only when a deadline exists
            // or the message list is non-empty, and the agent tip only for a non-empty real
            // handler. When commissioning status is true, entrustTip shows if isIs_comissioned_me
            // is false and beEntrustTip shows if it is true, so at most one of the two appears;
            // when status is false, neither appears.
            WorkBenchTodoItem item = items.get(position);

            ((WorkItemHolder) holder).title.setText(item.getTitle());
            ((WorkItemHolder) holder).updateTime.setText(item.getUpdate_at());
            ((WorkItemHolder) holder).currentStep.setText(item.getStep_title());
            ((WorkItemHolder) holder).startHandler.setText(item.getStart_handler());
            ((WorkItemHolder) holder).startHandler.setVisibility(View.VISIBLE);

            //超时提醒
            ((WorkItemHolder) holder).outTimeTip.setVisibility(item.getDeadline() == null ? View.GONE : View.VISIBLE);
            //代办人提醒
            if (TextUtils.isEmpty(item.getReal_handler())) {
                ((WorkItemHolder) holder).agentTip.setVisibility(View.GONE);
            } else {
                ((WorkItemHolder) holder).agentTip.setVisibility(View.VISIBLE);
            }
            //委托人提醒-显示出去
            ((WorkItemHolder) holder).entrustTip.setVisibility(item.getComissioned_to().isStatus() &&
                            !item.getComissioned_to().isIs_comissioned_me() ? View.VISIBLE : View.GONE);
            //委托人提醒-显示进来
            ((WorkItemHolder) holder).beEntrustTip.setVisibility(item.getComissioned_to().isStatus() &&
                    item.getComissioned_to().isIs_comissioned_me() ? View.VISIBLE : View.GONE);
            //催单的提醒
            ((WorkItemHolder) holder).impelTip.setVisibility(
                    item.getMessage() == null || item.getMessage().size() == 0
                            ? View.GONE
                            : View.VISIBLE);
            //超时提醒点击事件
            ((WorkItemHolder) holder).outTimeTip.setOnClickListener((v) -> showTimeoutTip(item, v));
            //催单提醒点击事件
            ((WorkItemHolder) holder).impelTip.setOnClickListener((v) -> showImpelTip(item, v));
            //Item的点击事件
            ((WorkItemHolder) holder).layout.setOnClickListener((v) -> onWorkClick(position, item, v));
        }
    }

    @Override
    public int getItemCount() {
        // The placeholder counts as one row: 0 items give 1 row, and 4 items give 4.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * The listener is told first; then the flow instance opens with action 0, the item's step id
     * as both node and step id, its instance id as a string and the to-do label from resources.
     */
    private void onWorkClick(int position, WorkBenchTodoItem item, View view) {
        if (this.listener != null) {
            this.listener.onItemClick(position);
        }
        FlowParam param = new FlowParam(item.getWorkflow_id());
        param.setEntId(entId);
        param.setTitle(item.getTitle());
        param.setAction(0);
        param.setInstanceId(String.valueOf(item.getInstance_id()));
        param.setNodeId(item.getStep_id());
        param.setStepId(item.getStep_id());
        param.setLabelName(AppResourceUtils.getResourceString(context, R.string.qy_resource_todo_work));
        AppNavigator.AppNavigatorHolder.instance.navigateByParam(param);
    }

    public static class WorkEmptyHolder extends RecyclerView.ViewHolder {
        public WorkEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public static class WorkItemHolder extends RecyclerView.ViewHolder {

        //所有视图布局
        public LinearLayout layout;
        //标题
        public TextView title;
        //超时提醒
        public IconTextView outTimeTip;
        //催单的提醒
        public IconTextView impelTip;
        //委托人提醒-本人不是委托人
        public IconTextView entrustTip;
        //委托人提醒-本人是委托人
        public IconTextView beEntrustTip;
        //当前待办的节点
        public TextView currentStep;
        //当前待办的节点-处理时间
        public TextView updateTime;
        //发起人
        public TextView startHandler;
        //代办人提醒
        public TextView agentTip;
        //底部分割线
        public View divider;

        public WorkItemHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_todo_app_layout);
            title = itemView.findViewById(R.id.workTitle);
            outTimeTip = itemView.findViewById(R.id.outTimeTip);
            impelTip = itemView.findViewById(R.id.impelTip);
            entrustTip = itemView.findViewById(R.id.entrustTip);
            beEntrustTip = itemView.findViewById(R.id.beEntrustTip);
            currentStep = itemView.findViewById(R.id.currentWorkStep);
            updateTime = itemView.findViewById(R.id.getWorkTime);
            startHandler = itemView.findViewById(R.id.orderName);
            divider = itemView.findViewById(R.id.divider);
            agentTip = itemView.findViewById(R.id.agentTip);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnWorkClickListener {
        void onItemClick(int position);
    }
}
