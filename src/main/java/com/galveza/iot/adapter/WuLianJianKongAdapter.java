/*
 * Lists JianKongDataEntity rows, each with a name, a last-modifier text and an online or offline
 * label. The untyped list comes from setJiankongList, which must be called before the adapter is
 * counted or bound.
 */
package com.galveza.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveza.iot.R;
import com.galveza.iot.models.JianKongDataEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WuLianJianKongAdapter extends BaseRecyclerAdapter<WuLianJianKongAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Raw List: every element must be a JianKongDataEntity, because binding casts each one, and
     * any other type fails with a ClassCastException.
     */
    private List jiankongList;

    public WuLianJianKongAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return jiankongList.size();
    }


    /**
     * Replaces the reference without notifying the adapter, so the caller must refresh the view
     * afterwards.
     */
    public void setJiankongList(List jiankongList) {
        this.jiankongList = jiankongList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.qy_iot_item_wulian_jiankong_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WuLianJianKongAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        JianKongDataEntity jianKongDataEntity = (JianKongDataEntity) jiankongList.get(position);
        holder.jiankongName.setText(jianKongDataEntity.getName());
        holder.jiankongTime.setText(jianKongDataEntity.getLastModifier());
        // The status text is a fixed literal picked by isOnline; unlike the other adapters, this
        // one leaves the text color unchanged.
        if (jianKongDataEntity.isOnline()){

            holder.mTvStatus.setText("在线");
        }else {
            holder.mTvStatus.setText("离线");
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when earlier items are added or removed.
        return i;
    }

    public static class ViewHolder extends BaseHolder {
        public View itemView;
        public TextView jiankongName;
        public TextView jiankongTime;
        public TextView mTvStatus;

        /**
         * Finds the three bound views once per inflated row so binds reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            jiankongName = itemView.findViewById(R.id.item_wulian_jiankong_name);
            jiankongTime = itemView.findViewById(R.id.item_wulian_jiankong_people);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
