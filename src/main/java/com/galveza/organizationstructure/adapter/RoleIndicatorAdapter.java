/*
 * Supplies item views for an Indicator strip of selected entries: a person entry shows a name and
 * round avatar. Any other entry shows its title, a fixed group avatar and, when present, its black
 * list. Views are reused through a holder stored as the view's tag, and all of them share one
 * fixed-size layout params object.
 */
package com.galveza.organizationstructure.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGRoleItem;
import com.altano.appresource.entity.RoleBean;
import com.altano.base.utils.DensityUtil;
import com.galveza.components_tabs_viewpager.indicator.Indicator;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class RoleIndicatorAdapter extends Indicator.IndicatorAdapter {

    public int itemHeight = 0;
    public int itemWidth = 0;

    public Context context;
    public List<RGBaseItem> items;
    public LinearLayout.LayoutParams layoutParams;

    public RoleIndicatorAdapter(Context context) {
        this.context = context;
        // Sizes are given as 55 by 70 in dip units and converted to pixels once, here.
        this.itemHeight = DensityUtil.dip2px(context, 70);
        this.itemWidth = DensityUtil.dip2px(context, 55);
        items = new ArrayList<>();
        // One LayoutParams instance is built here and set on every returned view, so later changes
        // to itemWidth or itemHeight do not reach it.
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoleIndicatorHolder holder;

        // convertView is null only when there is no view to reuse; storing the holder as its tag
        // lets reused views skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.item_role_indicator, null);
            holder = new RoleIndicatorHolder();
            holder.avatar = convertView.findViewById(ViewIds.role_indicator_avatar);
            holder.blackListLayout = convertView.findViewById(ViewIds.role_indicator_black_list_layout);
            holder.nameView = convertView.findViewById(ViewIds.role_indicator_name);
            holder.blackListView = convertView.findViewById(ViewIds.role_indicator_black_list);
            convertView.setTag(holder);
        } else {
            holder = (RoleIndicatorHolder) convertView.getTag();
        }

        RGBaseItem item = items.get(position);

        if (item instanceof RGRoleItem) {
            // Person entries hide the black-list row explicitly because a reused view may still
            // show it from a non-person entry.
            holder.blackListLayout.setVisibility(View.GONE);
            holder.nameView.setText(((RGRoleItem) item).getUserName());
            Glide.with(context)
                    .load(((RGRoleItem) item).getAvatar())
                    .circleCrop()
                    .placeholder(DrawableIds.default_avatar)
                    .into(holder.avatar);
        } else {
            if (item.getBlackList() != null && item.getBlackList().size() > 0) {
                holder.blackListLayout.setVisibility(View.VISIBLE);
                List<RoleBean> blackList = item.getBlackList();
                StringBuilder stringBuilder = new StringBuilder();
                // Names are joined with "、" between them and none after the last, so [A, B, C]
                // gives "A、B、C".
                for (RoleBean role : blackList) {
                    int i = blackList.indexOf(role);
                    stringBuilder.append(role.getUserName());
                    if (i != blackList.size() - 1)
                        stringBuilder.append("、");
                }
                holder.blackListView.setText(stringBuilder.toString());
                holder.blackListView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.blackListLayout.setVisibility(View.GONE);
            }
            holder.nameView.setText(item.getTitle());
            Glide.with(context)
                    .load(DrawableIds.group_avatar)
                    .circleCrop()
                    .into(holder.avatar);
        }
        // Applying the shared params on every call gives new and reused views the same fixed cell
        // size.
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    public static class RoleIndicatorHolder {
        public ImageView avatar;
        public TextView blackListView;
        public LinearLayout blackListLayout;
        public TextView nameView;
    }
}
