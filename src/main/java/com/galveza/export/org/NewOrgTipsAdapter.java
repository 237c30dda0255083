/*
 * Renders a list of organization tab entries as a trail of names. Every entry except the last
 * shows its name in one color with an arrow. The last entry hides the arrow, uses another color
 * and appends its head count when one is set. The adapter holds the caller's list by reference and
 * reports its size as the row count.
 */
package com.galveza.export.org;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveza.organizationstructure.models.NewOrgTabEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class NewOrgTipsAdapter extends BaseRecyclerAdapter<NewOrgTipsAdapter.OrgTipsViewHolder> {
    private Context context;
    private List<NewOrgTabEntity> newOrgTabEntities;


    public NewOrgTipsAdapter(Context context, List<NewOrgTabEntity> newOrgTabEntities) {
        this.context = context;
        this.newOrgTabEntities = newOrgTabEntities;
    }


    @Override
    public OrgTipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater does not apply the item root's layout params.
        final View view = LayoutInflater.from(context).inflate(R.layout.qy_org_item_new_org_tips, null);
        return new OrgTipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrgTipsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The last position is styled differently: with three entries, position 2 loses its arrow,
        // and a count of 12 appends it in full-width parentheses after the name.
        if (position == newOrgTabEntities.size() - 1) {
            holder.icArrow.setVisibility(View.GONE);
            String count = "";
            // A null count leaves the suffix empty, so only the name is shown.
            if (newOrgTabEntities.get(position).getCount() != null) {
                count = "（" + newOrgTabEntities.get(position).getCount() + "人）";
            }
            holder.orgName.setText(newOrgTabEntities.get(position).getName() + count);
            holder.orgName.setTextColor(context.getResources().getColor(R.color.qy_org_tip_normal));
        } else {
            // Both branches set visibility, color and text because recycled holders would
            // otherwise keep the previous item's styling.
            holder.icArrow.setVisibility(View.VISIBLE);
            holder.orgName.setTextColor(context.getResources().getColor(R.color.qy_org_head_bg));
            holder.orgName.setText(newOrgTabEntities.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return newOrgTabEntities.size();
    }

    public class OrgTipsViewHolder extends BaseHolder {
        public TextView orgName;
        public ImageView icArrow;

        public OrgTipsViewHolder(View itemView) {
            super(itemView);
            orgName = (TextView) itemView.findViewById(R.id.org_name);
            icArrow = (ImageView) itemView.findViewById(R.id.ic_arrow);
        }

    }
}
