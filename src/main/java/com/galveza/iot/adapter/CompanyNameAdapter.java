/*
 * Shows company rows in a RecyclerView, each giving a name and a count taken from
 * CompanyNameDataEntity items. The caller builds the adapter with a Context and supplies data
 * through setList. The base adapter then asks for the count, creates holders from one item layout
 * and binds each position. The list is kept by reference, not copied.
 */
package com.galveza.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveza.iot.R;
import com.galveza.iot.models.CompanyNameDataEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class CompanyNameAdapter extends BaseRecyclerAdapter<CompanyNameAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<CompanyNameDataEntity> list;
    private Context context;

    public CompanyNameAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // Reads the list given to setList, so setList must be called before the adapter is first
        // queried; an empty list gives zero rows.
        return list.size();
    }


    /**
     * Only swaps the reference and does not notify the adapter, so the caller must request a
     * refresh after replacing the data.
     */
    public void setList(List<CompanyNameDataEntity> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.qy_iot_item_wulian_company_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyNameAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        // Count and name come from the same list entry at this position, so both views describe
        // one company.
        holder.policeCount.setText(list.get(position).getCount());
        holder.companyName.setText(list.get(position).getName());
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so an item's id changes whenever items before it are added
        // or removed.
        return i;
    }

    public static class ViewHolder extends BaseHolder {
        public View itemView;
        public TextView companyName;
        public TextView companyPeople;
        public TextView policeCount;
        public RelativeLayout policeCountBage;
        public ImageView iconImage;
        public TextView mTvRiskLevel;

        /**
         * Resolves each view id once when the row is inflated, so later binds reuse the stored
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTvRiskLevel = itemView.findViewById(R.id.tv_riskLevel);
            companyPeople = itemView.findViewById(R.id.item_wulian_company_people);
            companyName = itemView.findViewById(R.id.item_wulian_company_name);
            policeCount = itemView.findViewById(R.id.item_wulian_company_police_count);
            policeCountBage = itemView.findViewById(R.id.item_wulian_company_police_count_bag);
            iconImage = itemView.findViewById(R.id.item_wulian_company_name_img);
        }
    }
}
