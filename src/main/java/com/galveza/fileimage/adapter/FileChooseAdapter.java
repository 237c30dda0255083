/*
 * Binds a list of FileModel entries into rows for a file browser. Directories get a folder icon
 * and no check mark, image files get a Glide thumbnail, and other files get a type icon. Selection
 * state is not kept here: each bind asks the callback whether a file is checked, and row taps go
 * to the callback as checkDir or checkFile. The owner must set the public files list and callback
 * before binding, because the callback is used for every file row and every tap. The two generic
 * onBindViewHolder overrides cast the holder and pass it to the typed overload.
 */
package com.galveza.fileimage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.FileModel;
import com.altano.appresource.util.FileTypeUtils;
import com.galveza.fileimage.R;
import com.galveza.fileimage.callback.FileSelectorCallback;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件Adapter
 */

public class FileChooseAdapter extends BaseRecyclerAdapter {

    /**
     * Backing data read directly by getItemCount and bind, so the owner must notify the adapter
     * after changing it.
     */
    public List<FileModel> files = new ArrayList<>();

    public Context context;

    public FileSelectorCallback callback;
    //constructor
    public FileChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // Inflated with a null parent, so the RecyclerView does not supply layout params for the
        // item root.
        return new FileChooseHolder(
            View.inflate(context, R.layout.qy_file_image_item_file_choose, null));
    }

    /**
     * Typed bind that both overrides route to; super runs first so the base adapter's own binding
     * still happens.
     */
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull FileChooseAdapter.FileChooseHolder holder,
        @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder,
            position);
        // Position must lie within files, since the list is indexed directly.
        final FileModel file = files.get(position);

        // 图标与名称
        if (!file.isFile()) {//目录
            holder.icon.setImageResource(R.drawable.qy_file_image_icon_dir);
        } else {
            // A file counts as an image when its name's suffix matches one in
            // rc_image_file_suffix; the picture placeholder shows while Glide loads the thumbnail.
            if (FileTypeUtils.checkSuffix(file.getFileName().toString(),
                context.getResources().getStringArray(R.array.rc_image_file_suffix))) {
                Glide.with(context).load(file.getFilePath())
                    .placeholder(R.drawable.rc_file_icon_picture).centerInside()
                    .into(holder.icon);
            } else {
                holder.icon.setImageResource(
                    FileTypeUtils.fileTypeImageId(context, file.getFileName().toString()));
            }
        }
        holder.name.setText(file.getFileName());

        // 可选性
        if (!file.isFile()) {
            // Visibility is set in both branches because recycled holders may carry the previous
            // row's state.
            holder.checkIcon.setVisibility(View.GONE);// 路径文件夹不可选
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // The check image is taken from the callback on every bind, so a refresh after the
            // callback's selection changes redraws it.
            holder.checkIcon.setImageResource(
                callback.isCheck(file) ? R.drawable.file_selected : R.drawable.file_unselected);
        }

        // 点击事件
        holder.itemView.setOnClickListener(v -> onItemClick(file, position, v));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
        @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only ever creates FileChooseHolder.
        onBindViewHolder((FileChooseAdapter.FileChooseHolder) holder, position);
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull BaseHolder holder,
        @SuppressLint("RecyclerView") int position) {
        // Same cast and route as the RecyclerView.ViewHolder overload, for callers going through
        // the base adapter's BaseHolder signature.
        onBindViewHolder((FileChooseAdapter.FileChooseHolder) holder, position);
    }

    /**
     * Directories and files are sent to separate callback methods, both given the bound position.
     */
    private void onItemClick(FileModel file, int position, View view) {
        if (!file.isFile()) {
            callback.checkDir(file, position);
        } else {
            callback.checkFile(file, position);
        }
    }
    // Holder类
    public static class FileChooseHolder extends BaseHolder {

        public ImageView icon;// 类型图标

        public TextView name;// 文件/目录名称

        public ImageView checkIcon;// 选择图标

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public FileChooseHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_file_choose_icon);
            name = (TextView) itemView.findViewById(R.id.item_file_choose_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.item_file_choose_check);
        }
    }
}
