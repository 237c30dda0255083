/*
 * Shows one sensor's live value and a history chart for a chosen time range, with the sensor's
 * identity taken from the launching intent. onCreate reads the intent, loads the chart page,
 * requests history for the default range and starts a timer that polls the live value every three
 * seconds until the activity is destroyed. The title bar opens a filter panel where two pickers
 * set the start and end times. Each pick is checked against the current time and the other bound
 * before it reaches the text fields. Confirming copies the fields into startTime and endTime,
 * requests history again and reloads the chart.
 */
package com.galveza.iot.sensor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.TimeUtils;
import com.galveza.component.datepicker.datetime.SlideDateTimeListener;
import com.galveza.component.datepicker.datetime.SlideDateTimePicker;
import com.galveza.iot.R;
import com.galveza.iot.fragment.IotWebBrowserFragment;
import com.galveza.iot.models.SensorChartEntity;
import com.galveza.iot.models.SensorListEntity;
import com.galveza.iot.process.WulianServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SensorHistroyActivity extends BaseActivity {

  private AYTitleLayout ayTitleLayout;
  private TextView tvSensorName, tvSensorStatus, tvSensorValue;
  private FrameLayout fmContainer;
  private TextView tvStartTime, tvEndTime;
  private LinearLayout llFilter;
  private TextView tvReset, tvOk;
  private View vFilterBg;
  /**
   * True while the picker was opened from the start-time field and false for the end-time field;
   * the shared listener reads it to decide which bound a picked date sets.
   */
  private boolean timeType;
  private String sensorCode;

  private Timer timer;
  /**
   * Range bounds sent to the history request. initTime and the confirm button fill them from the
   * text fields, while the judge methods leave them in the 14-digit form.
   */
  private String startTime, endTime;
  private String entId;

  /**
   * Display format for picked dates. getValidTime strips it back to digits for comparison.
   */
  private SimpleDateFormat mFormatter;
  private FrameLayout fmChartView;
  /**
   * Last history response, replaced on each successful getData and read back through
   * getHistoryValue.
   */
  private List<SensorChartEntity> historyValue;
  private String unit;

  public SensorHistroyActivity() {
    mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Accepts an end time only if it lies strictly between the start field's time and now. Otherwise
   * it shows the matching warning and leaves the end field unchanged. An end equal to now or equal
   * to the start matches no branch, so no text is set and no toast is shown.
   */
  private void endTimeJudge(String time) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    String currentTime = formatter.format(curDate);
    endTime = getValidTime(time);
    startTime = getValidTime(tvStartTime.getText().toString());
    // The strings are fixed-width digits ordered from year down to second, so comparing them as
    // longs gives their time order.
    long endValue = Long.parseLong(endTime);
    long currentValue = Long.parseLong(currentTime);
    long startValue = Long.parseLong(startTime);
    if (endValue < currentValue & endValue > startValue) {
      tvEndTime.setText(time);
    } else if (endValue > currentValue) {
      ToastUtil.getInstance().showToast(
          AppResourceUtils.getResourceString(this, R.string.qy_iot_ent_time_over_tips),
          ToastUtil.TOAST_TYPE.WARNING);
    } else if (endValue < startValue) {
      ToastUtil.getInstance().showToast(
          AppResourceUtils.getResourceString(this, R.string.qy_iot_end_time_less_tips),
          ToastUtil.TOAST_TYPE.WARNING);
    }
  }

  /**
   * Requests history for the current startTime and endTime. On success it stores the list and
   * rebuilds the chart fragment; on failure it only runs the base callback.
   */
  private void getData() {
    WulianServiceImpl.getSensorHistoryData(entId, sensorCode, startTime, endTime,
        new AyResponseCallback<List<SensorChartEntity>>() {
          @Override
          public void onFail(ApiException e) {
            super.onFail(e);
          }

          @Override
          public void onSuccess(List<SensorChartEntity> data) {
            super.onSuccess(data);
            historyValue = data;

            loadFragment();
          }
        });
  }

  /**
   * Polls the live reading for this one sensor by sending its code as a one-element JSON array.
   * With no code it returns without a request.
   */
  private void getRealData() {
    if (TextUtils.isEmpty(sensorCode)) {
      return;
    }
    List<String> typeList = new ArrayList<>();
    typeList.add(sensorCode);
    WulianServiceImpl.getSensorRealData(entId, JSON.toJSONString(typeList),
        new AyResponseCallback<List<SensorListEntity>>() {
          @Override
          public void onFail(ApiException e) {
            super.onFail(e);
          }

          @Override
          public void onSuccess(List<SensorListEntity> data) {
            super.onSuccess(data);
            // Only the first returned entry is used. An empty value is shown as the offline text
            // in the muted colour, and any other value is shown in the status colour. The unit is
            // saved for getUnit.
            if (data.size() > 0) {
              String sensorValue = data.get(0).getValue();
              unit = data.get(0).getUnit();
              if (TextUtils.isEmpty(sensorValue)) {
                tvSensorValue.setText(
                    AppResourceUtils.getResourceString(SensorHistroyActivity.this,
                        R.string.qy_iot_offline));
                tvSensorValue.setTextColor(
                    getResources().getColor(R.color.text_content_level3));
              } else {
                tvSensorValue.setText(data.get(0).getValue());
                tvSensorValue.setTextColor(
                    getResources().getColor(R.color.qy_iot_monitor_loc_status_color));
              }
            }
          }
        });
  }

  /**
   * Removes dashes, colons and spaces, so "yyyy-MM-dd HH:mm:ss" (19 characters) becomes
   * "yyyyMMddHHmmss" (14 digits), which Long.parseLong can read.
   */
  private String getValidTime(String time) {
    String validTime = time.replaceAll("-", "")
        .replaceAll(":", "").replaceAll(" ", "");
    return validTime;
  }

  private void initTime() {
    startTime = TimeUtils.getTodayDataStr();
    endTime = TimeUtils.getCurrentDataStr();
    tvStartTime.setText(startTime);
    tvEndTime.setText(endTime);
  }

  private void initView() {
    ayTitleLayout = findViewById(R.id.video_title);
    tvSensorName = findViewById(R.id.tv_sensor_name);
    tvSensorStatus = findViewById(R.id.tv_sensor_status);
    tvSensorValue = findViewById(R.id.tv_sensor_real_data);
    fmContainer = findViewById(R.id.fm_container);
    llFilter = findViewById(R.id.ll_filter);
    tvStartTime = findViewById(R.id.tv_start_time);
    tvEndTime = findViewById(R.id.tv_end_time);
    tvOk = findViewById(R.id.tv_confirm);
    tvReset = findViewById(R.id.tv_reset_time);
    vFilterBg = findViewById(R.id.v_bg);

    // Both fields open the same bottom picker, set to 24-hour time and starting at the current
    // moment. They differ only in title and in the timeType flag that the shared listener reads.
    tvStartTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        timeType = true;
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
            .setTitle(AppResourceUtils.getResourceString(SensorHistroyActivity.this,
                R.string.qy_resource_start_time))
            .setListener(listener)
            .setInitialDate(new Date())
            .setIs24HourTime(true)
            .setDateTimeLength(5)
            .build()
            .showBottom();
      }
    });

    tvEndTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        timeType = false;
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
            .setTitle(AppResourceUtils.getResourceString(SensorHistroyActivity.this,
                R.string.qy_resource_end_time))
            .setListener(listener)
            .setInitialDate(new Date())
            .setIs24HourTime(true)
            .setDateTimeLength(5)
            .build()
            .showBottom();
      }
    });

    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears both fields, then initTime refills them with the default range from TimeUtils.
        tvStartTime.setText("");
        tvEndTime.setText("");
        initTime();
      }
    });

    tvOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        vFilterBg.setVisibility(View.GONE);
        llFilter.setVisibility(View.GONE);
        // Hides the overlay and the panel, then takes the field texts as the new range before
        // requesting history.
        startTime = tvStartTime.getText().toString();
        endTime = tvEndTime.getText().toString();
        getData();
      }
    });

    // Title bar built from a fixed escaped key and the localized history-data label.
    TitleConfig titleConfig = TitleConfigUtil.genTitleConfigWithCustomTitle("iot-\u5386\u53f2\u6570\u636e",
        AppResourceUtils.getResourceString(this, R.string.qy_iot_history_data));
    ayTitleLayout.renderingLayout(titleConfig);

    ayTitleLayout.setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
      @Override
      public void onClick(View view, String code) {
        // One title-bar code shows the dimmed overlay and the filter panel, another closes the
        // screen, and any other code is ignored.
        switch (code) {
          case "\u65e5\u671f":
            vFilterBg.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            break;
          case "\u8fd4\u56de":
            finish();
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Points a web fragment at the chart page under the Retrofit base URL and puts it in the chart
   * container, replacing any earlier one. The activity calls it once at start and again after each
   * history result.
   */
  private void loadFragment() {
    IotWebBrowserFragment fragment = IotWebBrowserFragment
        .newInstance(
            RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/iot/pointchart", "", true);

    setCurrentFragment(fragment);
    // commitAllowingStateLoss lets a network callback that arrives after the state is saved commit
    // without an IllegalStateException.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.iot_linechart, fragment).commitAllowingStateLoss();
  }

  private void readIntent() {
    String sensorName = getIntent().getStringExtra("sensorName");
    String sensorValue = getIntent().getStringExtra("sensorValue");
    sensorCode = getIntent().getStringExtra("sensorCode");
    String sensorStatus = getIntent().getStringExtra("sensorType");

    entId = getIntent().getStringExtra("entId");
    tvSensorName.setText(sensorName);
    String offline = AppResourceUtils.getResourceString(this,R.string.qy_iot_offline);

    // An empty passed value is shown as the offline text. sensorCode and entId are stored here
    // because getData and the poll both need them.
    tvSensorValue.setText(TextUtils.isEmpty(sensorValue) ? offline
        : sensorValue);
    if (offline.equals(sensorValue)) {
      tvSensorValue.setTextColor(
          getResources().getColor(R.color.text_content_level3));
    } else {
      tvSensorValue.setTextColor(
          getResources().getColor(R.color.qy_iot_monitor_loc_status_color));
    }
    tvSensorStatus.setText(sensorStatus);

    initTime();
  }

  /**
   * Rejects a start time later than now with a warning. Otherwise it writes the picked text into
   * the start field. It does not check the start against the end field.
   */
  private void startTimeJudge(String time) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    String currentTime = formatter.format(curDate);
    startTime = getValidTime(time);
    long startValue = Long.parseLong(startTime);
    long currentValue = Long.parseLong(currentTime);
    if (startValue > currentValue) {
      ToastUtil.getInstance().showToast(
          AppResourceUtils.getResourceString(this, R.string.qy_iot_start_time_over_tips),
          ToastUtil.TOAST_TYPE.WARNING);
    } else {
      tvStartTime.setText(time);
    }
  }

  /**
   * The first poll runs 1500 ms after start, then one runs every 3000 ms on the Timer's own
   * thread.
   */
  private void startTimer() {
    timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        getRealData();
      }
    }, 1500, 3000);
  }

  /**
   * Public getters expose the latest history list and unit to code that holds this activity.
   */
  public List<SensorChartEntity> getHistoryValue() {
    return historyValue;
  }

  public String getUnit() {
    return unit;
  }

  /**
   * initView must run first because readIntent writes into the views. readIntent must come before
   * getData and startTimer because it sets sensorCode, entId and the default range they use.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qy_iot_activity_sensor_histroy);
    initView();
    readIntent();
    loadFragment();
    getData();
    startTimer();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling stops the polling once the screen is gone.
    if (timer != null) {
      timer.cancel();
    }
  }

  @Override
  public boolean hideHeadView() {
    return true;
  }


  /**
   * Shared by both pickers. It formats the chosen date as display text, then passes it to the
   * judge for the bound that timeType selects.
   */
  public SlideDateTimeListener listener = new SlideDateTimeListener() {

    @Override
    public void onDateTimeSet(DialogFragment fragment,
        Date date) {

      if (timeType) {
        startTime = mFormatter.format(date);
        startTimeJudge(startTime);
      } else {
        endTime = mFormatter.format(date);
        endTimeJudge(endTime);
      }
      // The dialog is dismissed whether or not the judge accepted the time.
      fragment.dismiss();
    }
  };

}
