/*
 * Grid adapter for picking images, GIFs and videos. Each bind loads a 300x300 thumbnail, shows a
 * duration or GIF label, and draws the cell as selected, selectable or disabled by reading the
 * activity's viewModel.mediaItems selection list. selector and listener are typed as empty
 * interfaces but are cast to ChoosePictureActivity.SelectChecker and LoadMoreCallback to reach the
 * activity, so selector must be a SelectChecker before any bind. Tapping the check icon toggles
 * the item in the selection list, and tapping the image opens GalleryPhotoActivity for result.
 * Binding the row 101 from the end may ask the activity to load more items.
 */
package com.galveza.fileimage.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.DurationUtil;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;
import com.galveza.fileimage.R;
import com.galveza.fileimage.activity.ChoosePictureActivity;
import com.galveza.fileimage.activity.GalleryPhotoActivity;
import com.galveza.fileimage.binding.ImageItemBinding;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseRecyclerAdapter {

    /**
     * Final list refilled in place by setItems, so outside references to it stay valid.
     */
    public final List<MediaItem> items = new ArrayList<>();

    /**
     * Optional; when null the load-more check in bind is skipped.
     */
    public PictureLoadCallback listener;

    /**
     * Every use casts this to ChoosePictureActivity.SelectChecker, so any other implementation
     * fails with ClassCastException.
     */
    @NonNull
    public PictureSelectChecker selector;

    /**
     * Videos over 2 * 60 * 1000 = 120000 ms are refused with a toast; for example, a 150000 ms
     * video never reaches the selection list.
     */
    private void toggleSelect(PictureAdapter.PictureHolder holder, View v) {
        MediaItem mediaItem = holder.item;
        if (mediaItem.getMediaType() == MediaType.VIDEO &&
            mediaItem.getDuration() > 2 * 60 * 1000) {
            ToastUtil.getInstance().showShortToast(
                R.string.qy_file_image_toast_unsupport_choose_because_too_long);
            return;
        }

        // 不可选的条目不切换选择状态
        if (!((ChoosePictureActivity.SelectChecker) selector).canSelect(holder.item)) {
            return;
        }

        // 执行选择动作
        ChoosePictureActivity.SelectChecker sc = (ChoosePictureActivity.SelectChecker)selector;
        MediaItem item = holder.item;
        // Three cases: no list yet creates one holding this item, an item already present is
        // removed, otherwise it is appended. The existing list is changed in place and posted back
        // so observers are notified, and every cell is redrawn so icons and disabled tints update
        // together.
        List<MediaItem> list = sc.activity.viewModel.mediaItems.getValue();
        if (list == null) {
            ArrayList<MediaItem> datas = new ArrayList<>();
            datas.add(item);
            sc.activity.viewModel.mediaItems.postValue(datas);
            sc.activity.adapter.notifyDataSetChanged();
        } else if (list.contains(item)) {
            list.remove(item);
            sc.activity.viewModel.mediaItems.postValue(list);
            sc.activity.adapter.notifyDataSetChanged();
        } else {
            list.add(item);
            sc.activity.viewModel.mediaItems.postValue(list);
            sc.activity.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears and copies, with null giving an empty grid; it does not notify, so the caller must
     * refresh.
     */
    public void setItems(List<MediaItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // Inflated against the parent with attachToRoot false, so the grid's layout params apply.
        View item = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.qy_file_image_chat_de_ph_grid_item, parent, false);
        return new PictureAdapter.PictureHolder(ImageItemBinding.bind(item));
    }

    /**
     * Opens the gallery at the tapped position with displayItems, the current selection (possibly
     * null), the max count and a send or confirm label chosen by fromChat. Both lists are cast to
     * ArrayList, so they must be ArrayList instances; the result comes back with request code
     * 1000.
     */
    private void openGallery(PictureAdapter.PictureHolder holder,
        int position, View v) {
        MediaItem item = holder.item;// 暂时没用到, 先存在
        List<MediaItem> selectedList = null;
        ChoosePictureActivity.SelectChecker sc = (ChoosePictureActivity.SelectChecker) selector;
        selectedList = sc.activity.viewModel.mediaItems.getValue();

        Intent intent = new Intent(sc.activity, GalleryPhotoActivity.class);
        intent.putParcelableArrayListExtra("picList",
            (ArrayList<MediaItem>) sc.activity.displayItems);
        intent.putParcelableArrayListExtra("selectList", (ArrayList<MediaItem>) selectedList);
        intent.putExtra("id", position);
        intent.putExtra("max", sc.activity.maxCount);
        intent.putExtra("buttonName", sc.activity.getString(
            sc.activity.fromChat ? R.string.qy_resource_send : R.string.qy_resource_sure));
        sc.activity.startActivityForResult(intent, 1000);
    }

    public void onBindViewHolder(@NonNull PictureAdapter.PictureHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // 判断是否达到了需要加载更多的时机
        if (listener != null) {
            // Fires only at exactly size - 101; with 600 items, binding position 499 triggers it.
            if (position == items.size() - 1 - 100) {
                ChoosePictureActivity.LoadMoreCallback loadMore =
                    (ChoosePictureActivity.LoadMoreCallback) listener;
                ChoosePictureActivity activity = loadMore.activity;
                // The loading flag stops a second request while one is marked running; it is set
                // before deciding and cleared at once when no load is needed.
                if (!activity.loading) {
                    activity.loading = true;
                    // No load when fewer than 500 items are shown or all of the current group's
                    // items already are; otherwise loadMoreItems is called and loading stays true.
                    if (loadMore.activity.displayItems.size() < 500
                        || loadMore.activity.displayItems.size()
                        >= loadMore.activity.currentGroup.getMediaItemList().size()) {
                        loadMore.activity.loading = false;
                    } else {
                        loadMore.activity.loadMoreItems();
                    }
                }
            }
        }

        MediaItem item = items.get(position);
        holder.picUrl = "file://" + (item.isEdit() ? item.getEditPath() : item.getPath());
        holder.item = item;

        // 加载图片
        RequestBuilder<Drawable> pic;
        // Decoded at 300x300 with a cross-fade; the placeholder shows while loading and the empty
        // image on failure.
        pic = Glide.with(holder.image.getContext())
            .load(holder.picUrl)
            .error(R.drawable.qy_file_image_pic_empty)
            .placeholder(R.drawable.qy_file_image_placeholder)
            .override(300, 300).transition(DrawableTransitionOptions.withCrossFade());
        pic.into(holder.image);

        // 判断是否要展示时长
        holder.durationText.setVisibility(
            item.getMediaType() == MediaType.IMAGE ? View.GONE : View.VISIBLE);
        // Images hide this label; GIFs show a fixed GIF string, and videos show their duration
        // formatted by DurationUtil after an int cast.
        holder.durationText.setText(
            item.getMediaType() == MediaType.GIF ? holder.durationText.getResources()
                .getString(R.string.qy_file_image_gif) :
                DurationUtil.formatTime((int) item.getDuration()));

        // 选择逻辑
        holder.selectIcon.setOnClickListener(v -> toggleSelect(holder, v));
        // Listeners are set on every bind, which also restores the image click a recycled disabled
        // cell had removed.
        holder.image.setOnClickListener(v -> openGallery(holder, position, v));

        List<MediaItem> selectedList;
        ChoosePictureActivity.SelectChecker sc = (ChoosePictureActivity.SelectChecker) selector;
        selectedList = sc.activity.viewModel.mediaItems.getValue();
        // Selected cells show the on icon, selectable ones the off icon, and the rest lose the
        // image click and check icon and get a translucent white tint; clearing the filter in the
        // other branches removes a tint left by recycling.
        if (selectedList != null ? selectedList.contains(item) : false) {
            holder.selectIcon.setImageResource(R.drawable.qy_file_image_chat_icon_select_on);
            holder.image.setColorFilter(null);
        } else {
            if (sc.canSelect(item)) {
                holder.image.setColorFilter(null);
                holder.selectIcon
                    .setImageResource(R.drawable.qy_file_image_chat_icon_select_off2);
            } else {
                holder.image.setOnClickListener(null);
                holder.selectIcon.setImageDrawable(null);
                holder.image.setColorFilter(Color.parseColor("#77ffffff"));
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PictureHolder.
        onBindViewHolder((PictureAdapter.PictureHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Same cast and route for callers going through the base adapter's BaseHolder signature.
        onBindViewHolder((PictureAdapter.PictureHolder) holder, position);
    }

    public static class PictureHolder extends BaseHolder {

        public ImageView image;

        public ImageView selectIcon;

        public TextView durationText;

        public String picUrl;

        /**
         * Set on each bind, so toggleSelect and openGallery act on the item the cell currently
         * shows.
         */
        public MediaItem item;

        /**
         * The binding's nameText view shows the duration or GIF label, not a name.
         */
        public PictureHolder(ImageItemBinding binding) {
            super(binding.getRatioRoot());
            this.image = binding.thumbnail;
            this.selectIcon = binding.checkIcon;
            this.durationText = binding.nameText;
        }

    }

    /**
     * Marker type only; the adapter reaches real behaviour by casting to
     * ChoosePictureActivity.SelectChecker.
     */
    public interface PictureSelectChecker {

    }

    /**
     * Marker type only; bind casts it to ChoosePictureActivity.LoadMoreCallback.
     */
    public interface PictureLoadCallback {}

}
