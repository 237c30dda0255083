/*
 * Runs a paged, text-driven search over one of four resource kinds: camera list, camera locations,
 * sensor list or sensor locations. The "searchType" intent extra picks the kind. onCreate calls
 * initView to wire the search box, then readIntent to build that kind's list and adapter and
 * attach them to the result view. Each text edit resets pageNum to 1 and calls loadData, which
 * dispatches to one of three loaders. loadNext from the swipe view advances pageNum and appends.
 * All loaders share requestGeneration, so the reply to a search that has since been replaced is
 * dropped.
 */
package com.galveza.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.view.SearchSuperView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.iot.adapter.MonitorLocAdapter;
import com.galveza.iot.adapter.SensorListAdapter;
import com.galveza.iot.adapter.VideoListAdapter;
import com.galveza.iot.models.CategoryListEntity;
import com.galveza.iot.models.SensorListEntity;
import com.galveza.iot.models.VideoListEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.galveza.iot.sensor.SensorHistroyActivity;
import com.galveza.iot.sensor.SensorListActivity;
import com.galveza.iot.video.JianKongVideoActivity;
import com.galveza.iot.video.VideoListActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the swipe view's load listener, but loadFirst is empty. First pages come only
 * from the text watcher, and the swipe view drives only loadNext.
 */
