/*
 * Feeds an ExpandableListView with search results, where each group row shows a category name and
 * each child row shows an app's name and coloured icon. The groups list is set from outside
 * through the public field, and a null value yields no groups. Child rows choose their dividers
 * and bottom margin by whether they close a group and whether that group is the last one. Group
 * and child ids are their positions.
 */
package com.galveza.appcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galveza.appcenter.R;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.fontlib.DynamicIconTextView;

import java.util.List;

public class SearchResultAdapter extends BaseExpandableListAdapter {
    public Context context;

    /**
     * Not set by the constructor; the caller assigns it before the list is shown, and null gives
     * zero groups.
     */
    public List<AppCenterAppItemEntity> groups;

    /**
     * Fallback icon colours, chosen by group position, so all children in one group without their
     * own colour share the same fallback.
     */
    public String[] colors = {"#2aaa91", "#f69b27", "#f35846", "#5b6b97", "#2398e4", "#5486f3"};
    /**
     * Overwritten on every child bind; it only holds the last index computed.
     */
    public int colorIndex;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildrenCount reports 0 for null children, so the list never asks for a child of such
        // a group.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                             ViewGroup viewGroup) {
        // Reuses the recycled row when there is one; a new row is inflated without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_item_search_child_layout, null);
        }

        TextView childText = view.findViewById(R.id.appcenter_search_children_text);
        DynamicIconTextView childIcon = view.findViewById(R.id.appcenter_search_children_icon);
        View divider = view.findViewById(R.id.divider);
        View bottomDivider = view.findViewById(R.id.bottom_divider);
        View bottomMargin = view.findViewById(R.id.bottom_margin);

        AppCenterAppItemEntity appEntity = groups.get(groupPosition).getChildren().get(childPosition);

        // 子分类名称
        childText.setText(appEntity.getName());

        // 图标颜色
        String color = appEntity.getIcon_color();
        if (!TextUtils.isEmpty(color)) {
            childIcon.setIconWithColor(appEntity.getIcon_name(), 26, color);
        } else {
            // For example, group 8 gives 8 % 6 = 2, which is the third colour.
            colorIndex = groupPosition % 6;
            childIcon.setIconWithColor(appEntity.getIcon_name(), 26, colors[colorIndex]);
        }

        // 子项尾部分割线
        if (isLastChild) {
            // The last child swaps the inner divider for a bottom divider.
            divider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
            // The bottom margin separates one group from the next, so it is dropped after the last
            // group; for example, with 3 groups it is hidden only in group index 2.
            if (groupPosition == groups.size() - 1) {
                bottomMargin.setVisibility(View.GONE);
            } else {
                bottomMargin.setVisibility(View.VISIBLE);
            }
        } else {
            // Inner children show only the thin divider between rows.
            divider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            bottomMargin.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null children counts as empty rather than throwing.
        return groups.get(groupPosition).getChildren() != null
                ? groups.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Reuses the recycled group row, or inflates one without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_item_search_parent_layout,
                    null);

        }

        TextView parentText = view.findViewById(R.id.appcenter_search_parent_text);
        parentText.setText(groups.get(groupPosition).getName());
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}
