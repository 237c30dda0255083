/*
 * Shows one file's icon, name and size, and drives a single button that either downloads the file
 * or opens it. The button state comes from showState, which checks the database record for the
 * file's URL and whether the download task whose id is stored in the button's tag is still
 * loading. onAction and the EventBus subscription both end in showState, so the label follows the
 * download. The static download method is shared with the preview page and returns the enqueued
 * task, whose id onAction keeps in the tag.
 */
package com.galveza.fileimage.activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.AyFile_Table;
import com.galveza.export.fileimage.FileImageRouterTable;
import com.galveza.fileimage.R;
import com.galveza.fileimage.callback.NotificationDownloadListener;
import com.galveza.fileimage.util.OpenFileUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * A file's page (extra fileInfo, the AyFile): its type, name and size, 下载 into the download folder with a
 * notification (the file's record keeps where it went), then 打开.
 */
@Route(path = FileImageRouterTable.FILE_DETAIL)
public class FileDetailActivity extends BaseActivity {
    public AyFile file;
    public TextView actionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AyFile from the "fileInfo" extra; its URL is the key for both the database lookup
        // and the matching of download events.
        file = (AyFile) getIntent().getSerializableExtra("fileInfo");
        setContentView(R.layout.qy_file_image_activity_file_detail, file.getFileName());
        ((ImageView) findViewById(R.id.file_detail_icon)).setImageResource(FileTypeUtils.fileTypeImageId(this, file.getFileName()));
        ((TextView) findViewById(R.id.file_detail_name)).setText(file.getFileName());
        ((TextView) findViewById(R.id.file_detail_size)).setText(FileTypeUtils.formatFileSize(file.getFileSize()));
        actionView = findViewById(R.id.file_detail_action);
        actionView.setOnClickListener(v -> onAction());
        // Lets onDownload receive task events posted on the default EventBus; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        showState();
    }

    /** The file's record when it has been downloaded and is still there, else null. */
    private AyFile downloaded() {
        // Looks the record up by URL rather than using the passed object, so a record saved by
        // download from this page or the preview page is found. It counts only if its path is
        // non-empty and still names an existing regular file; a deleted download falls back to the
        // download label.
        AyFile saved = new Select().from(AyFile.class).where(AyFile_Table.fileUrl.is(file.getFileUrl())).querySingle();
        return saved != null && !TextUtils.isEmpty(saved.getFilePath()) && new File(saved.getFilePath()).isFile() ? saved : null;
    }

    private void showState() {
        // The tag holds the id of the task this page started; with no tag, because nothing was
        // started here, the loading state is never shown.
        boolean loading = actionView.getTag() != null && NotificationDownloadListener.isLoadingTask((Integer) actionView.getTag());
        actionView.setText(downloaded() != null ? R.string.qy_app_open
                : loading ? R.string.qy_file_image_notification_download_start_content_text : R.string.qy_resource_download);
        // Disabled while loading, so a second tap cannot enqueue another task for the same file.
        actionView.setEnabled(!loading);
    }

    private void onAction() {
        AyFile saved = downloaded();
        if (saved != null) {
            OpenFileUtils.open(this, saved);
            return;
        }
        // Checked here because download builds its task and the notification's page action from
        // the URL.
        if (TextUtils.isEmpty(file.getFileUrl())) {
            ToastUtil.getInstance().showShortToast(getString(R.string.qy_resource_file_link_is_null));
            return;
        }
        // Storing the new task's id is what lets showState report loading until a matching event
        // arrives.
        actionView.setTag(download(this, file).getId());
        showState();
    }

    /** Downloads the file into the download folder with a notification (also 下载 of the file's preview page). */
    public static DownloadTask download(Activity activity, AyFile file) {
        // The record is saved before the task starts, so a row already exists for this URL.
        AyFile.saveOrUpData(file);
        NotificationManager manager = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating a channel with an id that
        // already exists changes nothing, so every call can repeat it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("file_download",
                    activity.getString(R.string.qy_resource_download), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationDownloadListener.setManager(manager);
        NotificationDownloadListener listener = new NotificationDownloadListener(activity);
        listener.setTotalLength(file.getFileSize());
        // the finished download's notice opens the file's page
        listener.setAction(PendingIntent.getActivity(activity, file.getFileUrl().hashCode(),
                new Intent(activity, FileDetailActivity.class).putExtra("fileInfo", file),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        listener.initNotification(file.getFileName());
        // The folder is created before the task is built; the task writes into it under the
        // record's file name.
        FileUtil.createDir(FileUtil.getDownloadDir());
        DownloadTask task = new DownloadTask.Builder(file.getFileUrl(), new File(FileUtil.getDownloadDir()))
                .setFilename(file.getFileName()).build();
        task.enqueue(listener);
        return task;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadTask task) {
        // Events carry any download task, so only those for this file's URL refresh the button.
        if (task.getUrl().equals(file.getFileUrl())) {
            showState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
