/*
 * Extends the GSY standard video player with a custom layout that adds a save button, a loading
 * spinner and a playback-speed popup. A save click goes through onDownloadClick, which on API 33
 * and up proceeds at once and below that first asks for WRITE_EXTERNAL_STORAGE. It then marks
 * isDownloading, shows the spinner, hides the button and calls downloadMp3 or downloadMp4
 * depending on whether mOriginUrl contains "mp3". Those download http sources through
 * DownloadUtils and copy other sources on an IO scheduler; each finishing callback clears
 * isDownloading, shows a toast and restores the button. showSpeedPopup builds a new popup whose
 * four options each set the speed and restart the control-hide timer.
 */
package com.galveza.component.recordvideo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.down.DownloadUtils;
import com.altano.base.down.JsDownloadListener;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.ScreenUtils;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.recordvideo.ImageResources;
import com.galveza.component.recordvideo.ViewIds;
import com.galveza.component.recordvideo.LayoutIds;
import com.galveza.component.recordvideo.StringResources;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

public class CustomMediaPlayer extends StandardGSYVideoPlayer {
    public View downloadButton;
    /**
     * True from a save click until a download or copy callback finishes; initCustomViews shows the
     * spinner if it is already true.
     */
    public boolean isDownloading = false;
    public ContentLoadingProgressBar loadingBar;
    public LinearLayout navLayout;
    public float playbackSpeed = 1.0f;
    /**
     * Holds the most recently shown speed popup; the speed handlers and onConfigurationChanged
     * dismiss it.
     */
    public PopupWindow speedPopup;
    public TextView speedText;

    /**
     * Each constructor calls initCustomViews after super, because the custom views are looked up
     * with findViewById in the layout named by getLayoutId.
     */
    public CustomMediaPlayer(Context context) {
        super(context);
        initCustomViews();
    }

