/*
 * Binds the shared recent-media list into thumbnails, each loaded by Glide at 450x450 and sized to
 * the row height with a width that follows its aspect ratio. Sizes computed on the first load are
 * cached by position, so rebinding applies them before the image arrives. Selection marks are read
 * from the shared selection list, and taps forward the position to the SelectListener and then
 * rebind that item. refresh() clears the size cache when a new list is loaded.
 */
package io.rong.imkit.conversation.extension.component.plugin.mediaboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.DurationUtil;
import com.altano.base.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galveza.component_chat.R;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;

import java.util.HashMap;
import java.util.List;

public class MediaItemAdapter extends RecyclerView.Adapter<MediaItemAdapter.MediaViewHolder> {
    private Context context;
    private RecyclerView mediaListView;
    private List<MediaItem> nearlyMediaList;
    private List<MediaItem> selectMediaList;
    private SelectListener selectListener;
    /**
     * Keyed by adapter position, so entries are valid only for the list they were computed from,
     * which is why refresh() clears them.
     */
    private HashMap<Integer, Size> sizeHashMap = new HashMap<>();

    /**
     * Computed on the first bind as the RecyclerView height minus 2dp; if the list had no height
     * yet it stays 0 and is computed again on the next bind.
     */
    public int itemHeight = 0;

    public MediaItemAdapter(Context context, RecyclerView mediaListView, List<MediaItem> nearlyMediaList, List<MediaItem> selectMediaList, SelectListener selectListener) {
        this.context = context;
        this.mediaListView = mediaListView;
        this.nearlyMediaList = nearlyMediaList;
        this.selectMediaList = selectMediaList;
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onSelect(int position);
    }

    /**
     * The listener runs first, so the selection is already updated when notifyItemChanged rebinds
     * the item.
     */
    private void onItemClicked(int position, View v) {
        if (selectListener != null) {
            selectListener.onSelect(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return nearlyMediaList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull MediaViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (itemHeight == 0) {
            itemHeight = mediaListView.getHeight() - ScreenUtils.dp2px(context, 2f);
        }
        // A null entry returns early, so the holder keeps whatever it showed before.
        if (nearlyMediaList.get(position) == null) {
            return;
        }
        MediaItem mediaItem = nearlyMediaList.get(position);
        // GIFs get a fixed label, videos get their duration (cast to int) formatted by
        // DurationUtil, and other types hide the tag.
        if (mediaItem.getMediaType() == MediaType.GIF) {
            holder.tagView.setText("GIF");
            holder.tagView.setVisibility(View.VISIBLE);
        } else if (mediaItem.getMediaType() == MediaType.VIDEO) {
            holder.tagView.setText(DurationUtil.formatTime((int) (mediaItem.getDuration())));
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        holder.selectBar.setImageResource(selectMediaList.contains(mediaItem) ? R.drawable.chat_icon_select_on : R.drawable.chat_icon_select_off);
        // Restores full opacity, because dragging in MediaBoard fades the thumbnail.
        holder.imageView.setAlpha(1f);
        RequestBuilder<Drawable> request;
        CustomTarget<Drawable> target;
        // With a cached size the view is laid out before the load, so the target only needs to set
        // the image.
        if (sizeHashMap.containsKey(position)) {
            Size size = sizeHashMap.get(position);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.height = size.getHeight();
            layoutParams.width = size.getWidth();
            holder.imageView.setLayoutParams(layoutParams);
            request = Glide.with(context)
                    .asDrawable().load(mediaItem.getPath());

            request = request.override(450, 450);
            target = new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    holder.imageView.setImageDrawable(null);
                }

                @Override
                public void onResourceReady(@androidx.annotation.NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imageView.setImageDrawable(resource);
                }
            };
        } else {
            request = Glide.with(context)
                    .asDrawable().load(mediaItem.getPath());

            request = request.override(450, 450);
            target = new CustomTarget<Drawable>() {

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    holder.imageView.setImageDrawable(null);
                }

                @Override
                public void onResourceReady(@androidx.annotation.NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    // width follows the aspect ratio, capped at 1.2x the row height; sizes are cached per position
                    float width = resource.getIntrinsicWidth() + 0.0f;
                    float height = resource.getIntrinsicHeight() + 0.0f;
                    // Height is capped at twice the width, so the proportion is never below 0.5.
                    // With itemHeight 300: a 1080x1920 image gives 0.5625 and width 168; a
                    // 500x2000 image is treated as 500x1000, giving width 150; a 1920x1080 image
                    // gives 533, capped to 360.
                    float proportion = width / (height > width * 2 ? width * 2 : height);
                    int imageWidth = (int) (itemHeight * proportion);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
                    layoutParams.height = itemHeight;
                    layoutParams.width = imageWidth > itemHeight * 1.2f ? (int) (itemHeight * 1.2f) : imageWidth;
                    sizeHashMap.put(position, new Size(layoutParams.width, layoutParams.height));
                    holder.imageView.setLayoutParams(layoutParams);
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imageView.setImageDrawable(resource);
                }

            };
        }

        // Clears the holder's previous target, so a late load for an item this view showed earlier
        // cannot overwrite the new image.
        if (holder.loadTarget != null) {
            Glide.with(context).clear(holder.loadTarget);
        }
        holder.loadTarget = target;
        request.into(target);
        holder.imageView.setOnClickListener((v) -> onItemClicked(position, v));
    }

    @androidx.annotation.NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item keeps no parent layout params from the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_media_item, null, false);
        return new MediaViewHolder(itemView);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView selectBar;
        public TextView tagView;
        /**
         * The last Glide target started for this holder, kept so the next bind can cancel it.
         */
        private CustomTarget<Drawable> loadTarget;

        public MediaViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rc_ext_image_item);
            selectBar = itemView.findViewById(R.id.select_bar);
            tagView = itemView.findViewById(R.id.tag_view);
        }
    }

    /**
     * Only clears the size cache and does not notify; MediaBoard redraws afterwards through
     * refreshView.
     */
    public void refresh() {
        sizeHashMap.clear();
    }
}
