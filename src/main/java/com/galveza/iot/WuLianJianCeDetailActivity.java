/*
 * Shows one monitored item: a value text passed in the intent and a line chart of its readings
 * over a time range. On create it requests the data with empty start and end times. The user then
 * picks start and end times with a date-time picker, and shared fields record which picker is open
 * and the chosen times. A start is accepted only if it is not later than now. An end is checked
 * only once a start exists, against now and the start. A valid end triggers a new request with
 * both times. Each response replaces the stored entity and shows the chart or an empty-state
 * label.
 */
package com.galveza.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.ResponseCallback;
import com.altano.base.utils.CollectionUtil;
import com.galveza.component.datepicker.datetime.SlideDateTimeListener;
import com.galveza.component.datepicker.datetime.SlideDateTimePicker;
import com.galveza.iot.models.JianCeDetailEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.galveza.iot.view.WuLianLineChartView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WuLianJianCeDetailActivity extends BaseActivity {

    private int id;
    /**
     * Sent as the "code" parameter on every detail request.
     */
    private String code;
    public JianCeDetailEntity entity;
    /**
     * Picked dates use the same pattern as the current time in the checks, so their digit-only
     * forms compare in time order.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView startTime;
    private TextView endTime;

    private TextView name;
    private TextView type;
    private TextView value;
    private TextView startTimeChange;
    private TextView endTimeChange;
    private WuLianLineChartView mLineChart;
    private TextView mTvEmpty;
    /**
     * Formatted start and end strings that are sent as request parameters once a valid end is
     * chosen.
     */
    private String startTimeChose;
    private String endTimeChose;
    private String formatStart;
    private String formatEnd;
    /**
     * Digit-only yyyyMMddHHmmss forms of the chosen times, parsed to long for comparison.
     */
    private String startTimeValue;
    private String endTimeValue;
    /**
     * True while the start picker is open; the single shared listener reads it to decide which
     * time was picked.
     */
    private boolean timeType;
    /**
     * Shown unchanged in the value view after each response.
     */
    private String real;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_iot_wulian_jiance_detail, "监测详情");
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        code = intent.getStringExtra("code");
        real = intent.getStringExtra("real");
        getjianceDetail("", "");
        init();
    }

    private void init() {
        name = (TextView) findViewById(R.id.wulian_jiance_name);
        type = (TextView) findViewById(R.id.wulian_jiance_code);
        value = (TextView) findViewById(R.id.wulian_jiance_time_value);
        startTime = (TextView) findViewById(R.id.wulian_jiance_time_start);
        endTime = (TextView) findViewById(R.id.wulian_jiance_time_end);
        startTimeChange = findViewById(R.id.wulian_start_time_change);
        endTimeChange = findViewById(R.id.wulian_end_time_change);
        mLineChart = (WuLianLineChartView) findViewById(R.id.wulian_jiance_linechart);
        mTvEmpty = findViewById(R.id.tv_empty);
        listen();
    }

    private void listen() {
        startTimeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeType = true;
                // Both pickers open at the current time, not at any previously chosen time.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setTitle("开始时间")
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setDateTimeLength(5)
                        .build()
                        .showBottom();
            }
        });

        endTimeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeType = false;
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setTitle("结束时间")
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setDateTimeLength(5)
                        .build()
                        .showBottom();
            }
        });
    }

    /**
     * The dialog is dismissed in both branches whether or not the picked time passes its check.
     */
    public SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(DialogFragment dialog, Date date) {
            if (timeType) {
                startTimeJudge(mFormatter.format(date));
                dialog.dismiss();
            } else {
                endTimeChose = mFormatter.format(date);
                endTimeJudge(endTimeChose);
                dialog.dismiss();
            }
        }
    };


    /**
     * Stripping '-', ':' and ' ' yields a 14-digit yyyyMMddHHmmss number; its fields are fixed
     * width and most significant first, so numeric order matches time order. A start equal to now
     * is accepted. On rejection the previous start stays in place.
     */
    private void startTimeJudge(String time) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date time1 = new Date(System.currentTimeMillis());
        String value = time.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
        formatStart = df.format(time1);
        if (Long.parseLong(value) > Long.parseLong(formatStart.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", ""))) {
            Toast.makeText(WuLianJianCeDetailActivity.this, "开始时间不能超出系统时间", Toast.LENGTH_SHORT).show();
        } else {
            startTimeValue = value;
            startTimeChose = time;
            startTime.setText(time);
        }
    }

    private void endTimeJudge(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date time1 = new Date(System.currentTimeMillis());
        formatEnd = df.format(time1);
        // Same digit conversion as startTimeJudge, so end, now and start compare as plain longs.
        endTimeValue = time.toString().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
        long end = Long.parseLong(endTimeValue);
        long endtime = Long.parseLong(formatEnd.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", ""));
        // A start time must be chosen before an end time can be checked against it.
        if (startTimeValue == null) {
            Toast.makeText(WuLianJianCeDetailActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        long start = Long.parseLong(startTimeValue);
        // Only an end strictly between start and now is accepted. An end exactly equal to now or
        // to the start matches none of the branches, so nothing is shown.
        if ((end < endtime) & (end > start)) {
            endTime.setText(time);
            // Sends the formatted strings, not the digit-only forms.
            getjianceDetail(startTimeChose, endTimeChose);
        } else if (end > endtime) {
            Toast.makeText(WuLianJianCeDetailActivity.this, "结束时间不能超出系统时间", Toast.LENGTH_SHORT).show();
        } else if (end < start) {
            Toast.makeText(WuLianJianCeDetailActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 详情接口
     */
    private void getjianceDetail(String startTimeKey, String endTimeKey) {
        // On the first load from onCreate both time parameters are empty strings.
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("startTime", startTimeKey);
        map.put("endTime", endTimeKey);
        WulianServiceImpl.getJianCeDetailData(map, new ResponseCallback<JianCeDetailEntity>() {
            @Override
            public void onFail(Throwable e) {
                hideProgress();
                // On failure the throwable's message is shown and the chart keeps whatever it
                // showed before.
                ToastUtil.getInstance().showLongToast(e.getMessage());
            }

            @Override
            public void onSuccess(JianCeDetailEntity data) {
                hideProgress();
                // Each response replaces the public entity, which detail() then renders.
                entity = data;
                detail();
            }
        });

    }


    private void detail() {
        // The value text comes from the intent extra, not from the response, so it does not change
        // with the chosen range.
        value.setText(real);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date time1 = new Date(System.currentTimeMillis());

        // The chart is shown only when a response arrived and it has a non-empty series list;
        // otherwise the empty label takes its place.
        if (null != entity && !CollectionUtil.isEmpty(entity.getSeries())) {
            mLineChart.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mLineChart.setEntity(entity);
        } else {
            mLineChart.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

}
