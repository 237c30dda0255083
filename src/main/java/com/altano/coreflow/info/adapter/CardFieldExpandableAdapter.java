/*
 * Feeds an expandable list with card field groups: each group is a CardFieldBean, and its children
 * are CardFieldSelectBean choices. A child row carries two independent marks. Its icon switches
 * between a selected and an unselected look when the child matches selectedBean by table and
 * field. Its check text is shown when the child matches the field held in the shared
 * CardFieldState singleton. Group and child views are recycled through convertView tags, so each
 * bind sets every visual property again.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.util.CardFieldState;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.fontlib.IconTextView;

import java.util.List;

import app.icon.IconManager;

public class CardFieldExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Matched by table and field values, not by reference; while null, no child shows the selected
     * icon.
     */
    public CardFieldSelectBean selectedBean;
    public Context context;
    public List<CardFieldBean> groups;

    public CardFieldExpandableAdapter(Context context, List<CardFieldBean> list) {
        this.context = context;
        this.groups = list;
    }

    public void setSelectedBean(CardFieldSelectBean selectedBean) {
        this.selectedBean = selectedBean;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty; the other methods index groups directly and rely on
        // being asked only for positions below this count.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CardFieldSelectBean> children = groups.get(groupPosition).getChild();
        // A group whose child list is null reports zero children, so its child views are never
        // requested.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // On first use the layout is inflated and a holder is stored in the view tag; a recycled
        // view reuses that holder, so findViewById runs once per inflated view.
        if (convertView == null) {
            convertView = View.inflate(context, CoreFlowResourceIds.itemCardFieldGroup, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.titleView.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, CoreFlowResourceIds.itemCardFieldChild, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        CardFieldSelectBean bean = groups.get(groupPosition).getChild().get(childPosition);
        // A null child leaves the recycled view showing whatever it last displayed.
        if (bean != null) {
            // The child's table and field must be non-null, since equals is called on them; the
            // selected bean's values are only passed as arguments.
            if (selectedBean != null && bean.getTable().equals(selectedBean.getTable())
                    && bean.getField().equals(selectedBean.getField())) {
                holder.iconView.setText(IconManager.resetLoader().getIcon("选中"));
                holder.iconView.setTextColor(context.getResources().getColor(ColorIds.selectedIcon));
            } else {
                holder.iconView.setText(IconManager.resetLoader().getIcon("未选中"));
                holder.iconView.setTextColor(context.getResources().getColor(ColorIds.unselectedIcon));
            }
            holder.titleView.setText(bean.getTitle());
            // This is a second selection, read from the shared CardFieldState singleton, and it
            // can differ from selectedBean, so a child may show the selected icon, the check mark,
            // both, or neither.
            CardFieldSelectBean selectField = CardFieldState.getInstance().selectedField;
            if (selectField != null && bean.getTable().equals(selectField.getTable())
                    && bean.getField().equals(selectField.getField())) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else{
                holder.checkView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }

    public static class GroupHolder {
        public TextView titleView;

        public GroupHolder(View view) {
            titleView = view.findViewById(ViewIds.cardFieldGroupTitle);
        }

    }

    public static class ChildHolder {
        public IconTextView iconView;
        public TextView titleView;
        public TextView checkView;

        public ChildHolder(View view) {
            iconView = view.findViewById(ViewIds.cardFieldChildIcon);
            titleView = view.findViewById(ViewIds.cardFieldChildTitle);
            checkView = view.findViewById(ViewIds.cardFieldChildCheck);
        }
    }
}
