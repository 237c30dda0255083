/*
 * Binds a mixed list of to-do and not-to-do workflow entries into workbench rows and turns taps
 * into flow navigation. Every bind entry point funnels into the WorkBenchHolder overload, which
 * picks a branch by the element's runtime class, sets each text and badge, and attaches click
 * handlers. Those handlers build a FlowParam carrying the enterprise id read once in the
 * constructor. One PopupWindow, built at construction, is shared by all rows, and showTip rewrites
 * its text and padding before each display.
 */
package com.galveza.qy_portal.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.DensityUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.WorkBenchNoTodoItem;
import com.galveza.qy_portal.data.WorkBenchTodoItem;
import com.galveza.qy_portal.navigation.AppNavigator;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WorkBenchAdapter extends BaseRecyclerAdapter{

    public Context context;
    /**
     * Raw list of row objects; each element is expected to be a WorkBenchTodoItem or
     * WorkBenchNoTodoItem, and any other element, null included, binds as an error row.
     */
    public List dataList;
    /**
     * When true, a divider shows under every row except the last; when false, no row shows one.
     */
    public boolean showDivider = false;

    public PopupWindow popupWindow;
    public TextView tipsText;
    public FrameLayout tipsFrame;
    /**
     * Enterprise id copied into every FlowParam; the constructor replaces this default with the
     * cached value.
     */
    public String entId = "";

    public WorkBenchAdapter(Context context , List<?> dataList){
        this.context = context;
        this.dataList = dataList;
        // Read once here, so a later change to the cached enterprise id is not seen by an existing
        // adapter.
        entId = ((String) Cache.get("CacheKey_USER_ENT_ID"));
        // The popup must exist before any row is bound, because the badge click handlers call
        // showTip on it.
        initPopup();
    }

    /**
     * Builds the single tip popup that all rows share; tipsText and tipsFrame keep references into
     * its view so showTip can restyle it without inflating again.
     */
    public final void initPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.qy_portal_popup_work_tips,null);
        tipsText = (TextView) popupView.findViewById(R.id.tips_text);
        tipsFrame = popupView.findViewById(R.id.frame);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background lets the inflated layout draw its own tip shape.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.work_pop_anim);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkBenchHolder(LayoutInflater.from(context).inflate(R.layout.qy_portal_item_workbench_component_list,parent,false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Both framework overrides cast and forward to the WorkBenchHolder overload, so holders
        // must come from onCreateViewHolder; any other holder type throws ClassCastException here.
        onBindViewHolder((WorkBenchHolder)holder , position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((WorkBenchHolder)holder , position);
    }

    public void onBindViewHolder(WorkBenchHolder holder,final int position) {
        super.onBindViewHolder(holder,position);

        if(showDivider){
            // Example: with 3 rows, positions 0 and 1 show the divider and position 2 hides it.
            holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.GONE);
        }

        Object object = dataList.get(position);
        // Any exception thrown while binding is printed and dropped, leaving the row with whatever
        // was set before the throw.
        try{
            if(object != null && object instanceof WorkBenchTodoItem){
                final WorkBenchTodoItem item = (WorkBenchTodoItem) object;
                // Tapping the whole row opens the full to-do detail, while tapping the app title
                // only opens the workflow by id.
                holder.mView.setOnClickListener(v -> openTodoFlow(item , v));
                holder.appTitle.setOnClickListener(v -> openTodoFlowSimple(item, v));
                holder.appTitle.setText(item.getMenu_name());
                holder.appTitle.setVisibility(View.VISIBLE);
                holder.workTitle.setText(item.getTitle());
                holder.workTime.setText(item.getUpdate_at());
                holder.currentStep.setText(item.getStep_title());
                holder.orderName.setText(item.getStart_handler());
                holder.orderName.setVisibility(View.VISIBLE);

                //是否代理
                if(TextUtils.isEmpty(item.getReal_handler())){
                    holder.agentTip.setVisibility(View.GONE);
                }else{
                    holder.agentTip.setVisibility(View.VISIBLE);
                }

                //超时提醒
                if(item.getDeadline() == null){
                    holder.outTimeTip.setVisibility(View.GONE);
                }else{
                    holder.outTimeTip.setVisibility(View.VISIBLE);
                }

                //委托
                if(item.getComissioned_to().isStatus()){
                    holder.entrustTip.setVisibility(View.VISIBLE);
                    if(!item.getComissioned_to().isIs_comissioned_me()){
                        holder.entrustTip.setText(R.string.icon_entrust);
                    }else{
                        holder.entrustTip.setText(R.string.icon_beentrust);
                    }
                }else {
                    holder.entrustTip.setVisibility(View.GONE);
                }

                //催办
                if(item.getMessage() == null || item.getMessage().size() == 0){
                    holder.impelTip.setVisibility(View.GONE);
                }else{
                    holder.impelTip.setVisibility(View.VISIBLE);
                }

                //超时提醒点击
                holder.outTimeTip.setOnClickListener(v -> showOutTimeTip(item , v));
                //催办提醒点击
                holder.impelTip.setOnClickListener(v -> showImpelMessage(item , v));
                // Returning here skips the shared clear of currentStep below, which would wipe the
                // step title set above.
                return;

            }else if(object != null && object instanceof WorkBenchNoTodoItem){
                final WorkBenchNoTodoItem item = (WorkBenchNoTodoItem)object;
                // Only the row click is replaced here; badge listeners from an earlier to-do bind
                // stay attached, but their views are hidden below.
                holder.mView.setOnClickListener(v -> openNoTodoFlow(item, v));
                // Not-to-do rows never show entrust or agent tips, so this branch hides them in
                // case a recycled to-do row left them visible.
                holder.appTitle.setVisibility(View.GONE);
                holder.workTitle.setText(item.getTitle());
                holder.workTime.setText(item.getUpdate_at());

                holder.outTimeTip.setVisibility(View.GONE);
                holder.impelTip.setVisibility(View.GONE);
                holder.entrustTip.setVisibility(View.GONE);
                holder.agentTip.setVisibility(View.GONE);

                // Only the first current step is shown, with its title and its first handler's
                // name; the return keeps that title from being cleared below.
                if(item.getCurrent_steps() != null && item.getCurrent_steps().size() > 0){
                    holder.orderName.setVisibility(View.VISIBLE);
                    holder.currentStep.setText(item.getCurrent_steps().get(0).getStep_title());
                    holder.orderName.setText(item.getCurrent_steps().get(0).getStep_handlers().get(0).getName());
                    return;
                }else{
                    // With no current steps the handler name is hidden and execution falls through
                    // to clear currentStep.
                    holder.orderName.setVisibility(View.GONE);
                }

            }else{
                // Null or unknown element types render as an error row with every badge hidden.
                holder.workTitle.setText(R.string.qy_portal_data_type_error);
                holder.appTitle.setVisibility(View.GONE);
                holder.workTime.setText("");
                holder.orderName.setVisibility(View.GONE);
                holder.outTimeTip.setVisibility(View.GONE);
                holder.impelTip.setVisibility(View.GONE);
                holder.entrustTip.setVisibility(View.GONE);
                holder.agentTip.setVisibility(View.GONE);
            }
            // Reached by not-to-do rows without current steps and by error rows, clearing step
            // text a recycled holder may still show.
            holder.currentStep.setText("");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Navigates with only the workflow and enterprise ids through navigateByParam, unlike the row
     * tap, which opens the detail screen with instance and step data.
     */
    private void openTodoFlowSimple(WorkBenchTodoItem item, View v) {
        FlowParam param = new FlowParam(item.getWorkflow_id());
        param.setEntId(entId);
        AppNavigator.AppNavigatorHolder.instance.navigateByParam(param);
    }

    /**
     * nodeId prefers the first current step and falls back to the last of the user's own steps;
     * stepId always takes that last own step, or stays empty. Example: current steps [x] with own
     * steps [a, b] give nodeId x and stepId b; with no current steps both become b.
     */
    private void openNoTodoFlow(WorkBenchNoTodoItem item , View v ) {

        String nodeId = "";
        String stepId = "";
        if(item.getCurrent_steps() != null && item.getCurrent_steps().size() > 0){
            // Concatenating onto the empty string turns the step id into a String.
            nodeId = nodeId + item.getCurrent_steps().get(0).getStep_id();
        }else if(item.getMy_steps() != null && item.getMy_steps().size() > 0){
            int size = item.getMy_steps().size();
            nodeId = nodeId + item.getMy_steps().get(size - 1).getStep_id();
        }

        if(item.getMy_steps() != null && item.getMy_steps().size() > 0){
            int size = item.getMy_steps().size();
            stepId = stepId + item.getMy_steps().get(size - 1).getStep_id();
        }

        FlowParam param = new FlowParam(item.getWorkflow_id());
        param.setEntId(entId);
        param.setTitle(item.getTitle());
        // Uses action 2, where openTodoFlow uses 0.
        param.setAction(2);
        param.setInstanceId(String.valueOf(item.getInstance_id()));
        param.setNodeId(nodeId);
        param.setStepId(stepId);
        AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(param);
    }

    /**
     * Shows only the first message, as "sender : text"; the guard repeats the bind-time check
     * because the listener is attached even when the badge is hidden.
     */
    private void showImpelMessage(WorkBenchTodoItem item, View v) {
        if(item.getMessage() == null || item.getMessage().size() == 0){
            return ;
        }
        showTip(v,false,"impel",item.getMessage().get(0).getSender_name() + " : " + item.getMessage().get(0).getMsg());
    }

    /**
     * The frame's right padding is 20dp except for an outTime tip with isOutRight set, which gets
     * 44dp; an impel tip, for example, always gets 20dp. type must be non-null because equals is
     * called on it.
     */
    public void showTip(View view , boolean isOutRight , String type , String content){
        int padding = DensityUtil.dip2px(context,20);
        if(type.equals("outTime")){
            if(isOutRight){
                padding = DensityUtil.dip2px(context , 44);
            }
        }
        tipsFrame.setPadding(0,0,padding,0);
        tipsText.setText(content);

        final int[] position = new int[2];
        view.getLocationInWindow(position);

        // showAsDropDown places the popup below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Picks the timed-out or before-timeout string by isIs_chaoshi and fills in the deadline text.
     * isOutRight is true only when there is no deadline, which also leaves the tip empty; the
     * badge is visible only when a deadline exists, so taps normally arrive with isOutRight false.
     */
    private void showOutTimeTip(WorkBenchTodoItem item, View v) {
        String tip = "";
        if(item.getDeadline() != null){
            tip = item.getDeadline().isIs_chaoshi() ? String.format(AppResourceUtils.getResourceString(context, R.string.qy_portal_timed_out), item.getDeadline().getChaoshi_text()) :
                    String.format(AppResourceUtils.getResourceString(context, R.string.qy_portal_before_timeout), item.getDeadline().getChaoshi_text());
        }
        showTip(v,item.getDeadline() == null ,"outTime" , tip);
    }

    /**
     * The item's single step id serves as both node id and step id, and the real handler and the
     * to-do label are passed along with action 0.
     */
    private void openTodoFlow(WorkBenchTodoItem item, View v) {
        FlowParam param = new FlowParam(item.getWorkflow_id());
        param.setEntId(entId);
        param.setTitle(item.getTitle());
        param.setAction(0);
        param.setInstanceId(String.valueOf(item.getInstance_id()));
        param.setNodeId(item.getStep_id());
        param.setStepId(item.getStep_id());
        param.setReal_handler(item.getReal_handler());
        param.setLabelName(AppResourceUtils.getResourceString(context,R.string.qy_resource_todo_work));
        AppNavigator.AppNavigatorHolder.instance.navigateFlowDetail(param);
    }

    /**
     * Holds the view lookups for one row so binding does not search the layout each time; the row
     * layout must define every id looked up here.
     */
    public static class WorkBenchHolder extends BaseHolder{

        public TextView appTitle;
        public TextView workTitle;
        public IconTextView outTimeTip;    //超时提醒
        public IconTextView impelTip;      //催办
        public IconTextView entrustTip;    //委托
        public TextView currentStep;
        public TextView workTime;
        public TextView orderName;
        public View divider;
        public TextView agentTip;

        public WorkBenchHolder(View itemView) {
            super(itemView);
            appTitle = itemView.findViewById(R.id.appTitle);
            workTitle = itemView.findViewById(R.id.workTitle);
            outTimeTip = itemView.findViewById(R.id.outTimeTip);
            impelTip  = itemView.findViewById(R.id.impelTip);
            entrustTip = itemView.findViewById(R.id.entrustTip);
            currentStep = itemView.findViewById(R.id.currentWorkStep);
            workTime = itemView.findViewById(R.id.getWorkTime);
            orderName = itemView.findViewById(R.id.orderName);
            divider = itemView.findViewById(R.id.divider);
            agentTip = itemView.findViewById(R.id.agentTip);
        }
    }

}
