/*
 * Binds service notices into CommonAppServiceMessageView rows whose colours reflect read status,
 * each with an expandable body and an action button that can be hidden. The constructor looks up
 * the current user once in the local database. Each bind then fills in colours, icon, title, time,
 * sender, receiver, body and description. The expand state is stored on each ServiceNoticeMessage,
 * so it survives view recycling. Taps on the action button are reported through the inherited
 * long-click listener with the row position.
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
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.messagecenter.R;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 * Same notice rows as PlatformNoticeAdapter, but with a hideable action button and a fixed theme
 * icon colour.
 */
public class ServiceNoticeActionAdapter extends BaseRecyclerAdapter {

    public final List<ServiceNoticeMessage> notices;
    public final Context context;
    /**
     * Shown as the receiver when the database lookup finds no matching user.
     */
    public String userId;
    public AyUserInfo user;
    /**
     * Read only at bind time, so changing it affects only rows bound afterwards.
     */
    public boolean actionVisible = true;


    public ServiceNoticeActionAdapter(Context context, String clientId, List<ServiceNoticeMessage> list) {
        this.context = context;
        this.notices = list;
        this.userId = clientId;
        // A DBFlow query run once at construction that matches imuserid against clientId; a null
        // result makes each bind fall back to the raw id.
        user = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(clientId)).querySingle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceNoticeActionViewHolder(LayoutInflater.from(context).inflate(R.layout.qy_messagecenter_service_notice_view, parent, false));
    }

    public void onBindViewHolder(@NonNull ServiceNoticeActionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        CommonAppServiceMessageView view = holder.messageView;
        ServiceNoticeMessage itemMessage = notices.get(position);
        NoticeContent content = itemMessage.getNewcontent();
        // Status "1" marks a notice as read, which turns its text to text_content_level3; any
        // other status uses text_content_level1 for the text and theme_value for the status mark.
        view.getMainInfo().setTextColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        view.getTypeName().setTextColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        view.getSubDescView().setTextColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        view.getStatus().setBackgroundColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.theme_value));
        view.getAction().setOnClickListener(v -> onActionClick(position, v));
        view.getAction().setVisibility(actionVisible ? View.VISIBLE : View.GONE);
        // Unlike PlatformNoticeAdapter, a colour sent with the notice is ignored here.
        int defaultColor = itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.qy_messagecenter_message_status_read_icon_color) : context.getResources().getColor(R.color.qy_messagecenter_theme_value);
        // A null or empty icon name becomes "", so resetBaseInfo never receives null.
        String iconName = TextUtils.isEmpty(content.getIcon_name()) ? "" : content.getIcon_name();
        // For example, main content "Leave" and app title "Approval" give "【Leave】Approval".
        String title = "【" + content.getNew_main_content() + "】" + content.getNew_app_title();
        String time = com.altano.base.utils.Utils.resetTime(itemMessage.getCreatedTime());
        // The receiver shown is the stored username when the lookup succeeded, and the client id
        // otherwise.
        view.resetBaseInfo(defaultColor, iconName, title, time, content.getSend_user_name(), (user != null ? user.username : userId), itemMessage.isExpand());
        view.setMainInfo(content.getBody());
        view.setNeedExpend(true);
        // The flag is flipped on the message object, not just on the view, so the state holds when
        // this row is recycled and bound again.
        view.getExpendBtn().setOnClickListener(v -> {
            itemMessage.setExpand(!itemMessage.isExpand());
            view.setIsExpand(itemMessage.isExpand());
        });
        view.setSubDesc(content.getDesc());
        // Clears the long-click handler on the row's main view after the base bind, so long-click
        // reports come only through the action button.
        holder.getMainView().setOnLongClickListener(null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((ServiceNoticeActionViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((ServiceNoticeActionViewHolder) holder, position);
    }

    private void onActionClick(int position, View v) {
        // Action taps go to onItemLongClickListener, not to the click listener, with the button as
        // the view.
        onItemLongClickListener.onItemLongClick(v, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return notices == null ? 0 : notices.size();
    }

    public static class ServiceNoticeActionViewHolder extends BaseHolder {

        public final CommonAppServiceMessageView messageView;

        public ServiceNoticeActionViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.common_view);
        }
    }
}
