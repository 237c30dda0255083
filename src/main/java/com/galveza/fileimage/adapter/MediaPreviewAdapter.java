/*
 * Shows media items as full-size pages, choosing a GIF, video or photo page by media type. Photos
 * go to a subsampling zoom view that is rotated by the file's EXIF orientation and gets its zoom
 * limits once the image size is known. Taps on any page are forwarded to a GalleryPhotoActivity
 * host when the context is one, and video taps also drive playback through the shared playingVideo
 * field.
 */
package com.galveza.fileimage.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;
import com.galveza.fileimage.R;
import com.galveza.fileimage.activity.GalleryPhotoActivity;

import java.io.File;
import java.util.List;

/**
 * Pages one RecyclerView over a media list, with a GIF, video or zoomable photo page per item. At
 * most one VideoView is tracked as playing; it is set on the first tap of each video page and
 * cleared when its view is bound again.
 */
public class MediaPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, Glide loads and screen size, and checked for a GalleryPhotoActivity host
     * on each tap.
     */
    public Context context;
    /**
     * A null list gives zero items; the caller's list is kept and read directly on each bind.
     */
    public List<MediaItem> mediaItems;
    public VideoView playingVideo;

    public MediaPreviewAdapter(Context context, List<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    @Override
    public int getItemCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for GIF, 1 for video and 2 for any other type, which onCreateViewHolder
        // and the instanceof checks in onBindViewHolder must match.
        MediaItem item = mediaItems.get(position);
        if (item.getMediaType() == MediaType.GIF) {
            return 0;
        }
        if (item.getMediaType() == MediaType.VIDEO) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.qy_file_image_layout_gif_show, parent, false);
            return new GifHolder(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.qy_file_image_layout_video_show, parent, false);
            return new VideoHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.qy_file_image_chat_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem item = mediaItems.get(position);
        if (holder instanceof GifHolder) {
            ImageView imageView = ((GifHolder) holder).gifView;
            imageView.setOnClickListener(this::onGifClick);
            Glide.with(context)
                    .asGif()
                    .load(item.getPath())
                    .into(imageView);
        } else if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            ImageView thumbView = videoHolder.thumbView;
            VideoView videoView = videoHolder.videoView;
            View icon = videoHolder.iconView;

            // Rebinding always shows the thumbnail and play icon again, undoing what an earlier
            // tap hid.
            thumbView.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            // A recycled page's video is stopped too, so the first tap loads this item's video.
            if (playingVideo == videoView) {
                videoView.stopPlayback();
                playingVideo = null;
            }

            // Thumbnail and video share one listener, so the first tap (on the thumbnail) and
            // later taps (on the video, once the thumbnail is gone) reach the same handler.
            View.OnClickListener listener = view -> {
                onVideoItemClick(thumbView, videoView, icon, item, view);
            };
            thumbView.setOnClickListener(listener);
            videoView.setOnClickListener(listener);
            Glide.with(context)
                    .load(item.getPath())
                    .into(thumbView);
        } else if (holder instanceof PhotoHolder) {
            SubsamplingScaleImageView imageView = ((PhotoHolder) holder).photoView;
            // Edited items show their edited file instead of the original.
            File file = new File(item.isEdit() ? item.getEditPath() : item.getPath());
            imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {

                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    // Adding 0f makes the source sizes floats so the ratios below are not integer
                    // divisions; a zero size leaves the view's scales untouched.
                    float height = imageView.getSHeight() + 0f, wight = imageView.getSWidth() + 0f;

                    if (height == 0 || wight == 0) {
                        return;
                    }

                    int screenHeight = ScreenUtils.getScreenHeight(context);
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    float scaleWidth = screenWidth / wight;
                    float scaleHeight = screenHeight / height;
                    // Both scales are cut to whole numbers: a 540 by 3000 image on a 1080 by 2340
                    // screen gives 2.0 and 0.78, cut to 2 and 0.
                    scaleWidth = (int) scaleWidth;
                    scaleHeight = (int) scaleHeight;
                    // For a 4000 by 3000 image on the same screen both cut scales are 0, so min is
                    // 0 and the double-tap scale falls back to min(0.27, 0.78) times 5, about
                    // 1.35.
                    float min = Math.min(scaleWidth, scaleHeight);

                    // Height-to-width ratio; the 540 by 3000 example gives about 5.56, taking the
                    // long-image branch with a double-tap scale of 2.
                    float whr = height / wight;

                    // the whole-number width scale is 0 when the image is wider than the screen
                    if (whr >= 2.2f && scaleWidth > 0) { //长图优化
                        //先开始显示图片最上面
                        imageView.setDoubleTapZoomScale(scaleWidth);
                        PointF p = new PointF(imageView.getWidth() / (int) scaleWidth / 2, imageView.getHeight() / (int) scaleWidth / 2);
                        imageView.setScaleAndCenter(scaleWidth, p);

                        // A long image may zoom to five times its width-fitting scale, 10 in the
                        // example.
                        imageView.setMaxScale(scaleWidth * 5);

                    } else {
                        // For ordinary images a double tap zooms to five times the smaller
                        // whole-number scale, or to five times the smaller exact scale when the
                        // image exceeds the screen on either axis.
                        imageView.setDoubleTapZoomScale(min > 0 ? min * 5 : Math.min(screenWidth / wight, screenHeight / height) * 5);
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

            String path = file.getPath();

            // Stays 0 for orientations other than the three rotations and when reading the EXIF
            // data throws, since the exception is swallowed.
            int rotate = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orient = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orient) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            } catch (Exception e) {

            }
            // The EXIF rotation found above is passed to the view; 0 shows the file as stored.
            imageView.setOrientation(rotate);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
            imageView.setOnClickListener(this::onPhotoClick);
        }
    }

    /**
     * GIF and photo taps only notify a GalleryPhotoActivity host; with any other context they do
     * nothing.
     */
    private void onGifClick(View view) {
        if (context instanceof GalleryPhotoActivity) {
            ((GalleryPhotoActivity) context).onMediaClick();
        }
    }

    private void onVideoPrepared(View icon, MediaPlayer mediaPlayer) {
        // This starts the tracked video, which is the view whose prepare listener fired when it
        // became the tracked video.
        playingVideo.start();
        icon.setVisibility(View.INVISIBLE);
    }

    /**
     * The first tap on a video page stops any other tracked video, then loads and plays this one.
     * Later taps on the same page pause or resume it, while toggling this page's icon.
     */
    private void onVideoItemClick(ImageView thumbView, VideoView videoView, View icon, MediaItem item, View v) {
        // The thumbnail is hidden on the first tap and stays hidden until the page is bound again.
        if (thumbView.getVisibility() == View.VISIBLE) {
            thumbView.setVisibility(View.GONE);
        }
        // A tap on a different page stops the tracked video first, so at most one tracked video
        // plays.
        if (playingVideo != videoView) {
            if (playingVideo != null) {
                playingVideo.stopPlayback();
            }
            playingVideo = videoView;
            // The prepared listener is attached before setVideoURI so it is in place when the
            // preparation begun by the URI completes; playback starts there, not here.
            videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(icon, mediaPlayer));
            playingVideo.setVideoURI(Uri.parse(item.getPath()));
        } else {
            // A repeat tap on the same page toggles between play and pause, showing the icon only
            // while paused.
            if (playingVideo.isPlaying()) {
                playingVideo.pause();
                icon.setVisibility(View.VISIBLE);
            } else {
                playingVideo.start();
                icon.setVisibility(View.INVISIBLE);
            }
        }
        // Every video tap, including one that starts loading, also notifies the host.
        if (context instanceof GalleryPhotoActivity) {
            ((GalleryPhotoActivity) context).onMediaClick();
        }
    }

    private void onPhotoClick(View v) {
        if (context instanceof GalleryPhotoActivity) {
            ((GalleryPhotoActivity) context).onMediaClick();
        }
    }

    public class GifHolder extends RecyclerView.ViewHolder {
        public ImageView gifView;

        public GifHolder(@NonNull View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.gif_view);
        }
    }

    /**
     * Holds a page's thumbnail, video view and play icon; the thumbnail and icon stay visible
     * until the first tap hides them.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public VideoView videoView;
        public View iconView;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb_view);
            videoView = itemView.findViewById(R.id.video_preview);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public SubsamplingScaleImageView photoView;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.delete_photoView);
        }
    }
}
