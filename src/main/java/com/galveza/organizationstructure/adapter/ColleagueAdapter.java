/*
 * Binds a list of colleague entities into RecyclerView rows that show a circular avatar, a name, a
 * department line, a divider and a selection-state icon. The caller creates it with a Context and
 * must assign colleagues, and entId where the avatar URL needs it, before rows are bound;
 * getItemCount treats a null list as empty. Each entity's name list holds the display name as its
 * last element and the path before it, and onBindViewHolder splits these into the two text views.
 * Both onBindViewHolder overloads end in the RecyclerView one, which does all the binding.
 */
package com.galveza.organizationstructure.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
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

import java.util.List;

import app.icon.IconManager;

/**
 * 组织架构Adapter
 */
public class ColleagueAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * Rows are read from this list by position at bind time, and its last index decides which row
     * hides its divider.
     */
    public List<OrgColleaguesEntity> colleagues;

    /**
     * Passed with each colleague id to LoadAvatarUtils to build the avatar URL.
     */
    public String entId;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root layout attributes in the XML are not
        // resolved against the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.colleagueItem,null);
        return new ColleagueHolder(itemView);
    }


    public ColleagueAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ColleagueHolder holder = (ColleagueHolder) viewHolder;
        super.onBindViewHolder(holder, i);
        OrgColleaguesEntity colleague = colleagues.get(i);
        String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(colleague.getId(), entId);
        Glide.with(context)
                .load(avatarUrl)
                .circleCrop()
                .placeholder(DrawableIds.avatarPlaceholder)
                .into(holder.avatarView);
        // A colleague with a null or empty name list shows an empty name.
        holder.nameView.setText(colleague.getName() != null && colleague.getName().size() > 0 ? colleague.getName().get(colleague.getName().size() - 1) : "");
        // The department text joins every name element except the last with two spaces. For names
        // [A, B, C] the row shows C as the name and "A  B" as the department; a list of one
        // element or none leaves the department empty.
        StringBuffer departmentName = new StringBuffer();
        if (colleague.getName() != null && colleague.getName().size() > 1) {
            for (int k = 0; k < colleague.getName().size() - 1; k++) {
                departmentName.append(k == 0?colleague.getName().get(k):"  " + colleague.getName().get(k));
            }
        }
        holder.departmentView.setText(departmentName);
        // Divider visibility is set on both branches because recycled holders keep the previous
        // row's state; only the final row hides it.
        if (i==colleagues.size()-1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // State 1 shows the selected icon and color, and 0 shows the unselected ones. Any other
        // value leaves whatever the recycled holder last displayed.
        if (colleague.getSelectState() == 1) {
            holder.stateView.setText(IconManager.resetLoader().getIcon("已接受"));
            holder.stateView.setTextColor(context.getResources().getColor(ColorIds.stateSelected));
        } else if (colleague.getSelectState() == 0){
            holder.stateView.setText(IconManager.resetLoader().getIcon("未选中"));
            holder.stateView.setTextColor(context.getResources().getColor(ColorIds.stateUnselected));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int i) {
        // Casts and forwards, so both entry points share one binding path.
        onBindViewHolder((RecyclerView.ViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        return colleagues==null?0:colleagues.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0L;
    }

    /**
     * Caches the five child views, which are looked up once per inflated row, so binding calls no
     * findViewById.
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
