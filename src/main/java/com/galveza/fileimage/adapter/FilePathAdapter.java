/*
 * Turns a file path under a fixed root into breadcrumb segments and binds each to a tip row.
 * setPath rebuilds the segment list and redraws; binding colors the segment whose path equals the
 * selected path and hides the icon on the last segment.
 */
package com.galveza.fileimage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.fileimage.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilePathAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * The full path last passed to setPath; only an item whose path equals it gets the selected
     * color.
     */
    public String selectedPath;
    public String rootPath;
    /**
     * Ordered from the root outward, each item holding the cumulative path up to its own segment.
     */
    public List<PathItem> pathItems = new ArrayList<>();

    public FilePathAdapter(Context context, String rootPath) {
        this.context = context;
        this.rootPath = rootPath;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qy_file_image_item_file_tip, parent, false);
        return new TipHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base adapter's binding runs first; the cast holds because onCreateViewHolder only
        // ever builds TipHolder instances.
        onBindViewHolder((TipHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return pathItems.size();
    }

    public void onBindViewHolder(TipHolder holder, int position) {
        PathItem item = pathItems.get(position);
        holder.nameView.setText(item.name);
        if (item.path.equals(selectedPath)) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_tab_select));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_content_level2));
        }
        // Only the final segment hides its icon, so a list holding just the root item shows none.
        holder.iconView.setVisibility(position == pathItems.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public void setPath(String path) {
        this.selectedPath = path;
        // A path outside rootPath leaves the old segments in place but still updates selectedPath
        // and redraws; a null path throws here.
        if (path.startsWith(rootPath)) {
            pathItems.clear();
            pathItems.add(new PathItem("/", rootPath));
            // For root "/sdcard" and path "/sdcard/DCIM/Camera" the remainder "/DCIM/Camera"
            // splits into "", "DCIM" and "Camera"; the empty piece is skipped, giving "/" at
            // "/sdcard", "DCIM" at "/sdcard/DCIM" and "Camera" at "/sdcard/DCIM/Camera".
            String[] split = path.substring(rootPath.length()).split("/");
            String temp = rootPath;
            for (String subPath : split) {
                if (!TextUtils.isEmpty(subPath)) {
                    temp += "/" + subPath;
                    pathItems.add(new PathItem(subPath, temp));
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class TipHolder extends BaseHolder {
        public TextView nameView;
        public View iconView;

        public TipHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tip_name);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public static class PathItem {
        public String name;
        public String path;

        public PathItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }
}
