/*
 * Supplies the cards of a drag-and-drop board column built on DragItemAdapter. Each card shows a
 * key, a first and a match field value, each with a colour badge from the row's colour map. It
 * also shows the handler's or the creator's avatar, loaded through Glide, and the creation time.
 * The layout, the grab handle view id and the long-press drag flag are fixed at construction and
 * passed to every CardViewHolder, which finds its views by id and forwards taps to the click
 * listener. Item ids come from parsing each row's instance id.
 */
package com.altano.coreflow.workflow.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.utils.DrawableUtil;
import com.altano.base.utils.Utils;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.adapter.InfoCardDragAdapter;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;
import java.util.Map;

public class CardAdapter extends DragItemAdapter<FlowData, CardAdapter.CardViewHolder> {
    public Context context;
    /**
     * Layout inflated for every card; it must contain all six view ids that CardViewHolder looks
     * up, or findViewById leaves that field null and binding fails.
     */
    public int layoutResId;
    /**
     * Handed, together with dragOnLongPress, to the DragItemAdapter.ViewHolder constructor of each
     * card built afterwards.
     */
    public int grabHandleId;
    public boolean dragOnLongPress;
    /** A tap on a card (the board opens the instance). */
    public InfoCardDragAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(InfoCardDragAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new CardViewHolder(view);
    }

    public CardAdapter(Context context, List<FlowData> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.context = context;
        this.layoutResId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        // Hands the list to DragItemAdapter; binding and getUniqueItemId then read it back through
        // mItemList.
        setItemList(list);
    }

    public class CardViewHolder extends DragItemAdapter.ViewHolder {
        public TextView keyText;
        public TextView firstText;
        public TextView matchText;
        public TextView timeText;
        public ImageView avatarView;
        public TextView statusText;

        public CardViewHolder(View itemView) {
            // The grab handle id and drag flag are read from the outer adapter here, so
            // CardViewHolder has to be an inner class and not a static one.
            super(itemView, grabHandleId, dragOnLongPress);
            keyText = (TextView) itemView.findViewById(ViewIds.keyTextView);
            firstText = (TextView) itemView.findViewById(ViewIds.firstTextView);
            matchText = (TextView) itemView.findViewById(ViewIds.matchTextView);
            timeText = (TextView) itemView.findViewById(ViewIds.timeTextView);
            avatarView = (ImageView) itemView.findViewById(ViewIds.avatarView);
            statusText = (TextView) itemView.findViewById(ViewIds.statusTextView);
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Reports every long click on a card as handled.
            return true;
        }

        @Override
        public void onItemClicked(View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                // changing; the listener receives that value as it is.
                onItemClickListener.onItemClick(view, getAdapterPosition(), this);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FlowData data = mItemList.get(position);
        Map<String, String> colorMap = data.getFile_colormap();
        String keyField = data.getBoard_key_field();
        String matchField = data.getBoard_match_field();
        String firstField = data.getBoard_first_field();
        String key = PrimaryKeyUtils.getFlowPrimaryKey(data.getBoard_key_field_value());
        String match = PrimaryKeyUtils.getFlowPrimaryKey(data.getBoard_match_field_value());
        String first = PrimaryKeyUtils.getFlowPrimaryKey(data.getBoard_first_field_value());

        // Each cell follows the same rule. It gets a badge and white text only when the map is
        // non-null, has the field name as a key and the value is non-empty. Otherwise the
        // background is cleared and a theme colour restored, so a recycled card drops the previous
        // row's badge.
        if (colorMap != null && colorMap.keySet().contains(keyField) && !TextUtils.isEmpty(key)) {
            holder.keyText.setBackground(DrawableUtil.getDrawable(context, colorMap.get(keyField)));
            holder.keyText.setTextColor(Color.WHITE);
        } else {
            holder.keyText.setBackground(null);
            holder.keyText.setTextColor(context.getResources().getColor(ColorIds.colorDefaultText));
        }
        holder.keyText.setText(Html.fromHtml(RichTextUtil.filterValue(key)));

        if (colorMap != null && colorMap.keySet().contains(firstField) && !TextUtils.isEmpty(first)) {
            holder.firstText.setBackground(DrawableUtil.getDrawable(context, colorMap.get(firstField)));
            holder.firstText.setTextColor(Color.WHITE);
        } else {
            holder.firstText.setBackground(null);
            holder.firstText.setTextColor(context.getResources().getColor(ColorIds.colorSecondaryText));
        }
        holder.firstText.setText(Html.fromHtml(RichTextUtil.filterValue(first)));

        // The match colour also tints the status strip through createDrawable with a second
        // argument of 0; without a match colour the strip falls back to colorMatchBackground.
        if (colorMap != null && colorMap.keySet().contains(matchField) && !TextUtils.isEmpty(match)) {
            holder.matchText.setBackground(DrawableUtil.getDrawable(context, colorMap.get(matchField)));
            holder.statusText.setBackground(DrawableUtil.createDrawable(colorMap.get(matchField), 0));
            holder.matchText.setTextColor(Color.WHITE);
        } else {
            holder.matchText.setBackground(null);
            holder.statusText.setBackgroundResource(ColorIds.colorMatchBackground);
            holder.matchText.setTextColor(context.getResources().getColor(ColorIds.colorSecondaryText));
        }
        holder.matchText.setText(Html.fromHtml(RichTextUtil.filterValue(match)));

        // Show the handler's avatar, falling back to the creator's
        String uid = TextUtils.isEmpty(data.getHandler_id()) ? data.getCreated_by_id() : data.getHandler_id();
        String headUrl = LoadAvatarUtils.getLoadAvatarUrl(uid);
        // Loading into the recycled ImageView replaces any earlier Glide request for that view, so
        // a reused card does not end up showing a previous row's avatar.
        Glide.with(context).load(headUrl).circleCrop().placeholder(DrawableIds.avatarPlaceholder).into(holder.avatarView);
        holder.timeText.setText(Utils.resetTime(data.getCreated_at()));
    }

    @Override
    public long getUniqueItemId(int position) {
        // instance_id must be a decimal string within long range, or Long.parseLong throws; for
        // example "1024" gives the id 1024.
        return Long.parseLong(mItemList.get(position).getInstance_id());
    }
}
