/*
 * Shows a date-time range filter row with start and end fields. Tapping a field opens a bottom
 * date-time picker. The chosen date is formatted with the schema's time format, written to the
 * rule's ValueX min for start or max for end, and shown in that field. After each change,
 * setSymbol recomputes the rule's comparison symbol from which bounds are set.
 */
package com.altano.coreflow.customfilter.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.altano.coreflow.customfilter.model.FilterAdapterBean;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.inter.filter.FilterMoreCallback;
import com.galveza.component.datepicker.datetime.SlideDateTimeListener;
import com.galveza.component.datepicker.datetime.SlideDateTimePicker;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.DateTimeUtil;
import com.evdetro.recyclebundle.BaseHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateTimeHolder extends BaseHolder implements BaseHolderCall<FilterAdapterBean> {
    private TextView titleTv;
    private TextView startTv;
    private TextView endTv;

    public DateTimeHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(ViewIds.filterTitle);
        startTv = itemView.findViewById(ViewIds.filterStart);
        endTv = itemView.findViewById(ViewIds.filterEnd);
    }

    private void onStartClick(FilterAdapterBean itemData, View v) {
        showDateTimeDialog(v.getContext(), true, itemData);
    }

    private void onEndClick(FilterAdapterBean itemData, View v) {
        showDateTimeDialog(v.getContext(), false, itemData);
    }

    /**
     * Parses the schema metadata as JSON and returns the length of the options array under the
     * datetime key, which becomes the picker's date-time length. Returns 6 when that array is
     * absent or when anything throws: unparsable metadata, or a missing datetime object, whose
     * null makes the next call throw into the catch.
     */
    private int getDateTimeLength(Schema schema) {
        try {
            JSONObject jsonObject = new JSONObject(schema.getMetadata());
            JSONObject option = jsonObject.optJSONObject("datetime");
            JSONArray jsonArray = option.optJSONArray("options");
            if (jsonArray != null) {
                return jsonArray.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 6;
    }

    public static int getItemType() {
        // FilterAdapter's getItemViewType and onCreateViewHolder both rely on this number being
        // unique among the holders.
        return 3;
    }

    public static int getLayoutId() {
        return CoreFlowResourceIds.filterDateTimeLayout;
    }

    /**
     * Only max set gives lequal, only min set gives gequal, and both set or both empty give
     * custom. For example, clearing the start of a range that had both bounds leaves only max and
     * turns custom into lequal. TextUtils.isEmpty treats null and empty alike.
     */
    private void setSymbol(FilterAdapterBean itemData) {
        if (!TextUtils.isEmpty(itemData.getFilterRule().getValueX().getMax())) {
            if (TextUtils.isEmpty(itemData.getFilterRule().getValueX().getMin())) {
                itemData.getFilterRule().setSymbol("lequal");
            } else {
                itemData.getFilterRule().setSymbol("custom");
            }
        } else {
            if (!TextUtils.isEmpty(itemData.getFilterRule().getValueX().getMin())) {
                itemData.getFilterRule().setSymbol("gequal");
            } else {
                itemData.getFilterRule().setSymbol("custom");
            }
        }
    }

    private void showDateTimeDialog(Context context, boolean isStart, FilterAdapterBean itemData) {
        // The view's context must be a FragmentActivity, because the picker is shown through its
        // support fragment manager; any other context throws ClassCastException. The picker always
        // opens at the current time, not at the stored bound.
        new SlideDateTimePicker.Builder(((FragmentActivity) context).getSupportFragmentManager())
                .setTitle(itemData.getFilterRule().getTitle())
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .setDateTimeLength(getDateTimeLength(itemData.getFilterRule().getSchema()))
                .setShowClearDateTime(true)
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(DialogFragment dialogFragment, Date date) {
                        // Dismissed first, so the dialog closes on every path below.
                        dialogFragment.dismiss();
                        // A null date is handled as a clear: the bound becomes an empty string,
                        // the field shows it, and the symbol is recomputed.
                        if (date == null) {
                            if (isStart) {
                                itemData.getFilterRule().getValueX().setMin("");
                                startTv.setText(itemData.getFilterRule().getValueX().getMin());
                            } else {
                                itemData.getFilterRule().getValueX().setMax("");
                                endTv.setText(itemData.getFilterRule().getValueX().getMax());
                            }
                            setSymbol(itemData);
                            return;
                        }
                        try {
                            String timeFormat = DateTimeUtil.getTimeFormat(itemData.getFilterRule().getSchema());
                            // The pattern comes from the schema and the default locale applies. If
                            // building or formatting throws, the bound and the field stay as they
                            // were and the error is only printed.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
                            String format = simpleDateFormat.format(date);
                            if (isStart) {
                                itemData.getFilterRule().getValueX().setMin(format);
                                startTv.setText(itemData.getFilterRule().getValueX().getMin());
                            } else {
                                itemData.getFilterRule().getValueX().setMax(format);
                                endTv.setText(itemData.getFilterRule().getValueX().getMax());
                            }
                            // Runs after the new bound is stored, because setSymbol reads both
                            // bounds from ValueX.
                            setSymbol(itemData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .showBottom();
    }

    public TextView getEndTv() {
        return endTv;
    }

    public TextView getStartTv() {
        return startTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onBind(List<FilterAdapterBean> list, FilterAdapterBean itemData, int i) {
        titleTv.setText(itemData.getFilterRule().getTitle());
        // Listeners are set on every bind so that, after recycling, the picker writes into the
        // rule this row now shows.
        startTv.setOnClickListener((v) -> {
            onStartClick(itemData, v);
        });
        endTv.setOnClickListener((v) -> {
            onEndClick(itemData, v);
        });

        startTv.setText(itemData.getFilterRule().getValueX().getMin());
        endTv.setText(itemData.getFilterRule().getValueX().getMax());
    }

    /**
     * Left empty because this row does not use the filter-more callback.
     */
    @Override
    public void bindFilterMore(FilterMoreCallback filterMoreCallback) {
    }
}
