/*
 * Binds image files as square thumbnails and leaves all selection state to an
 * ImageSelectorCallback. The callback answers each item's check state at bind time and receives
 * every tap, on the cell or on its check mark. thumbSize, copied into each holder when it is
 * created, sets both the cell size and the decoded thumbnail size.
 */
package com.galveza.fileimage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.ImageModel;
import com.galveza.fileimage.R;
import com.galveza.fileimage.callback.ImageSelectorCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseAdapter extends RecyclerView.Adapter {


    public List<ImageModel> models = new ArrayList<ImageModel>();
    public LayoutInflater inflater;
    /**
     * Must be set before the first bind, since binding and both click handlers call it without a
     * null check.
     */
    public ImageSelectorCallback callback;
    public Context context;
    /**
     * Read only when a holder is created, so a later change affects only holders created
     * afterwards.
     */
    public int thumbSize;

    public ImageChooseAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ImageModel imageModel = models.get(position);

        ImageChooseHolder chooseHolder = ((ImageChooseHolder) holder);
        chooseHolder.bind(imageModel);
        // The icon shows the callback's answer at bind time and changes only when this position is
        // bound again.
        chooseHolder.checkView.setImageResource(callback.isCheck(imageModel) ? R.drawable.file_selected : R.drawable.file_unselected);
        // The position captured is the one at bind time, and both the cell and the check mark send
        // the same arguments to checkFile.
        chooseHolder.itemView.setOnClickListener(v -> onItemClick(imageModel, position, v));
        chooseHolder.checkView.setOnClickListener(v -> onCheckClick(imageModel, position, v));
    }

    private void onItemClick(ImageModel model, int position, View v) {
        callback.checkFile(model, position);
    }

    private void onCheckClick(ImageModel model, int position, View v) {
        callback.checkFile(model, position);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            // Created once from the parent's context and reused for every later holder.
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new ImageChooseHolder(inflater.inflate(R.layout.qy_file_image_item_image_choose, parent, false), thumbSize);
    }


    public static class ImageChooseHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView checkView;
        public int size;

        public ImageChooseHolder(View itemView, int size) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_image_choose_icon);
            checkView = itemView.findViewById(R.id.item_image_choose_check);
            this.size = size;

            // Inflating against the parent gives the root view layout params, which are resized
            // here into a size by size square.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
        }


        public void bind(ImageModel chooser) {
            String file = chooser.getFilePath();
            ((RequestBuilder) ((RequestBuilder) (file.endsWith(".gif") ? Glide.with(iconView.getContext())
                    .asGif()
                    .load("file://" + file) : Glide.with(iconView.getContext())
                    .load("file://" + file))
                    .centerCrop())
                    .override(size, size))
                    .into(iconView);
        }
    }
}
