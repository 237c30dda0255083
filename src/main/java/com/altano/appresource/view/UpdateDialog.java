/*
 * Shows an app-update prompt and, on request, downloads the new APK with OkDownload and starts the
 * installer. showDialog must be called first: it stores the version info and callback, builds the
 * download task, and installs at once if a parseable APK from an earlier download is already on
 * disk. Otherwise it clears old APKs and shows the dialog. The download button enqueues the task.
 * Its listener callbacks post messages to a main-looper handler, which drives the progress bar
 * and, at the end, installs the file or reports "true" to the callback.
 */
package com.altano.appresource.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.ApkUtil;
import com.altano.base.utils.FileUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;
import com.galveza.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UpdateDialog extends AppCompatDialog {

    /**
     * The time constant below is computed in int arithmetic: 6*60*60*1000 = 21,600,000, well under
     * Integer.MAX_VALUE, so it does not overflow before widening to long.
     */
    public final static String UPDATE_OVER_KEY = "update_over_time";
    //默认更新完成跳过时间（6小时）
    public final static long UPDATE_OVER_TIME = 6 * 60 * 60 * 1000;

    private View closeBtn;
    private View downloadBtn;
    private TextView updateInfoTxt;
    private ProgressBar loadingBar;
    private Context context;
    /**
     * Rebuilt by every showDialog call; the handler, cancelDownload and showDownloadDialog all act
     * on whichever task was created last.
     */
    public DownloadTask fileTask;
    private VersionInfo versionInfo;
    /**
     * Receives "true" whenever the flow ends without installing (closed, failed or incomplete). It
     * must be set by showDialog before any button click, because cancelDownload calls it without a
     * null check.
     */
    private AyResponseCallback<String> response;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 下载结束
                    loadingBar.setVisibility(View.INVISIBLE);
                    // Only a COMPLETED end with the file present installs; CANCELED, ERROR or a
                    // missing file fall through to the callback. The identity comparison works
                    // because EndCause is an enum.
                    if (msg.obj == EndCause.COMPLETED && fileTask.getFile() != null && fileTask.getFile().exists()) {
                        installApk(fileTask.getFile());
                    } else {
                        response.onSuccess("true");
                    }

                    break;

                case 1:
                    // 更新进度
                    loadingBar.setIndeterminate(false);
                    // Unboxes the Integer boxed by obtainMessage(1, percent); progress() only
                    // sends values from 0 to 100 here.
                    int percent = (int) msg.obj;
                    loadingBar.setProgress(percent);
                    break;

                case 2:
                    // 开始下载
                    loadingBar.setIndeterminate(true);
                    break;
            }
        }
    };

    public UpdateDialog(Context context) {
        super(context);
        init(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * setContentView must come before the findViewById calls. Because the dialog is not cancelable
     * by back or outside touch, the only ways out are the two buttons or the download ending.
     */
    private void init(Context context) {
        this.context = context;
        Window window = getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.qy_view_update_dialog);
        closeBtn = findViewById(R.id.close_btn);
        downloadBtn = findViewById(R.id.update_btn);
        loadingBar = findViewById(R.id.loading_bar);
        updateInfoTxt = findViewById(R.id.update_detail);
        updateInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeBtn.setOnClickListener(this::cancelDownload);
        downloadBtn.setOnClickListener(this::startDownload);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog(VersionInfo info, AyResponseCallback<String> callback) {
        versionInfo = info;
        response = callback;
        String url = BaseInfo.DOWNLOAD_APK_URL + info.getApkfilename();
        // createTask reads versionInfo for the local filename, so the assignment above must come
        // first. Using the same filename as the URL lets the existence check find a previous
        // download.
        fileTask = createTask(url);

        //安装包存在
        if (fileTask.getFile() != null && fileTask.getFile().exists()) {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package, for
            // example after a partial download. That case deletes all APKs in the background and
            // falls through to prompting.
            PackageInfo apkInfo = pm.getPackageArchiveInfo(fileTask.getFile().getPath(), PackageManager.GET_ACTIVITIES);
            // 安装包可解析，直接安装
            if (apkInfo != null) {
                installApk(fileTask.getFile());
                // The dialog is never shown on this path, and the callback is not invoked here.
                return;

            } else {
                deleteApk();
            }
        }

        show();

        // 延迟显示更新信息
        Handler refresh = new Handler();
        // Posting defers setting the text until after show() has returned.
        refresh.post(() -> showUpdateInfo(info));
    }


    /**
     * 取消下载
     *
     * @param view 取消按钮
     */
    private void cancelDownload(View view) {
        // Cancelling a running task later ends it with CANCELED, which reaches handler case 0 and
        // calls onSuccess("true") again, so callers can get "true" twice.
        response.onSuccess("true");
        dismiss();
        try {
            if (fileTask != null) {
                fileTask.cancel();
                if (fileTask.getFile() != null) {
                    // Deleting the partial file means a later showDialog will not find it and try
                    // to install it.
                    fileTask.getFile().delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建下载任务
     *
     * @param url 文件下载的url
     * @return 下载任务
     */
    private DownloadTask createTask(String url) {

        // A single connection gives one block, so blockEnd runs once and its offset can be
        // compared with the whole-file total. Progress callbacks are throttled to every 500 ms,
        // and UI-thread dispatch is off, so the listener goes through the handler.
        DownloadTask task = new DownloadTask.Builder(url, new File(getApkDir()))
                .setFilename(versionInfo.getApkfilename())
                .setPassIfAlreadyCompleted(true)
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(500)
                .setConnectionCount(1)
                .setAutoCallbackToUIThread(false)
                .build();
        String cookie = "createTask: " + CookieUtil.getCookies(BaseInfo.URL);
        return task;
    }

    /**
     * 展示下载更新信息
     *
     * @param info 更新信息
     */
    private void showUpdateInfo(VersionInfo info) {
        updateInfoTxt.setText(info.getApkdescirption());
    }

    /**
     * 开始下载
     *
     * @param view 下载按钮
     */
    private void startDownload(View view) {

        // When storage is not mounted, only a toast is shown and the download button stays visible
        // for another try.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.getInstance().showLongToast(AppResourceUtils.getResourceString(getContext(), R.string.qy_view_external_storage_unavailable));
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            // Hiding the button keeps the task from being enqueued twice.
            downloadBtn.setVisibility(View.GONE);

            showDownloadDialog();
        }
    }

    /**
     * 安装apk
     */
    public void installApk(File file) {
        // The context must be an Activity, or the cast below throws ClassCastException.
        Intent intent = ApkUtil.getInstallIntent(context, file);
        ((Activity) context).startActivityForResult(intent, 1638);
    }

    /**
     * 显示开始下载对话框代码
     */
    public void showDownloadDialog() {
        // Guards against a call before showDialog has supplied version info and a task.
        if (versionInfo == null) {
            return;
        }
        // Dropping the stored breakpoint forces a fresh download from offset zero, instead of
        // resuming or being passed as already completed.
        OkDownload.with().breakpointStore().remove(fileTask.getId());
        fileTask.enqueue(new DownloadListener4() {
            // Total file length, set in infoReady and read by blockEnd and progress; it stays zero
            // until then.
            long total = 0;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                // 开始下载
                handler.sendEmptyMessage(2);
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
                total = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {
                dismiss();
                // A block that ended short of the full length means an incomplete file: all APKs
                // are deleted and the caller is told "true".
                if (info.getCurrentOffset() != total) {
                    deleteApk();
                    response.onSuccess("true");
                }
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                // With no known length, the bar switches to indeterminate instead of dividing by
                // zero.
                if (total == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    // The multiplication is done in long before dividing. For example, 3,000,000
                    // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25 percent.
                    int percent = (int) (currentOffset * 100 / total);
                    if (percent < 0 || percent > 100) {
                        // 开始下载
                        handler.sendEmptyMessage(2);
                    } else {
                        // 更新进度
                        handler.sendMessage(handler.obtainMessage(1, percent));
                    }
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                // 下载完毕后，发送消息给Handler
                dismiss();
                // The handler decides between install and callback. Only CANCELED and ERROR also
                // show a toast; other causes end silently.
                handler.sendMessage(handler.obtainMessage(0, cause));
                if (cause == EndCause.CANCELED) {
                    ToastUtil.getInstance().showLongToast(AppResourceUtils.getResourceString(getContext(), R.string.qy_private_cancel_updata));
                } else if (cause == EndCause.ERROR) {
                    ToastUtil.getInstance().showLongToast(AppResourceUtils.getResourceString(getContext(), R.string.qy_app_download_update_fail_try_again));
                }
            }
        });
    }

    /**
     * Runs on a new thread, so it returns before anything is deleted. It removes every .apk file
     * in the directory, not only the current version. If listFiles returns null, the resulting
     * exception is caught and printed.
     */
    public static void deleteApk() {
        new Thread(() -> {
            try {
                File file = new File(getApkDir());
                if (file.exists()) {
                    File[] files = file.listFiles();
                    List<File> fileList = new ArrayList<>();
                    Collections.addAll(fileList, files);
                    for (File f : fileList) {
                        if (f.getName().endsWith(".apk")) {
                            f.delete();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static String getApkDir() {
        return FileUtil.getAppPath() + "apk/";
    }

}
