/*
 * Renders monitoring-point rows from JianCeDataEntity items, pairing each item with a live reading
 * from a second list of JianCeTimeData matched by code. For each row it picks an icon drawable
 * from the item's type, shows the name and creation time, and shows either the matched reading or
 * an offline label. setList and setTimeList must both be called before binding, because
 * getItemCount and onBindViewHolder read those lists directly. Binding also writes the shown value
 * back into the item through setReal, so the data list reflects what is on screen.
 */
package com.galveza.iot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galveza.iot.R;
import com.galveza.iot.models.JianCeDataEntity;
import com.galveza.iot.models.JianCeTimeData;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class WuLianJianCeAdapter extends BaseRecyclerAdapter<WuLianJianCeAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<JianCeDataEntity> list;
    private List<JianCeTimeData> timeList;
    /**
     * Holds the reading matched to the row being bound; it is reset at the start of each bind.
     */
    private JianCeTimeData jianCeTimeData = null;
    private Context context;
    /**
     * 保留两位小数
     */
    public static String set2Decimals(double num) {
        // Uses the default locale's symbols and rounds to two places: 3.14159 gives 3.14 and 2
        // gives 2.00.
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(num);
        return result;
    }

    public WuLianJianCeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setList(List<JianCeDataEntity> list) {
        this.list = list;
    }

    public void setTimeList(List<JianCeTimeData> timeList) {
        this.timeList = timeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.qy_iot_item_wulian_jiance_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WuLianJianCeAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        JianCeDataEntity jianCeEntity = list.get(position);

        // Cleared first so that a row with no match never shows the reading matched for the
        // previous row.
        jianCeTimeData = null;
        if (timeList.size() > 0) {
            // Linear scan that stops at the first entry whose code equals the item's code, so when
            // codes repeat the earliest entry wins.
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).getCode().equals(jianCeEntity.getCode())) {
                    jianCeTimeData = timeList.get(i);
                    break;
                }
            }
        }

        String type;
        // A null type becomes the empty string, so the equals chain below can run and falls
        // through to the default icon.
        if (jianCeEntity.getType() == null) {
            type = "";
        } else {
            type = jianCeEntity.getType();
        }
        // Each known type string maps to its own drawable; any other value, including empty, gets
        // the default drawable.
        if (type.equals("fengsu")) {
            holder.iconId.setImageResource(R.drawable.wulian_fengsu);
        } else if (type.equals("fengxiang")) {
            holder.iconId.setImageResource(R.drawable.wulian_fengxiang);
        } else if (type.equals("fire")) {
            holder.iconId.setImageResource(R.drawable.wulian_fire);
        } else if (type.equals("nengjiandu")) {
            holder.iconId.setImageResource(R.drawable.wulian_nengjiandu);
        } else if (type.equals("nongdu")) {
            holder.iconId.setImageResource(R.drawable.wulian_nongdu);
        } else if (type.equals("shidu")) {
            holder.iconId.setImageResource(R.drawable.wulian_shidu);
        } else if (type.equals("yali")) {
            holder.iconId.setImageResource(R.drawable.wulian_yali);
        } else if (type.equals("yewei")) {
            holder.iconId.setImageResource(R.drawable.wulian_yewei);
        } else if (type.equals("wendu")) {
            holder.iconId.setImageResource(R.drawable.wulian_wendu);
        } else {
            holder.iconId.setImageResource(R.drawable.wulian_moren);
        }
        holder.jianceName.setText(jianCeEntity.getName());
        holder.jianceTime.setText(jianCeEntity.getCreate_at());

        // Hidden on every bind so a recycled row never shows a spinner.
        holder.progressBar.setVisibility(View.GONE);
        // A reading counts only when a match exists and its getValue is non-empty; the text then
        // shown and stored is getFvalue. For example, a matching entry with an empty value is
        // treated as offline.
        if (jianCeTimeData != null && !TextUtils.isEmpty(jianCeTimeData.getValue())) {
            holder.jianceWendu.setTextColor(Color.parseColor("#999999"));
            jianCeEntity.setReal(jianCeTimeData.getFvalue());
            holder.jianceWendu.setText(jianCeTimeData.getFvalue());
        } else {
            holder.jianceWendu.setText("点位离线");
            holder.jianceWendu.setTextColor(Color.parseColor("#999999"));
            // Stores the same offline text in the item, so later readers of the item see the label
            // and not an old reading.
            jianCeEntity.setReal("点位离线");
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class ViewHolder extends BaseHolder {
        public View itemView;
        public TextView jianceName;
        public TextView jianceTime;
        public ImageView iconId;
        public TextView jianceWendu;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconId = itemView.findViewById(R.id.item_wulian_jiance_name_img);
            jianceName = itemView.findViewById(R.id.item_wulian_jiance_name);
            jianceTime = itemView.findViewById(R.id.item_wulian_jiance_time);
            jianceWendu = itemView.findViewById(R.id.item_jiance_creat_time);
            progressBar = itemView.findViewById(R.id.pb);
        }
    }
}
