/*
 * Renders a flattened tree of organization nodes as list rows, each indented by its level, with an
 * expand toggle and a check control, and applies the tree's selection rules when those controls
 * are clicked. Rows come from entities by position. A check click is handed through selectListener
 * to its OrgStructureSelectFragment, whose maps, colleague lists and node states are edited before
 * that fragment's adapter is redrawn and its activity gets the new white and black lists. An
 * expand click through expandListener inserts or removes child nodes in the fragment's
 * expandedList.
 */
package com.galveza.organizationstructure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.icon.IconManager;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.utils.DensityUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.ColorIds;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.fragment.OrgStructureSelectFragment;
import com.galveza.organizationstructure.utils.EntityComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationStructureAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Rows in display order; getView reads it by position, and while it is null getCount reports
     * no rows.
     */
    public List<OrganizationStructureEntity> entities;

    /**
     * Ids whose rows may show the expand control; it must be set before the first row is bound,
     * because getView calls contains on it.
     */
    public List<Long> expandedIds;
    /**
     * Start margin for level-0 rows: 5dp converted to pixels once, in the constructor.
     */
    public final int baseMarginPx;

    /**
     * Must be an OrgStructureSelectFragment.NodeCheckListener, because onCheckClick casts it to
     * reach the fragment whose state it edits.
     */
    public SelectCallback selectListener;
    /**
     * Must be an OrgStructureSelectFragment.NodeExpandListener, because onExpandClick casts it to
     * reach the fragment's expandedList.
     */
    public ExpandCallback expandListener;
    /**
     * Start margin per level for nested rows, 20dp in pixels, so a level-3 row starts three times
     * this far in.
     */
    public final int levelIndentPx;

    /**
     * Declares no methods; this adapter uses the listeners only by casting them to the fragment's
     * listener types.
     */
    public interface SelectCallback {
    }

    public interface ExpandCallback {
    }

    public OrganizationStructureAdapter(Context context) {
        this.context = context;
        baseMarginPx = DensityUtil.dip2px(context, 5);
        levelIndentPx = DensityUtil.dip2px(context, 20);
    }

    @Override
    public int getCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null instead of the entity, so code that needs a row's node reads entities by
        // position, as getView does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganizationStructureEntity entity = entities.get(position);
        final ViewHolder2 holder;
        if (convertView == null) {
            // Inflated with no parent, so the inflater applies no layout params from the parent to
            // the row root.
            convertView = LayoutInflater.from(context).inflate(LayoutIds.itemOrganizationStructure, null);
            holder = new ViewHolder2();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.stateText = convertView.findViewById(ViewIds.stateText);
        holder.expandIcon = convertView.findViewById(ViewIds.expandIcon);
        holder.nameText = convertView.findViewById(ViewIds.nameText);
        holder.checkLayout = convertView.findViewById(ViewIds.checkLayout);
        holder.expandLayout = convertView.findViewById(ViewIds.expandLayout);
        holder.divider = convertView.findViewById(ViewIds.divider);
        holder.nameText.setText(entity.getName());
        // Nodes for which isCanJumpColleagues is true get a separate name colour from the default
        // one.
        holder.nameText.setTextColor(entity.isCanJumpColleagues() ? context.getResources().getColor(ColorIds.nameJumpable) : context.getResources().getColor(ColorIds.nameDefault));
        // The last row hides its divider but keeps its space (INVISIBLE, not GONE), and every
        // other row shows it; this must be reset each bind because rows are recycled.
        if (position == entities.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The expand control shows only when the id is in expandedIds and the node can expand, and
        // its icon follows isExpand. Otherwise it is GONE.
        if (expandedIds.contains(entity.getId()) && entity.isCanExpand()) {
            holder.expandLayout.setVisibility(View.VISIBLE);
            if (entity.isExpand()) {
                holder.expandIcon.setImageResource(DrawableIds.iconExpanded);
            } else {
                holder.expandIcon.setImageResource(DrawableIds.iconCollapsed);
            }
        } else {
            holder.expandLayout.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled row acts on its current entity and
        // holder, not on the ones it was first built for.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExpandClick(entity, holder, v);
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.checkLayout.getLayoutParams();
        // Level 0 gets baseMarginPx and deeper levels get level times levelIndentPx. For example,
        // level 1 starts at 20dp and level 2 at 40dp, while level 0 starts at only 5dp.
        layoutParams.setMarginStart(entity.getLevel() == 0 ? baseMarginPx : entity.getLevel() * levelIndentPx);
        holder.checkLayout.setLayoutParams(layoutParams);
        // States 1 and 2 share one icon key and states 0 and 3 share the other, told apart only by
        // colour. A state outside 0–3 leaves whatever icon the recycled row last showed.
        if (entity.isCanCheck()) {
            holder.checkLayout.setVisibility(View.VISIBLE);
            if (entity.getSelectState() == 1) {
                holder.stateText.setText(IconManager.resetLoader().getIcon("已接受"));
                holder.stateText.setTextColor(context.getResources().getColor(ColorIds.stateSelected));
            } else if (entity.getSelectState() == 0) {
                holder.stateText.setText(IconManager.resetLoader().getIcon("未选中"));
                holder.stateText.setTextColor(Color.parseColor("#999999"));
            } else if (entity.getSelectState() == 2) {
                holder.stateText.setText(IconManager.resetLoader().getIcon("已接受"));
                holder.stateText.setTextColor(Color.parseColor("#E7E9ED"));
            } else if (entity.getSelectState() == 3) {
                holder.stateText.setText(IconManager.resetLoader().getIcon("未选中"));
                holder.stateText.setTextColor(Color.parseColor("#cccccc"));
            }
            holder.checkLayout.setOnClickListener(v -> onCheckClick(entity, v));
        } else {
            // INVISIBLE rather than GONE keeps the check area's space, so names stay aligned with
            // checkable rows.
            holder.checkLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * States 0 and 3 count as unchecked, so a click selects the node. States 1 and 2 count as
     * checked, so a click unselects it, with descendants, ancestors and the fragment's white and
     * black lists updated to match. In read-only mode it acts as a single selection instead. Both
     * paths end by redrawing the fragment's adapter and refreshing its activity.
     */
    public final void onCheckClick(OrganizationStructureEntity entity, View v) {
        if (entity.getSelectState() == 0 || entity.getSelectState() == 3) {
            //选中
            OrgStructureSelectFragment fragment = ((OrgStructureSelectFragment.NodeCheckListener) selectListener).fragment;
            // Called before any lookup in selectedEntityMap or colleagueMap below.
            fragment.rebuildColleagueMaps();
            if (!fragment.readOnly) {
                if (entity.getType().equals("department") && (entity.getSelectState() == 0 || entity.getSelectState() == 3)) {
                    //当前选中的是部门，直接将所有子节点选中
                    //收集所有需要选中的子节点
                    entity.setSelectState(1);
                    // A fresh map is needed because collectSelectedDescendants fills
                    // selectedChildMap, which is read right after.
                    fragment.selectedChildMap = new HashMap<>();
                    fragment.collectSelectedDescendants(entity);
                    // Collected descendants already in selectedEntityMap leave selectedColleagues,
                    // so the loop below decides afresh which nodes stay listed.
                    for (Map.Entry<Long, OrganizationStructureEntity> longOrganizationStructureEntityEntry : fragment.selectedChildMap.entrySet()) {
                        if (fragment.selectedEntityMap.containsKey(longOrganizationStructureEntityEntry.getValue().getId())) {
                            fragment.selectedColleagues.remove(fragment.selectedEntityMap.get(longOrganizationStructureEntityEntry.getValue().getId()));
                        }
                    }
                    // The department joins the map only after that removal pass, so the loop below
                    // marks it selected together with its descendants.
                    fragment.selectedChildMap.put(entity.getId(), entity);
                    for (OrganizationStructureEntity item : fragment.entities) {
                        if (fragment.selectedChildMap.containsKey(item.getId())) {
                            item.setSelectState(1);
                            // A node is white-listed only when it is not already there and either
                            // its department ancestor is unchecked (0 or 3), or that ancestor is
                            // in state 1 and the node is at level 0. For example, a level-2 role
                            // under an ancestor in state 1 is not added.
                            if (!fragment.selectedEntityMap.containsKey(item.getId()) && (fragment.findDepartmentAncestor(item).getSelectState() == 0 || fragment.findDepartmentAncestor(item).getSelectState() == 3 || (fragment.findDepartmentAncestor(item).getSelectState() == 1 && item.getLevel() == 0))) {
                                fragment.selectedColleagues.add(fragment.entityCache.get(item.getId()));
                            }
                            // Newly selected nodes are taken off the black list.
                            if (fragment.colleagueMap.containsKey(item.getId())) {
                                fragment.colleagueList.remove(fragment.colleagueMap.get(item.getId()));
                            }
                            OrgStructureSelectFragment.removeChildColleagues(fragment, item);
                        }
                    }
                    // Both lists are pushed to the activity once, after the whole subtree is
                    // updated.
                    fragment.activity.setWhiteList(fragment.selectedColleagues);
                    fragment.activity.setBlackList(fragment.colleagueList);
                } else if (entity.getType().equals("role") && (entity.getSelectState() == 0 || entity.getSelectState() == 3)) {
                    entity.setSelectState(1);
                    // The same white-list rule as for departments, applied to the single role;
                    // each list is pushed only when it changes.
                    if (!fragment.selectedEntityMap.containsKey(entity.getId()) && (fragment.findDepartmentAncestor(entity).getSelectState() == 0 || fragment.findDepartmentAncestor(entity).getSelectState() == 3 || (fragment.findDepartmentAncestor(entity).getSelectState() == 1 && entity.getLevel() == 0))) {
                        fragment.selectedColleagues.add(fragment.entityCache.get(entity.getId()));
                        fragment.activity.setWhiteList(fragment.selectedColleagues);
                    }
                    if (fragment.colleagueMap.containsKey(entity.getId())) {
                        fragment.colleagueList.remove(fragment.colleagueMap.get(entity.getId()));
                        fragment.activity.setBlackList(fragment.colleagueList);
                    }
                    OrgStructureSelectFragment.removeChildColleagues(fragment, entity);
                }
                //往父节点遍历设置半选状态
                fragment.ancestorMap = new HashMap<>();
                fragment.collectAncestors(entity);
                for (OrganizationStructureEntity item : fragment.entities) {
                    if (fragment.ancestorMap.containsKey(item.getId())) {
                        if (item.getSelectState() == 2 && item.getType().equals("department")) {
                            //如果该节点的所有子节点全部被选中，则将该节点设置为选中状态
                            fragment.selectedChildMap = new HashMap<>();
                            fragment.collectSelectedDescendants(item);
                            fragment.selectedChildList = new ArrayList<>();
                            fragment.collectSelectedChildren(item);
                            if (fragment.selectedChildMap.size() == fragment.selectedChildList.size()) {
                                item.setSelectState(1);
                            }
                        } else if (item.getSelectState() == 0) {
                            item.setSelectState(3);
                        }
                    }
                }
            } else {
                // Single selection: the clicked node becomes 1, ancestors in state 0 or 1 become
                // 3, and non-ancestors whose id differs become 0. selectedColleagues then holds
                // only the clicked node's cached entry.
                entity.setSelectState(1);
                fragment.ancestorMap = new HashMap<>();
                fragment.collectAncestors(entity);
                for (OrganizationStructureEntity item : fragment.entities) {
                    if (fragment.ancestorMap.containsKey(item.getId())) {
                        if (item.getSelectState() == 0 || item.getSelectState() == 1) {
                            item.setSelectState(3);
                        }
                    } else if (entity.getId() != item.getId()) {
                        item.setSelectState(0);
                    }
                }
                fragment.selectedColleagues.clear();
                fragment.selectedColleagues.add(fragment.entityCache.get(entity.getId()));
                fragment.activity.setWhiteList(fragment.selectedColleagues);
            }
            // Redrawn before refreshSelection, so the rows and the activity both see the states
            // set above.
            fragment.adapter.notifyDataSetChanged();
            fragment.activity.refreshSelection();
        } else if (entity.getSelectState() == 1 || entity.getSelectState() == 2) {
            //取消选中
            OrgStructureSelectFragment fragment = ((OrgStructureSelectFragment.NodeCheckListener) selectListener).fragment;
            // Rebuilt again here, since this branch also reads selectedEntityMap and colleagueMap.
            fragment.rebuildColleagueMaps();
            if (!fragment.readOnly) {
                if (entity.getType().equals("department") && (entity.getSelectState() == 1 || entity.getSelectState() == 2)) {
                    //当前选中的是部门，直接将所有选中的子节点取消
                    //收集所有需要取消选中的子节点
                    entity.setSelectState(0);
                    fragment.unselectedChildMap = new HashMap<>();
                    fragment.parentEntityMap = new HashMap<>();
                    fragment.unselectedChildMap.put(entity.getId(), entity);
                    fragment.collectChildrenInto(entity);
                    for (OrganizationStructureEntity item : fragment.entities) {
                        if (fragment.unselectedChildMap.containsKey(item.getId())) {
                            item.setSelectState(0);
                            if (fragment.selectedEntityMap.containsKey(item.getId())) {
                                fragment.selectedColleagues.remove(fragment.selectedEntityMap.get(item.getId()));
                            }
                            // A node is black-listed only when it is not already listed and its
                            // department ancestor is still in state 1 or 2.
                            if (!fragment.colleagueMap.containsKey(item.getId()) && (fragment.findDepartmentAncestor(item).getSelectState() == 1 || fragment.findDepartmentAncestor(item).getSelectState() == 2)) {
                                fragment.colleagueList.add(fragment.entityCache.get(item.getId()));
                            }
                            OrgStructureSelectFragment.removeChildColleagues(fragment, item);
                        }
                    }
                    fragment.activity.setWhiteList(fragment.selectedColleagues);
                    fragment.activity.setBlackList(fragment.colleagueList);
                } else if (entity.getType().equals("role")) {
                    // A role becomes 3 when collectChildrenInto gathers a different count than
                    // collectUnselectedChildren, and 0 when they match. For example, 4 gathered
                    // and 3 unselected gives state 3.
                    fragment.unselectedChildMap = new HashMap<>();
                    fragment.collectChildrenInto(entity);
                    fragment.unselectedChildList = new ArrayList<>();
                    fragment.collectUnselectedChildren(entity);
                    if (fragment.unselectedChildMap.size() != fragment.unselectedChildList.size()) {
                        entity.setSelectState(3);
                    } else {
                        entity.setSelectState(0);
                    }
                    if (fragment.selectedEntityMap.containsKey(entity.getId())) {
                        fragment.selectedColleagues.remove(fragment.selectedEntityMap.get(entity.getId()));
                        fragment.activity.setWhiteList(fragment.selectedColleagues);
                    }
                    if (!fragment.colleagueMap.containsKey(entity.getId()) && (fragment.findDepartmentAncestor(entity).getSelectState() == 1 || fragment.findDepartmentAncestor(entity).getSelectState() == 2)) {
                        fragment.colleagueList.add(fragment.entityCache.get(entity.getId()));
                        fragment.activity.setBlackList(fragment.colleagueList);
                    }
                    OrgStructureSelectFragment.removeChildColleagues(fragment, entity);
                }
                //往父节点遍历设置半选状态
                fragment.parentEntityMap = new HashMap<>();
                fragment.collectParentsInto(entity);
                ArrayList<OrganizationStructureEntity> sortedList = new ArrayList<>();
                sortedList.addAll(fragment.entities);
                Collections.sort(sortedList, new EntityComparator());
                for (OrganizationStructureEntity item : sortedList) {
                    if (fragment.parentEntityMap.containsKey(item.getId())) {
                        if (item.getSelectState() == 3) {
                            //如果该节点的所有子节点全部未选中，则将该节点设置为未选中状态
                            fragment.unselectedChildMap = new HashMap<>();
                            fragment.collectChildrenInto(item);
                            fragment.unselectedChildList = new ArrayList<>();
                            fragment.collectUnselectedChildren(item);
                            if (fragment.unselectedChildMap.size() == fragment.unselectedChildList.size()) {
                                item.setSelectState(0);
                            }
                        } else if (item.getSelectState() == 1 && item.getType().equals("department")) {
                            item.setSelectState(2);
                        }
                    }
                }
            } else {
                // Read-only deselect resets every node to 0 and empties the white list.
                for (OrganizationStructureEntity item : fragment.entities) {
                    item.setSelectState(0);
                }
                fragment.selectedColleagues.clear();
                fragment.activity.setWhiteList(fragment.selectedColleagues);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.activity.refreshSelection();
        }
    }

    /**
     * Collapsing removes from expandedList the nodes that collapseUnchecked gathers into
     * visitedList. Expanding inserts the node's direct children right after it. In both cases the
     * row icon and isExpand are set after the list changes.
     */
    public final void onExpandClick(OrganizationStructureEntity entity, ViewHolder2 holder, View v) {
        if (entity.isExpand()) {
            //当前是展开状态
            OrgStructureSelectFragment fragment = ((OrgStructureSelectFragment.NodeExpandListener) expandListener).fragment;
            // Cleared first so only nodes gathered by this collapse are removed from expandedList.
            fragment.visitedList.clear();
            ArrayList<OrganizationStructureEntity> temp = new ArrayList<>();
            temp.add(entity);
            // 收集要从列表中移除的子节点
            fragment.collapseUnchecked(temp, fragment.expandedList);
            fragment.expandedList.removeAll(fragment.visitedList);
            fragment.adapter.notifyDataSetChanged();
            holder.expandIcon.setImageResource(DrawableIds.iconCollapsed);
            entity.setExpand(false);
        } else {
            OrgStructureSelectFragment fragment = ((OrgStructureSelectFragment.NodeExpandListener) expandListener).fragment;
            ArrayList<OrganizationStructureEntity> children = new ArrayList<>();
            children.addAll(entity.getData());
            // If the node is missing from expandedList, indexOf gives -1 and the children go to
            // the front. For example, a node at index 2 with 3 children puts them at indexes 3, 4
            // and 5.
            int index = fragment.expandedList.indexOf(entity);
            fragment.expandedList.addAll(index + 1, children);
            fragment.adapter.notifyDataSetChanged();
            holder.expandIcon.setImageResource(DrawableIds.iconExpanded);
            entity.setExpand(true);
        }
    }

    /**
     * Views of one row, stored as the row's tag so a recycled row reuses the same holder.
     */
    public static class ViewHolder2 {
        public IconTextView stateText;
        public ImageView expandIcon;
        public TextView nameText;
        public RelativeLayout checkLayout;
        public RelativeLayout expandLayout;
        public View divider;
    }
}
