/*
 * Shows a checklist of conversations, each with a check icon, avatar and name, for choosing which
 * chat histories to clear. The adapter only displays the selected flag held in each
 * ChatHistoryBean. A tap is reported to CheckListener with the bean and its position; the caller
 * decides whether to change the flag and refresh the row.
 */
package com.galveza.component_chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.R;
import com.galveza.component_chat.models.ChatHistoryBean;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class ClearChatHistoryAdapter extends BaseRecyclerAdapter {
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter reads the
     * caller's list directly and reflects changes to it after a notify.
     */
    public List<ChatHistoryBean> histories = new ArrayList<>();
    public CheckListener listener;

    public ClearChatHistoryAdapter(List<ChatHistoryBean> histories) {
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View dataView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qy_chat_item_clear_chat_history_data, parent, false);
        return new HistoryHolder(dataView);
    }

    /**
     * Both the framework and the base-class bind entry points cast to HistoryHolder and delegate,
     * so every holder must come from this adapter's onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((HistoryHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((HistoryHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        // Base-class binding runs before this row's own fields are set.
        super.onBindViewHolder(holder, position);
        ChatHistoryBean historyBean = histories.get(position);
        // Selected and unselected rows get different glyphs, looked up by key from IconManager.
        // Selected rows use the theme color, unselected rows the tertiary text color.
        if(historyBean.isSelected()) {
            holder.checkIcon.setText(IconManager.resetLoader().getIcon("\u5df2\u63a5\u53d7"));
            holder.checkIcon.setTextColor(holder.checkIcon.getContext().getResources().getColor(R.color.qy_chat_theme_value));
        } else {
            holder.checkIcon.setText(IconManager.resetLoader().getIcon("\u672a\u9009\u4e2d"));
            holder.checkIcon.setTextColor(holder.checkIcon.getContext().getResources().getColor(R.color.text_content_level3));
        }
        // Group conversations use the group placeholder while loading or when there is no avatar.
        // Every other conversation type uses the user placeholder.
        Glide.with(holder.avatarView.getContext())
                .load(historyBean.getConversationInfo().getAvatar())
                .placeholder(historyBean.getConversationInfo().getConversationType() == Conversation.ConversationType.GROUP? R.drawable.chat_group : R.drawable.user_circle)
                .circleCrop()
                .into(holder.avatarView);
        holder.nameView.setText(historyBean.getConversationInfo().getName());
        // The bind-time position is captured and sent back to the listener with the bean.
        holder.container.setOnClickListener(v -> onItemClick(historyBean, position, v));
    }

    private void onItemClick(ChatHistoryBean historyBean, int position, View v) {
        // Taps are ignored until a listener is set.
        if(listener != null) {
            listener.onChecked(historyBean, position);
        }
    }

    public static class HistoryHolder extends BaseHolder {
        public final LinearLayout container;
        public final IconTextView checkIcon;
        public final ImageView avatarView;
        public final TextView nameView;
        public HistoryHolder(View view) {
            super(view);
            container = view.findViewById(R.id.item_clear_chat_history_layout);
            checkIcon = view.findViewById(R.id.item_clear_chat_history_check_icon);
            avatarView = view.findViewById(R.id.item_clear_chat_history_avatar_iv);
            nameView = view.findViewById(R.id.item_clear_chat_history_name_tv);
        }
    }

    public interface CheckListener {
        void onChecked(ChatHistoryBean historyBean, int position);
    }
}
