/*
 * Shows a paged pull-to-refresh list of sensor location categories for an enterprise id, and opens
 * the sensor list for the tapped location. onActivityCreated reads the title config and entId from
 * the arguments, then builds the list, its adapter and the title bar. Each onResume asks the list
 * to load its first page. The list calls back loadFirst or loadNext, which set pageNum and call
 * loadData, and loadData's callback replaces or extends the shared mData behind the adapter. Title
 * bar labels open account settings, open a search scoped to entId, or finish the activity.
 */
package com.galveza.iot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.iot.IotSearchActivity;
import com.galveza.iot.R;
import com.galveza.iot.adapter.MonitorLocAdapter;
import com.galveza.iot.models.CategoryListEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.galveza.iot.sensor.SensorListActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器-设备位置
 */

public class SensorLocFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private AYSwipeRecyclerView rvMonitorLoc;
    /**
     * Shared with locAdapter and changed only in place, never reassigned after init, so
     * notifyDataSetChanged always sees the current rows.
     */
    private List<CategoryListEntity> mData;
    private MonitorLocAdapter locAdapter;
    private TitleConfig mTitleConfig;
    private AYTitleLayout ayTitleLayout;

    /**
     * A 1-based page index: reset to 1 by loadFirst and incremented by loadNext before its
     * request.
     */
    private int pageNum = 1;
    /**
     * The page size. A page with fewer rows than this means there are no more pages.
     */
    private int perPage = 15;

    private String entId;

    public static SensorLocFragment newInstance(TitleConfig titleConfig, String entId) {
        SensorLocFragment fragment = new SensorLocFragment();
        Bundle args = new Bundle();
        args.putParcelable("titleConfig", titleConfig);
        // Stored with putSerializable but read back with getString. This works because the value
        // is a String.
        args.putSerializable("entId",entId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_iot_fragment_moitor_loc);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must exist, so the fragment has to come from newInstance.
        mTitleConfig = bundle.getParcelable("titleConfig");
        entId = bundle.getString("entId");
        init();
    }

    private void init() {
        rvMonitorLoc = (AYSwipeRecyclerView) findViewById(R.id.rv_monitor_loc);
        // BOTH turns on pull-to-refresh and load-more, which call loadFirst and loadNext.
        rvMonitorLoc.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        rvMonitorLoc.setOnRefreshLoadLister(this);
        mData = new ArrayList<>();
        locAdapter = new MonitorLocAdapter(getBaseActivity(), mData);
        rvMonitorLoc.setAdapter(locAdapter);
        rvMonitorLoc.setOnItemClickListener(this);

        // 标题栏
        ayTitleLayout = (AYTitleLayout) findViewById(R.id.video_title);
        ayTitleLayout.renderingLayout(mTitleConfig);
        ayTitleLayout.setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
            @Override
            public void onClick(View view, String text) {
                switch (text) {
                    case "个人":
                        AyPrivateServiceUtil.navigateAccountSettingsPage("");
                        break;
                    // Opens IotSearchActivity with searchType "sensor_loc" and the same entId, so
                    // the search stays within this enterprise.
                    case "门户搜索":
                        Intent intent = new Intent(getBaseActivity(), IotSearchActivity.class);
                        intent.putExtra("searchType", "sensor_loc");
                        intent.putExtra("entId", entId);
                        startActivity(intent);
                        break;
                    case "返回":
                        getBaseActivity().finish();
                        break;
                    default:
                        break;
                }
            }


        });

    }

    private void loadData(boolean loadMore) {

        // Page number and size are sent as strings, with the category type fixed to "sensor".
        WulianServiceImpl.getCategoryList(entId, "sensor", pageNum + "", perPage + "", null, new AyResponseCallback<List<CategoryListEntity>>() {
            @Override
            public void onSuccess(List<CategoryListEntity> locations) {
                super.onSuccess(locations);

                int listCount = locations.size();
                // With perPage 15, a page of 15 rows keeps load-more on, and a page of 9 turns it
                // off. An empty page ends paging without touching mData, so an empty refresh
                // leaves the old rows on screen.
                if (listCount > 0) {
                    boolean hasMore = true;
                    if (listCount < perPage) hasMore = false;
                    if (loadMore) {
                        mData.addAll(locations);
                        locAdapter.notifyDataSetChanged();
                        rvMonitorLoc.onFinishRequest(false, hasMore);

                    } else {
                        // Refresh clears the old rows before adding the first page, so the list
                        // never holds two copies of page 1.
                        mData.clear();
                        mData.addAll(locations);
                        locAdapter.notifyDataSetChanged();
                        rvMonitorLoc.onFinishRequest(false, hasMore);
                    }

                } else {
                    rvMonitorLoc.onFinishRequest(false, false);
                }
            }

            @Override
            public void onFail(ApiException exception) {
                super.onFail(exception);
                // Reports the failure with true as the first argument and no more pages, and
                // leaves mData as it was.
                rvMonitorLoc.onFinishRequest(true, false);
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void loadFirst() {
        pageNum = 1;
        loadData(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void loadNext() {
        // Moves to the next page before requesting it, and loadData(true) appends that page's rows
        // to mData.
        pageNum++;
        loadData(true);
    }

    /**
     * 跳转至传感器列表
     */
    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder vh) {
        Intent intent = new Intent(getBaseActivity(), SensorListActivity.class);
        intent.putExtra("entId", entId);
        // Uses the clicked position directly as an index into mData, so it relies on the adapter
        // showing mData in the same order.
        intent.putExtra("locId", mData.get(position).getId());
        intent.putExtra("locName", mData.get(position).getName());
        intent.putExtra("containerId", mData.get(position).getContainerId());
        startActivity(intent);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, including coming back from the sensor list or search, so the list
        // reloads from page 1 each time.
        rvMonitorLoc.startLoadFirst();
    }

    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        // This guard is needed because updateUserAvatar can arrive before init has found the title
        // bar.
        if (ayTitleLayout != null) {
            ayTitleLayout.updataAvatar();
        }
    }
}
