/*
 * Binds one single-choice filter row with an optional start/end date range. bindFilter fills the
 * title and date texts from a HistoryFilterBean and works out which options fit in the grid. It
 * hands those options to a FilterOptionAdapter, whose SingleSelectListener writes the choice back
 * into the bean. The date range layout is shown only while the selected option's value is "5",
 * both here at bind time and in SingleSelectListener after a tap. Tapping either date text opens a
 * picker whose result is written into the same bean and shown in the matching text view.
 */
package com.altano.coreflow.history.filter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.customfilter.adapter.FilterOptionAdapter;
import com.altano.coreflow.entity.HistoryFilterBean;
import com.altano.coreflow.history.filter.HistoryFilterListener;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.view.NoScrollGridView;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.component.datepicker.datetime.SlideDateTimeListener;
import com.galveza.component.datepicker.datetime.SlideDateTimePicker;
import com.evdetro.recyclebundle.BaseHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateRadioHolder extends BaseHolder implements FilterHolder {


    public TextView titleView;
    public NoScrollGridView optionGrid;
    public TextView moreView;
    /**
     * Read and toggled by SingleSelectListener, which is why it is public.
     */
    public LinearLayout dateRangeLayout;
    public TextView startTimeView;
    public TextView endTimeView;
    /**
     * Set through setListener2; SingleSelectListener reads it to pass show-more requests on to the
     * fragment.
     */
    public HistoryFilterListener listener;

    public DateRadioHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.filterTitle);
        optionGrid = itemView.findViewById(ViewIds.filterOptionGrid);
        moreView = itemView.findViewById(ViewIds.filterMore);
        dateRangeLayout = itemView.findViewById(ViewIds.dateRangeLayout);
        startTimeView = itemView.findViewById(ViewIds.startTime);
        endTimeView = itemView.findViewById(ViewIds.endTime);
    }

    @Override
    public void setListener2(HistoryFilterListener listener2) {
        listener = listener2;
    }

    @Override
    public void onBind(List mapList, Object o, int p) {
        HistoryFilterBean filterBean = (HistoryFilterBean) o;
        bindFilter(filterBean);
    }

    public void bindFilter(HistoryFilterBean filterBean) {
        titleView.setText(filterBean.getTitle());
        moreView.setVisibility(View.GONE);
        optionGrid.setVisibility(View.VISIBLE);
        // Click listeners are reassigned on every bind so that a recycled row edits the bean it
        // now shows, not the one it showed before.
        startTimeView.setOnClickListener((v) -> onStartClick(filterBean, v));
        endTimeView.setOnClickListener((v) -> onEndClick(filterBean, v));
        startTimeView.setText(filterBean.getStartTime());
        endTimeView.setText(filterBean.getEndTime());
        List<FlowCustomClass.Option> allOptions = filterBean.getOptions();
        // 反显选项的值
        String tempHistoryOption = filterBean.getValue();

        // Turns the bean's stored value into a list of matching options; only its first entry is
        // read below as the single selection.
        List<FlowCustomClass.Option> selectOptions
                = FieldOptionUtil.getSelectRadioOption(tempHistoryOption, allOptions);
        // isEmpty is checked first, so get(0) is never reached on an empty selection.
        if (!selectOptions.isEmpty() && "5".equals(selectOptions.get(0).value)) {
            dateRangeLayout.setVisibility(View.VISIBLE);
        } else {
            dateRangeLayout.setVisibility(View.GONE);
        }
        // 获取已选列表之后 去判断哪些是要展示出来的
        FilterOptionAdapter adapter = new FilterOptionAdapter(optionGrid.getContext());
        List<FlowCustomClass.Option> visibleOptions = new ArrayList<>();

        // Lists with six or fewer options are shown whole; longer ones are cut to five options
        // plus a trailing Option(null, null) entry, e.g. 9 options with nothing selected give
        // options 0 to 4 and the null entry.
        if (selectOptions.isEmpty()) {
            // empty 情况下 取前5条数据显示
            if (allOptions.size() <= 6) {
                visibleOptions.addAll(allOptions);
            } else {
                for (int i = 0; i < 5; i++) {
                    visibleOptions.add(allOptions.get(i));
                }
                visibleOptions.add(new FlowCustomClass.Option(null, null));
            }
        } else {
            // 已选列表不为空的情况
            if (allOptions.size() <= 6) {
                // 直接使用已有的显示列表
                visibleOptions.addAll(allOptions);
            } else {
                // indexOf goes by Option.equals and returns -1 when the selection is not in
                // allOptions, which falls through to the first-five branch.
                int lastIndex = allOptions.indexOf(selectOptions.get(0));
                // A selection beyond the first five is moved to the front and followed by options
                // 0 to 3, e.g. 9 options with index 7 selected show 7, 0, 1, 2, 3 and the null
                // entry; with index 2 selected, options 0 to 4 are shown in order.
                if (lastIndex > 4) {

                    // 选中的数量不到5个 已选和后填补
                    visibleOptions.add(selectOptions.get(0));

                    for (int i = 0; i < 5 - 1; i++) {
                        visibleOptions.add(allOptions.get(i));
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        visibleOptions.add(allOptions.get(i));
                    }
                }
                visibleOptions.add(new FlowCustomClass.Option(null, null));
            }
        }
        // setMultiple(false) makes the grid single-choice; the listener gets this holder so it can
        // toggle dateRangeLayout and reach listener.
        FilterOptionAdapter adapter1 = adapter.setOptions(visibleOptions).setSelectOption(selectOptions)
                .setMultiple(false)
                .setChooseListener(new SingleSelectListener(this, filterBean, selectOptions));
        optionGrid.setAdapter(adapter1);
    }

    private void onStartClick(HistoryFilterBean filterBean, View v) {
        showDatePicker(v.getContext(), true, filterBean);
    }

    private void onEndClick(HistoryFilterBean filterBean, View v) {
        showDatePicker(v.getContext(), false, filterBean);
    }


    @Override
    public void bindTexts(String startText, String endText, String resetTxt, String searchTxt, String value) {

    }


    /**
     * The context must be a FragmentActivity, because its support fragment manager hosts the
     * picker dialog; any other context fails the cast. The picker opens on the current time in
     * 24-hour form, and its result goes only to the start or end field chosen by isStart.
     */
    public final void showDatePicker(Context context, boolean isStart, HistoryFilterBean filterBean) {
        SlideDateTimePicker picker = new SlideDateTimePicker.Builder(((FragmentActivity) context).getSupportFragmentManager())
                .setTitle(context.getString(CoreFlowStringResourceIds.datePickerTitle))
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .setDateTimeLength(6)
                .setShowClearDateTime(true)
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(DialogFragment dialog, Date date) {
                        dialog.dismiss();
                        // A null date sets the chosen field to an empty string rather than null,
                        // and the text view is refreshed from the bean.
                        if (date == null) {
                            if (isStart) {
                                filterBean.setStartTime("");
                                startTimeView.setText(filterBean.getStartTime());
                            } else {
                                filterBean.setEndTime("");
                                endTimeView.setText(filterBean.getEndTime());
                            }
                            return;
                        }
                        try {
                            // Formats with the default locale and time zone into a year-month-day
                            // hour:minute:second pattern; the bean is set first and the view reads
                            // back from it, so the two always match.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(date);
                            if (isStart) {
                                filterBean.setStartTime(strDate);
                                startTimeView.setText(filterBean.getStartTime());
                            } else {
                                filterBean.setEndTime(strDate);
                                endTimeView.setText(filterBean.getEndTime());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();
        picker.showBottom();
    }
}
