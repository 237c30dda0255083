/*
 * Draws sticker messages in the chat list without a bubble. Binding asks the sticker storage
 * whether the sticker file is on the device: if so it loads the local path, otherwise the remote
 * path, both through Glide. Screenshot mode forces a still bitmap. The list summary shows the
 * sticker's digest in brackets when it has one.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import io.rong.sticker.businesslogic.StickerPackageStorageTask;
import io.rong.sticker.message.StickerMessage;

/**
 * 表情包消息：已下载的表情包从本地显示，否则从表情包服务器取
 */
public class StickerMessageItemProvider extends BaseMessageItemProvider<StickerMessage> {

    /** 截图转发中显示（只显示首帧） */
    private boolean screenShot;

    public StickerMessageItemProvider() {
        // The sticker image takes the place of the bubble, while the read state stays visible.
        mConfig.showContentBubble = false;
        mConfig.showReadState = true;
    }

    /**
     * The flag is set per provider instance, so every item bound from then on follows it.
     */
    public void setScreenShot(boolean screenShot) {
        this.screenShot = screenShot;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof StickerMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_sticker_message, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, StickerMessage sticker, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ImageView img = holder.getView(R.id.sticker_message_img);
        // The package id, sticker id and type together address one sticker file. The same three
        // values go to the existence check and to both path lookups.
        String packageId = sticker.getPackageId();
        String stickerId = sticker.getStickerId();
        String type = sticker.getType();
        // The local path is used only when the file exists, so a sticker that is not yet
        // downloaded loads from its remote path.
        String path = StickerPackageStorageTask.isStickerExist(packageId, stickerId, type)
                ? StickerPackageStorageTask.getStickerImageFilePath(packageId, stickerId, type)
                : StickerPackageStorageTask.getStickerImageFileRemotePath(packageId, stickerId, type);
        if (screenShot) {
            // asBitmap keeps just the first frame for the still screenshot.
            Glide.with(img).asBitmap().load(path).into(img);
        } else {
            // Without asBitmap or asGif, Glide picks the decoder from the data itself, so animated
            // stickers play and static ones show as plain images.
            Glide.with(img).load(path).into(img);
        }
    }

    @Override
    public boolean onItemClick(ViewHolder holder, StickerMessage sticker, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Taps do nothing in this provider.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, StickerMessage sticker) {
        String digest = sticker.getDigest();
        // A digest of smile gives [smile]. A null or empty digest falls back to the generic
        // sticker string.
        return new SpannableString(TextUtils.isEmpty(digest)
                ? AppResourceUtils.getResourceString(context, R.string.rc_message_content_sticker) : "[" + digest + "]");
    }
}
