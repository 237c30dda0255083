/*
 * Binds calendar-style records into a grid row that shows start and end dates, three text fields
 * and a status. Field schemas come from ViewSchemaCache under "information_" + formKey, filtered
 * by schemaId, and each field's property picks its target view. Start and end fields are compared
 * with the today field to build startDate and endDate. DateTimeUtil.checkStatus then turns those
 * two dates and the record's calendar current date into a status string, which also picks the
 * colours of the date and status texts.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.DrawableUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.databinding.TextGridBinding;
import com.altano.coreflow.entity.SchemaModel;
import com.altano.coreflow.holder.InfoItemHolder;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

/**
 * today, formKey and schemaId are public and must be set by the caller before rows are bound.
 */
public class InfoDateStatusAdapter extends BaseRecyclerAdapter {

    public Context context;
    public List<InfoData> items;
    /**
     * Reference date that start and end values are compared against and replaced with.
     */
    public String today;
    public String formKey;
    public String schemaId;

    /**
     * The given list is kept as the data source, and getItemCount reads its size directly.
     */
    public InfoDateStatusAdapter(Context context, List<InfoData> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates the date-status layout and wraps its view binding in an
        // InfoItemHolder.
        return new InfoItemHolder(TextGridBinding.bind(LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.item_info_date_status, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((InfoItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((InfoItemHolder) holder, position);
    }

    /**
     * startDate and endDate begin empty, and stay empty when the record has no fields or lacks the
     * start or end field. In that case checkStatus receives empty strings.
     */
    public void onBindViewHolder(@NonNull InfoItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoData infoData = items.get(position);
        Map<String, String> file_colormap = infoData.getFile_colormap();
        List<CardFieldValue> fields = infoData.getFieldValueList();
        String startDate = "";
        String endDate = "";
        if (fields != null && fields.size() > 0) {
            // The schema must already be cached under "information_" + formKey; a field with no
            // schema is skipped.
            SchemaModel informationSchema = ViewSchemaCache.get().get("information_" + formKey);
            for (CardFieldValue field : fields) {
                Schema schema = informationSchema.getSchema(schemaId, field.getId());
                if (schema == null) {
                    continue;
                }

                String value = FieldValueUtil.getShowValue(schema, field.getValue());
                // Number fields are shown as "title:value", e.g. "Hours:8".
                if ("number".equals(field.getType())) {
                    value = schema.getTitle() + ":" + value;
                }
                if ("matchField".equals(field.getProperty())) {
                    // A coloured background with white text is used only when the colour map has
                    // the field id and the value is non-empty. Otherwise the view has no
                    // background and the given default text colour.
                    if (file_colormap != null && file_colormap.containsKey(field.getId()) && !TextUtils.isEmpty(value)) {
                        holder.tvValue3.setBackgroundDrawable(DrawableUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.tvValue3.setTextColor(Color.WHITE);
                    } else {
                        holder.tvValue3.setBackground(null);
                        holder.tvValue3.setTextColor(context.getResources().getColor(ColorIds.card_title_text));
                    }
                    holder.tvValue3.setText(value);
                }
                if ("firstField".equals(field.getProperty())) {

                    if (file_colormap != null && file_colormap.containsKey(field.getId()) && !TextUtils.isEmpty(value)) {
                        holder.tvValue4.setBackgroundDrawable(DrawableUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.tvValue4.setTextColor(Color.WHITE);
                    } else {
                        holder.tvValue4.setBackground(null);
                        holder.tvValue4.setTextColor(context.getResources().getColor(ColorIds.card_field_text));
                    }
                    holder.tvValue4.setText(value);
                }
                if ("secondField".equals(field.getProperty())) {
                    if (file_colormap != null && file_colormap.containsKey(field.getId()) && !TextUtils.isEmpty(value)) {
                        holder.tvValue5.setBackgroundDrawable(DrawableUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.tvValue5.setTextColor(Color.WHITE);
                    } else {
                        holder.tvValue5.setBackground(null);
                        holder.tvValue5.setTextColor(context.getResources().getColor(ColorIds.card_field_text));
                    }
                    holder.tvValue5.setText(value);
                }
                // When checkDate(value, today) is positive, today becomes the full start date and
                // the title shows the start placeholder. Otherwise the field's own date is
                // completed as the start and shown in short form.
                if ("startField".equals(field.getProperty())) {
                    if (DateTimeUtil.checkDate(value, today) > 0) {
                        startDate = DateTimeUtil.completionDate(today, "start");
                        holder.tvTitle.setText(CoreFlowStringResourceIds.start_date_placeholder);
                    } else {
                        startDate = DateTimeUtil.completionDate(value, "start");
                        holder.tvTitle.setText(DateTimeUtil.simplifyDate(value, "start"));
                    }
                }
                if ("endField".equals(field.getProperty())) {
                    // An empty end value, or one starting with "0", shows only the end placeholder
                    // and leaves endDate empty.
                    if (!TextUtils.isEmpty(value) && !value.startsWith("0")) {
                        // A non-negative checkDate keeps the field's own end date. A negative
                        // result replaces it with today and shows the end placeholder.
                        if (DateTimeUtil.checkDate(value, today) >= 0) {
                            endDate = DateTimeUtil.completionDate(value, "end");
                            holder.tvValue1.setText(DateTimeUtil.simplifyDate(value, "end"));

                        } else {
                            endDate = DateTimeUtil.completionDate(today, "end");
                            holder.tvValue1.setText(CoreFlowStringResourceIds.end_date_placeholder);
                        }
                    } else {
                        holder.tvValue1.setText(CoreFlowStringResourceIds.end_date_placeholder);
                    }

                }
            }
        }

        // The status text is shown as-is and also chooses the colours.
        String status = DateTimeUtil.checkStatus(startDate, endDate, infoData.getCalendar_current_date());
        holder.tvValue2.setText(status);
        // Each of the three recognised status strings sets the title, end date and subtitle to one
        // date colour and the status to its own colour. Any other string leaves the current
        // colours in place.
        switch (status) {
            case "已结束":
                holder.tvTitle.setTextColor(context.getResources().getColor(ColorIds.date_finished_text));
                holder.tvValue1.setTextColor(context.getResources().getColor(ColorIds.date_finished_text));
                holder.tvSubtitle.setTextColor(context.getResources().getColor(ColorIds.date_finished_text));
                holder.tvValue2.setTextColor(context.getResources().getColor(ColorIds.status_finished_text));
                break;
            case "未开始":
                holder.tvTitle.setTextColor(context.getResources().getColor(ColorIds.date_not_started_text));
                holder.tvValue1.setTextColor(context.getResources().getColor(ColorIds.date_not_started_text));
                holder.tvSubtitle.setTextColor(context.getResources().getColor(ColorIds.date_not_started_text));
                holder.tvValue2.setTextColor(context.getResources().getColor(ColorIds.status_not_started_text));
                break;
            case "进行中":
                holder.tvTitle.setTextColor(context.getResources().getColor(ColorIds.date_in_progress_text));
                holder.tvValue1.setTextColor(context.getResources().getColor(ColorIds.date_in_progress_text));
                holder.tvSubtitle.setTextColor(context.getResources().getColor(ColorIds.date_in_progress_text));
                holder.tvValue2.setTextColor(context.getResources().getColor(ColorIds.status_in_progress_text));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
