/*
 * Renders one app-center tab as a vertical list. Entry 0 is a header with a title and an optional
 * edit/finish toggle, and every later entry is a group whose children appear in a nested
 * three-column AppCenterGridAdapter. An empty list shows a single empty view. The view type equals
 * the position, which routes position 0 to the header layout and the rest to the group layout. The
 * edit toggle writes edit statuses on the header entity and on all children and then rebinds, and
 * an emptied grid removes its group through removeItem.
 */
package com.galveza.appcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.appcenter.R;
import com.galveza.appcenter.models.AppCenterAppItemEntity;

import java.util.List;

/**
 * 应用中心子fragment 列表适配器
 */

public class ChildAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Index 0 is the entity behind the header and its edit state, and each later index is a group
     * whose children feed a grid.
     */
    public final List<AppCenterAppItemEntity> items;
    public final String headerTitle;
    /**
     * Only the value "-1003" shows the edit toggle in the header.
     */
    public final String parentId;

    public ChildAppAdapter(Context context, String parentId, String headerTitle, List<AppCenterAppItemEntity> items) {
        this.context = context;
        this.parentId = parentId;
        this.headerTitle = headerTitle;
        this.items = items;
    }

    /**
     * Removes an emptied group. If only the header entity is left, that is removed too, so the
     * list becomes empty and shows the empty view; for example, [header, groupA] minus groupA
     * leaves size 1, so the header goes and the empty layout appears.
     */
    private void removeItem(AppCenterAppItemEntity appEntity) {
        items.remove(appEntity);
        if (items.size() == 1) {
            items.remove(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the empty layout has a slot to render in.
        return items != null && !items.isEmpty() ? items.size() : 1;
    }

    /**
     * The type is -1 for the empty view, 0 for the header, and the position itself for groups.
     * Every group position is its own type, so group holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        // 此方法主要在获取分栏的列表时，去区分是否为空界面，空界面使用新的布局
        return items.isEmpty() ? -1 : position;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A new grid adapter is built on every bind over the group's children list, so it picks up
        // the current edit statuses and mutates that same list on removal.
        if (viewHolder instanceof ChildGroupViewHolder) {
            AppCenterAppItemEntity appEntity = items.get(position);
            if (TextUtils.isEmpty(appEntity.getName())) {
                ((ChildGroupViewHolder) viewHolder).groupTitle.setVisibility(View.GONE);
            } else {
                ((ChildGroupViewHolder) viewHolder).groupTitle.setVisibility(View.VISIBLE);
                ((ChildGroupViewHolder) viewHolder).groupTitle.setText(appEntity.getName());
            }

            // 子分组以网格显示应用
            AppCenterGridAdapter adapter = new AppCenterGridAdapter(context, appEntity.getChildren());
            ((ChildGroupViewHolder) viewHolder).childRecycler.setAdapter(adapter);
            // When the grid loses its last app, this group entity is removed from the outer list.
            adapter.emptyListener = () -> removeItem(appEntity);
        } else if (viewHolder instanceof HeaderViewHolder) {
            // Only reached for position 0, so this is the header entity whose edit status tracks
            // the toggle.
            AppCenterAppItemEntity appEntity = items.get(position);
            // 菜单标题
            if (!TextUtils.isEmpty(headerTitle)) {
                ((HeaderViewHolder) viewHolder).headerLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) viewHolder).menuText.setText(headerTitle);

                if ("-1003".equals(parentId)) {
                    // 编辑
                    ((HeaderViewHolder) viewHolder).editText.setVisibility(View.VISIBLE);
                    // Header status 2 means edit mode is on, so the button offers "finish"; any
                    // other value offers "edit".
                    if (appEntity.getEditStatus() == 2) {
                        ((HeaderViewHolder) viewHolder).editText.setText(R.string.qy_resource_finish);
                    } else {
                        ((HeaderViewHolder) viewHolder).editText.setText(R.string.qy_resource_edit);
                    }

                    ((HeaderViewHolder) viewHolder).editText.setOnClickListener(v -> onEditClick(appEntity, viewHolder, v));
                } else {
                    ((HeaderViewHolder) viewHolder).editText.setVisibility(View.GONE);
                }
            } else {
                ((HeaderViewHolder) viewHolder).headerLayout.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // These values match getItemViewType: -1 gives the empty layout, 0 the header, and
        // anything else a group.
        if (viewType == -1) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_recycle_empty_layout,
                    viewGroup, false);
            return new EmptyViewHolder(emptyView);
        } else if (viewType == 0) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_item_child_header_layout,
                    viewGroup, false);
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_item_child_layout, viewGroup, false);
            return new ChildGroupViewHolder(view);
        }
    }

    /**
     * Toggles edit mode by writing the header's status (2 for on, 1 for off) and every child's
     * status (1 for on, 0 for off), then refreshes everything so each grid is rebuilt with the new
     * statuses. A list holding only the header has no apps to edit, so the click is ignored.
     */
    private void onEditClick(AppCenterAppItemEntity appEntity, RecyclerView.ViewHolder viewHolder, View view) {
        // 只有标题栏时不处理
        if (items.size() <= 1) {
            return;
        }

        if (appEntity.getEditStatus() == 2) {
            // 完成
            appEntity.setEditStatus(1);
            ((HeaderViewHolder) viewHolder).editText.setText(R.string.qy_resource_edit);
            // Starts at 1 to skip the header entity; groups with null children are skipped.
            for (int i = 1; i < items.size(); i++) {
                AppCenterAppItemEntity item = items.get(i);
                if (item.getChildren() != null) {
                    for (AppCenterAppItemEntity entity : item.getChildren()) {
                        entity.setEditStatus(0);
                    }
                }
            }
        } else {
            // 编辑
            appEntity.setEditStatus(2);
            ((HeaderViewHolder) viewHolder).editText.setText(R.string.qy_resource_finish);
            // The same walk as when finishing, but it marks each child 1 so its grid shows delete
            // icons.
            for (int i = 1; i < items.size(); i++) {
                AppCenterAppItemEntity item = items.get(i);
                if (item.getChildren() != null) {
                    for (AppCenterAppItemEntity entity : item.getChildren()) {
                        entity.setEditStatus(1);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each group holds a fixed three-column grid with nested scrolling and overscroll off, so
     * scrolling is left to the outer list.
     */
    public static class ChildGroupViewHolder extends RecyclerView.ViewHolder {

        public final TextView groupTitle;

        public final RecyclerView childRecycler;

        public ChildGroupViewHolder(@NonNull View view) {
            super(view);

            groupTitle = view.findViewById(R.id.app_center_child_item_group_title);
            childRecycler = view.findViewById(R.id.app_center_child_item_rcv);
            childRecycler.setLayoutManager(new GridLayoutManager(childRecycler.getContext(), 3));
            childRecycler.setHasFixedSize(true);
            childRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            childRecycler.setNestedScrollingEnabled(false);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout headerLayout;

        public final TextView menuText;

        public final TextView editText;

        public HeaderViewHolder(View view) {
            super(view);

            headerLayout = view.findViewById(R.id.app_center_child_item_header_layout);
            menuText = view.findViewById(R.id.app_center_child_item_menu_tv);
            editText = view.findViewById(R.id.app_center_child_item_edit_tv);
        }
    }
}
