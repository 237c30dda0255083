/*
 * Shows a paged, pull-to-refresh list of video locations for one enterprise id and opens the video
 * list of a tapped location. newInstance stores the title config and entId as arguments,
 * onActivityCreated reads them back, and init wires the swipe list, the adapter and the title bar.
 * Each onResume starts a first-page load: loadFirst and loadNext set pageNum, and loadData fetches
 * the "video" categories for entId and replaces or extends mData. mData is the same list the
 * adapter was built on, so it is changed in place and the adapter is notified.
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
import com.galveza.iot.video.VideoListActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoLocFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private TitleConfig mTitleConfig;
    private String entId;
    private List<CategoryListEntity> mData;
    /**
     * 1-based page index: loadFirst resets it to 1, and loadNext raises it before its request is
     * sent.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every request, and also the threshold that decides whether another page
     * may exist.
     */
    private int perPage = 15;
    private MonitorLocAdapter locAdapter;
    private AYTitleLayout ayTitleLayout;
    private AYSwipeRecyclerView rvMonitorLoc;


    /**
     * entId goes in with putSerializable, but onActivityCreated can still read it with getString
     * because the stored value is a String.
     */
    public static VideoLocFragment newInstance(TitleConfig titleConfig, String entId) {
        VideoLocFragment fragment = new VideoLocFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleConfig", titleConfig);
        bundle.putSerializable("entId", entId);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * getArguments is used without a null check, so this fragment has to be created through
     * newInstance.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        mTitleConfig = bundle.getParcelable("titleConfig");
        entId = bundle.getString("entId");
        init();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_iot_fragment_moitor_loc);

    }


    /**
     * Both paging values are sent as strings. A full page of 15 items reports more data, 7 items
     * reports none, and an empty reply ends loading with the list unchanged.
     */
    private void loadData(boolean isLoadMore) {
        WulianServiceImpl.getCategoryList(entId,"video",pageNum+"", perPage+"",null, new AyResponseCallback<List<CategoryListEntity>>() {
            @Override
            public void onFail(@Nullable ApiException t) {
                super.onFail(t);
                rvMonitorLoc.onFinishRequest(true,false);

            }

            @Override
            public void onSuccess(List<CategoryListEntity> categoryListEntities) {
                super.onSuccess(categoryListEntities);
                // An empty reply leaves mData as it was, even on a refresh.
                if(categoryListEntities.size() > 0 ){
                    boolean hasMore = true;
                    if(categoryListEntities.size() < perPage){
                        hasMore = false;
                    }
                    if(isLoadMore) {
                        mData .addAll(categoryListEntities );
                        locAdapter.notifyDataSetChanged();
                        rvMonitorLoc.onFinishRequest(false,hasMore);
                    }else {
                        // A refresh replaces the rows in the same list object, because the adapter
                        // keeps that reference.
                        mData .clear();
                        mData .addAll(categoryListEntities );
                        locAdapter.notifyDataSetChanged();
                        rvMonitorLoc.onFinishRequest(false,hasMore);
                    }
                }else {
                    rvMonitorLoc.onFinishRequest(false,false);
                }

            }
        });
    }

    /**
     * mData must exist before the adapter is built, because the adapter is given this exact list.
     */
    private void init() {
        ayTitleLayout = (AYTitleLayout) findViewById(R.id.video_title);
        rvMonitorLoc = (AYSwipeRecyclerView) findViewById(R.id.rv_monitor_loc);
        rvMonitorLoc.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        rvMonitorLoc.setOnRefreshLoadLister(this);
        mData = new ArrayList<>();
        locAdapter = new MonitorLocAdapter(getBaseActivity(),mData);
        rvMonitorLoc.setAdapter(locAdapter);
        rvMonitorLoc.setOnItemClickListener(this);
        ayTitleLayout.renderingLayout(mTitleConfig);
        ayTitleLayout.setOnViewClickListener((view, action) -> handleTitleClick(view, action));
    }

    /**
     * The action is compared with the title layout's action labels, and any label not listed does
     * nothing. The search action passes the search type "video_loc" and this entId to the search
     * screen.
     */
    private void handleTitleClick(View view, String action) {
        switch (action) {
            case "门户搜索":
                Intent intent = new Intent(getBaseActivity(), IotSearchActivity.class);
                intent.putExtra("searchType", "video_loc");
                intent.putExtra("entId", entId);
                startActivity(intent);
                break;
            case "返回":
                getBaseActivity().finish();
                break;
            case "个人":
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
        }
    }

    @Override
    public void loadFirst() {
        pageNum = 1;
        loadData(false);
    }

    @Override
    public void loadNext() {
        // The counter goes up before the request: after page 1 has loaded, this asks for page 2.
        pageNum++;
        loadData(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, including when the user comes back from
        // VideoListActivity.
        rvMonitorLoc.startLoadFirst();

    }


    /**
     * The position indexes mData directly, so it has to match the list the adapter is showing.
     */
    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        Intent intent = new Intent(getBaseActivity(), VideoListActivity.class);
        intent.putExtra("locId", mData.get(position).getId());
        intent.putExtra("locName", mData.get(position).getName());
        intent.putExtra("containerId", mData.get(position).getContainerId());
        startActivity(intent);
    }

    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        // ayTitleLayout is null until init has run, so the avatar update is skipped before then.
        if(ayTitleLayout != null) {
            ayTitleLayout.updataAvatar();
        }

    }
}
