/*
 * Fills draggable board cards from InfoData records for a drag-and-drop list. onBindViewHolder
 * looks up each field's schema in ViewSchemaCache under "information_" + formKey, using schemaId.
 * Each field's property decides which card text view shows it: key_column, firstField or
 * matchField. The record's file_colormap can give that view a coloured background. Owner avatar,
 * last-modified time and a drag icon are then bound for every card. Taps go to the
 * OnItemClickListener, and getUniqueItemId gives the drag library a stable id per record.
 */
package com.altano.coreflow.info.adapter;

import app.icon.IconManager;
import android.content.Context;
import android.graphics.Color;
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
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.entity.SchemaModel;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.fontlib.IconTextView;
import com.woxthebox.draglistview.DragItemAdapter;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * Items live in the base class's mItemList. The holder layout and drag behaviour come from the
 * constructor arguments, which the inner holder reads when it is created.
 */
public class InfoCardDragAdapter extends DragItemAdapter<InfoData, InfoCardDragAdapter.InfoCardViewHolder> {
    public Context context;
    public int itemLayoutRes;
    public int grabHandleId;
    public boolean dragOnLongPress;
    /**
     * formKey and schemaId must be set before the first bind, because every field lookup is built
     * from them.
     */
    public String formKey;
    public String schemaId;

    /**
     * The list is handed to the drag base class through setItemList, so the base class owns the
     * items from then on.
     */
    public InfoCardDragAdapter(Context context, List<InfoData> dates, int itemLayoutRes, int grabHandleId, boolean dragOnLongPress) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(dates);
    }

    /** A tap on a card (the board opens the record). */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public class InfoCardViewHolder extends DragItemAdapter.ViewHolder {
        public TextView nameView, subtitleView, statusView, timeView, markView;
        public ImageView avatarView;
        public IconTextView dragIconView;

        public InfoCardViewHolder(View itemView) {
            // Passes the adapter's grab handle id and long-press flag so the base holder knows
            // which child starts a drag and whether a long press is needed.
            super(itemView, grabHandleId, dragOnLongPress);

            nameView = itemView.findViewById(ViewIds.card_key_column);
            subtitleView = itemView.findViewById(ViewIds.card_first_field);
            statusView = itemView.findViewById(ViewIds.card_match_field);
            timeView = itemView.findViewById(ViewIds.card_modified_time);
            avatarView = itemView.findViewById(ViewIds.card_avatar);
            markView = itemView.findViewById(ViewIds.card_match_mark);
            dragIconView = itemView.findViewById(ViewIds.card_drag_icon);
        }

        /**
         * Returning true reports the long click as handled.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }

        @Override
        public void onItemClicked(View view) {
            // With no listener set, taps are ignored. The position is read at tap time, so it
            // matches the row's current place after any drags.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition(), this);
            }
        }

    }


    @NonNull
    @Override
    public InfoCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new InfoCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoCardViewHolder holder, int position) {
        // The base drag adapter binds the row first, then this method fills in the card content.
        super.onBindViewHolder(holder, position);

        InfoData infoData = mItemList.get(position);
        Map<String, String> file_colormap = infoData.getFile_colormap();
        List<CardFieldValue> fields = infoData.getFieldValueList();
        if (fields != null && fields.size() > 0) {
            // The schema model must already be cached under this key, or the loop's lookups cannot
            // run.
            SchemaModel informationSchema = ViewSchemaCache.get().get("information_" + formKey);
            for (CardFieldValue field : fields) {
                Schema schema = informationSchema.getSchema(schemaId, field.getId());
                if (schema == null) {
                    // A field without a schema is skipped; the remaining fields are still shown.
                    continue;
                }

                String value = FieldValueUtil.getShowValue(schema, field.getValue());
                // Number fields carry their title, so a field titled "Qty" with value "3" shows as
                // "Qty:3".
                if ("number".equals(field.getType())) {
                    value = schema.getTitle() + ":" + value;
                }
                if ("key_column".equals(field.getProperty())) {
                    // The coloured background and white text apply only when the colour map has
                    // this field's id and the shown value is non-empty. A mapped field with an
                    // empty value falls back to no background and the normal title colour.
                    if(file_colormap != null && file_colormap.keySet().contains(field.getId()) && !TextUtils.isEmpty(value)){
                        holder.nameView.setBackground(DrawableUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.nameView.setTextColor(Color.WHITE);
                    }else{
                        holder.nameView.setBackground(null);
                        holder.nameView.setTextColor(context.getResources().getColor(ColorIds.card_title_text));
                    }
                    holder.nameView.setText(value);
                }
                // Same colour rule as the title, but the fallback text colour is the field colour.
                if ("firstField".equals(field.getProperty())) {

                    if(file_colormap != null && file_colormap.keySet().contains(field.getId()) && !TextUtils.isEmpty(value)){
                        holder.subtitleView.setBackground(DrawableUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.subtitleView.setTextColor(Color.WHITE);
                    }else{
                        holder.subtitleView.setBackground(null);
                        holder.subtitleView.setTextColor(context.getResources().getColor(ColorIds.card_field_text));
                    }
                    holder.subtitleView.setText(value);
                }
                // The match field also tints the separate mark view with the mapped colour, or
                // resets it to the default mark background.
                if ("matchField".equals(field.getProperty())) {
                    if(file_colormap != null && file_colormap.keySet().contains(field.getId()) && !TextUtils.isEmpty(value)){
                        holder.statusView.setBackground(DrawableUtil.getDrawable(context, file_colormap.get(field.getId())));
                        holder.markView.setBackground(DrawableUtil.createDrawable(file_colormap.get(field.getId()),0));
                        holder.statusView.setTextColor(Color.WHITE);
                    }else{
                        holder.statusView.setBackground(null);
                        holder.markView.setBackgroundResource(ColorIds.card_mark_bg);
                        holder.statusView.setTextColor(context.getResources().getColor(ColorIds.card_field_text));
                    }
                    holder.statusView.setText(value);
                }
            }
        }
        // The owner is turned into an avatar URL and loaded as a circle, with a placeholder shown
        // until the image arrives.
        String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(infoData.getOwner());
        Glide.with(context).load(avatarUrl).circleCrop().placeholder(DrawableIds.avatar_placeholder).into(holder.avatarView);
        // The view keeps the URL it was given as its tag.
        holder.avatarView.setTag(avatarUrl);

        holder.timeView.setText(Utils.resetTime(infoData.getLast_modified()));

        // INVISIBLE rather than GONE keeps the icon's space, so cards line up whether or not they
        // can be dragged.
        if (infoData.isBoard_is_drag()) {
            holder.dragIconView.setVisibility(View.VISIBLE);
            // The glyph comes from IconManager under that key.
            holder.dragIconView.setText(IconManager.resetLoader().getIcon("tuozhuai"));
        } else {
            holder.dragIconView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        InfoData infoData = mItemList.get(position);
        return Long.parseLong(infoData.getId());
    }
}
