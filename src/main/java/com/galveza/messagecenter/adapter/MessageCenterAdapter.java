/*
 * Shows one row per message source in a RecyclerView, binding a list of MessageCenterItem held by
 * reference. Each bind first makes sure a local AyUserInfo row exists for the item's system. It
 * then paints a coloured round icon, an unread badge, the name, the latest content, the formatted
 * time and a divider. All three onBindViewHolder overloads cast and funnel into the
 * MessageCenterHolder one, so the binding logic lives in one place.
 */
package com.galveza.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.view.AYTextView;
import com.altano.base.utils.Utils;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.models.MessageCenterItem;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class MessageCenterAdapter extends BaseRecyclerAdapter {
    /**
     * Fallback icon colours, picked by row position when an item carries no colour of its own.
     */
    public final String[] avatarColors = {"#4680ff", "#f0b650", "#ff534e", "#bed73d", "#04bfbf", "#ff530d", "#61bc46", "#6dbcdb"};
    /**
     * Kept by reference, not copied, so callers that change the list must notify the adapter
     * themselves.
     */
    public final List<MessageCenterItem> items;
    public final Context context;

    public MessageCenterAdapter(Context context, List<MessageCenterItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qy_messagecenter_item_msg_center_layout, parent, false);
        return new MessageCenterHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MessageCenterHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((MessageCenterHolder) holder, position);
    }

    /**
     * Runs a database query on every bind, so local storage is read on whatever thread binds the
     * rows.
     */
    public void onBindViewHolder(MessageCenterHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MessageCenterItem item = items.get(position);
        //本地没有该系统的信息时，保存系统名称和图标
        AyUserInfo user = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(item.getSystemId())).querySingle();
        // Saves only when no row has this system id and both name and id are present. The icon
        // field joins icon and colour with "|", so icon "a" and colour "#4680ff" are stored as
        // "a|#4680ff".
        if (user == null && item.getSystemName() != null && item.getSystemId() != null) {
            AyUserInfo info = new AyUserInfo(item.getSystemId(), item.getSystemName(), item.getSystemIcon() + "|" + item.getSystemIconColor(), item.getSystemId());
            info.updateTime = 0L;
            info.save();
        }

        // The cast means the layout must give the icon view a GradientDrawable background;
        // recolouring that drawable keeps its shape.
        GradientDrawable drawable = (GradientDrawable) holder.icon.getBackground();
        // A null or empty item colour falls back to the palette by position modulo 8, so position
        // 10 gives index 2, "#ff534e".
        drawable.setColor(Color.parseColor(!TextUtils.isEmpty(item.getSystemIconColor()) ? item.getSystemIconColor() : avatarColors[position % avatarColors.length]));
        holder.icon.setBackground(drawable);
        holder.icon.setIcon(item.getSystemIcon(), 23f);

        int unReadCount = item.getUnreadCount();
        // Zero or negative hides the badge, and anything above 99 reads "99+", so 150 shows "99+"
        // while 7 shows "7".
        holder.unreadView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        holder.unreadView.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
        holder.nameView.setText(item.getSystemName());

        // The content line is hidden when the item has no latest content.
        holder.entView.setVisibility(!TextUtils.isEmpty(item.getNewContent()) ? View.VISIBLE : View.GONE);
        holder.entView.setmText(item.getNewContent());

        holder.timeView.setText(Utils.resetTime(item.getCreatedTime()));

        // The last row uses INVISIBLE rather than GONE, so its divider disappears while the row
        // keeps the same height as the others.
        holder.divider.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Caches the row's child views once at creation, so binding does no view lookups.
     */
    public static class MessageCenterHolder extends BaseHolder {
        public final DynamicIconTextView icon;
        public final TextView unreadView;
        public final TextView nameView;
        public final AYTextView entView;
        public final TextView timeView;
        public final View divider;

        public MessageCenterHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.msg_center_icon_view);
            unreadView = itemView.findViewById(R.id.msg_center_unread_view);
            nameView = itemView.findViewById(R.id.msg_center_name_tv);
            entView = itemView.findViewById(R.id.msg_center_ent_tv);
            timeView = itemView.findViewById(R.id.msg_center_time_tv);
            divider = itemView.findViewById(R.id.msg_center_list_divider);
        }
    }
}
