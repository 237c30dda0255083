// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer with native ijkplayer, not
// served): inflates the subclass's layout, keeps the source, title, speed and play state and lets the start
// button switch between playing and paused; no decoder, so nothing is rendered or heard.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected String mOriginUrl;
    protected String mTitle;
    protected float mSpeed = 1.0f;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mControlTimerRunning;
    protected View mStartButton;
    protected View mBackButton;
    protected TextView mTitleTextView;
    protected View mFullscreenButton;
    protected GSYSampleCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutId() == 0) {
            // used as is: the library's own controls, plain views in a row
            LinearLayout controls = new LinearLayout(context);
            controls.addView(new ImageView(context), 0);
            controls.addView(new TextView(context), 1);
            controls.addView(new ImageView(context), 2);
            controls.addView(new ImageView(context), 3);
            addView(controls);
            mBackButton = controls.getChildAt(0);
            mTitleTextView = (TextView) controls.getChildAt(1);
            mStartButton = controls.getChildAt(2);
            mFullscreenButton = controls.getChildAt(3);
            mStartButton.setOnClickListener(v -> clickStartIcon());
            return;
        }
        View.inflate(context, getLayoutId(), this);
        // the library's own view ids ("start", "back", "title") are looked up by name in the app's resources
        mStartButton = findViewById(idOf("start"));
        mBackButton = findViewById(idOf("back"));
        mTitleTextView = findViewById(idOf("title"));
        mFullscreenButton = findViewById(idOf("fullscreen"));
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /**
     * Returns 0 here, so init builds plain placeholder views; the library's returns its own
     * standard layout.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Only keeps url and title and shows the title; unlike the library, nothing is cached or made
     * ready to play.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mOriginUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title, true);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    /** No second window here: stays in place and reports no full-screen player. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return null;
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Goes straight to playing; the library's first prepares the decoder through a preparing
     * state, and the callback's onPrepared is never called here.
     */
    public void startPlayLogic() {
        setState(CURRENT_STATE_PLAYING);
    }

    protected void clickStartIcon() {
        setState(mCurrentState == CURRENT_STATE_PLAYING ? CURRENT_STATE_PAUSE : CURRENT_STATE_PLAYING);
        startDismissControlViewTimer();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void updateStartImage() {
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public View getBackButton() {
        return mBackButton;
    }

    /**
     * Only sets a flag; the library's starts a timer that hides the controls.
     */
    protected void startDismissControlViewTimer() {
        mControlTimerRunning = true;
    }

    protected void cancelDismissControlViewTimer() {
        mControlTimerRunning = false;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
    }
}
