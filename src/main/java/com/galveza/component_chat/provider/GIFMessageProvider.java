/*
 * Draws animated-image messages in the chat list without a bubble. Binding uses the local uri when
 * one exists and otherwise the remote one. Glide loads the image animated, or as a still bitmap in
 * screenshot mode. Taps are not handled, and the list summary reads the same as for a picture.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altano.appresource.util.AppResourceUtils;
import com.bumptech.glide.Glide;
import com.galveza.component_chat.R;

import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;

/**
 * 动图消息：本地有文件时显示本地的，否则显示远端的
 */
public class GIFMessageProvider extends BaseMessageItemProvider<GIFMessage> {

    /** 截图转发中显示（只显示首帧，图片按截图排版） */
    private boolean screenShot;

    public GIFMessageProvider() {
        // The image takes the place of the bubble, while the read state still shows.
        mConfig.showContentBubble = false;
        mConfig.showReadState = true;
    }

    /**
     * The flag belongs to this provider instance, so it applies to every item the provider binds
     * from then on.
     */
    public void setScreenShot(boolean screenShot) {
        this.screenShot = screenShot;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof GIFMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_gif_message, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GIFMessage gifMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ImageView img = holder.getView(R.id.gif_message_img);
        // The local uri comes first: an item that has both uris shows the file on the device, and
        // one with only a remote uri is fetched by Glide.
        Uri uri = gifMessage.getLocalUri() != null ? gifMessage.getLocalUri() : gifMessage.getRemoteUri();
        if (screenShot) {
            // asBitmap decodes only the first frame, so the screenshot holds a still picture.
            Glide.with(img).asBitmap().load(uri).into(img);
        } else {
            Glide.with(img).asGif().load(uri).into(img);
        }
    }

    @Override
    public boolean onItemClick(ViewHolder holder, GIFMessage gifMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Taps do nothing in this provider.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GIFMessage gifMessage) {
        // The summary uses the same picture string as a still image, so it does not tell GIFs
        // apart from other pictures.
        return new SpannableString(AppResourceUtils.getResourceString(context, R.string.qy_chat_pic));
    }
}
