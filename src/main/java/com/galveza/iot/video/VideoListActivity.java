/*
 * Lists the cameras of one location in a paged pull-to-refresh list and opens the tapped camera's
 * stream in JianKongVideoActivity. onCreate binds the views, then reads locId, containerId and the
 * title from the intent, and starts the first load only when locId is present. Pages come from
 * WulianServiceImpl.getVideoList: loadFirst resets pageNum and replaces mData, while loadNext
 * advances pageNum and appends. Tapping an item asks the server for the camera's source code, and
 * parseVideo picks one of four ways to get a stream address. Every way ends in loadVideo, which
 * builds the playback intent.
 */
package com.galveza.iot.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.iot.IotSearchActivity;
import com.galveza.iot.R;
import com.galveza.iot.adapter.VideoListAdapter;
import com.galveza.iot.models.VideoListEntity;
import com.galveza.iot.process.WulianServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoListActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * pageNum is 1-based, and perPage doubles as the full-page threshold in loadData.
     */
    private int pageNum = 1;
    private int perPage = 15;
    private String locId;
    private String containerId;
    private AYTitleLayout ayTitleLayout;
    private AYSwipeRecyclerView rvMonitorLoc;
    /**
     * Shared by reference with the adapter, so it is mutated in place and never reassigned after
     * initView.
     */
    private List<VideoListEntity> mData;
    private VideoListAdapter videoListAdapter;

    /**
     * Source codes whose streams are fetched through getVideoStream; isSupportVideoSopurce matches
     * them exactly and case-sensitively.
     */
    private String[] supportVideoSource = {"icvs", "dahua8", "dahuaicc", "myeyes", "minking", "beidou"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_iot_fragment_moitor_loc);
        initView();
        // readIntent must follow initView because it renders the title into ayTitleLayout. When it
        // returns false, the activity is already finishing and no request is sent.
        boolean canRefresh = readIntent();
        if (canRefresh) {
            rvMonitorLoc.startLoadFirst();
        }
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void initView() {
        ayTitleLayout = findViewById(R.id.video_title);
        rvMonitorLoc = findViewById(R.id.rv_monitor_loc);
        // BOTH enables pull-to-refresh and load-more, and registering this activity as the
        // listener makes them call loadFirst and loadNext below.
        rvMonitorLoc.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        rvMonitorLoc.setOnRefreshLoadLister(this);
        mData = new ArrayList<>();
        videoListAdapter = new VideoListAdapter(this, mData);
        rvMonitorLoc.setAdapter(videoListAdapter);
        rvMonitorLoc.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder vh) {
                // position can index mData directly because mData is the same list the adapter
                // displays.
                getVideoInfo(mData.get(position));
            }
        });

        ayTitleLayout.setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
            @Override
            public void onClick(View view, String tag) {
                // Tags are the title bar's button labels: the back tag closes the screen, and the
                // search tag opens IotSearchActivity scoped to this location, passing containerId
                // under the "entId" key.
                switch (tag) {
                    case "返回":
                        finish();
                        break;
                    case "门户搜索":
                        Intent intent = new Intent(VideoListActivity.this, IotSearchActivity.class);
                        intent.putExtra("searchType", "video_list");
                        intent.putExtra("locId", locId);
                        intent.putExtra("entId", containerId);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private boolean readIntent() {
        Intent intent = getIntent();
        locId = intent.getStringExtra("locId");
        containerId = intent.getStringExtra("containerId");
        TitleConfig titleConfigWithCustomTitle = TitleConfigUtil.genTitleConfigWithCustomTitle("iot",
                intent.getStringExtra("locName"));
        ayTitleLayout.renderingLayout(titleConfigWithCustomTitle);
        // A null or empty locId finishes the activity and returns false, so onCreate skips the
        // first load; the title has still been rendered by then.
        if (TextUtils.isEmpty(locId)) {
            finish();
            return false;
        }
        return true;
    }

    private void loadData(boolean isLoadNext) {
        // pageNum and perPage are sent as decimal strings; for example, the second page sends "2"
        // and "15".
        WulianServiceImpl.getVideoList(containerId, locId, pageNum + "", perPage + "", null,
                new AyResponseCallback<List<VideoListEntity>>() {
                    @Override
                    public void onSuccess(List<VideoListEntity> videoListEntities) {
                        super.onSuccess(videoListEntities);
                        if (videoListEntities.size() > 0) {
                            // A full page means more may follow: 15 items with perPage 15 keeps
                            // load-more on, while 7 items marks the last page.
                            boolean canLoadNext = (videoListEntities.size() < perPage) ? false : true;
                            // Load-more appends, while a refresh clears mData first so page 1
                            // replaces every loaded page.
                            if (isLoadNext) {
                                mData.addAll(videoListEntities);
                                videoListAdapter.notifyDataSetChanged();
                                rvMonitorLoc.onFinishRequest(false, canLoadNext);
                            } else {
                                mData.clear();
                                mData.addAll(videoListEntities);
                                videoListAdapter.notifyDataSetChanged();
                                rvMonitorLoc.onFinishRequest(false, canLoadNext);
                            }
                        } else {
                            // An empty page only ends loading and turns off load-more; mData is
                            // left as it was.
                            rvMonitorLoc.onFinishRequest(false, false);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // A failed request ends loading with the first flag set and turns
                        // load-more off.
                        rvMonitorLoc.onFinishRequest(true, false);
                    }
                });
    }

    /**
     * A non-empty path from a stream lookup wins, and a null or empty one falls back to the
     * entity's own stream field. isVideo is not sent, so the player screen shows the online or
     * offline label from videoStatus.
     */
    private void loadVideo(String path, VideoListEntity videoListEntity) {
        Intent intent = new Intent(VideoListActivity.this, JianKongVideoActivity.class);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("path", path);
        } else {
            intent.putExtra("path", videoListEntity.getStream());
        }
        intent.putExtra("videoName", videoListEntity.getName());
        intent.putExtra("videoStatus", videoListEntity.isOnline());
        intent.putExtra("entId", containerId);
        startActivity(intent);
    }

    private void getVideoStream(VideoListEntity videoListEntity) {
        // Playback continues only from onSuccess, where the returned string becomes the path given
        // to loadVideo.
        WulianServiceImpl.getVideoStream(videoListEntity.getCode(), new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }

            @Override
            public void onSuccess(String s) {
                loadVideo(s, videoListEntity);
            }
        });
    }

    /**
     * 获取ay来源的视频流
     * @param videoListEntity
     */
    private void getVideoStreamForAy(VideoListEntity videoListEntity) {
        // Same flow as getVideoStream but through the ay-specific lookup; only onSuccess reaches
        // loadVideo.
        WulianServiceImpl.getVideoStreamForAy(videoListEntity.getCode(), new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }

            @Override
            public void onSuccess(String s) {
                loadVideo(s, videoListEntity);
            }
        });
    }

    /**
     * 获取视频播放链接
     * @param resourceId     资源id
     * @param videoListEntity 视频条目
     */
    private void getHikVideo(String resourceId, VideoListEntity videoListEntity) {
        // The JSON body asks the getVideoUrl endpoint for an RTSP address of this camera code with
        // RTP stream form. The returned string is used as the play path, and a failure shows the
        // server message as a toast.
        JSONObject body = new JSONObject();
        body.put("videoCode", resourceId);
        body.put("protocol", "rtsp");
        body.put("expand","streamform=rtp");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
        WulianServiceImpl.getHikVideo("api/iot/video/getVideoUrl", requestBody, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadVideo(s, videoListEntity);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    /**
     * 使用code获取视频信息
     * @param videoListEntity
     */
    private void getVideoInfo(VideoListEntity videoListEntity) {
        // The result is delivered on the main thread before the callback runs. It
        // returns the source code used to pick a stream route.
        WulianServiceImpl.getCodeVideoInfo(videoListEntity.getCode(), "equal").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String videoCode) {
                parseVideo(videoListEntity, videoCode);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    /**
     * "ay" and "hikvision" are checked first; otherwise a code listed in supportVideoSource uses
     * getVideoStream, and anything else, including null or empty, plays the entity's stored
     * stream. For example, "dahua8" goes to getVideoStream and "Dahua8" goes straight to
     * loadVideo.
     */
    private void parseVideo(VideoListEntity videoListEntity, String videoCode) {
        if ("ay".equals(videoCode)) {
            getVideoStreamForAy(videoListEntity);
        } else if ("hikvision".equals(videoCode)) {
            getHikVideo(videoListEntity.getCode(), videoListEntity);
        } else {
            // 如果Video code在已经集成的视频中，则走集成视频流程
            if (!TextUtils.isEmpty(videoCode) && isSupportVideoSopurce(videoCode)) {
                getVideoStream(videoListEntity);
            } else {
                loadVideo(videoListEntity.getStream(), videoListEntity);
            }

        }
    }

    /**
     * Linear scan with exact equals; a null videoCode returns false, though parseVideo already
     * filters empty codes.
     */
    private boolean isSupportVideoSopurce(String videoCode) {
        for ( String str : supportVideoSource) {
            if (str.equals(videoCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadFirst() {
        // Resets to the first page so that a later load-more after a refresh continues from page
        // 2.
        pageNum =1;
        loadData(false);
    }

    @Override
    public void loadNext() {
        // pageNum is advanced before the request, so the first load-more fetches page 2.
        pageNum += 1;
        loadData(true);
    }
}
