/*
 * Stamps the snapshot's watermark onto each selected photo and saves each result to a path the
 * activity derives from the source path. The input is the snapshot array of left margin, bottom
 * margin and watermark bitmap. The returned list holds only the paths that were saved. Photos that
 * fail to decode, draw or save, or that run out of memory, are skipped silently, so the list can
 * be shorter than the selection. The screen size is read once and used both for optional
 * compression and for scaling the watermark.
 */
package com.galveza.fileimage.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.altano.base.utils.BitmapUtils;
import com.galveza.fileimage.activity.PhotoPreviewActivity;
import com.galveza.fileimage.util.ImageUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public class WatermarkFunction implements Function<Object, Object> {
    public final PhotoPreviewActivity activity;

    @Override
    public Object apply(Object objects) throws Exception {
        Object[] dataArr = (Object[])objects;
        int left = (Integer)dataArr[0];
        int bottom = (Integer)dataArr[1];
        Bitmap waterMarkBitmap = (Bitmap)dataArr[2];

        ArrayList filePaths = new ArrayList();
        // Copies the selection into a new list so the loop works over a fixed set of paths.
        filePaths.addAll(activity.selectedPhotos);
        ArrayList photoPaths = new ArrayList();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics screen = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(screen);
        int screenWidth = screen.widthPixels;
        int screenHeight = screen.heightPixels;

        int size = filePaths.size();
        for (int i = 0; i < size; i++) {
            String filePath = (String) filePaths.get(i);
            Bitmap currentBitmap = null;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap !=null && activity.compressImage) {
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Compression cases, with a 1080 px wide screen. A photo wider than the screen
                    // is halved if landscape (4000x3000 becomes 2000x1500) or cut to a sixth if
                    // portrait (3000x4000 becomes 500x666). Otherwise, landscape is stretched to
                    // screen width keeping the ratio (800x600 becomes 1080x810), and portrait is
                    // halved.
                    if (width > screenWidth) {
                        int w;
                        int h;
                        if (width > height) {
                            w = width / 2;
                            h = height / 2;
                        } else {
                            w = width / 6;
                            h = height / 6;
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                    } else if (width > height) {
                        width = screenWidth;
                        height = (int)((float)height * ((float)width / (float)bitmap.getWidth()));
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    } else {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width / 2, height / 2, true);
                    }
                }
                if (bitmap!=null) {
                    // 缩放水印图片
                    float widthScale = (float)bitmap.getWidth() / screenWidth;
                    float heightScale = (float)bitmap.getHeight() / screenHeight;
                    float imageScale = Math.min(widthScale, heightScale);
                    //缩放比例不小于 0.35
                    imageScale = Math.max(imageScale, 0.35f);
                    Bitmap tempWaterMarkBitmap = ImageUtil.scale(waterMarkBitmap, imageScale);

                    // The on-screen margins are passed unchanged, not multiplied by imageScale.
                    currentBitmap = ImageUtil.drawBmpToLeftBottom(bitmap, tempWaterMarkBitmap, left, bottom);
                }
                if (currentBitmap != null) {
                    String photoPath = activity.getWatermarkPhotoPath(filePath);
                    boolean ret = BitmapUtils.saveBitmapWithResult(currentBitmap, photoPath);
                    // Only paths whose save reported success are returned.
                    if (ret) {
                        photoPaths.add(photoPath);
                    }
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            } finally {
                // Both bitmaps of this photo are recycled whether the step succeeded or threw, so
                // memory does not pile up across many photos.
                BitmapUtils.recycle(bitmap);
                BitmapUtils.recycle(currentBitmap);
            }

        } //end for loop
        return photoPaths;
    }

    public WatermarkFunction(PhotoPreviewActivity activity) {
        this.activity = activity;
    }
}
