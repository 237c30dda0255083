/*
 * Plays one camera's live stream in a GSYVideoPlayer view and shows the camera's name and online
 * state. onCreate binds the views first, then reads the launching intent into those views and into
 * videoPath, then configures the IJK player and starts playback. That order matters because
 * readIntent writes to the bound TextViews and loadVideo plays videoPath. Fullscreen goes through
 * an OrientationUtils instance that stays disabled until the stream is prepared. Both the back key
 * and the quit-fullscreen callback return it to portrait, and pause, resume and destroy are
 * forwarded to the player and to GSYVideoManager.
 */
package com.galveza.iot.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.iot.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Route(path = "/iot/JianKongVideoActivity")
public class JianKongVideoActivity extends BaseActivity implements View.OnClickListener {

    private TextView cameraName;
    private TextView cameraCode;
    private StandardGSYVideoPlayer mVideoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Filled from the "path" extra in readIntent and passed unchanged to setUp, so it is null when
     * the extra is absent.
     */
    private String videoPath;
    /**
     * Status row that is hidden only when the screen is launched with isVideo set to true.
     */
    private RelativeLayout reStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_iot_wulian_rtsp_player,
                AppResourceUtils.getResourceString(this, R.string.qy_iot_real_time_monitoring));
        initView();
        readIntent();
        loadVideo();
    }

    private void initView() {
        cameraName = findViewById(R.id.wulian_camera_name);
        cameraCode = findViewById(R.id.wulian_camera_code);
        mVideoPlayer = findViewById(R.id.video_player);
        reStatus = findViewById(R.id.re_status);
    }

    private void loadVideo() {
        List<VideoOptionModel> list = new ArrayList<>();

        // The whole option list is handed to the shared GSYVideoManager and applied when the IJK
        // player opens the stream, so it must be complete before setUp and startPlayLogic below.
        // These first two entries make the RTSP session use TCP transport.
        VideoOptionModel videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "rtsp_transport", "tcp");
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "rtsp_flags", "prefer_tcp");
        list.add(videoOptionModel);


        // Numeric option values here and below are passed as-is to IJK's format category, keyed by
        // the option name string.
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "timeout", 20000);
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "buffer_size", 1316);
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "infbuf", 1);  //无限读
        list.add(videoOptionModel);

//如果是rtmp视频，增加打开速度，这里时间设置短一点，为了黑屏时间短
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzemaxduration", 100);
        list.add(videoOptionModel);

//设置播放前的最大探测大小
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "probesize", 10240);
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets",
                1);
        list.add(videoOptionModel);

//是否开启预缓冲，一般直播提前开启下，达到秒开的效果，不过这个仅仅是APP播放内核有效
        videoOptionModel =  new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "packet-buffering", 0);
        list.add(videoOptionModel);

        // Both this call and setPlayManager act on library-wide objects rather than on
        // mVideoPlayer, so they are not scoped to this player instance.
        GSYVideoManager.instance().setOptionModelList(list);

        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        // The second argument turns on cache-with-play. The title is empty because the title view
        // is hidden just below and the camera name is shown in cameraName instead.
        mVideoPlayer.setUp(videoPath, true, "");
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);


        // The built-in fullscreen button is routed to enterFullscreen, so the orientation change
        // happens before the fullscreen window opens.
        mVideoPlayer.getFullscreenButton().setOnClickListener(view -> enterFullscreen(view));
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, mVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // Rotation is enabled only in onPrepared, so turning the device has no effect while the
        // RTSP connection is still opening.
        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                orientationUtils.setEnable(true);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });

        mVideoPlayer.startPlayLogic();
    }

    /**
     * With isVideo absent or false, the label follows videoStatus: true shows the online string in
     * the monitor status colour, and false shows the offline string in level-3 text colour.
     * VideoListActivity sends videoStatus but not isVideo, so its launches take this branch. With
     * isVideo true, the label is set to offline and the whole reStatus row is hidden.
     */
    private void readIntent() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("path");
        String videoName = intent.getStringExtra("videoName");
        boolean isVideo = intent.getBooleanExtra("isVideo", false);
        if (!isVideo) {
            boolean videoStatus = intent.getBooleanExtra("videoStatus", false);
            if (videoStatus) {
                cameraCode.setText(R.string.qy_iot_online);
                cameraCode.setTextColor(getResources().getColor(R.color.qy_iot_monitor_loc_status_color));
            } else {
                cameraCode.setText(R.string.qy_iot_offline);
                cameraCode.setTextColor(getResources().getColor(R.color.text_content_level3));
            }
        } else {
            cameraCode.setText(R.string.qy_iot_offline);
            cameraCode.setTextColor(getResources().getColor(R.color.text_content_level3));
            reStatus.setVisibility(View.GONE);
        }
        cameraName.setText(videoName);
    }

    /**
     * 全屏
     */
    private void enterFullscreen(View view) {
        // resolveByClick switches the screen orientation first, so startWindowFullscreen opens the
        // window in the new orientation.
        orientationUtils.resolveByClick();
        //第一个参数是否需要隐藏actionbar，第二个参数是否需要隐藏statusbar
        mVideoPlayer.startWindowFullscreen(JianKongVideoActivity.this, false, true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * backFromWindowFull returns true when a fullscreen window was open and has now been closed.
     * In that case the back press is consumed and the activity stays; otherwise it finishes
     * normally.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the stream stops while the activity is in the background, and onVideoResume
        // restarts it on return.
        mVideoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager, not only mVideoPlayer.
        GSYVideoManager.releaseAllVideos();
    }
}
