/*
 * Shows full-screen pages of images from a list of paths, one path per item. Paths containing
 * ".gif" get an animated Glide view, and all others get a zoomable SubsamplingScaleImageView.
 * getItemViewType picks type 1 or 2, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder loads the image and sets zoom and EXIF rotation. A tap on either kind toggles
 * the title bar when the context is a PhotoDeleteActivity.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.activity.PhotoDeleteActivity;

import java.io.File;
import java.util.List;

public class PhotoDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * The field is not final, so callers may replace the list; a null list gives zero items.
     */
    public List<String> paths;

    public PhotoDeleteAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String itemPath = paths.get(position);
        if (itemPath.startsWith("file://")) {
            itemPath = Uri.parse(itemPath).getPath();
        }

        if (holder instanceof GifViewHolder) {
            ImageView gifView = ((GifViewHolder) holder).gifView;

            gifView.setOnClickListener(this::onPhotoClick);

            Glide.with(context)
                    .asGif()
                    .load(itemPath)
                    .into(gifView);
        } else if (holder instanceof PhotoViewHolder) {
            SubsamplingScaleImageView photoView = ((PhotoViewHolder) holder).photoView;

            File file = new File(itemPath);

            photoView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    // Source dimensions are known only once the image has loaded, so the zoom
                    // setup waits for this callback.
                    float imageHeight = photoView.getSHeight() + 0f;
                    float imageWidth = photoView.getSWidth() + 0f;

                    // Fill ratios use the screen size, not the view size.
                    int screenHeight = ScreenUtils.getScreenHeight(context);

                    // Ratios keep their fraction. For example, a 1080-wide screen with a 400-wide
                    // image gives 2.7, and an image wider than the screen gives less than 1.
                    float maxScaleWidth = ScreenUtils.getScreenWidth(context) / imageWidth; // 宽填充比例
                    float maxScaleHeight = screenHeight / imageHeight; // 高填充比例

                    float maxScale = Math.min(maxScaleWidth, maxScaleHeight);
                    // This branch handles tall images, at least 2.2 times as high as wide. For a
                    // 1080x1920 screen and a 400x1200 image the width fill is 2.7. If the view is
                    // also 1080x1920, the center is (200, 355.6), which puts the image's top edge
                    // at the top of the view with the width filled. Double tap then goes to 2.7
                    // and zoom is capped at 13.5.
                    if (imageHeight / imageWidth >= 2.2F) {
                        photoView.setDoubleTapZoomScale(maxScaleWidth);

                        // The center is given in image coordinates at the width fill scale.
                        PointF center = new PointF(photoView.getWidth() / maxScaleWidth / 2,
                                photoView.getHeight() / maxScaleWidth / 2);

                        photoView.setScaleAndCenter(maxScaleWidth, center);
                        photoView.setMaxScale(maxScaleWidth * 5);

                    } else {
                        // Other images double tap to five times the smaller fill ratio, e.g.
                        // 800x600 on 1080x1920 gives min(1.35, 3.2) x 5 = 6.75.
                        photoView.setDoubleTapZoomScale(maxScale * 5F);
                    }
                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                @Override
                public void onImageLoadError(Exception e) {

                }

                @Override
                public void onTileLoadError(Exception e) {

                }

                @Override
                public void onPreviewReleased() {

                }
            });
            // EXIF orientation is mapped to degrees. Any other tag value, such as the mirrored
            // ones, and any read error give 0.
            int rotation;
            try {
                String path = file.getPath();
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        rotation = 0;
                        break;
                }
            } catch (Exception e) {
                rotation = 0;
            }
            photoView.setOrientation(rotation);

            // The image is loaded as a file URI built from the path, so this branch expects a file
            // on the device.
            photoView.setImage(ImageSource.uri(Uri.fromFile(file)));

            photoView.setOnClickListener(this::onGifClick);
        }
    }

    /**
     * Both click handlers do the same toggle; outside a PhotoDeleteActivity a tap does nothing.
     */
    private void onPhotoClick(View v) {
        if (context instanceof PhotoDeleteActivity) {
            ((PhotoDeleteActivity) context).toggleTitleVisibility();
        }
    }

    private void onGifClick(View v) {
        if (context instanceof PhotoDeleteActivity) {
            ((PhotoDeleteActivity) context).toggleTitleVisibility();
        }
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is case-sensitive and anywhere in the path, so "a.GIF" goes to the photo view.
        if (paths.get(position).contains(".gif")) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 uses the GIF layout; every other value falls to the photo layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_gif_show, parent, false);
            return new GifViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.qy_work_world_photo, parent, false);
            return new PhotoViewHolder(view);
        }
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SubsamplingScaleImageView photoView;

        public PhotoViewHolder(@NonNull View view) {
            super(view);
            // The layout must hold a SubsamplingScaleImageView with id delete_photoView, or the
            // cast fails.
            photoView = (SubsamplingScaleImageView) view.findViewById(R.id.delete_photoView);
        }
    }

    public static class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifView;

        public GifViewHolder(@NonNull View view) {
            super(view);
            gifView = view.findViewById(R.id.gif_view);
        }
    }
}
