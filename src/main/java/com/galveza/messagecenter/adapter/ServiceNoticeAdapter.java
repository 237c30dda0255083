/*
 * Renders service notice messages as expandable cards, one CommonAppServiceMessageView per
 * ServiceNoticeMessage. The constructor looks up the local AyUserInfo for selfId once. Every card
 * then shows that user's name, or the raw id when no row exists. Read state (status "1") greys the
 * text and status marker, and the expand flag lives on the message bean so it survives rebinding.
 * The card's action button is routed to the inherited long-click listener, while long press on the
 * row itself is cleared.
 */
package com.galveza.messagecenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.view.CommonAppServiceMessageView;
import com.altano.base.utils.Utils;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.messagecenter.R;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class ServiceNoticeAdapter extends BaseRecyclerAdapter {
    public final List<ServiceNoticeMessage> messages;
    public final Context context;
    /**
     * Holds the selfId passed in, shown as-is when no matching local user exists.
     */
    public String userId;
    /**
     * Looked up only in the constructor, so a user row saved later is not picked up by this
     * adapter.
     */
    public AyUserInfo user;
    /**
     * Read on every bind, so rows reflect a change only once they are rebound.
     */
    public boolean actionVisible = true;

    public ServiceNoticeAdapter(Context context, String selfId, List<ServiceNoticeMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.userId = selfId;
        user = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(userId)).querySingle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceNoticeHolder(LayoutInflater.from(context).inflate(R.layout.qy_messagecenter_service_notice_view, parent, false));
    }

    /**
     * The other onBindViewHolder overloads cast to ServiceNoticeHolder and land here.
     */
    public void onBindViewHolder(@NonNull ServiceNoticeHolder holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);

        CommonAppServiceMessageView noticeView = holder.noticeView;
        ServiceNoticeMessage bean = messages.get(position);
        NoticeContent noticeContent = bean.getNewcontent();
        // Status "1" selects the level3 colour for text and status marker; any other status gets
        // level1 text and a theme-coloured marker.
        noticeView.getMainInfo().setTextColor(bean.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        noticeView.getTypeName().setTextColor(bean.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        noticeView.getSubDescView().setTextColor(bean.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        noticeView.getStatus().setBackgroundColor(bean.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.theme_value));

        // Reuses the long-click listener path, handing over the button view and this row's
        // position.
        noticeView.getAction().setOnClickListener(v -> {
            dispatchItemLongClick(position, v);
        });
        noticeView.getAction().setVisibility(actionVisible ? View.VISIBLE : View.GONE);

        // The same "1" rule picks the read or unread icon colour handed to the card.
        int statusColor = bean.getStatus().equals("1") ? context.getResources().getColor(R.color.qy_messagecenter_message_status_read_icon_color) : context.getResources().getColor(R.color.qy_messagecenter_message_status_unread_icon_color);
        //通知图标为空时使用默认图标
        String icon = !TextUtils.isEmpty(noticeContent.getIcon_name()) ? noticeContent.getIcon_name() : "qy-work_type";
        // Wraps the main content in 【】 ahead of the app title, so main content "Leave" and title
        // "OA" give "【Leave】OA".
        String appName = "【" + noticeContent.getNew_main_content() + "】" + noticeContent.getNew_app_title();
        // The receiver name is the cached user's username when found, otherwise the raw userId.
        noticeView.resetBaseInfo(statusColor, icon, appName, Utils.resetTime(bean.getCreatedTime()), noticeContent.getSend_user_name(), user != null ? user.username : userId, bean.isExpand());
        noticeView.setMainInfo(noticeContent.getBody());
        noticeView.setNeedExpend(true);
        // Flips the flag on the bean first, so a recycled view rebinds in the same state, then
        // updates the view.
        noticeView.getExpendBtn().setOnClickListener(v -> {
            bean.setExpand(!(bean.isExpand()));
            noticeView.setIsExpand(bean.isExpand());
        });
        noticeView.setSubDesc(noticeContent.getDesc());

        // Clears any long-click listener on the row, so only the action button reaches the
        // long-click callback.
        holder.getMainView().setOnLongClickListener(null);
    }

    /**
     * Needs onItemLongClickListener set on the adapter before any action button is pressed.
     */
    private void dispatchItemLongClick(int position, View childView) {
        onItemLongClickListener.onItemLongClick(childView, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((ServiceNoticeHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((ServiceNoticeHolder) holder, position);
    }

    public static class ServiceNoticeHolder extends BaseHolder {
        public final CommonAppServiceMessageView noticeView;

        public ServiceNoticeHolder(View itemView) {
            super(itemView);
            noticeView = itemView.findViewById(R.id.common_view);
        }
    }
}
