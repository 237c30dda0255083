/*
 * Captures the on-screen watermark as a bitmap together with its placement and emits them once, as
 * a three-slot array in the layout that WatermarkFunction unpacks. Slot 0 is the watermark
 * layout's left margin, slot 1 its bottom margin and slot 2 the captured bitmap. Which view is
 * drawn depends on the activity's two shown flags: the whole layout when both parts show,
 * otherwise the single part that shows.
 */
package com.galveza.fileimage.preview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galveza.fileimage.activity.PhotoPreviewActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LayoutSnapshotSource implements ObservableOnSubscribe<Object[]> {
    public final PhotoPreviewActivity activity;

    @Override
    public void subscribe(ObservableEmitter<Object[]> emitter) throws Exception {
        // 获取水印布局参数
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)activity.watermarkLayout.getLayoutParams();

        Bitmap bitmap = null;
        Object[] dataArr = new Object[3];
        dataArr[0] = lp.leftMargin;
        dataArr[1] = lp.bottomMargin;

        // 两部分水印都显示时绘制整个水印布局
        if (activity.firstMarkShown && activity.secondMarkShown) {
            // 绘制需要保存的内容
            bitmap = activity.getViewBitmap(activity.watermarkLayout);

            // 恢复布局
            activity.watermarkLayout.setLayoutParams(lp);
            activity.watermarkLayout.postInvalidate();

        } else {
            // 只绘制第一部分水印
            if (activity.firstMarkShown) {
                // The view's layout params are read before drawing and set back afterwards, so the
                // view returns to its prior params after the capture.
                ViewGroup.LayoutParams thumbLayout = activity.firstMarkView.getLayoutParams();
                // 绘制需要保存的内容
                bitmap = activity.getViewBitmap(activity.firstMarkView);

                // 恢复布局
                activity.firstMarkView.setLayoutParams(thumbLayout);
                activity.firstMarkView.postInvalidate();
            }

            // 只绘制第二部分水印
            if (activity.secondMarkShown) {
                // When only the second part shows, this branch supplies the bitmap; if neither
                // flag is set, the bitmap stays null.
                ViewGroup.LayoutParams thumbLayout = activity.secondMarkView.getLayoutParams();

                // 绘制需要保存的内容
                bitmap = activity.getViewBitmap(activity.secondMarkView);

                // 恢复布局
                activity.secondMarkView.setLayoutParams(thumbLayout);
                activity.secondMarkView.postInvalidate();
            }
        }

        // With neither part shown, slot 2 carries null.
        dataArr[2] = bitmap;
        // Exactly one item is emitted before completion.
        emitter.onNext(dataArr);
        emitter.onComplete();
    }

    public LayoutSnapshotSource(PhotoPreviewActivity activity) {
        this.activity = activity;
    }
}
