/*
 * Binds ServiceNoticeMessage items into AppNoticeView rows and reports a notice as read when its
 * row is tapped. Binding builds a bracketed title from the notice content, formats the creation
 * time, hides the enterprise line when there is no enterprise name, and colours the body by the
 * message status. A tap first hands the content to the app-center jump service. Whatever that call
 * does, it then sends a read request through markNoticeRead and sets the local status to "1", so
 * the body switches to the dimmer colour at once.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.Utils;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api.ChatApi;
import com.galveza.component_chat.view.AppNoticeView;
import com.galveza.export.router.RouterServiceUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class AppNoticeAdapter extends BaseRecyclerAdapter {

    public final Context context;
    public final List<ServiceNoticeMessage> notices;
    /**
     * Start margin for each row's body text: half the drawn width of one "【" at 16dp, measured
     * once in the constructor.
     */
    public final int markerMargin;

    public AppNoticeAdapter(Context context, List<ServiceNoticeMessage> notices) {
        this.context = context;
        this.notices = notices;
        markerMargin = measureTextWidth(context, 16, "【") / 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppNoticeHolder(LayoutInflater.from(context).inflate(R.layout
                .qy_chat_item_app_notice_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this overload, and it forwards to the BaseHolder one so that all
        // binding runs in one place; the cast assumes the holder came from onCreateViewHolder
        // above.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AppNoticeHolder noticeHolder = (AppNoticeHolder) holder;
        AppNoticeView appNoticeView = noticeHolder.noticeView;
        ServiceNoticeMessage noticeMessage = notices.get(position);
        NoticeContent newcontent = noticeMessage.getNewcontent();
        // Each row is given at least 110dp of height, converted to pixels for this context's
        // density.
        appNoticeView.getMessageLayout().setMinimumHeight(DensityUtil.dip2px(context, 110));
        // The title is "【", then the main content, then "】", then the app title.
        String noticeName = "【" + newcontent.getNew_main_content() + "】" + newcontent.getNew_app_title();
        String receiverTime = Utils.resetTime(noticeMessage.getCreatedTime());
        String entName = noticeMessage.getEntName();
        appNoticeView.typeName.setText(noticeName);
        appNoticeView.entName.setText(entName);
        appNoticeView.receiverTime.setText(receiverTime);
        // INVISIBLE rather than GONE, so the enterprise line keeps its space whether or not a name
        // is present.
        appNoticeView.layoutEnt.setVisibility(TextUtils.isEmpty(entName) ? View.INVISIBLE : View.VISIBLE);
        // Status "0" gets the stronger level1 colour; any other value, including null, gets
        // level3, the same colour a tap switches to.
        appNoticeView.getMainInfo().setTextColor("0".equals(noticeMessage.getStatus())
                ?
                context.getResources().getColor(R.color.text_content_level1)
                :
                context.getResources().getColor(R.color.text_content_level3));
        ((RelativeLayout.LayoutParams) appNoticeView.getMainInfo().getLayoutParams()).setMarginStart(markerMargin);
        appNoticeView.setMainInfo(newcontent.getBody());
        // The jump runs inside try, so a thrown exception is only printed. The finally block still
        // marks the notice read on the server, sets status "1" on the shared message object and
        // dims the text directly, without rebinding the row.
        appNoticeView.setOnClickListener(v -> {
            try {
                RouterServiceUtil.getAppCenterJumpService().noticeClick(newcontent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (noticeMessage != null) {
                    markNoticeRead(noticeMessage);
                    noticeMessage.setStatus("1");
                    appNoticeView.getMainInfo().setTextColor(context.getResources().getColor(R.color
                            .text_content_level3));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public static class AppNoticeHolder extends BaseHolder {
        public final AppNoticeView noticeView;

        public AppNoticeHolder(View contentView) {
            super(contentView);
            noticeView = contentView.findViewById(R.id.common_view);
        }
    }

    /**
     * Returns the width of tag in whole pixels (truncated), drawn by a new TextPaint at textSize
     * dp.
     */
    public final int measureTextWidth(Context context, float textSize, String tag) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(DensityUtil.dip2px(context, textSize));
        return (int) paint.measureText(tag, 0, tag.length());
    }

    /**
     * Posts {"from":"messageCenter","noticeIds":[id]} as a UTF-8 JSON body to
     * ChatApi.updateMessageLists. The caller changes the local status without waiting for this
     * result.
     */
    public final void markNoticeRead(ServiceNoticeMessage noticeMessage) {
        JSONObject obj = new JSONObject();
        obj.put("from", "messageCenter");//标记已读
        JSONArray ids = new JSONArray();
        ids.add(noticeMessage.getId());
        obj.put("noticeIds", ids);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        Rx.req(RetrofitManager.create(ChatApi.class).updateMessageLists(request))
                .subscribe(new AyResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The success result is cast to String and parsed. fastjson's getIntValue
                        // gives 0 for a missing field, so a body lacking status or code counts as
                        // a failure and its msg is shown as a toast.
                        JSONObject object = JSON.parseObject((String) result);
                        int status = object.getIntValue("status");
                        int code = object.getIntValue("code");
                        if (status != 200 || code != 200) {
                            String err_msg = object.getString("msg");
                            ToastUtil.getInstance().showShortToast(err_msg);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failures go to the base callback's handling only; nothing is retried,
                        // and the local status stays "1".
                        super.onFail(e);
                    }
                });
    }
}
