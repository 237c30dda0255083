/*
 * Feeds an ExpandableListView with a two-level list. Each AreaEntity is a group showing its name,
 * and the entries of its getArea() list are its children, each shown as text. Views are recycled
 * through convertView, with a small holder stored in the view's tag so that a reused row skips
 * findViewById. The list passed to the constructor is kept by reference, so changes the caller
 * makes show up only after the adapter is notified.
 */
package com.galveza.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galveza.iot.R;
import com.galveza.iot.models.AreaEntity;

import java.util.List;

public class LocationExpandableAdapter extends BaseExpandableListAdapter {
    private List<AreaEntity> list;
    private Context context;

    public LocationExpandableAdapter(Context context, List<AreaEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the size of the group's area list, read fresh on each call; a group with
        // an empty list expands to nothing.
        return list.get(groupPosition).getArea().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getArea().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so a child is identified only by the pair of
        // group and child position, not by the child id alone.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list that these positional ids may not survive data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentHolder = null;
        // A null convertView means no recycled view is available, so a new one is inflated and its
        // holder is set as the tag; otherwise the tag already holds the holder made when that view
        // was created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qy_iot_location_parent_layout, parent, false);
            parentHolder = new ParentViewHolder();
            parentHolder.mTvParentName = convertView.findViewById(R.id.tv_parent_name);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentViewHolder) convertView.getTag();
        }
        parentHolder.mTvParentName.setText(list.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qy_iot_location_child_layout, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.mtvChildName = convertView.findViewById(R.id.tv_child_name);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child entry itself is passed to setText, so the entries of getArea() are used as
        // text.
        childViewHolder.mtvChildName.setText(list.get(groupPosition).getArea().get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked and selected.
        return true;
    }

    public class ParentViewHolder {
        public TextView mTvParentName;
    }

    public class ChildViewHolder {
        public TextView mtvChildName;
    }
}
