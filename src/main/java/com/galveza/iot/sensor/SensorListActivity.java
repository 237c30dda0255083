/*
 * Shows a paged, swipe-refreshable list of the sensors at one location and keeps their readings
 * current. The refresh and load-more callbacks reset or advance pageNum and call loadData, which
 * replaces or extends mData. A timer sends the codes of all loaded rows to the live-data endpoint
 * and copies each matching reading into its row in place. Tapping a row opens the history screen
 * with that sensor's fields. The search button passes the location and container ids on. Without a
 * locId the activity finishes before any load or polling starts.
 */
package com.galveza.iot.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.iot.IotSearchActivity;
import com.galveza.iot.R;
import com.galveza.iot.adapter.SensorListAdapter;
import com.galveza.iot.models.SensorListEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SensorListActivity extends BaseActivity implements
    AYSwipeRecyclerView.OnRefreshLoadListener{

  private AYTitleLayout ayTitleLayout;
  private AYSwipeRecyclerView rvMonitorLoc;
  /**
   * 1-based page index. loadFirst resets it and loadNext increments it before each request.
   */
  private int pageNum = 1;
  private int perPage = 15;

  /**
   * Backing list owned by the adapter. It is cleared or appended to in place so that the adapter
   * keeps the same reference.
   */
  private List<SensorListEntity> mData;
  private SensorListAdapter sensorListAdapter;

  private Timer timer;

  private String locId;
  private String containerId;


  /**
   * Asks for live values for every loaded sensor code in one request, passing the codes as a JSON
   * array. It returns without a request while the list is empty.
   */
  private void getRealData() {
    if (mData == null || mData.size() == 0) {
      return;
    }
    List<String> typeList = new ArrayList<>();
    for (int i = 0; i < mData.size(); i++) {
      typeList.add(mData.get(i).getCode());
    }
    WulianServiceImpl
        .getSensorRealData(containerId, JSON.toJSONString(typeList),
            new AyResponseCallback<List<SensorListEntity>>() {
              @Override
              public void onFail(ApiException apiException) {
                super.onFail(apiException);
                rvMonitorLoc.onFinishRequest(true, false);
              }

              @Override
              public void onSuccess(List<SensorListEntity> results) {
                super.onSuccess(results);
                if (results.size() > 0) {
                  // Inside this loop, mData names the current row and not the list. Each row takes
                  // online, unit and value from any result with the same code.
                  for (SensorListEntity mData : mData) {
                    for (SensorListEntity real : results) {
                      if (mData.getCode().equals(real.getCode())) {
                        mData.setCode(real.getCode());
                        mData.setOnline(real.isOnline());
                        mData.setUnit(real.getUnit());
                        mData.setValue(real.getValue());
                      }
                    }
                  }
                  // The adapter refreshes only when at least one live result came back.
                  sensorListAdapter.notifyDataSetChanged();
                }
              }
            });
  }

  private void initView() {
    ayTitleLayout = findViewById(R.id.video_title);
    rvMonitorLoc = findViewById(R.id.rv_monitor_loc);
    rvMonitorLoc.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
    rvMonitorLoc.setOnRefreshLoadLister(this);
    mData = new ArrayList<>();
    sensorListAdapter = new SensorListAdapter(this, mData);
    rvMonitorLoc.setAdapter(sensorListAdapter);
    // The extras use the keys that SensorHistroyActivity.readIntent reads, and containerId is
    // passed under "entId".
    rvMonitorLoc.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int postion,
          RecyclerView.ViewHolder holder) {
        Intent intent = new Intent(SensorListActivity.this,SensorHistroyActivity.class);
        intent.putExtra("sensorName",mData.get(postion).getName());
        intent.putExtra("sensorValue",mData.get(postion).getValue());
        intent.putExtra("sensorCode",mData.get(postion).getCode());
        intent.putExtra("sensorType",mData.get(postion).getType());
        intent.putExtra("entId",containerId);
        startActivity(intent);
      }
    });

    ayTitleLayout
        .setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
          @Override
          public void onClick(View view, String code) {
            switch (code) {
              case "\u8fd4\u56de":
                finish();
                break;
              // The search screen gets the location and container ids plus a "sensor_list" type.
              case "\u95e8\u6237\u641c\u7d22":
                Intent intent = new Intent(SensorListActivity.this, IotSearchActivity.class);
                intent.putExtra("searchType", "sensor_list");
                intent.putExtra("locId", locId);
                intent.putExtra("entId", containerId);
                startActivity(intent);
                break;
              default:
                break;
            }
          }
        });
  }

  /**
   * Fetches page pageNum with perPage rows. Load-more appends the page and a refresh replaces the
   * list. The swipe view is told whether another page may follow.
   */
  private void loadData(final boolean isLoadMore) {
    WulianServiceImpl.getSensorList(containerId, locId, "" + pageNum,
        "" + perPage, null,
        new AyResponseCallback<List<SensorListEntity>>() {
          @Override
          public void onFail(ApiException apiException) {
            super.onFail(apiException);
            rvMonitorLoc.onFinishRequest(true, false);
          }

          @Override
          public void onSuccess(List<SensorListEntity> results) {
            super.onSuccess(results);
            if (results.size() > 0) {
              // A full page means more may exist: with perPage 15, a page of 15 rows keeps
              // load-more on, and a page of 9 turns it off.
              boolean isHasNext = results.size() >= perPage;
              if (isLoadMore) {
                mData.addAll(results);
                sensorListAdapter.notifyDataSetChanged();
                rvMonitorLoc.onFinishRequest(false, isHasNext);
              } else {
                mData.clear();
                mData.addAll(results);
                sensorListAdapter.notifyDataSetChanged();
                rvMonitorLoc.onFinishRequest(false, isHasNext);
              }
            } else {
              // An empty page ends the request with no further pages and leaves the current rows
              // in place.
              rvMonitorLoc.onFinishRequest(false, false);
            }
          }
        });
  }

  /**
   * Reads the location and container ids and shows locName as the title. It returns false and
   * finishes when locId is empty, so onCreate skips loading and polling.
   */
  private boolean readIntent() {
    Intent intent = getIntent();
    locId = intent.getStringExtra("locId");
    containerId = intent.getStringExtra("containerId");

    String locName = intent.getStringExtra("locName");
    TitleConfig titleConfig = TitleConfigUtil.genTitleConfigWithCustomTitle("iot",
        locName);
    ayTitleLayout.renderingLayout(titleConfig);

    if (TextUtils.isEmpty(locId)) {
      finish();
      return false;
    }
    return true;
  }


  /**
   * Ticks 1.5 s after start, then every 3 s. A tick that finds the list empty cancels the timer
   * for the rest of this screen, unless the first page is still loading.
   */
  private void startTimer() {
    timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        Message msg = new Message();
        msg.what = 4001;
        // mData is cleared and refilled on the main thread, so the tick reads it there too.
        runOnUiThread(() -> {
          if (mData.size() > 0) {
            getRealData();
          }else if (!rvMonitorLoc.isRefreshing()){
            timer.cancel();
          }
        });
      }
    }, 1500, 3000);
  }

  @Override
  public void loadFirst() {
    pageNum = 1;
    loadData(false);
  }

  @Override
  public void loadNext() {
    // The page number is increased before the request, so a load-more asks for the next page.
    ++pageNum;
    loadData(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qy_iot_fragment_moitor_loc);
    // initView must come first because readIntent renders into the title layout.
    initView();
    if (readIntent()) {
      rvMonitorLoc.startLoadFirst();
      startTimer();
    }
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
}
