/*
 * Shows a two-level tree of groups and their children, plus ungrouped items, as one flat
 * RecyclerView list. Expanding a group splices its children into the shared items list right after
 * the group, and collapsing takes them out again, so positions shift with each toggle and each
 * change ends in notifyDataSetChanged. A group's checked flag is recomputed from its children on
 * every bind. Tapping a child's status therefore refreshes the whole list, which brings the group
 * row up to date. Check and click events go to listeners that are cast to fragment-specific
 * classes, and group checks also edit the fragment's selectedItems directly.
 */
package com.galveza.organizationstructure.adapter;

import app.icon.IconManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGChildItem;
import com.altano.appresource.entity.RGGroupItem;
import com.altano.appresource.entity.RGUnGroupItem;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.fragment.FragmentCheckListener;
import com.galveza.organizationstructure.fragment.FragmentItemClickListener;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupTreeAdapter extends BaseRecyclerAdapter {

    /**
     * Declares no methods; the adapter casts a non-null checkListener to FragmentCheckListener
     * before use, so a listener of any other class throws ClassCastException when a status icon is
     * tapped.
     */
    public interface CheckChangeListener {
    }

    /**
     * Empty like CheckChangeListener; row taps on child and ungrouped items cast clickListener to
     * FragmentItemClickListener, so only that class can be assigned here.
     */
    public interface ItemClickListener {

    }

    /**
     * Optional; when null, check toggles still update the items and redraw this list, but nothing
     * outside the adapter is told.
     */
    public CheckChangeListener checkListener;
    public ItemClickListener clickListener;

    /**
     * Flat display list in screen order, where each expanded group is followed directly by its
     * children; expand and collapse modify it in place.
     */
    public ArrayList<RGBaseItem> items;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller sees the rows that expand
     * and collapse add and remove.
     */
    public GroupTreeAdapter(ArrayList<RGBaseItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type() doubles as the view type, so it has to be 0, 1 or 2 to match a holder
        // built in onCreateViewHolder.
        return items.get(position).type();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        View v;
        // view types: 0 group, 1 child, 2 ungrouped
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_role_group, parent, false);
                holder = new GroupHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_role_child, parent, false);
                holder = new ChildHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_role_ungroup, parent, false);
                holder = new UnGroupHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // RecyclerView calls this overload; the cast to BaseHolder routes it to the typed overload
        // below, which holds all the binding logic.
        onBindViewHolder((BaseHolder) holder, i);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // The super call runs the base adapter's BaseHolder version directly, so it does not loop
        // back into this override.
        super.onBindViewHolder(holder, position);
        if (holder instanceof GroupHolder) {
            final RGGroupItem group = (RGGroupItem) items.get(position);
            // Example: with children [checked, checked, unchecked] the loop stops at the third
            // child and the group shows unchecked; a group with null or no children always shows
            // unchecked, whatever flag it held before.
            boolean isCheckAll = true;
            if (group.getChildren() != null && !group.getChildren().isEmpty()) {
                for (RGChildItem child : group.getChildren()) {
                    if (!child.isChecked()) {
                        isCheckAll = false;
                        break;
                    }
                }
            } else {
                isCheckAll = false;
            }
            // Writing the computed value back keeps the stored flag in step with the children,
            // which the status-tap handler relies on when it flips every child to the opposite of
            // group.isChecked().
            group.setChecked(isCheckAll);
            if (group.isChecked()) {
                ((GroupHolder) holder).statusText.setText(IconManager.resetLoader().getIcon("已接受"));
                ((GroupHolder) holder).statusText.setTextColor(Color.parseColor("#ff4680ff"));
            } else {
                ((GroupHolder) holder).statusText.setText(IconManager.resetLoader().getIcon("未选中"));
                ((GroupHolder) holder).statusText.setTextColor(Color.parseColor("#ffcccccc"));
            }
            if (!group.isExpand()) {
                ((GroupHolder) holder).expandIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
            } else {
                ((GroupHolder) holder).expandIcon.setText(IconManager.resetLoader().getIcon("向下展开"));
            }
            ((GroupHolder) holder).titleText.setText(group.getTitle());
            ((GroupHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group with no children ignores expand taps.
                    if (group.getChildren() != null && !group.getChildren().isEmpty()) {
                        group.setExpand(!group.isExpand());
                        if (group.isExpand()) {
                            // position is the one captured at bind time; it stays correct because
                            // every structural change here ends in notifyDataSetChanged, which
                            // rebinds each row with its new position. Example: a group at 3 with
                            // two children puts them at 4 and 5, and the row that was at 4 moves
                            // to 6.
                            items.addAll(position + 1, group.getChildren());
                        } else {
                            // Collapse matches children by categoryId rather than by identity, so
                            // every child row whose categoryId equals the group's is removed;
                            // removing through the Iterator avoids a
                            // ConcurrentModificationException.
                            for (Iterator<RGBaseItem> iterator = items.iterator(); iterator.hasNext(); ) {
                                RGBaseItem child = iterator.next();
                                if (child.type() == 1 &&
                                        ((RGChildItem) child).getCategoryId().equals(group.getCategoryId())) {
                                    iterator.remove();
                                }
                            }
                        }
                        // A full refresh is needed because an insert or removal shifts the
                        // positions of all later rows.
                        notifyDataSetChanged();
                    }
                }
            });
            ((GroupHolder) holder).statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a null list stops here; with an empty list the group still flips to
                    // checked, but the next bind recomputes it to unchecked because it has no
                    // children.
                    if (group.getChildren() == null) {
                        return;
                    }
                    // Each child gets the opposite of the group's current flag before the group
                    // flips. A partly checked group, stored as unchecked by the last bind,
                    // therefore becomes fully checked; for example two of three checked becomes
                    // all three.
                    for (RGChildItem child : group.getChildren()) {
                        child.setChecked(!group.isChecked());
                    }
                    group.setChecked(!group.isChecked());
                    if (checkListener != null) {
                        boolean isChecked = group.isChecked();
                        List<RGChildItem> temp = group.getChildren();
                        ArrayList<RGBaseItem> finalItems = new ArrayList<>();
                        for (RGBaseItem item : temp) {
                            finalItems.add(item);
                        }
                        // The group path skips onCheckChanged and edits the fragment's
                        // selectedItems itself, one entry per child.
                        FragmentCheckListener fragmentListener = (FragmentCheckListener) checkListener;
                        if (isChecked) {
                            // re-adding a selected item clears its black list
                            for (RGBaseItem item : finalItems) {
                                if (fragmentListener.fragment.selectedItems.contains(item)) {
                                    item.setBlackList(new ArrayList<>());
                                    // Removing before the add below means a child that was already
                                    // selected is entered once, now with an empty black list.
                                    fragmentListener.fragment.selectedItems.remove(item);
                                }
                                fragmentListener.fragment.selectedItems.add(item);
                            }
                        } else {
                            // Unchecking removes only children already present and resets their
                            // black lists; absent children are left untouched.
                            for (RGBaseItem item : finalItems) {
                                if (fragmentListener.fragment.selectedItems.contains(item)) {
                                    item.setBlackList(new ArrayList<>());
                                    fragmentListener.fragment.selectedItems.remove(item);
                                }
                            }
                        }
                        // Refreshes the fragment's separate adapter for the selected items, which
                        // this adapter does not own.
                        fragmentListener.fragment.selectedAdapter.notifyDataSetChanged();
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof ChildHolder) {
            final RGChildItem child = (RGChildItem) items.get(position);
            if (child.isChecked()) {
                ((ChildHolder) holder).statusText.setText(IconManager.resetLoader().getIcon("已接受"));
                ((ChildHolder) holder).statusText.setTextColor(Color.parseColor("#ff4680ff"));
            } else {
                ((ChildHolder) holder).statusText.setText(IconManager.resetLoader().getIcon("未选中"));
                ((ChildHolder) holder).statusText.setTextColor(Color.parseColor("#ffcccccc"));
            }
            ((ChildHolder) holder).expandIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
            ((ChildHolder) holder).titleText.setText(child.getTitle());
            ((ChildHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps on a child only report the item; checking happens solely through
                    // the status icon below.
                    if (clickListener != null) {
                        ((FragmentItemClickListener) clickListener).onItemClick(child);
                    }
                }
            });
            ((ChildHolder) holder).statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    child.setChecked(!child.isChecked());
                    boolean isCheckAll = true;
                    // getGroupItem() must return the child's group with a non-null children list,
                    // since this loop reads it unchecked. Example: checking the last unchecked
                    // child of three sets the group checked.
                    for (RGChildItem item : child.getGroupItem().getChildren()) {
                        if (!item.isChecked()) {
                            isCheckAll = false;
                            break;
                        }
                    }
                    child.getGroupItem().setChecked(isCheckAll);
                    if (checkListener != null) {
                        ((FragmentCheckListener) checkListener).onCheckChanged(child.isChecked(), child);
                    }
                    // A full refresh rather than notifyItemChanged because the group row sits at
                    // another position and its icon must change too.
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof UnGroupHolder) {
            final RGUnGroupItem unGroupItem = (RGUnGroupItem) items.get(position);
            if (unGroupItem.isChecked()) {
                ((UnGroupHolder) holder).statusText.setText(IconManager.resetLoader().getIcon("已接受"));
                ((UnGroupHolder) holder).statusText.setTextColor(Color.parseColor("#ff4680ff"));
            } else {
                ((UnGroupHolder) holder).statusText.setText(IconManager.resetLoader().getIcon("未选中"));
                ((UnGroupHolder) holder).statusText.setTextColor(Color.parseColor("#ffcccccc"));
            }
            ((UnGroupHolder) holder).expandIcon.setText(IconManager.resetLoader().getIcon("向右展开"));
            ((UnGroupHolder) holder).titleText.setText(unGroupItem.getTitle());
            ((UnGroupHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        ((FragmentItemClickListener) clickListener).onItemClick(unGroupItem);
                    }
                }
            });
            ((UnGroupHolder) holder).statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unGroupItem.setChecked(!unGroupItem.isChecked());
                    if (checkListener != null) {
                        ((FragmentCheckListener) checkListener).onCheckChanged(unGroupItem.isChecked(), unGroupItem);
                    }
                    // Ungrouped items have no parent whose state depends on them, so only this row
                    // is redrawn.
                    notifyItemChanged(position);
                }
            });
        }

    }

    public static class GroupHolder extends BaseHolder {

        public RelativeLayout container;
        public IconTextView typeIcon;
        public IconTextView expandIcon;
        public TextView titleText;

        public IconTextView statusText;

        public GroupHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.group_container);
            statusText = itemView.findViewById(ViewIds.group_status);
            typeIcon = itemView.findViewById(ViewIds.group_type_icon);
            expandIcon = itemView.findViewById(ViewIds.group_expand_icon);
            titleText = itemView.findViewById(ViewIds.group_title);
            // The type icon is the same on every group row, so it is set once when the holder is
            // created instead of on each bind.
            typeIcon.setText(IconManager.resetLoader().getIcon("fenzu"));
        }
    }

    public static class ChildHolder extends BaseHolder {

        public RelativeLayout container;
        public IconTextView typeIcon;
        public IconTextView expandIcon;
        public TextView titleText;
        public IconTextView statusText;

        public ChildHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.child_container);
            statusText = itemView.findViewById(ViewIds.child_status);
            typeIcon = itemView.findViewById(ViewIds.child_type_icon);
            expandIcon = itemView.findViewById(ViewIds.child_expand_icon);
            titleText = itemView.findViewById(ViewIds.child_title);
            // Child rows use the same type icon key as ungrouped rows.
            typeIcon.setText(IconManager.resetLoader().getIcon("juese1"));
        }
    }

    public static class UnGroupHolder extends BaseHolder {

        public RelativeLayout container;
        public IconTextView typeIcon;
        public IconTextView expandIcon;
        public IconTextView statusText;
        public TextView titleText;

        public UnGroupHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.ungroup_container);
            statusText = itemView.findViewById(ViewIds.ungroup_status);
            typeIcon = itemView.findViewById(ViewIds.ungroup_type_icon);
            expandIcon = itemView.findViewById(ViewIds.ungroup_expand_icon);
            titleText = itemView.findViewById(ViewIds.ungroup_title);
            typeIcon.setText(IconManager.resetLoader().getIcon("juese1"));
        }
    }
}
