/*
 * Shows the first of the passed pictures with an optional date and address watermark, then returns
 * the picture paths, stamped when a mark is visible. The flags firstMarkShown and secondMarkShown
 * decide both what showMarks displays and whether confirm stamps at all, and the switch recomputes
 * them from the original extras. Stamping is an Rx chain: LayoutSnapshotSource emits from this
 * activity, WatermarkFunction maps on an io thread, and the path list comes back on the main
 * thread. getWatermarkPhotoPath and getViewBitmap are public helpers that name output files and
 * render a view to a bitmap.
 */
package com.galveza.fileimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.TimeFormatUtil;
import com.galveza.export.component_map.GetLocationService;
import com.galveza.export.component_map.MapServiceUtil;
import com.galveza.export.fileimage.FileImageRouterTable;
import com.galveza.fileimage.R;
import com.galveza.fileimage.preview.LayoutSnapshotSource;
import com.galveza.fileimage.preview.WatermarkFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The pictures just taken or picked ("picList"), before they are handed on. With "showDate" / "showAddress" a
 * watermark of the time and the place sits at the bottom left and is stamped onto every picture on
 * confirming ("manualSetting": the user may switch it off). The stamped pictures go back as "path"; the
 * retake button answers "takePhoto" (true: take another, false: pick from the gallery).
 */
@Route(path = FileImageRouterTable.PREVIEW_PIC)
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Paths in the order they were passed; an unstamped result keeps that order.
     */
    public final ArrayList<String> selectedPhotos = new ArrayList<>();
    /** The pictures are scaled down before the watermark goes on. */
    public boolean compressImage = true;
    public View watermarkLayout;
    public TextView firstMarkView;
    public TextView secondMarkView;
    /**
     * Whether the date mark and the address mark show; both start from the extras and change only
     * through the switch.
     */
    public boolean firstMarkShown;
    public boolean secondMarkShown;
    /**
     * Chooses the retake label and is sent back unchanged in the retake result.
     */
    public boolean takePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_file_image_activity_photo_preview,
                AppResourceUtils.getResourceString(this, R.string.qy_file_image_preview));
        Intent intent = getIntent();
        ArrayList<String> pictures = intent.getStringArrayListExtra("picList");
        if (pictures != null) {
            selectedPhotos.addAll(pictures);
        }
        takePhoto = intent.getBooleanExtra("takePhoto", false);
        firstMarkShown = intent.getBooleanExtra("showDate", false);
        secondMarkShown = intent.getBooleanExtra("showAddress", false);

        ImageView preview = findViewById(R.id.qy_file_image_photo_preview_image);
        if (!selectedPhotos.isEmpty()) {
            // Only the first picture is decoded, at full size, and the counter always reads one of
            // the total, such as 1/3 for three pictures.
            preview.setImageBitmap(BitmapFactory.decodeFile(selectedPhotos.get(0)));
        }
        ((TextView) findViewById(R.id.qy_file_image_photo_preview_count)).setText("1/" + selectedPhotos.size());
        watermarkLayout = findViewById(R.id.qy_file_image_photo_preview_watermark);
        firstMarkView = findViewById(R.id.qy_file_image_photo_preview_date);
        secondMarkView = findViewById(R.id.qy_file_image_photo_preview_address);
        // The date mark is the time the page opened, not the time each picture was taken.
        firstMarkView.setText(TimeFormatUtil.format("yyyy-MM-dd HH:mm", new Date()));
        showMarks();
        // The location service starts only when the address mark is requested; until it answers,
        // the address view keeps whatever text it has.
        if (secondMarkShown) {
            locateAddress();
        }

        CheckBox markSwitch = findViewById(R.id.qy_file_image_photo_preview_mark_switch);
        markSwitch.setVisibility(intent.getBooleanExtra("manualSetting", false) ? View.VISIBLE : View.GONE);
        // The switch starts on when either mark was requested.
        markSwitch.setChecked(firstMarkShown || secondMarkShown);
        markSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Switching on restores only the marks the caller asked for, so it never shows a mark
            // that was not requested; switching off hides both.
            firstMarkShown = checked && intent.getBooleanExtra("showDate", false);
            secondMarkShown = checked && intent.getBooleanExtra("showAddress", false);
            showMarks();
        });
        TextView retake = findViewById(R.id.qy_file_image_photo_preview_retake);
        retake.setText(takePhoto ? R.string.qy_file_image_retake : R.string.qy_file_image_repick);
        retake.setOnClickListener(v -> {
            // The retake result carries no paths, only the takePhoto flag, so the caller decides
            // between retaking and picking again.
            setResult(Activity.RESULT_OK, new Intent().putExtra("takePhoto", takePhoto));
            finish();
        });
        findViewById(R.id.qy_file_image_photo_preview_sure).setOnClickListener(v -> confirm());
    }

    /** The place mark: the address of the device's location, when the location service finds one. */
    private void locateAddress() {
        GetLocationService location = MapServiceUtil.getLocationService();
        // Without a location service the address mark keeps its current text.
        if (location == null) {
            return;
        }
        location.setCallBack(found -> {
            // Stopped at the first answer, so only one fix is used.
            location.stop();
            if (found != null && found.getAddress() != null) {
                // The text is set through runOnUiThread so that a callback from another thread
                // does not touch the view directly.
                runOnUiThread(() -> secondMarkView.setText(found.getAddress()));
            }
        });
        location.start();
    }

    private void showMarks() {
        firstMarkView.setVisibility(firstMarkShown ? View.VISIBLE : View.GONE);
        secondMarkView.setVisibility(secondMarkShown ? View.VISIBLE : View.GONE);
        watermarkLayout.setVisibility(firstMarkShown || secondMarkShown ? View.VISIBLE : View.GONE);
    }

    /** Hands the pictures back, stamped with the watermark when one shows. */
    public void confirm() {
        // With no visible mark the paths go back as given, with no copying or stamping.
        if (!firstMarkShown && !secondMarkShown) {
            finishWith(new ArrayList<>(selectedPhotos));
            return;
        }
        // The progress is hidden on both success and error; on error the page stays open and
        // nothing is returned.
        showProgress();
        Observable.create(new LayoutSnapshotSource(this))
                .observeOn(Schedulers.io())
                .map(new WatermarkFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> {
                    hideProgress();
                    // The cast relies on the mapped value being an ArrayList of path strings.
                    finishWith((ArrayList<String>) paths);
                }, e -> hideProgress());
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("path", paths));
        finish();
    }

    /** Where the stamped copy of a picture is written: the app's cache, named after the original. */
    public String getWatermarkPhotoPath(String filePath) {
        File dir = new File(getCacheDir(), "watermark");
        dir.mkdirs();
        // The millisecond prefix keeps repeated stamps of the same picture apart: photo.jpg
        // becomes the current millisecond count, an underscore, then photo.jpg.
        return new File(dir, System.currentTimeMillis() + "_" + new File(filePath).getName()).getAbsolutePath();
    }

    /** The view drawn into a bitmap of its size (measured first when it has not been laid out). */
    public Bitmap getViewBitmap(View view) {
        // A view that was never laid out has zero size, so it is measured with no limits and laid
        // out at its wanted size from the origin.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        // Each side is at least 1 because a bitmap cannot be created with a zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
