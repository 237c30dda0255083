/*
 * Hosts the camera preview for AYCameraSignActivity and turns each captured picture into a JPEG
 * file whose path goes to callback. The activity sets callback and reads or changes cameraView and
 * flashIndex directly, while cameraView follows this fragment's lifecycle through
 * setLifecycleOwner.
 */
package com.galveza.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;

import java.io.File;
import java.util.Calendar;

public class CameraFragment extends Fragment {

    public interface CameraCallback {

        void onSuccess(String path);

        void onFail();
    }

    /**
     * This order defines the flash cycle stepped through by the activity; index 0, AUTO, is the
     * starting mode.
     */
    public static final Flash[] FLASH_MODES = {
            Flash.AUTO,
            Flash.OFF,
            Flash.ON,
    };

    public CameraCallback callback;
    public CameraView cameraView;
    /**
     * Index into FLASH_MODES advanced by the activity; nothing in this fragment applies it to
     * cameraView.
     */
    public int flashIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(SignLayouts.cameraFragmentLayout, null);
        cameraView = view.findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override public void onVideoTaken(@NonNull VideoResult result) {}
            @Override public void onVideoRecordingStart() {}
            @Override public void onVideoRecordingEnd() {}

            @Override
            public void onPictureTaken(@NonNull final PictureResult result) {
                // The file name is the current time in milliseconds plus .jpg, placed under
                // FileUtil's app path.
                String fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
                File childFile = FileUtil.createFile(FileUtil.getAppPath(), fileName);
                result.toFile(childFile, new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File file) {
                        // A null file or one of 10 bytes or fewer counts as a failed capture.
                        if (file != null && file.length() > 10) {
                            // callback is used without a null check, so it must be set before any
                            // picture is taken.
                            callback.onSuccess(file.getPath());
                        } else {
                            callback.onFail();
                            ToastUtil.getInstance().showLongToast(SignStrings.photoFailed);
                        }
                    }
                });
            }
        });

        return view;
    }

}
