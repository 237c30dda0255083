/*
 * Shows one portal message-notice component's messages and talks to two endpoints: a per-message
 * read mark sent when a row is tapped, and a mark-all-read request sent after a confirmation
 * dialog. Each row is bound from the message's newcontent, with fallbacks for missing content,
 * colour and icon name. Long presses go to longClickListener, whose owner can then call removeItem
 * or showMarkAllReadDialog. The owning screen fills messages and sets noticeId.
 */
package com.galveza.qy_portal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.Utils;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.api.PortalApi;
import com.galveza.qy_portal.view.CommonMessageNoticeView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * 门户消息提醒组件的消息列表：点击打开消息并标记已读，长按由组件弹出“单条已读/全部已读”。
 */
public class MessageNoticeAdapter extends BaseRecyclerAdapter<BaseHolder> {

    public final Context context;
    /**
     * Final, so owners change it in place, for example with clear and addAll, instead of replacing
     * it.
     */
    public final List<ServiceNoticeMessage> messages = new ArrayList<>();
    /** 消息提醒组件 id，全部已读时发给服务器 */
    public String noticeId;
    public OnNoticeChangeListener onNoticeChangeListener;
    /**
     * When null, a long press returns false and is not consumed.
     */
    public OnNoticeLongClickListener longClickListener;

    public MessageNoticeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageNoticeHolder(LayoutInflater.from(context).inflate(R.layout.qy_portal_item_message_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MessageNoticeHolder noticeHolder = (MessageNoticeHolder) holder;
        CommonMessageNoticeView view = noticeHolder.noticeView;
        ServiceNoticeMessage message = messages.get(position);
        NoticeContent content = message.getNewcontent();
        // A missing newcontent is replaced by an empty NoticeContent, so the getters below still
        // work and their null values fall through to the defaults.
        if (content == null) {
            content = new NoticeContent();
        }
        int color;
        try {
            // Any failure, including a null or malformed colour string, falls back to the resource
            // colour.
            color = Color.parseColor(content.getIcon_color());
        } catch (Exception e) {
            color = context.getResources().getColor(R.color.qy_portal_icon_detail);
        }
        // An empty or null icon name uses the fixed default name.
        String iconName = TextUtils.isEmpty(content.getIcon_name()) ? "消息提醒2" : content.getIcon_name();
        view.bind(color, iconName, content.getNew_app_title(), Utils.resetTime(message.getCreatedTime()), message.getEntName(), true);
        view.setMainInfo(content.getBody());
        view.setSubDesc(content.getDesc());
        // A lambda needs an effectively final variable, and content may be reassigned above, so it
        // is copied here.
        final NoticeContent clicked = content;
        view.setOnClickListener(v -> {
            try {
                RouterServiceUtil.getAppCenterJumpService().noticeClick(clicked);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally, so the read mark and the local status change happen even when
                // the jump throws; the row itself is not rebound.
                markNoticeRead(message);
                message.setStatus("1");
            }
        });
        // The position is read at press time and can be -1 if the row is being removed; removeItem
        // handles that.
        view.setOnLongClickListener(v -> longClickListener != null && longClickListener.onLongClick(noticeHolder, v, noticeHolder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /** 单条标记已读：{"from":"messageCenter","noticeIds":[id]} */
    public void markNoticeRead(ServiceNoticeMessage message) {
        // For id "m1" the body is {"from":"messageCenter","noticeIds":["m1"]}, sent with PUT to
        // MessageApi.
        JSONObject obj = new JSONObject();
        obj.put("from", "messageCenter");
        JSONArray ids = new JSONArray();
        ids.add(message.getId());
        obj.put("noticeIds", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        // The plain callback ignores the response, so the list does not change when the request
        // fails.
        Rx.req(RetrofitManager.create(MessageApi.class).updateMessageLists(body)).subscribe(new AyResponseCallback<String>());
    }

    /** 从列表中移除该行 */
    public void removeItem(MessageNoticeHolder holder) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 for a row that is already leaving, and the bounds check
        // skips it.
        if (position >= 0 && position < messages.size()) {
            messages.remove(position);
            // notifyItemRemoved updates only that row instead of rebinding the whole list.
            notifyItemRemoved(position);
        }
    }

    /** 确认后将本组件的消息全部标记已读，并清空列表 */
    public void showMarkAllReadDialog() {
        new AlertDialog.Builder(context)
                .setMessage(AppResourceUtils.getResourceString(context, R.string.qy_portal_mark_all_read_tips))
                .setNegativeButton(AppResourceUtils.getResourceString(context, R.string.qy_portal_cancel), null)
                .setPositiveButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_all_read), (dialog, which) -> markAllRead())
                .show();
    }

    private void markAllRead() {
        // Builds a form body such as id=<noticeId>&entId=<cached enterprise id>, with the
        // enterprise id taken from the cache.
        String form = "id=" + noticeId + "&entId=" + Cache.get("CacheKey_USER_ENT_ID");
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        Rx.req(RetrofitManager.create(PortalApi.class).markAllRead(body)).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The list is cleared only after the server confirms; on failure it stays as it
                // was.
                messages.clear();
                notifyDataSetChanged();
            }
        });
    }

    public interface OnNoticeChangeListener {
    }

    public interface OnNoticeLongClickListener {
        boolean onLongClick(BaseHolder holder, View view, int position);
    }

    /** 消息中心的已读接口 */
    interface MessageApi {
        /**
         * Sends the JSON body built in markNoticeRead.
         */
        @PUT("api2/message/lists")
        Observable<String> updateMessageLists(@Body RequestBody body);
    }

    public static class MessageNoticeHolder extends BaseHolder {
        public final CommonMessageNoticeView noticeView;

        public MessageNoticeHolder(View view) {
            super(view);
            noticeView = view.findViewById(R.id.common_view);
        }
    }
}
