/*
 * Lets the user pick pictures from the device's media store in a four-column grid and returns
 * their file paths. Once the read-images permission is granted, loadImages runs the query on an io
 * thread and fills the adapter on the main thread. The adapter calls checkFile on taps and isCheck
 * while drawing; both work on the path list selected, which is also the list returned. updateSure
 * keeps the confirm button in step with the size of that list.
 */
package com.galveza.fileimage.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ImageModel;
import com.altano.base.utils.ScreenUtils;
import com.altano.permission.PermissionXUtil;
import com.galveza.export.fileimage.FileImageRouterTable;
import com.galveza.export.fileimage.FileSelectorParam;
import com.galveza.fileimage.R;
import com.galveza.fileimage.adapter.ImageChooseAdapter;
import com.galveza.fileimage.callback.ImageSelectorCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Grid of the device's pictures, newest first; up to "param".maxNum of them, each no larger than
 * "param".maxFileSize bytes, go back as the "fileList" path list.
 */
@Route(path = FileImageRouterTable.CHOOSE_PIC)
public class ImageChooseActivity extends BaseActivity implements ImageSelectorCallback {
    public ImageChooseAdapter adapter;
    public final ArrayList<String> selected = new ArrayList<>();
    /**
     * Always at least 1; without a param the page allows a single choice.
     */
    public int maxNum = 1;
    /**
     * Zero or less means no size limit, since checkFile tests it only when it is positive.
     */
    public long maxFileSize;
    public TextView sureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_file_image_activity_image_choose, getString(R.string.qy_file_image_choose_pic_title));
        FileSelectorParam param = getIntent().getParcelableExtra("param");
        if (param != null) {
            // Clamped, so a zero or negative maximum still allows one picture.
            maxNum = Math.max(1, param.getMaxNum());
            maxFileSize = param.getMaxFileSize();
        }
        RecyclerView recyclerView = findViewById(R.id.id_choose_content);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageChooseAdapter(this);
        adapter.callback = this;
        // Each thumbnail is a quarter of the screen width, matching the four grid columns.
        adapter.thumbSize = ScreenUtils.getScreenWidth(this) / 4;
        recyclerView.setAdapter(adapter);
        sureView = findViewById(R.id.sure);
        sureView.setOnClickListener(v -> confirm());
        updateSure();
        PermissionXUtil.progressWithReason(this, Manifest.permission.READ_MEDIA_IMAGES)
                .request((allGranted, grantedList, deniedList) -> {
                    // Nothing is loaded when any permission is denied, so the grid stays empty and
                    // no toast appears.
                    if (allGranted) loadImages();
                });
    }

    public void loadImages() {
        // The media query runs off the main thread; errors are only printed, and the grid stays as
        // it was.
        Observable.fromCallable(this::queryImages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(models -> {
                    // Replaces the models rather than appending, so loading again does not
                    // duplicate cells.
                    adapter.models.clear();
                    adapter.models.addAll(models);
                    adapter.notifyDataSetChanged();
                    if (models.isEmpty()) showToast(R.string.qy_file_image_choose_pic_toast_unfind_media);
                }, Throwable::printStackTrace);
    }

    private List<ImageModel> queryImages() {
        List<ImageModel> models = new ArrayList<>();
        // Reads only the file path column, newest modification first; the cursor closes when the
        // block ends.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or no longer names an existing file are skipped.
                if (path != null && new File(path).isFile()) {
                    models.add(new ImageModel(path));
                }
            }
        }
        return models;
    }

    @Override
    public void checkFile(ImageModel file, int pos) {
        String path = file.getFilePath();
        // Tapping a selected picture always unselects it, before any size or count check.
        if (selected.remove(path)) {
            adapter.notifyItemChanged(pos);
            updateSure();
            return;
        }
        // The size is read from the file at tap time: with a limit of 5000000 bytes, a
        // 6000000-byte picture is refused with a toast.
        if (maxFileSize > 0 && new File(path).length() > maxFileSize) {
            showToast(getString(R.string.qy_file_image_choose_pic_too_large));
            return;
        }
        if (selected.size() >= maxNum) {
            if (maxNum == 1) {
                // a single choice moves to the tapped picture
                selected.clear();
                // The whole grid is refreshed because the position of the cell that was checked
                // before is not known here.
                adapter.notifyDataSetChanged();
            } else {
                // When more than one picture is allowed, a full selection refuses new picks until
                // one is removed.
                showToast(getString(R.string.qy_file_image_choose_max, maxNum));
                return;
            }
        }
        selected.add(path);
        adapter.notifyItemChanged(pos);
        updateSure();
    }

    @Override
    public boolean isCheck(ImageModel file) {
        return selected.contains(file.getFilePath());
    }

    private void updateSure() {
        sureView.setEnabled(!selected.isEmpty());
        sureView.setText(selected.isEmpty() ? getString(R.string.qy_resource_sure)
                : getString(R.string.qy_file_image_choose_pic_sure, String.valueOf(selected.size())));
    }

    private void confirm() {
        Intent data = new Intent();
        // The selection list itself is returned, in the order the pictures were picked.
        data.putStringArrayListExtra("fileList", selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
