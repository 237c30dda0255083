/*
 * Binds colleague entities into RecyclerView rows for choosing people, in single-select or
 * multi-select mode fixed at construction. Rows show a circular avatar, the last element of the
 * name list as the name, a divider hidden on the last row, and a selected or unselected state
 * icon. In multi-select mode the department line is hidden, and any colleague whose id appears in
 * selectedList is marked selected on the entity itself. In single-select mode the department line
 * shows the main job name or, when that is empty, the name path. Callers may replace selectedList
 * and call notifyDataSetChanged to re-mark the rows.
 */
package com.galveza.organizationstructure.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.util.LoadAvatarUtils;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.ColorIds;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.ViewIds;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.icon.IconManager;

/**
 * 组织架构Adapter
 */
public class ColleagueSelectAdapter extends BaseRecyclerAdapter {


    public Context context;
    public List<OrgColleaguesEntity> colleagues;


    /**
     * Set by the three-argument constructor; the two-argument one keeps false, which gives
     * single-select rows.
     */
    public boolean multiSelect = false;

    /**
     * In multi-select mode its entries are compared by id against each bound colleague, and equals
     * is called on each entry's id, so that id must be non-null.
     */
    public List<OrgColleaguesEntity> selectedList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row's XML layout parameters apply
        // inside the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.colleagueItem, parent, false);
        ColleagueHolder holder = new ColleagueHolder(itemView);
        return holder;
    }


    public ColleagueSelectAdapter(List list, Context context) {

        this.colleagues = list;
        this.context = context;


    }

    public ColleagueSelectAdapter(List list, Context context, boolean multiSelect) {

        this.colleagues = list;
        this.context = context;
        this.multiSelect = multiSelect;


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ColleagueHolder holder = (ColleagueHolder) viewHolder;
        super.onBindViewHolder(holder, i);
        OrgColleaguesEntity colleague = colleagues.get(i);
        // Only the colleague id goes into the avatar URL here.
        String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(colleague.getId());

        Glide.with(context)
                .load(avatarUrl)
                .circleCrop()
                .placeholder(DrawableIds.avatarPlaceholder)
                .into(holder.avatarView);

        holder.nameView.setText(colleague.getName() != null && colleague.getName().size() > 0 ? colleague.getName().get(colleague.getName().size() - 1) : "");

        // setSelectState writes to the shared entity, so a match stays selected in colleagues
        // after its row is recycled.
        if (multiSelect) {
            holder.departmentView.setVisibility(View.GONE);
            for (OrgColleaguesEntity selectedUser : selectedList) {
                if (selectedUser.getId().equals(colleague.getId())) {
                    colleague.setSelectState(1);
                }
            }
        } else {
            holder.departmentView.setVisibility(View.VISIBLE);
            // With no main job name, the department line is built from the name path: [A, B, C]
            // gives "A B", and a list of one element or none gives an empty line. A null name list
            // with no job name falls to the else branch and shows the empty job name.
            if (TextUtils.isEmpty(colleague.getMainJobName()) && colleague.getName() != null) {
                StringBuilder builder = new StringBuilder();
                for (int k = 0; k < colleague.getName().size() - 1; k++) {
                    if (k != 0) {
                        builder.append(" ");
                    }
                    builder.append(colleague.getName().get(k));
                }
                holder.departmentView.setText(builder.toString());
            } else {
                holder.departmentView.setText(colleague.getMainJobName());
            }
        }

        if (i == colleagues.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        // State 1 maps to the selected icon and color and 0 to the unselected ones; other values
        // leave the recycled view unchanged.
        if (colleague.getSelectState() == 1) {
            // 已接受 ， 标志是 已选中

            holder.stateView.setText(IconManager.resetLoader().getIcon("已接受"));
            holder.stateView.setTextColor(context.getResources().getColor(ColorIds.stateSelected));

        } else if (colleague.getSelectState() == 0) {

            holder.stateView.setText(IconManager.resetLoader().getIcon("未选中"));
            holder.stateView.setTextColor(context.getResources().getColor(ColorIds.stateUnselected));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int i) {
        // Funnels the BaseHolder entry point into the RecyclerView overload.
        onBindViewHolder((RecyclerView.ViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        return colleagues == null ? 0 : colleagues.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so an item's id changes when it moves.
        return i;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the base class view type, and onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's child views, which are looked up once when the row is inflated.
     */
    public class ColleagueHolder extends BaseHolder {

        public IconTextView stateView;
        public TextView nameView;
        public ImageView avatarView;
        public TextView departmentView;
        public View divider;

        public ColleagueHolder(@NonNull View itemView) {
            super(itemView);

            stateView = itemView.findViewById(ViewIds.colleagueState);
            nameView = itemView.findViewById(ViewIds.colleagueName);
            avatarView = itemView.findViewById(ViewIds.colleagueAvatar);
            departmentView = itemView.findViewById(ViewIds.colleagueDepartment);
            divider = itemView.findViewById(ViewIds.colleagueDivider);
        }
    }
}
