/*
 * Shows the files already selected, each row with a type icon, its full path, its name and a
 * delete button. Unlike the chooser list, image files here get a plain type icon rather than a
 * thumbnail. A delete tap only calls callback.delFile; this adapter never changes files itself, so
 * the list and refresh depend on the callback side. The callback must be set before any delete
 * button is tapped.
 */
package com.galveza.fileimage.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class FileSelectedAdapter extends RecyclerView.Adapter {

    /**
     * Backing data indexed by position; getItemCount reads its size directly.
     */
    public List<FileModel> files = new ArrayList<>();

    public Context context;

    public FileSelectorCallback callback;
    //constructor
    public FileSelectedAdapter(Context context) {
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
        return new FileSelectedHolder(
            View.inflate(context, R.layout.qy_file_image_item_file_selected, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
        int position) {
        final FileModel file = files.get(position);
        // The cast holds because onCreateViewHolder only creates FileSelectedHolder.
        FileSelectedHolder holder1 = (FileSelectedHolder) holder;
        // 图标与名称
        if (!file.isFile()) {//目录
            holder1.icon.setImageResource(R.drawable.qy_file_image_icon_dir);
        } else {
            // The icon is picked from the file name through FileTypeUtils.
            holder1.icon.setImageResource(
                FileTypeUtils.fileTypeImageId(context, file.getFileName().toString()));
        }
        holder1.path.setText(file.getFilePath());
        // 路径/文件名称
        holder1.name.setText(file.getFileName());

        // The listener is replaced on each bind so a recycled row deletes the file it now shows.
        holder1.deleteButton.setOnClickListener(v -> onDeleteClick(file, v));
    }

    /**
     * Passes the bound FileModel straight to the callback; a null callback throws here.
     */
    private void onDeleteClick(FileModel file, View v) {
        callback.delFile(file);
    }

    // Holder类
    public static class FileSelectedHolder extends RecyclerView.ViewHolder {

        public ImageView icon;// 类型图标

        public TextView name;// 文件/目录名称

        public TextView path;// 路径信息

        public View deleteButton;// 删除图标

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public FileSelectedHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_file_selected_icon);
            name = (TextView) itemView.findViewById(R.id.item_file_selected_name);
            path = (TextView) itemView.findViewById(R.id.item_file_selected_path);
            deleteButton = itemView.findViewById(R.id.item_file_selected_del);
        }
    }
}
