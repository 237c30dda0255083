/*
 * Shows a list of portals, one row per PortalData entry. onCreateViewHolder inflates the switch
 * item layout into a PortalSwitchHolder, which looks up its child views once. onBindViewHolder
 * then fills those views from the entry at the bound position: the title, a thumbnail loaded with
 * Glide, optional usage and description lines, a creator-and-time line, and a background layer
 * shown only for the portal marked in use. The list is held by reference, so a caller that edits
 * portals must notify the adapter itself.
 */
package com.galveza.qy_portal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.Utils;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.PortalData;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PortalSwitchAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * Held by reference, not copied; getItemCount and binding both read it directly.
     */
    public List<PortalData> portals;

    public PortalSwitchAdapter(Context context, List<PortalData> portals){
        this.context = context;
        this.portals = portals;
        ensurePortals();
    }

    /**
     * Replaces a null list with an empty one so getItemCount can call size() without a check;
     * being public, it can be rerun after portals is reassigned.
     */
    public final void ensurePortals() {
        if(portals == null){
            portals = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows; there is no placeholder row here.
        return portals.size();
    }

    @SuppressLint({"SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Forwards to the BaseHolder overload; the cast holds because onCreateViewHolder only
        // creates PortalSwitchHolder instances.
        onBindViewHolder((BaseHolder) holder, i);
    }

    @SuppressLint({"SetTextI18n", "RecyclerView"})
    @Override
    public void onBindViewHolder(BaseHolder holder, int i) {
        super.onBindViewHolder(holder, i);

        // A usage of 0 leaves the usage line blank, and an empty description leaves the
        // description line blank; the info line prefers the user name and falls back to the author
        // when the user name is empty.
        PortalData data = portals.get(i);
        ((PortalSwitchHolder)holder).name.setText(data.getTitle());

        Glide.with(context).load(data.getThumb()).centerCrop().placeholder(R.drawable.qy_portal_bg)
                .into(((PortalSwitchHolder)holder).thumb);
        ((PortalSwitchHolder)holder).usage.setText(data.getUsage() == 0? "":
                String.format(AppResourceUtils.getResourceString(context, R.string.qy_portal_portal_usage), data.getUsage()));

        ((PortalSwitchHolder)holder).desc.setText(TextUtils.isEmpty(data.getDesc())?"":
                String.format(AppResourceUtils.getResourceString(context, R.string.qy_portal_portal_desc), data.getDesc()));

        ((PortalSwitchHolder)holder).info.setText(String.format(
                AppResourceUtils.getResourceString(context,R.string.qy_portal_portal_create_time),
                        TextUtils.isEmpty(data.getUserName())?data.getAuthor():data.getUserName(),
                Utils.resetTime(data.getCreateTime())));

        // Both branches are needed because a recycled row keeps the visibility set for its
        // previous portal.
        if(data.isUse()){
            ((PortalSwitchHolder)holder).bgLayout.setVisibility(View.VISIBLE);
        }else {
            ((PortalSwitchHolder)holder).bgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the item root's layout attributes are not resolved against
        // the RecyclerView.
        return new PortalSwitchHolder(View.inflate(context, R.layout.qy_portal_item_portal_switch, null));
    }

    public static class PortalSwitchHolder extends BaseHolder{
        public View bgLayout;
        public ImageView thumb;
        public TextView name;
        public TextView desc;
        public TextView info;
        public TextView usage;
        public PortalSwitchHolder(View view) {
            super(view);
            bgLayout = view.findViewById(R.id.item_portal_switch_bgLayout);
            thumb = (ImageView)view.findViewById(R.id.item_portal_switch_thumb);
            name = (TextView)view.findViewById(R.id.item_portal_switch_name);
            desc = (TextView)view.findViewById(R.id.item_portal_desc);
            info = (TextView)view.findViewById(R.id.item_portal_info);
            usage = (TextView)view.findViewById(R.id.item_portal_use);
        }
    }
}