    public CustomMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomViews();
    }

    public CustomMediaPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCustomViews();
    }

    private ObservableSource<Boolean> copyAudioFile(String targetPath, String url) {
        String sourcePath = this.mOriginUrl;
        if (sourcePath.startsWith("file://")) {
            sourcePath = sourcePath.substring(7);
        }
        return Observable.just(FileUtil.copyFile(new File(sourcePath), new File(targetPath)));
    }

    /**
     * Same steps as copyAudioFile, used by downloadMp4.
     */
    private ObservableSource<Boolean> copyVideoFile(String targetPath, String url) {
        String sourcePath = this.mOriginUrl;
        if (sourcePath.startsWith("file://")) {
            sourcePath = sourcePath.substring(7);
        }
        return Observable.just(FileUtil.copyFile(new File(sourcePath), new File(targetPath)));
    }

    /**
     * PermissionX result for devices below API 33. When granted it does the same as the API 33
     * branch of onDownloadClick; on denial nothing changes, so the button stays visible.
     */
    private void onPermissionResult(boolean granted, List grantedList, List deniedList) {
        if (granted) {
            this.isDownloading = true;
            this.loadingBar.show();
            this.downloadButton.setVisibility(View.INVISIBLE);
            if (this.mOriginUrl.contains("mp3")) {
                downloadMp3();
            } else {
                downloadMp4();
            }
        }
    }

    /**
     * Delivered on the main thread by observeOn. On success the new file is passed to
     * FileUtil.scanFile before the toast, and both views are null-checked before the spinner is
     * hidden.
     */
    private void onAudioCopied(String path, Boolean bool) {
        this.isDownloading = false;
        if (bool.booleanValue()) {
            FileUtil.scanFile(path);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getContext(), StringResources.saveAudioSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getContext(), StringResources.saveAudioFailed), ToastUtil.TOAST_TYPE.ERROR);
        }
        ContentLoadingProgressBar contentLoadingProgressBar = this.loadingBar;
        if (contentLoadingProgressBar != null && this.downloadButton != null) {
            contentLoadingProgressBar.hide();
            this.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Video counterpart of onAudioCopied, differing only in the toast strings.
     */
    private void onVideoCopied(String path, Boolean bool) {
        this.isDownloading = false;
        if (bool.booleanValue()) {
            FileUtil.scanFile(path);
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getContext(), StringResources.saveVideoSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(getContext(), StringResources.saveVideoFailed), ToastUtil.TOAST_TYPE.ERROR);
        }
        ContentLoadingProgressBar contentLoadingProgressBar = this.loadingBar;
        if (contentLoadingProgressBar != null && this.downloadButton != null) {
            contentLoadingProgressBar.hide();
            this.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"CheckResult"})
    public void downloadMp3() {
        FileUtil.createDir(FileUtil.getDownloadDir());
        String format = String.format("%s.mp3", Long.valueOf(System.currentTimeMillis()));
        final String savePath = FileUtil.getDownloadDir() + File.separator + format;
        if (this.mOriginUrl.startsWith("http")) {
            DownloadUtils.download(this.mOriginUrl, savePath, new JsDownloadListener() {
                @Override
                public void onFail(String errorInfo) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(CustomMediaPlayer.this.getContext(), StringResources.saveAudioFailed), ToastUtil.TOAST_TYPE.ERROR);
                    CustomMediaPlayer.this.isDownloading = false;
                    if (CustomMediaPlayer.this.loadingBar != null && CustomMediaPlayer.this.downloadButton != null) {
                        CustomMediaPlayer.this.loadingBar.hide();
                        CustomMediaPlayer.this.downloadButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinishDownload() {
                    // The saved file is scanned before the success toast, and both outcomes clear
                    // isDownloading and restore the button.
                    FileUtil.scanFile(savePath);
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(CustomMediaPlayer.this.getContext(), StringResources.saveAudioSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
                    CustomMediaPlayer.this.isDownloading = false;
                    if (CustomMediaPlayer.this.loadingBar != null && CustomMediaPlayer.this.downloadButton != null) {
                        CustomMediaPlayer.this.loadingBar.hide();
                        CustomMediaPlayer.this.downloadButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgress(long totalBytes, long downloadBytes) {
                }

                // Only a start toast is shown and onProgress is empty, so the spinner is the only
                // progress indicator.
                @Override
                public void onStartDownload() {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(CustomMediaPlayer.this.getContext(), StringResources.audioDownloadStarted), ToastUtil.TOAST_TYPE.NORMAL);
                }
            });
        } else {
            // Local source: copy the file into the download directory
            Observable.just(this.mOriginUrl).subscribeOn(Rx.createIOScheduler()).flatMap(url -> copyAudioFile(savePath, url))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(success -> onAudioCopied(savePath, success));
        }
    }

    /**
     * Same flow as downloadMp3, but it saves <millis>.mp4 and uses the video strings and
     * copyVideoFile.
     */
    @SuppressLint({"CheckResult"})
    public void downloadMp4() {
        FileUtil.createDir(FileUtil.getDownloadDir());
        String format = String.format("%s.mp4", Long.valueOf(System.currentTimeMillis()));
        final String savePath = FileUtil.getDownloadDir() + File.separator + format;
        if (this.mOriginUrl.startsWith("http")) {
            DownloadUtils.download(this.mOriginUrl, savePath, new JsDownloadListener() {
                @Override
                public void onFail(String errorInfo) {
                    CustomMediaPlayer.this.isDownloading = false;
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(CustomMediaPlayer.this.getContext(), StringResources.saveVideoFailed), ToastUtil.TOAST_TYPE.ERROR);
                    if (CustomMediaPlayer.this.loadingBar != null && CustomMediaPlayer.this.downloadButton != null) {
                        CustomMediaPlayer.this.loadingBar.hide();
                        CustomMediaPlayer.this.downloadButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinishDownload() {
                    CustomMediaPlayer.this.isDownloading = false;
                    FileUtil.scanFile(savePath);
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(CustomMediaPlayer.this.getContext(), StringResources.saveVideoSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
                    if (CustomMediaPlayer.this.loadingBar != null && CustomMediaPlayer.this.downloadButton != null) {
                        CustomMediaPlayer.this.loadingBar.hide();
                        CustomMediaPlayer.this.downloadButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgress(long totalBytes, long downloadBytes) {
                }

                @Override
                public void onStartDownload() {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(CustomMediaPlayer.this.getContext(), StringResources.videoDownloadStarted), ToastUtil.TOAST_TYPE.NORMAL);
                }
            });
        } else {
            // Local source: copy the file into the download directory
            Observable.just(this.mOriginUrl).subscribeOn(Rx.createIOScheduler()).flatMap(url -> copyVideoFile(savePath, url))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(success -> onVideoCopied(savePath, success));
        }
    }

    /**
     * The returned layout must contain every id looked up in initCustomViews and setUp, or those
     * lookups return null.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.customMediaPlayer;
    }

    /**
     * Binds the custom views and their click handlers; a missing id makes the setOnClickListener
     * calls throw NullPointerException.
     */
    public void initCustomViews() {
        this.navLayout = (LinearLayout) findViewById(ViewIds.navLayout);
        this.downloadButton = findViewById(ViewIds.download);
        this.loadingBar = (ContentLoadingProgressBar) findViewById(ViewIds.downloadProgress);
        this.speedText = (TextView) findViewById(ViewIds.speed);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomMediaPlayer.this.onDownloadClick(view);
            }
        });
        // Restores the busy state, with the spinner shown and the button hidden, while a save is
        // still in progress.
        if (this.isDownloading) {
            this.loadingBar.show();
            this.downloadButton.setVisibility(View.INVISIBLE);
        }
        this.speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomMediaPlayer.this.onSpeedMenuClick(view);
            }
        });
    }

    /**
     * After the base handling, any showing speed popup is dismissed, because it was anchored and
     * offset for the previous layout.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration, OrientationUtils orientationUtils) {
        super.onConfigurationChanged(activity, configuration, orientationUtils);
        PopupWindow popupWindow = this.speedPopup;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        this.speedPopup.dismiss();
    }

    /**
     * TIRAMISU is API 33; from there the save starts at once, in the same way onPermissionResult
     * does after a grant.
     */
    private void onDownloadClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.isDownloading = true;
            this.loadingBar.show();
            this.downloadButton.setVisibility(View.INVISIBLE);
            // This is a substring match anywhere in the URL: .../voice.mp3 goes to downloadMp3 and
            // .../clip.mp4 goes to downloadMp4.
            if (this.mOriginUrl.contains("mp3")) {
                downloadMp3();
                return;
            } else {
                downloadMp4();
                return;
            }
        }
        // Below API 33 the write-storage permission is requested first
        PermissionXUtil.progressWithReason((FragmentActivity) getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .request((granted, grantedList, deniedList) -> onPermissionResult(granted, grantedList, deniedList));
    }

    /**
     * Each of the four speed options stores its rate, shows its label, applies it with setSpeed,
     * dismisses speedPopup and restarts the control-hide timer that showSpeedPopup cancelled.
     */
    private void onSpeed15xClick(View view) {
        this.playbackSpeed = 1.5f;
        this.speedText.setText(StringResources.speed15x);
        setSpeed(this.playbackSpeed);
        this.speedPopup.dismiss();
        startDismissControlViewTimer();
    }

    private void onSpeed175xClick(View view) {
        this.playbackSpeed = 1.75f;
        this.speedText.setText(StringResources.speed175x);
        setSpeed(this.playbackSpeed);
        this.speedPopup.dismiss();
        startDismissControlViewTimer();
    }

    private void onSpeed1xClick(View view) {
        this.playbackSpeed = 1.0f;
        this.speedText.setText(StringResources.speed1x);
        setSpeed(this.playbackSpeed);
        this.speedPopup.dismiss();
        startDismissControlViewTimer();
    }

    private void onSpeed2xClick(View view) {
        this.playbackSpeed = 2.0f;
        this.speedText.setText(StringResources.speed2x);
        setSpeed(this.playbackSpeed);
        this.speedPopup.dismiss();
        startDismissControlViewTimer();
    }

    private void onSpeedMenuClick(View view) {
        showSpeedPopup(view);
    }

    /**
     * Top padding is 10 dp and bottom padding is navHeight plus 20 dp; at density 2 with navHeight
     * 48 px that gives 20 px top and 88 px bottom.
     */
    public void setNavHeight(int navHeight) {
        this.navLayout.setPadding(0, ScreenUtils.dp2px(getContext(), 10.0f), 0, navHeight + ScreenUtils.dp2px(getContext(), 20.0f));
    }

    /**
     * Every call inflates a new popup and replaces speedPopup; the final true argument makes the
     * window focusable.
     */
    public void showSpeedPopup(View view) {
        View popupView = LayoutInflater.from(view.getContext()).inflate(LayoutIds.speedPopup, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.speedPopup = popupWindow;
        popupView.findViewById(ViewIds.speed1x).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CustomMediaPlayer.this.onSpeed1xClick(clickedView);
            }
        });
        popupView.findViewById(ViewIds.speed15x).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CustomMediaPlayer.this.onSpeed15xClick(clickedView);
            }
        });
        popupView.findViewById(ViewIds.speed175x).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CustomMediaPlayer.this.onSpeed175xClick(clickedView);
            }
        });
        popupView.findViewById(ViewIds.speed2x).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CustomMediaPlayer.this.onSpeed2xClick(clickedView);
            }
        });
        // The negative 160 dp y offset lifts the popup from below the anchor toward or above it.
        // Cancelling the auto-hide timer keeps the controls visible while a speed is chosen.
        popupWindow.showAsDropDown(view, 0, -ScreenUtils.dp2px(view.getContext(), 160.0f));
        cancelDismissControlViewTimer();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        // The base setUp runs first; for URLs containing mp3 the audio icon and hint are then made
        // visible.
        boolean up = super.setUp(url, cacheWithPlay, cachePath, title, changeState);
        if (url.contains("mp3")) {
            findViewById(ViewIds.audioIcon).setVisibility(View.VISIBLE);
            findViewById(ViewIds.audioHint).setVisibility(View.VISIBLE);
        }
        return up;
    }

    @Override
    public void updateStartImage() {
        View view = this.mStartButton;
        // State 2 shows the pause icon and every other state the play icon; nothing changes if the
        // start button is not an ImageView.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(this.mCurrentState == 2 ? ImageResources.pauseIcon : ImageResources.playIcon);
        }
    }
}
