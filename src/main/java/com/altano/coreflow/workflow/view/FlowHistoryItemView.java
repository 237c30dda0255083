/*
 * Builds and fills one row of a flow's operation history. createView inflates the row and caches
 * its child views in the public fields, and bindOperate needs those fields to be set first.
 * bindOperate picks the person, avatar, message, time and source for the operation's status, then
 * fills the collapsible detail area. buildDataList supplies the detail entries both at bind time
 * and again on each expand click, so the shown rows and the emptiness check come from the same
 * rule. The detail area starts hidden, and a tap on the header toggles it.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.model.FlowHistory;
import com.altano.coreflow.workflow.view.history.HistoryChangeHolder;
import com.galveza.fontlib.IconTextView;

import com.bumptech.glide.Glide;
import app.icon.IconManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlowHistoryItemView {
    /**
     * Each view field stays null until createView runs, and bindOperate dereferences all of them.
     */
    public ImageView avatar;
    public TextView nameView;
    public TextView timeView;
    public TextView fromView;
    public TextView messageView;
    public IconTextView expandIcon;
    public RelativeLayout headerLayout;
    public LinearLayout detailLayout;


    /**
     * Must run before bindOperate. The root is inflated without a parent, so attaching it is left
     * to the caller.
     */
    public final View createView(Context context) {
        View rootView = View.inflate(context, R.layout.ep_apply_history_list_item, null);

        avatar = rootView.findViewById(R.id.iv_avatar);
        nameView = rootView.findViewById(R.id.tv_name);
        timeView = rootView.findViewById(R.id.tv_push_time);
        fromView = rootView.findViewById(R.id.tv_from);
        messageView = rootView.findViewById(R.id.tv_message);

        headerLayout = rootView.findViewById(R.id.ll_flow_operate_header);
        expandIcon = rootView.findViewById(R.id.expand_icon);
        detailLayout = rootView.findViewById(R.id.expand_container);
        // Rows start collapsed; only the header click set up in bindOperate opens them.
        detailLayout.setVisibility(View.GONE);

        // The collapsed state pairs with the icon named here; the click handler swaps it for the
        // other named icon on expand and restores this one on collapse.
        expandIcon.setText(IconManager.resetLoader().getIcon("向右展开"));

        return rootView;
    }

    public final void bindOperate(FlowHistory.OperateBean operate) {
        // The listener is replaced on every bind, so the header always toggles against the
        // operation it was last bound to.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int visibility = detailLayout.getVisibility();
                if (visibility == View.GONE) {
                    // The list is rebuilt on each expand only to decide visibility; the detail
                    // rows themselves were already added during bind.
                    List<FlowHistory.DataBean> dataBeans = buildDataList(view.getContext(), operate);
                    // With no entries the area stays hidden. The icon change below then cannot be
                    // seen, because bind made the icon invisible for an empty list.
                    if (!CollectionUtil.isEmpty(dataBeans)) {
                        detailLayout.setVisibility(View.VISIBLE);
                    }
                    expandIcon.setText(IconManager.resetLoader().getIcon("向下展开"));
                } else {
                    // Collapsing needs no data check and always hides the area.
                    detailLayout.setVisibility(View.GONE);
                    expandIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
                }
            }
        });
        // Each status case below chooses three values: the display name, the id that drives the
        // avatar (from the handler, from, to or modifier fields), and the message text.
        Context context = headerLayout.getContext();
        String nameStr = null;
        String mailStr = null;
        String msgStr = null;
        // Statuses not listed fall to default, which blanks all three values. A null status would
        // throw here, since a switch on a String calls hashCode on it.
        switch (operate.getStatus()) {
            // Consign and rejectConsign show the receiving party (to), while sendConsign and
            // cancelConsign show the sender (from).
            case "consign"://转交 to_name + to
                nameStr = operate.getTo_name();
                mailStr = operate.getTo();
                msgStr = context.getString(R.string.flow_operate_message_consign);
                break;
            case "sendConsign"://发送给 [from_name + from] -> to_name
                nameStr = operate.getFrom_name();
                mailStr = operate.getFrom();
                // The receiver's name is passed as the format argument of the message string.
                msgStr = context.getString(R.string.flow_operate_message_send_consign, operate.getTo_name());
                break;
            case "rejectConsign"://驳回转交 to_name + to
                nameStr = operate.getTo_name();
                mailStr = operate.getTo();
                msgStr = context.getString(R.string.flow_operate_message_reject_consign);
                break;
            case "cancelConsign"://撤回 [from_name + from]
                nameStr = operate.getFrom_name();
                mailStr = operate.getFrom();
                msgStr = context.getString(R.string.flow_operate_message_cancel_consign);
                break;
            // From here through see, each status shows the handler and differs only in its message
            // string.
            case "interrupt": //流程终止 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_interrupt);
                break;
            case "backspace"://打回 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_backspace);
                break;
            case "getback"://取回 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_getback);
                break;
            case "repulse"://驳回 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_repulse);
                break;
            case "anybackspace"://任意打回 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_anybackspace);
                break;
            case "resume"://恢复 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_resume);
                break;
            case "invalid"://作废 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_invalid);
                break;
            case "cc"://抄送 handler_name + handler -> 抄送了 xxx，xxx
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                // The cc list is printed with its brackets removed, so a list holding A and B
                // becomes "A, B" in the message. This relies on the list's toString using square
                // brackets and comma-space separators.
                String ccArrays = operate.getCcUser().toString().replace("[", "").replace("]", "");
                msgStr = context.getString(R.string.flow_operate_message_cc, ccArrays);
                break;
            case "see"://查看节点 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                msgStr = context.getString(R.string.flow_operate_message_see);
                break;
            // For autoSkip, handler_name and handler hold JSON arrays of strings rather than plain
            // values.
            case "autoSkip"://自动跳过 handler_name + handler
                nameStr = operate.getHandler_name();
                try {
                    StringBuilder builder = new StringBuilder();
                    // If parsing fails, or the array is empty, the catch keeps the raw
                    // handler_name text. An empty array makes the substring end -1, which throws.
                    List<String> array = JSON.parseArray(nameStr, String.class);
                    for (String name : array) {
                        builder.append(name);
                        builder.append(",");
                    }
                    // Names are joined with a comma after each and the last one is cut, so
                    // ["A","B"] gives "A,B," and then "A,B".
                    String nameSubstring = builder.substring(0, builder.length() - 1);
                    nameStr = nameSubstring;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mailStr = operate.getHandler();

                try {
                    // Only the first handler id drives the avatar. A parse failure, or an empty
                    // array where get(0) throws, leaves the raw handler text.
                    mailStr = JSON.parseArray(mailStr, String.class).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                msgStr = context.getString(R.string.flow_operate_message_skip_node_title);
                break;
            case "node"://下一个审批节点 handler_name + handler
                nameStr = operate.getHandler_name();
                mailStr = operate.getHandler();
                // The next pending node shows a person but no message text.
                msgStr = "";
                break;
            case "data_modify"://数据变更 modifier + modifier_id
                nameStr = operate.getModifier();
                mailStr = operate.getModifier_id();
                msgStr = context.getString(R.string.flow_operate_message_data_modify);
                break;
            default:
                msgStr = nameStr = mailStr = "";
                break;
        }

        // Glide loads the URL derived from the chosen id into the avatar with a circular crop,
        // showing the default image until it arrives.
        final String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(mailStr);
        Glide.with(avatar.getContext())
                .load(avatarUrl)
                .circleCrop()
                .placeholder(R.drawable.base_icon_img_default)
                .into(avatar);

        // If the operation carries an agent name, the displayed name is formatted from both the
        // resolved person and the agent.
        if (!TextUtils.isEmpty(operate.getAgentName())) {
            nameStr = context.getString(R.string.flow_agent_label_agent_middle, nameStr, operate.getAgentName());
        }

        nameView.setText(nameStr);
        messageView.setText(msgStr);

        // Stays empty if last_modified is empty or fails to parse, which leaves the time view
        // blank.
        String timeResult = "";

        try {

            if (!TextUtils.isEmpty(operate.getLast_modified())) {
                Calendar calendar = Calendar.getInstance();
                // Parsing and re-formatting normalizes the stored text to minute precision. parse
                // reads only the leading part, so trailing seconds are ignored.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                Date pushDate;
                pushDate = simpleDateFormat.parse(operate.getLast_modified());
                timeResult = simpleDateFormat.format(pushDate);


                // The first four characters of the normalized text are the year, which is compared
                // with the current year as a string.
                String year = timeResult.substring(0, 4);
                // Entries from another year keep the full form with the year; entries from this
                // year drop it.
                if (year.equals(String.valueOf(calendar.get(Calendar.YEAR)))) {//同年
                    simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                    timeResult = simpleDateFormat.format(pushDate);
                    // The first five characters are the zero-padded month and day.
                    String monthAndDay = timeResult.substring(0, 5); // MM-dd
                    String newMonthAndDay = monthAndDay;
                    // Only the month's leading zero is stripped, to match the unpadded month
                    // number built below. The displayed text keeps its padding.
                    if (monthAndDay.startsWith("0")) {
                        newMonthAndDay = monthAndDay.substring(1);
                    }
                    // Calendar.MONTH起始月份为0
                    int currentMonth = calendar.get(Calendar.MONTH) + 1; // MM
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH); // dd

                    // the formatted day keeps its leading zero
                    if (newMonthAndDay.equals(currentMonth + "-" + (currentDay < 10 ? "0" : "") + currentDay)) {
                        // A match means the entry is from today, so only the part after "MM-dd "
                        // (from index 6) is shown, turning "MM-dd HH:mm" into "HH:mm".
                        timeResult = timeResult.substring(6);
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String from = "";
        try {
            // extendInfo is parsed as a JSON object and its from field is shown. Any exception
            // here, for example from unparsable or absent info, leaves from empty.
            JSONObject result = JSON.parseObject(operate.getExtendInfo());
            from = result.getString("from");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both branches set visibility, so the result never depends on the previous bind; a null
        // or empty source hides the view.
        if (TextUtils.isEmpty(from)) {
            fromView.setVisibility(View.GONE);
        } else {
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(from);
        }
        timeView.setText(timeResult);

        // The entries are built once more for the icon and the detail rows. INVISIBLE rather than
        // GONE keeps the icon's space in the header.
        List<FlowHistory.DataBean> dataList = buildDataList(headerLayout.getContext(), operate);
        expandIcon.setVisibility(CollectionUtil.isEmpty(dataList) ? View.INVISIBLE : View.VISIBLE);

        //设置展开的内容
        detailLayout.removeAllViews();
        // The rows were cleared just above so that a rebind does not stack rows from an earlier
        // operation.
        if (!CollectionUtil.isEmpty(dataList)) {
            Context cxt = detailLayout.getContext();
            // One params object is shared by every row added below.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // 节点打回没有意见的情况处理
            if ("repulse".equals(operate.getStatus())) {
                // Repulse and anybackspace rows show only the value. Each row, the operation's own
                // data entries included, drops its label, stacks vertically and clears the value's
                // left margin.
                for (FlowHistory.DataBean bean : dataList) {
                    View rootView = View.inflate(cxt, R.layout.flow_operate_detail_item, null);
                    LinearLayout contentLayout = rootView.findViewById(R.id.ll_detail_content);
                    TextView labelView = rootView.findViewById(R.id.tv_label);
                    TextView valueView = rootView.findViewById(R.id.tv_value);
                    detailLayout.addView(rootView, linearLayoutParams);

                    // hide label
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) valueView.getLayoutParams();
                    lp.leftMargin = 0;
                    valueView.setLayoutParams(lp);
                    labelView.setVisibility(View.GONE);
                    // update value
                    valueView.setText(bean.getNewValue());
                }
            } else if ("anybackspace".equals(operate.getStatus())) {
                // 逐级回退的情况处理
                for (FlowHistory.DataBean bean : dataList) {
                    // Same value-only layout as the repulse branch.
                    View rootView = View.inflate(cxt, R.layout.flow_operate_detail_item, null);
                    LinearLayout contentLayout = rootView.findViewById(R.id.ll_detail_content);
                    TextView labelView = rootView.findViewById(R.id.tv_label);
                    TextView valueView = rootView.findViewById(R.id.tv_value);
                    detailLayout.addView(rootView, linearLayoutParams);

                    // hide label
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) valueView.getLayoutParams();
                    lp.leftMargin = 0;
                    valueView.setLayoutParams(lp);
                    labelView.setVisibility(View.GONE);
                    // update value
                    valueView.setText(bean.getNewValue());
                }
            } else {
                for (FlowHistory.DataBean bean : dataList) {
                    // Every other status gets one HistoryChangeHolder per entry; its view is added
                    // before bindData fills it.
                    HistoryChangeHolder historyChangeHolder = new HistoryChangeHolder();
                    View rootView = historyChangeHolder.createView(cxt);
                    detailLayout.addView(rootView, linearLayoutParams);
                    historyChangeHolder.bindData(bean);
                }
            }
        }

    }


    /**
     * Returns a copy of the operation's data list with the synthetic repulse, anybackspace or
     * message entries appended; the operation's own list is left as it is.
     */
    public final List<FlowHistory.DataBean> buildDataList(Context context, FlowHistory.OperateBean operate) {
        // A null data list yields only the synthetic entries, possibly none.
        List<FlowHistory.DataBean> dataList = new ArrayList<>();

        if (operate.getData() != null) {
            dataList.addAll(operate.getData());
        }

        // Repulse appends a value-only entry naming from_node, and can still get the message entry
        // below, because that check is separate. For example, two data entries plus a message give
        // four entries.
        if ("repulse".equals(operate.getStatus())) {
            FlowHistory.DataBean dataBean = new FlowHistory.DataBean();
            dataBean.setField_name("repulse");
            dataBean.setField_type("String");
            dataBean.setNewValue(context.getString(R.string.flow_operate_message_repulse_to, operate.getFrom_node()));
            dataList.add(dataBean);
        }

        // Anybackspace appends its own entry and gets no message entry, because the else-if below
        // runs only for other statuses.
        if ("anybackspace".equals(operate.getStatus())) {
            FlowHistory.DataBean dataBean = new FlowHistory.DataBean();
            dataBean.setField_name("anybackspace");
            dataBean.setField_type("String");
            dataBean.setNewValue(context.getString(R.string.flow_anybackspace_message, operate.getFrom_node()));
            dataList.add(dataBean);
        } else if (!TextUtils.isEmpty(operate.getMessage())) {
            FlowHistory.DataBean dataBean = new FlowHistory.DataBean();
            //处理自动跳过节点
            if ("autoSkip".equals(operate.getStatus())) {
                // An autoSkip message is labelled with the skip-node string and typed as text; any
                // other message gets the generic operation-message label.
                dataBean.setField_name(context.getString(R.string.flow_operate_message_auto_skip_node));
                dataBean.setField_type("text");
            } else {
                dataBean.setField_name(context.getString(R.string.flow_operation_message));
                dataBean.setField_type("String");
            }
            dataBean.setNewValue(operate.getMessage());
            dataList.add(dataBean);
        }
        return dataList;
    }

}
