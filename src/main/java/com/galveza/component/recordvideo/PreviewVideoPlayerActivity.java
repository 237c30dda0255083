/*
 * Reads url, title and simpleMode from the intent, sets up the custom player with no head view and
 * starts playback at once; pausing the activity pauses the video.
 */
package com.galveza.component.recordvideo;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.wulian.R;
import com.galveza.component.recordvideo.utils.CustomMediaPlayer;
import com.galveza.export.recordvideo.RecordVideoRouterTable;

/**
 * Plays the video (or audio) at "url" titled "title"; in "simpleMode" only the play controls show,
 * without the speed menu and save button.
 */
@Route(path = RecordVideoRouterTable.PATH_PAGE_VIDEO_PLAYER)
public class PreviewVideoPlayerActivity extends BaseActivity {
    public CustomMediaPlayer videoPlayer;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_record_video_activity_preview_player);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        boolean simpleMode = getIntent().getBooleanExtra("simpleMode", false);
        videoPlayer = findViewById(R.id.video_player);
        // A missing url becomes an empty string rather than null.
        videoPlayer.setUp(url == null ? "" : url, true, null, title, false);
        // GONE also frees the nav layout's space, so the player keeps the room.
        videoPlayer.navLayout.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(v -> finish());
        // Playback starts right after setup, without a tap.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video whenever the page leaves the foreground; nothing in this activity
        // resumes it.
        videoPlayer.onVideoPause();
    }
}
