/*
 * Binds a CameraView to the activity's lifecycle and switches it between picture and video mode on
 * each button tap. A photo is written to a timestamped jpg in the app folder and checked before it
 * is returned; a video goes straight to a timestamped mp4, limited to maxDuration minutes, and its
 * length is measured from the recording-start callback to the taken callback. Both routes end in
 * finishWithResult, which sets RESULT_OK and closes the page.
 */
package com.galveza.component.recordvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.android.ayplatform.wulian.R;
import com.galveza.export.recordvideo.RecordVideoRouterTable;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;

/**
 * Takes a photo or records a video of at most "duration" minutes. The result holds "type"
 * ("take_photo" or "recording"), "url" (the file path) and, for videos, "recordTime" (ms).
 */
@Route(path = RecordVideoRouterTable.PATH_PAGE_RECORD_VIDEO)
public class RecordCameraActivity extends BaseActivity {
    /**
     * Recording length in minutes when the caller gives none.
     */
    public static final int DEFAULT_DURATION = 1;
    public CameraView cameraView;
    public TextView timeText;
    public int maxDuration;
    public long videoStartTime;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_record_video_activity_record_camera);
        // Read as minutes; converted to milliseconds only when a video starts.
        maxDuration = getIntent().getIntExtra("duration", DEFAULT_DURATION);
        timeText = findViewById(R.id.time_text);
        cameraView = findViewById(R.id.camera);
        // With a lifecycle owner the camera opens and closes along with the activity, so no manual
        // open or close calls are needed.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                // Errors only show a toast; the page stays open.
                ToastUtil.getInstance().showToast(R.string.qy_resource_open_camera_error, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                File file = FileUtil.createFile(FileUtil.getAppPath(), System.currentTimeMillis() + ".jpg");
                // Saving runs asynchronously and reports to onPhotoSaved, with a null file when it
                // fails.
                result.toFile(file, RecordCameraActivity.this::onPhotoSaved);
            }

            @Override
            public void onVideoRecordingStart() {
                // Timed from the real start of recording, not from the tap, so the reported length
                // excludes camera setup.
                videoStartTime = System.currentTimeMillis();
                timeText.setText(R.string.qy_record_video_take_video);
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                // Runs whenever recording ends, whether by a second tap or by reaching the
                // duration limit.
                finishWithResult("recording", result.getFile().getPath(), System.currentTimeMillis() - videoStartTime);
            }
        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.take_photo).setOnClickListener(this::onTakePhotoClick);
        findViewById(R.id.take_video).setOnClickListener(this::onTakeVideoClick);
    }

    private void onTakePhotoClick(View view) {
        // Ignored while any capture is running, so a photo never interrupts a video.
        if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) return;
        cameraView.setMode(Mode.PICTURE);
        cameraView.takePicture();
    }

    private void onTakeVideoClick(View view) {
        // The video button toggles: a second tap stops the running recording.
        if (cameraView.isTakingVideo()) {
            cameraView.stopVideo();
            return;
        }
        cameraView.setMode(Mode.VIDEO);
        File file = FileUtil.createFile(FileUtil.getAppPath(), System.currentTimeMillis() + ".mp4");
        // Minutes to milliseconds: the default of 1 gives a limit of 60,000 ms.
        cameraView.takeVideo(file, maxDuration * 60 * 1000);
    }

    private void onPhotoSaved(@Nullable File file) {
        // a missing or near-empty file counts as no photo
        if (file == null || file.length() <= 10) {
            ToastUtil.getInstance().showToast(R.string.qy_resource_open_camera_error, ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        // Photos report a recordTime of 0.
        finishWithResult("take_photo", file.getPath(), 0);
    }

    /**
     * Both kinds of result share the same three extras; callers tell them apart by type.
     */
    private void finishWithResult(String type, String path, long recordTime) {
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("url", path);
        data.putExtra("recordTime", recordTime);
        // RESULT_OK is set only here; leaving by the close button or back gives the caller no
        // result data.
        setResult(RESULT_OK, data);
        finish();
    }
}
