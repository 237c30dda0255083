/*
 * Binds each FlowData in a list to a date-status row of the calendar view. onBindViewHolder shows
 * three field values, giving each a colour badge from the row's colour map. It then works out
 * start and end labels against the adapter's currentDate. Last, it asks DateTimeUtil.checkStatus
 * for a status, and that value picks the text colours of the title, end, subtitle and status
 * views. currentDate is a public field that the constructor leaves null, so a caller assigns it
 * before rows bind. The item list is held by reference, so changes to it need the usual
 * RecyclerView notify calls.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.altano.base.utils.DrawableUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.databinding.TextGridBinding;
import com.altano.coreflow.holder.InfoItemHolder;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class CalendarAdapter extends BaseRecyclerAdapter<InfoItemHolder> {

    public Context context;
    /**
     * Reference date for the start and end labels; it is read on every bind and never assigned in
     * this class.
     */
    public String currentDate;
    public List<FlowData> items;

    @Override
    public InfoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_info_date_status without attaching it to the parent, as RecyclerView
        // requires, and wraps it in the TextGridBinding that InfoItemHolder takes its views from.
        TextGridBinding infoItemBinding = TextGridBinding.bind(LayoutInflater.from(parent.getContext())
                .inflate(CoreFlowResourceIds.item_info_date_status, parent, false));
        return new InfoItemHolder(infoItemBinding);
    }

    public CalendarAdapter(Context context, List<FlowData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull InfoItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FlowData data = items.get(position);
        // The colour map is keyed by field name, while the *_value getters give the cell text, so
        // a cell gets a badge only when its field name is a key in the map.
        Map<String, String> colorMap = data.getFile_colormap();
        String matchField = data.getCalendar_match_field();
        String firstField = data.getCalendar_first_field();
        String secondField = data.getCalendar_second_field();
        String match = PrimaryKeyUtils.getFlowPrimaryKey(data.getCalendar_match_field_value());
        String first = PrimaryKeyUtils.getFlowPrimaryKey(data.getCalendar_first_field_value());
        String second = PrimaryKeyUtils.getFlowPrimaryKey(data.getCalendar_second_field_value());
        String start = PrimaryKeyUtils.getFlowPrimaryKey(data.getCalendar_start_date());
        String end = PrimaryKeyUtils.getFlowPrimaryKey(data.getCalendar_end_date());
        String current = PrimaryKeyUtils.getFlowPrimaryKey(data.getCalendar_current_date());
        holder.tvValue3.setText(Html.fromHtml(RichTextUtil.filterValue(match)));
        // A badge needs all three: a non-null map, the field name as a key, and non-empty text; a
        // match field that is in the map but has empty text still takes the plain branch. The else
        // branch clears the background and restores the text colour because holders are recycled
        // and would otherwise keep an earlier row's badge.
        if (colorMap != null && colorMap.containsKey(matchField) && !TextUtils.isEmpty(match)) {
            holder.tvValue3.setBackgroundDrawable(DrawableUtil.getDrawable(context, colorMap.get(matchField)));
            holder.tvValue3.setTextColor(Color.WHITE);
        } else {
            holder.tvValue3.setBackground(null);
            holder.tvValue3.setTextColor(context.getResources().getColor(ColorIds.colorDefaultText));
        }

        // The first and second values fall back to the secondary text colour, unlike the match
        // value above, which uses the default text colour.
        holder.tvValue4.setText(Html.fromHtml(RichTextUtil.filterValue(first)));
        if (colorMap != null && colorMap.containsKey(firstField) && !TextUtils.isEmpty(first)) {
            holder.tvValue4.setBackgroundDrawable(DrawableUtil.getDrawable(context, colorMap.get(firstField)));
            holder.tvValue4.setTextColor(Color.WHITE);
        } else {
            holder.tvValue4.setBackground(null);
            holder.tvValue4.setTextColor(context.getResources().getColor(ColorIds.colorSecondaryText));
        }

        holder.tvValue5.setText(Html.fromHtml(RichTextUtil.filterValue(second)));
        if (colorMap != null && colorMap.containsKey(secondField) && !TextUtils.isEmpty(second)) {
            holder.tvValue5.setBackgroundDrawable(DrawableUtil.getDrawable(context, colorMap.get(secondField)));
            holder.tvValue5.setTextColor(Color.WHITE);
        } else {
            holder.tvValue5.setBackground(null);
            holder.tvValue5.setTextColor(context.getResources().getColor(ColorIds.colorSecondaryText));
        }

        // 根据时间范围位置决定起始时间文字描述
        if (DateTimeUtil.checkDate(start, currentDate) > 0) {
            // When checkDate gives a positive result for start against currentDate, start is
            // replaced by the completed currentDate, so checkStatus below works from currentDate
            // while the title shows the out-of-range text instead of a date.
            start = DateTimeUtil.completionDate(currentDate, "start");
            holder.tvTitle.setText(StringIds.startOutOfRangeText);
        } else {
            // Otherwise start is completed first, and the simplified form of that completed value
            // becomes the title.
            start = DateTimeUtil.completionDate(start, "start");
            holder.tvTitle.setText(DateTimeUtil.simplifyDate(start, "start"));
        }

        // 根据时间范围位置决定结束时间文字描述
        if (TextUtils.isEmpty(end) || end.startsWith("0")) {
            // An empty end, or one that begins with "0", counts as having no end: the label shows
            // the out-of-range text and end is left as it is, so checkStatus receives it
            // unchanged, for example as an empty string.
            holder.tvValue1.setText(StringIds.endOutOfRangeText);
        } else {
            // A zero or positive checkDate result keeps the row's own end date; a negative one
            // swaps in the completed currentDate and shows the out-of-range text, mirroring the
            // start branch.
            if (DateTimeUtil.checkDate(end, currentDate) >= 0) {
                end = DateTimeUtil.completionDate(end, "end");
                holder.tvValue1.setText(DateTimeUtil.simplifyDate(end, "end"));
            } else {
                end = DateTimeUtil.completionDate(currentDate, "end");
                holder.tvValue1.setText(StringIds.endOutOfRangeText);
            }
        }

        // 根据时间范围位置决定描述文字颜色
        String status = DateTimeUtil.checkStatus(start, end, current);
        // The status text is shown exactly as checkStatus returns it, whatever its value.
        holder.tvValue2.setText(status);
        // Each of the three listed status values gives the title, end label and subtitle one
        // shared colour and the status view an accent colour; any other value leaves these four
        // colours as an earlier bind set them.
        switch (status) {
            case "进行中":
                holder.tvTitle.setTextColor(context.getResources().getColor(ColorIds.colorInProgress));
                holder.tvValue1.setTextColor(context.getResources().getColor(ColorIds.colorInProgress));
                holder.tvSubtitle.setTextColor(context.getResources().getColor(ColorIds.colorInProgress));
                holder.tvValue2.setTextColor(context.getResources().getColor(ColorIds.colorInProgressAccent));
                break;
            case "已结束":
                holder.tvTitle.setTextColor(context.getResources().getColor(ColorIds.colorDone));
                holder.tvValue1.setTextColor(context.getResources().getColor(ColorIds.colorDone));
                holder.tvSubtitle.setTextColor(context.getResources().getColor(ColorIds.colorDone));
                holder.tvValue2.setTextColor(context.getResources().getColor(ColorIds.colorDoneAccent));
                break;
            case "未开始":
                holder.tvTitle.setTextColor(context.getResources().getColor(ColorIds.colorNotStarted));
                holder.tvValue1.setTextColor(context.getResources().getColor(ColorIds.colorNotStarted));
                holder.tvSubtitle.setTextColor(context.getResources().getColor(ColorIds.colorNotStarted));
                holder.tvValue2.setTextColor(context.getResources().getColor(ColorIds.colorNotStartedAccent));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so the list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the FlowData in it.
        return position;
    }
}
