/*
 * Mirrors an OkDownload task in a system notification. setManager must supply the static
 * NotificationManager, and initNotification must create the builder before any callback fires,
 * because every callback writes through both. Each lifecycle callback changes text and progress on
 * the shared builder and reposts it under the task id. The static loadingManager tracks running
 * task ids between taskStart and taskEnd, while task tags and EventBus posts broadcast state. On
 * completion the matching AyFile row gets the final path and size, and a toast follows after a
 * short delay.
 */
package com.galveza.fileimage.callback;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.AyFile_Table;
import com.galveza.fileimage.R;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NotificationDownloadListener extends DownloadListener4WithSpeed {

    /**
     * Byte total used as the progress maximum; it stays 0 until setTotalLength is called.
     */
    private long totalLength = 0;

    /**
     * Ids of tasks between taskStart and taskEnd, stored as decimal strings and shared by every
     * listener instance.
     */
    public static List<String> loadingManager = new ArrayList<>();

    /**
     * A single NotificationManager shared by every instance; all callbacks call notify on it
     * directly.
     */
    private static NotificationManager manager;

    public static NotificationManager getManager() {
        return manager;
    }

    public static void setManager(NotificationManager manager) {
        NotificationDownloadListener.manager = manager;
    }

    /**
     * Runs on the main looper 200 ms after taskEnd. It shows a toast only for COMPLETED or ERROR,
     * so CANCELED gets none. It then posts the task to EventBus for any cause and issues the last
     * notification with the builder state taskEnd left.
     */
    private void notifyTaskFinished(EndCause cause, DownloadTask task) {
        if (cause == EndCause.COMPLETED) {
            ToastUtil.getInstance().showToast(context.getString(R.string.qy_file_image_notification_download_toast_down_success,task.getFilename()),
                    ToastUtil.TOAST_TYPE.SUCCESS);
        }
        if (cause == EndCause.ERROR) {
            ToastUtil.getInstance().showToast(context.getString(R.string.qy_resource_download_fail), ToastUtil.TOAST_TYPE.ERROR);
        }
        EventBus.getDefault().post(task);
        manager.notify(task.getId(), builder.build());
    }

    /**
     * Matches on the string form of the id: id 42 looks up "42", the same form taskStart adds.
     */
    public static boolean isLoadingTask(int id) {
        return loadingManager.contains(id + "");
    }

    /**
     * Notifications are built on this channel id; on Android 8 and later a channel with this id
     * must already exist for them to appear.
     */
    private String channelId = "file_download";
    private NotificationCompat.Builder builder;

    private Context context;

    /**
     * Keeps the application context instead of the one passed in, so an Activity given here is not
     * retained.
     */
    public NotificationDownloadListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setTotalLength(long contentLength) {
        this.totalLength = contentLength;
    }

    private PendingIntent action;

    /**
     * Must be set before initNotification for the content intent to be attached; taskEnd also uses
     * it as the full-screen intent.
     */
    public void setAction(PendingIntent action) {
        this.action = action;
    }

    /**
     * Builds an ongoing, alert-once notification on channelId with the system download-done icon
     * and an initial text; later callbacks only modify this builder.
     */
    public void initNotification(String title) {
        try {
            builder = new NotificationCompat.Builder(context,channelId);
            //创建通知
            builder.setDefaults(4)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(title)
                    .setContentText(context.getString(R.string.qy_file_image_notification_download_init_content_text))
                    .setSmallIcon(android.R.drawable.stat_sys_download_done);
            if (action != null) {
                builder.setContentIntent(action);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        builder.setContentText(context.getString(R.string.qy_file_image_notification_download_info_ready_content_text));
        // Shows an indeterminate bar with max totalLength and position at the saved total offset;
        // both longs are cast to int.
        builder.setProgress((int) totalLength, (int) info.getTotalOffset(), true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        builder.setTicker("connectStart");
        builder.setContentText(context.getString(R.string.qy_file_image_notification_download_connect_start_content_text));
        // setProgress(0, 0, true) shows an indeterminate bar because the size is not known yet.
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        builder.setTicker("connectStart");
        builder.setContentText(context.getString(R.string.qy_file_image_notification_download_connect_end_content_text));
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {}

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        // The tag and posted task let listeners of EventBus see the task as running on each progress
        // tick.
        task.setTag("RUNNING");
        EventBus.getDefault().post(task);
        // The text becomes the speed string from SpeedCalculator and the bar turns determinate:
        // totalLength 1000 with currentOffset 250 fills a quarter.
        builder.setContentText(taskSpeed.speed());
        builder.setProgress((int) totalLength, (int) currentOffset, false);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {}

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        task.setTag("RUNNING");
        // The id enters loadingManager before the EventBus post, so a receiver that calls
        // isLoadingTask already sees the task as loading.
        loadingManager.add(task.getId() + "");
        EventBus.getDefault().post(task);
        builder.setTicker("taskStart");
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentText(context.getString(R.string.qy_file_image_notification_download_start_content_text));
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        // Removes by string form; List.remove(Object) drops only the first equal entry.
        loadingManager.remove(task.getId() + "");
        String msg = "taskEnd " + cause + " " + realCause;
        if(cause == EndCause.COMPLETED){
            task.setTag("COMPLETED");
            builder.setContentText(context.getString(R.string.qy_file_image_notification_download_end_compile_content_text));
            // Looks up the single AyFile row whose fileUrl equals the task URL; when none matches,
            // only the media scan below runs.
            AyFile aydown = new Select().from(AyFile.class)
                    .where(AyFile_Table.fileUrl.is(task.getUrl())).querySingle();
            FileUtil.scanFile(task.getFile().getPath());
            if(aydown != null){
                aydown.setFilePath(task.getFile().getPath());
                aydown.setFileSize(task.getFile().length());
                AyFile.saveOrUpData(aydown);
            }
        }else if(cause == EndCause.CANCELED){
            task.setTag("CANCELED");
            builder.setContentText(context.getString(R.string.qy_resource_is_cancel));
        }else if(cause == EndCause.ERROR){
            task.setTag("ERROR");
            builder.setContentText(context.getString(R.string.qy_resource_download_fail));
        }
        // Clears the ongoing state and sets auto-cancel, so the finished notification can be
        // swiped away and is removed when tapped.
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setTicker("taskEnd " + cause);
        builder.setFullScreenIntent(action, true);
        builder.setProgress(0, 0, false);
        // The final notify and toast happen 200 ms later on the main thread, so the builder
        // changes above show only once that posted call runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> notifyTaskFinished(cause, task), 200);
    }
}
