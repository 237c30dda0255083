/*
 * Binds a list of app entries into grid cells that show an icon, a title, and either an unread
 * badge or a delete marker. A click does one of three things: it opens a portal for entries of
 * type "portal", it removes and uncollects the app while the entry's edit status is 1, or
 * otherwise it hands the entry's link to the router. The adapter keeps the caller's list by
 * reference and removes entries from it in place. When that list runs empty it calls
 * OnEmptyListener instead of refreshing, so the owner can drop the whole grid.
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
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.galveza.appcenter.R;
import com.galveza.appcenter.api.AppCenterApi;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.component.portal.api.util.PortalServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class AppCenterGridAdapter extends RecyclerView.Adapter<AppCenterGridAdapter.GridViewHolder> {

    public Context context;

    /**
     * Held by reference, not copied, so removing an app in edit mode also shrinks the caller's
     * list, for example the children list of the group entity passed in by ChildAppAdapter.
     */
    public List<AppCenterAppItemEntity> apps;
    /**
     * Six fallback icon colours, filled once in the constructor and picked by position % 6 when an
     * entry has no colour of its own.
     */
    public int[] itemColors = null;
    // 应用为空时的回调
    public OnEmptyListener emptyListener;

    /**
     * An entry's own colour string takes priority over the fallback palette. An edit status of 1
     * swaps the badge for the delete icon. Otherwise the badge shows only for a positive notice
     * count, and 0 is passed in place of the count when the entry asks for a red point.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull GridViewHolder viewHolder, int position) {
        AppCenterAppItemEntity appEntity = apps.get(position);
        // 图标
        String iconColor = appEntity.getIcon_color();
        if (!TextUtils.isEmpty(iconColor)) {
            viewHolder.icon.setIconWithColor(appEntity.getIcon_name(), 28, iconColor);
        } else {
            // Cycles through the six fallback colours by position; for example, position 7 gives 7
            // % 6 = 1, which is the second colour.
            int colorIndex = position % 6;
            viewHolder.icon.setIconWithColor(appEntity.getIcon_name(), 28, itemColors[colorIndex]);
        }

        // 标题
        String title = appEntity.getName();
        viewHolder.title.setText(title);

        // ChildAppAdapter.onEditClick sets each child to 1 when editing starts and to 0 when it
        // ends; only 1 shows the delete icon here.
        if (appEntity.getEditStatus() == 1) {
            viewHolder.badge.setVisibility(View.GONE);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
            // 角标
            if (appEntity.getNoticeNum() > 0) {
                UnreadMsgUtils.show(viewHolder.badge, appEntity.isShowRedPoint() ? 0 : appEntity.getNoticeNum());
            } else {
                viewHolder.badge.setVisibility(View.GONE);
            }
        }

        // 事件
        viewHolder.layout.setOnClickListener(v -> onItemClick(appEntity, v));
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the item's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_grid_item, viewGroup, false);
        return new GridViewHolder(view);
    }

    /**
     * The context must be non-null, because the colour resources are read from it right away to
     * fill itemColors.
     */
    public AppCenterGridAdapter(Context context, List<AppCenterAppItemEntity> apps) {
        this.context = context;
        this.apps = apps;

        itemColors = new int[6];
        itemColors[0] = context.getResources().getColor(R.color.qy_appcenter_child_icon1);
        itemColors[1] = context.getResources().getColor(R.color.qy_appcenter_child_icon2);
        itemColors[2] = context.getResources().getColor(R.color.qy_appcenter_child_icon3);
        itemColors[3] = context.getResources().getColor(R.color.qy_appcenter_child_icon4);
        itemColors[4] = context.getResources().getColor(R.color.qy_appcenter_child_icon5);
        itemColors[5] = context.getResources().getColor(R.color.qy_appcenter_child_icon6);
    }

    /**
     * The portal check runs first, so a portal entry always opens its portal, even in edit mode.
     */
    private void onItemClick(AppCenterAppItemEntity appEntity, View view) {
        // 如果为套件门户，则调转套件门户
        String type = appEntity.getApp_type();
        if ("portal".equals(type)) {
            PortalServiceUtil.goPortal(appEntity.getApp_id(), appEntity.getName());
            return;
        }

        // 如果是编辑应用
        if (appEntity.getEditStatus() == 1) {
            // 应用取消收藏
            AppCenterApi.setAppCollection("", appEntity.getApp_id(), appEntity.getApp_type(),
                    0, new AyResponseCallback<Boolean>());
            // The request is sent and the entry is removed locally at once, without waiting for
            // the request's result; removal matches by equals on the entity.
            apps.remove(appEntity);
            // On the last removal the grid is not refreshed here, because the listener
            // (ChildAppAdapter.removeItem) removes the whole group and refreshes the outer list
            // instead.
            if (apps.isEmpty()) {
                if (emptyListener != null) {
                    emptyListener.onEmpty();
                }
            } else {
                notifyDataSetChanged();
            }
        } else {
            // In normal mode the entry's link and name are handed to the app-center jump service.
            String route = appEntity.getLink();
            RouterServiceUtil.getAppCenterJumpService().activityJump(route, appEntity.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells rather than throwing.
        return apps == null ? 0 : apps.size();
    }


    public static class GridViewHolder extends RecyclerView.ViewHolder {

        public final DynamicIconTextView icon;

        public final TextView title;

        public final MsgView badge;

        public final RelativeLayout layout;

        public final IconTextView deleteIcon;

        public GridViewHolder(View item) {
            super(item);

            layout = item.findViewById(R.id.appcenter_grid_item_layout);
            icon = item.findViewById(R.id.item_icon);
            title = item.findViewById(R.id.item_title);
            badge = item.findViewById(R.id.icon);
            deleteIcon = item.findViewById(R.id.delete_icon);
        }
    }


    /**
     * Called when the last app in this grid has been removed in edit mode.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }
}
