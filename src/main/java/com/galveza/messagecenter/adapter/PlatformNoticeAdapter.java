/*
 * Binds service notices to a shared message view. The constructor stores the list and looks up the
 * user's name once. All three onBindViewHolder overloads funnel into the typed one, which sets
 * colours, icon, title, time, body and the expand state from each notice. The action button is
 * routed to the long-click listener, and the row's own long click is cleared.
 */
package com.galveza.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * Service notices with the read/unread colour scheme and the resource icon colour; status "1"
 * marks a notice as read.
 */
public class PlatformNoticeAdapter extends BaseRecyclerAdapter {


    /**
     * Held by reference, so changes to the list need an adapter notify.
     */
    public final List<ServiceNoticeMessage> notices;
    public final Context context;
    /**
     * Shown in rows as the user label when no user record was found.
     */
    public String userId;
    public AyUserInfo user;


    public PlatformNoticeAdapter(Context context, String clientId, List<ServiceNoticeMessage> list) {
        this.context = context;
        this.notices = list;
        this.userId = clientId;
        // Queried once in the constructor; a null result makes rows show the raw client id instead
        // of a username.
        user = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(clientId)).querySingle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return new ServiceNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.qy_messagecenter_service_notice_view, parent, false));
    }

    public void onBindViewHolder(@NonNull ServiceNoticeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CommonAppServiceMessageView view = holder.messageView;
        ServiceNoticeMessage itemMessage = notices.get(position);
        // getNewcontent() is used without a null check, so every notice must carry content.
        NoticeContent content = itemMessage.getNewcontent();
        // getStatus() must be non-null or equals throws; the same check drives all four colours
        // below.
        view.getMainInfo().setTextColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        view.getTypeName().setTextColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        view.getSubDescView().setTextColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.text_content_level1));
        view.getStatus().setBackgroundColor(itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.text_content_level3) : context.getResources().getColor(R.color.theme_value));
        // The position is captured at bind time and passed to the long-click listener.
        view.getAction().setOnClickListener(v -> onActionClick(position, v));
        int defaultColor = context.getResources().getColor(R.color.qy_messagecenter_message_status_unread_icon_color);
        // The notice's own icon colour overrides the default; a malformed value keeps the default.
        if (!TextUtils.isEmpty(content.getIcon_color())) {
            try {
                // For example "#3A7BD5" parses, while "blue3" throws IllegalArgumentException,
                // which is logged.
                defaultColor = Color.parseColor(content.getIcon_color());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Read notices always use the read icon colour, whatever the notice supplies.
        defaultColor = itemMessage.getStatus().equals("1") ? context.getResources().getColor(R.color.qy_messagecenter_message_status_read_icon_color) : defaultColor;
        // Falls back to a fixed label when the notice has no icon name.
        String iconName = TextUtils.isEmpty(content.getIcon_name()) ? "工作提醒" : content.getIcon_name();
        // A missing part is concatenated as the text "null", e.g. "【null】title".
        String title = "【" + content.getNew_main_content() + "】" + content.getNew_app_title();
        String time = com.altano.base.utils.Utils.resetTime(itemMessage.getCreatedTime());
        // The stored username takes precedence over the raw client id.
        view.resetBaseInfo(defaultColor, iconName, title, time, content.getSend_user_name(), (user != null ? user.username : userId), itemMessage.isExpand());
        view.setMainInfo(content.getBody());
        // Every row gets an expand button, however long the body is.
        view.setNeedExpend(true);
        // The expand flag lives on the message, so it survives recycling and is restored by
        // resetBaseInfo on rebind.
        view.getExpendBtn().setOnClickListener(v -> {
            itemMessage.setExpand(!itemMessage.isExpand());
            view.setIsExpand(itemMessage.isExpand());
        });
        view.setSubDesc(content.getDesc());
        // Clears any long-click handler the base bind may have set on the row.
        holder.getMainView().setOnLongClickListener(null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ServiceNoticeViewHolder.
        onBindViewHolder((ServiceNoticeViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Same funnel as above, for calls typed with BaseHolder.
        onBindViewHolder((ServiceNoticeViewHolder) holder, position);
    }

    private void onActionClick(int position, View v) {
        // The action button reports through the long-click listener, which must be set before any
        // tap.
        onItemLongClickListener.onItemLongClick(v, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return notices == null ? 0 : notices.size();
    }

    /**
     * Looks up common_view once per holder so binding needs no further searches.
     */
    public static class ServiceNoticeViewHolder extends BaseHolder {

        public final CommonAppServiceMessageView messageView;

        public ServiceNoticeViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.common_view);
        }
    }

}