public class IotSearchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    // 摄像资源清单搜索
    public static final String SEARCH_VIDEO_LIST = "video_list";
    // 摄像资源按位置搜索
    public static final String SEARCH_VIDEO_LOC = "video_loc";
    // 传感器资源清单搜索
    public static final String SEARCH_SENSOR_LIST = "sensor_list";
    // 传感器资源按位置搜索
    public static final String SEARCH_SENSOR_LOC = "sensor_loc";

    private AYSwipeRecyclerView mSearchRecyclerview;
    private SearchSuperView searchView;
    // 搜索类型
    private String searchType;
    // 当前页数
    private int pageNum = 1;
    /**
     * Bumped on every first-page load. Each loader copies it before sending, and its callbacks act
     * only if the copy still matches. Any reply from an older search, first page or later, is
     * dropped, while next pages of the current search still apply.
     */
    private int requestGeneration;

    // 每页显示条目数
    private int perPage = 15;

    /**
     * Backing lists handed to the adapters and changed in place before notifyDataSetChanged.
     * readIntent creates only the one for the current searchType, so the others stay null. Both
     * location kinds use mCategoryList.
     */
    private List<VideoListEntity> mVideoList;
    private List<CategoryListEntity> mCategoryList;
    private List<SensorListEntity> mSensorList;

    // 视频资源清单列表
    private VideoListAdapter videoListAdapter;
    // 视频摄像资源所在位置列表
    private MonitorLocAdapter monitorLocAdapter;
    // 传感器资源列表
    private SensorListAdapter sensorListAdapter;

    //企业id
    private String entId;

    // 当前选中位置ID
    private String locId;

    //搜索内容
    private String searchContent;

    /**
     * Looks up the views and sets listeners only. The adapter and click handling are attached
     * later by readIntent.
     */
    private void initView() {
        searchView = findViewById(R.id.iot_search);
        mSearchRecyclerview = findViewById(R.id.rv_search_result);

        searchView.editText.setHint(R.string.qy_resource_input_hint);
        // 初始化显示键盘
        searchView.editText.requestFocus();

        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean status) {
                if (!status) {
                    finish();
                }
            }
        });

        //输入框文本监听
        searchView.editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This callback acts only when the text has become empty. It stores the empty
                // query and requests page 1 with it. afterTextChanged then still runs for the same
                // edit.
                if (TextUtils.isEmpty(s)) {
                    searchContent = s.toString();
                    pageNum = 1;
                    loadData(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts paging at page 1 and refetches, so typing "abc" sends three
                // requests; a slower earlier response is ignored when it lands after a later one.
                searchContent = s.toString();
                pageNum = 1;
                // An empty query skips the fetch here and empties the location and camera lists.
                // The null checks cover kinds for which readIntent never created a list.
                if (TextUtils.isEmpty(searchContent)) {
                    if (mCategoryList != null) {
                        mCategoryList.clear();
                        monitorLocAdapter.notifyDataSetChanged();
                    }
                    if (mVideoList != null) {
                        mVideoList.clear();
                        videoListAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                loadData(false);


            }
        });
    }

    @Override
    public void loadFirst() {

    }

    /**
     * isNext true appends the page at pageNum, and false replaces the list. The caller must set
     * pageNum first: the text watcher sets it to 1 and loadNext increments it. The two location
     * kinds share loadMonitorLoc and differ only in the type string sent.
     */
    private void loadData(boolean isNext) {
        // A first-page load makes the replies of earlier requests stale, so they are ignored.
        if (!isNext) {
            requestGeneration++;
        }
        switch (searchType) {
            // 加载摄像资源列表
            case SEARCH_VIDEO_LIST:
                loadVideoList(isNext);
                break;
            // 加载摄像资源所在位置列表
            case SEARCH_VIDEO_LOC:
                loadMonitorLoc(isNext, "video");
                break;
            // 加载传感器资源列表
            case SEARCH_SENSOR_LIST:
                loadSensorList(isNext);
                break;
            // 加载传感器资源所在位置列表
            case SEARCH_SENSOR_LOC:
                loadMonitorLoc(isNext, "sensor");

                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of locations for entId, filtered by searchContent, with pageNum and
     * perPage sent as strings. generation captures requestGeneration at call time so the callbacks
     * can spot a newer search.
     */
    private void loadMonitorLoc(boolean isNext, String type) {
        final int generation = requestGeneration;
        WulianServiceImpl.getCategoryList(entId, type, "" + pageNum, "" + perPage, searchContent, new AyResponseCallback<List<CategoryListEntity>>() {
            @Override
            public void onFail(ApiException e) {
                if (generation != requestGeneration) {
                    return;
                }
                super.onFail(e);
                searchView.hideSearching();
                // The failure path passes true as the first argument where successes pass false,
                // and reports no more pages.
                mSearchRecyclerview.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(List<CategoryListEntity> categoryListEntities) {
                if (generation != requestGeneration) {
                    return;
                }
                super.onSuccess(categoryListEntities);
                searchView.hideSearching();
                // A page shorter than perPage ends paging. With perPage 15, a 15-row page keeps
                // load-more on and a 9-row page turns it off. A full last page therefore leads to
                // one more request, which comes back empty.
                if (categoryListEntities.size() > 0) {
                    boolean isMore = true;
                    if (categoryListEntities.size() < perPage) {
                        isMore = false;
                    }
                    // A next page appends to the rows shown. A first page clears first so rows
                    // from the previous query do not linger.
                    if (isNext) {
                        mCategoryList.addAll(categoryListEntities);
                        monitorLocAdapter.notifyDataSetChanged();
                        mSearchRecyclerview.onFinishRequest(false, isMore);

                    } else {
                        mCategoryList.clear();
                        mCategoryList.addAll(categoryListEntities);
                        monitorLocAdapter.notifyDataSetChanged();
                        mSearchRecyclerview.onFinishRequest(false, isMore);
                    }

                } else {
                    // An empty reply clears the list only when it answers a first-page request; on
                    // a next-page request the rows already shown stay.
                    if (!isNext) {
                        mCategoryList.clear();
                    }
                    monitorLocAdapter.notifyDataSetChanged();
                    mSearchRecyclerview.onFinishRequest(false, false);
                }
            }
        });
    }

    /**
     * Same flow as loadMonitorLoc, but filtered by the locId intent extra and filling mSensorList
     * through sensorListAdapter.
     */
    private void loadSensorList(boolean isNext) {
        final int generation = requestGeneration;
        WulianServiceImpl.getSensorList(entId, locId, "" + pageNum, "" + perPage, searchContent, new AyResponseCallback<List<SensorListEntity>>() {
            @Override
            public void onFail(ApiException e) {
                if (generation != requestGeneration) {
                    return;
                }
                super.onFail(e);
                // Like the other two loaders, this failure path hides the searching indicator.
                searchView.hideSearching();
                mSearchRecyclerview.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(List<SensorListEntity> sensorListEntities) {
                if (generation != requestGeneration) {
                    return;
                }
                super.onSuccess(sensorListEntities);
                searchView.hideSearching();
                if (sensorListEntities.size() > 0) {
                    boolean isMore = true;
                    if (sensorListEntities.size() < perPage) {
                        isMore = false;
                    }
                    if (isNext) {
                        mSensorList.addAll(sensorListEntities);
                        sensorListAdapter.notifyDataSetChanged();
                        mSearchRecyclerview.onFinishRequest(false, isMore);

                    } else {
                        mSensorList.clear();
                        mSensorList.addAll(sensorListEntities);
                        sensorListAdapter.notifyDataSetChanged();
                        mSearchRecyclerview.onFinishRequest(false, isMore);
                    }

                } else {
                    if (!isNext) {
                        mSensorList.clear();
                    }
                    sensorListAdapter.notifyDataSetChanged();
                    mSearchRecyclerview.onFinishRequest(false, false);
                }

            }
        });
    }

    /**
     * Same flow again, filtered by locId and filling mVideoList through videoListAdapter.
     */
    private void loadVideoList(boolean isNext) {
        final int generation = requestGeneration;
        WulianServiceImpl.getVideoList(entId, locId, "" + pageNum, "" + perPage, searchContent, new AyResponseCallback<List<VideoListEntity>>() {

            @Override
            public void onFail(ApiException e) {
                if (generation != requestGeneration) {
                    return;
                }
                super.onFail(e);
                searchView.hideSearching();
                mSearchRecyclerview.onFinishRequest(true, false);
            }

            @Override
            public void onSuccess(List<VideoListEntity> videoListEntities) {
                if (generation != requestGeneration) {
                    return;
                }
                super.onSuccess(videoListEntities);
                searchView.hideSearching();
                if (videoListEntities.size() > 0) {
                    boolean isMore = true;
                    if (videoListEntities.size() < perPage) {
                        isMore = false;
                    }
                    if (isNext) {
                        mVideoList.addAll(videoListEntities);
                        videoListAdapter.notifyDataSetChanged();
                        mSearchRecyclerview.onFinishRequest(false, isMore);

                    } else {
                        mVideoList.clear();
                        mVideoList.addAll(videoListEntities);
                        videoListAdapter.notifyDataSetChanged();
                        mSearchRecyclerview.onFinishRequest(false, isMore);
                    }

                } else {
                    if (!isNext) {
                        mVideoList.clear();
                    }
                    videoListAdapter.notifyDataSetChanged();
                    mSearchRecyclerview.onFinishRequest(false, false);
                }
            }
        });
    }

    @Override
    public void loadNext() {
        // Advanced before the request. loadData(true) leaves requestGeneration unchanged, so this
        // page is accepted as part of the current search.
        pageNum++;
        loadData(true);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        // Gives the status bar the bg_color background with dark icons, fits the layout to system
        // windows and turns off the library's navigation-bar handling.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_color)
                .statusBarDarkFont(true, 0f)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarWithEMUI3Enable(false)
                .init();
    }

    /**
     * Reads searchType, entId and locId from the launching intent. An empty searchType returns
     * before any adapter, paging mode or click listener is set.
     */
    private void readIntent() {
        searchType = getIntent().getStringExtra("searchType");
        entId = getIntent().getStringExtra("entId");
        locId = getIntent().getStringExtra("locId");

        if (TextUtils.isEmpty(searchType)) {
            return;
        }
        // Each case creates the backing list, wraps it in its adapter and binds it, and registers
        // this activity for load callbacks. The two location cases build the same pair.
        switch (searchType) {
            // 加载摄像资源列表
            case SEARCH_VIDEO_LIST:
                mVideoList = new ArrayList<>();
                videoListAdapter = new VideoListAdapter(this, mVideoList);
                mSearchRecyclerview.setAdapter(videoListAdapter);
                mSearchRecyclerview.setOnRefreshLoadLister(this);

                break;
            // 加载摄像资源所在位置列表
            case SEARCH_VIDEO_LOC:
                mCategoryList = new ArrayList<>();
                monitorLocAdapter = new MonitorLocAdapter(this, mCategoryList);
                mSearchRecyclerview.setAdapter(monitorLocAdapter);
                mSearchRecyclerview.setOnRefreshLoadLister(this);

                break;
            // 加载传感器资源列表
            case SEARCH_SENSOR_LIST:
                mSensorList = new ArrayList<>();

                sensorListAdapter = new SensorListAdapter(this, mSensorList);
                mSearchRecyclerview.setAdapter(sensorListAdapter);
                mSearchRecyclerview.setOnRefreshLoadLister(this);

                break;
            // 加载传感器资源所在位置列表
            case SEARCH_SENSOR_LOC:
                mCategoryList = new ArrayList<>();
                monitorLocAdapter = new MonitorLocAdapter(this, mCategoryList);
                mSearchRecyclerview.setAdapter(monitorLocAdapter);

                mSearchRecyclerview.setOnRefreshLoadLister(this);

                break;
            default:
                break;
        }

        // ONLY_END is set for every non-empty searchType, including values that match no case and
        // so have no adapter.
        mSearchRecyclerview.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);

        mSearchRecyclerview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                // position indexes the list of the current searchType, which is the same list its
                // adapter shows. Each case copies row data from it into the next screen's extras.
                switch (searchType) {
                    // 加载摄像资源列表
                    case SEARCH_VIDEO_LIST:
                        Intent videoListIntent = new Intent(IotSearchActivity.this, JianKongVideoActivity.class);
                        videoListIntent.putExtra("path", mVideoList.get(position).getStream());
                        videoListIntent.putExtra("videoName", mVideoList.get(position).getName());
                        videoListIntent.putExtra("videoStatus", mVideoList.get(position).isOnline());
                        // The "entId" extra carries the row's container id here, not this screen's
                        // entId.
                        videoListIntent.putExtra("entId", mVideoList.get(position).getContainerId());
                        startActivity(videoListIntent);

                        break;
                    // 加载摄像资源所在位置列表
                    case SEARCH_VIDEO_LOC:
                        Intent monitorLocIntent = new Intent(IotSearchActivity.this, VideoListActivity.class);
                        monitorLocIntent.putExtra("locId", mCategoryList.get(position).getId());
                        monitorLocIntent.putExtra("locName", mCategoryList.get(position).getName());
                        monitorLocIntent.putExtra("containerId", mCategoryList.get(position).getContainerId());
                        startActivity(monitorLocIntent);

                        break;
                    // 加载传感器资源列表
                    case SEARCH_SENSOR_LIST:
                        Intent sensorIntent = new Intent(IotSearchActivity.this, SensorHistroyActivity.class);
                        sensorIntent.putExtra("sensorName", mSensorList.get(position).getName());
                        sensorIntent.putExtra("sensorValue", mSensorList.get(position).getValue());
                        sensorIntent.putExtra("sensorCode", mSensorList.get(position).getCode());
                        sensorIntent.putExtra("sensorType", mSensorList.get(position).getType());
                        // The sensor detail screen gets this screen's entId, not a value from the
                        // row.
                        sensorIntent.putExtra("entId", entId);
                        startActivity(sensorIntent);

                        break;
                    // 加载传感器资源所在位置列表
                    case SEARCH_SENSOR_LOC:
                        Intent sensorLocIntent = new Intent(IotSearchActivity.this, SensorListActivity.class);
                        sensorLocIntent.putExtra("entId", entId);
                        sensorLocIntent.putExtra("locId", mCategoryList.get(position).getId());
                        sensorLocIntent.putExtra("locName", mCategoryList.get(position).getName());
                        sensorLocIntent.putExtra("containerId", mCategoryList.get(position).getContainerId());
                        startActivity(sensorLocIntent);

                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_iot_activity_iot_search);

        // initView must run before readIntent, which sets the adapter and listeners on
        // mSearchRecyclerview, the view initView looks up.
        initView();
        readIntent();
    }
}
