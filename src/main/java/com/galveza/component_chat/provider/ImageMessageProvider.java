/*
 * Renders image chat messages in the Rong IM message list. Each item view is inflated once with a
 * ViewHolderEx stored in its tag, and every bind reads that holder back. A bind sets the bubble
 * corners from the sender side and the neighbouring messages, and loads the thumbnail in one of
 * two ways: through Glide sized by the original dimensions in the message's extra JSON, or through
 * ThumbnailView.setResource. It then overlays the send progress and wires a tap to the message
 * viewer and the operation menu to SelectBind. hasLoad holds the last result reported to the
 * ThumbnailView load listener.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.MessageViewerLauncher;
import com.galveza.component_chat.notice.ThumbnailTarget;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.view.CircleProgressView;
import com.galveza.component_chat.view.RoundedView;
import com.galveza.component_chat.view.ThumbnailView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.List;

/**
 * 图片消息Item提供者
 */
public class ImageMessageProvider extends BaseMessageItemProvider<ImageMessage> {

    /**
     * One flag shared by every row this provider binds. Each bind resets it to false and the
     * ThumbnailView listener sets it, so it reflects whichever row reported most recently.
     */
    private boolean hasLoad = false;

    /** Set by the screenshot-forward list, which shows its rows as one long picture. */
    private boolean screenShot = false;

    public void setScreenShot(boolean screenShot) {
        this.screenShot = screenShot;
    }

    /**
     * The read state is shown, and no content bubble is drawn because the RoundedView background
     * in the layout supplies the shape whose corners bind sets.
     */
    public ImageMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ImageMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_image_message, parent, false);
        // The holder is stored under the layout id as the tag key, so bind can recover it from the
        // recycled convert view without repeating findViewById.
        view.setTag(R.layout.qy_chat_item_image_message, new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    public boolean isHasLoad() {
        return hasLoad;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder currentViewHolder, ViewHolder viewHolder2, ImageMessage imgMessage, UiMessage uiMessage, int position, List<UiMessage> totalUiMessage, IViewProviderListener<UiMessage> currentViewHolderListener) {
        // The tag is null when the convert view was not built by onCreateMessageContentViewHolder
        // here, and the bind then stops without touching the row.
        ViewHolderEx holderEx = (ViewHolderEx) currentViewHolder.getConvertView().getTag(R.layout.qy_chat_item_image_message);
        if (holderEx == null) {
            return;
        }
        // The corner flags and sizes come from the base class. On the right side the second radius
        // shrinks when isSamePerson is set and the third when isNextSamePerson is set; on the left
        // side the first and fourth radii shrink. For example, a right-side message with the same
        // sender before it and a different one after it gets (big, small, big, big).
        if (isShowRight) {
            holderEx.roundedBg.setRadius(bigCorner, isSamePerson?smallCorner:bigCorner, isNextSamePerson?smallCorner: bigCorner, bigCorner);
        }else {
            holderEx.roundedBg.setRadius(isSamePerson?smallCorner:bigCorner,bigCorner,bigCorner, isNextSamePerson?smallCorner:bigCorner);
        }
        holderEx.img.setImageLoadListener(new ThumbnailView.LoadListener() {
            @Override
            public void onFail() {
                hasLoad = false;
            }

            @Override
            public void onSuccess() {
                hasLoad = true;
            }
        });
        // Reset before the new load starts, so a success from this row's previous binding does not
        // carry over.
        hasLoad = false;
        if (!TextUtils.isEmpty(imgMessage.getExtra())){
            JSONObject jsonObject = null;
            try {
                // fastjson throws a RuntimeException on text that is not a JSON object; jsonObject
                // then stays null and the plain thumbnail path runs.
                jsonObject = JSON.parseObject(imgMessage.getExtra());
            } catch (RuntimeException e) {
                // The extra is not a JSON object; the plain thumbnail is shown below.
            }
            // Both keys must be present for the sized Glide path; with only one of them the
            // thumbnail goes through setResource.
            if (jsonObject != null && jsonObject.containsKey("originWidth")&&jsonObject.containsKey("originHeight")){
                int originWidth = jsonObject.getIntValue("originWidth");
                int originHeight = jsonObject.getIntValue("originHeight");
                // A width or height of zero or less falls back to setResource, so ThumbnailTarget
                // only ever receives positive original dimensions.
                if (originWidth>0&&originHeight>0){
                    ThumbnailView img = holderEx.img;
                    Uri thumUri = imgMessage.getThumUri();
                    // When the URI is null this branch loads nothing, and the view keeps whatever
                    // it showed before.
                    if (thumUri != null) {
                        // Prefer loading a local file directly when it exists
                        RequestBuilder<Bitmap> request = null;
                        // A "file:" URI or a bare absolute path is opened as a File, but only if
                        // that file exists. Otherwise request stays null and Glide loads the Uri
                        // itself, for example for a remote URL.
                        if (thumUri.toString().startsWith("file:") || thumUri.toString().startsWith("/")) {
                            File file = new File(thumUri.getPath());
                            if (file.exists()) {
                                request = Glide.with(img).asBitmap().load(file);
                            }
                        }
                        (request == null ? Glide.with(img).asBitmap().load(thumUri) : request)
                                .into(new ThumbnailTarget(img, originWidth, originHeight));
                    }
                }else {
                    holderEx.img.setResource(imgMessage.getThumUri());
                }
            }else {
                holderEx.img.setResource(imgMessage.getThumUri());
            }
        }else {
            holderEx.img.setResource(imgMessage.getThumUri());
        }
        // The progress view takes the image's layout params, so the overlay has the same size as
        // the thumbnail.
        holderEx.progress.setLayoutParams(holderEx.img.getLayoutParams());
        int progress = uiMessage.getProgress();
        // The overlay is shown only while the message is SENDING and progress is below 100. For
        // example, SENDING at 45 shows 45, while SENDING at 100 or any other status hides it.
        boolean isSending = uiMessage.getSentStatus().equals(Message.SentStatus.SENDING);
        if (isSending && progress < 100) {
            holderEx.progress.setProgress(progress);
            holderEx.progress.setVisibility(View.VISIBLE);
        } else {
            holderEx.progress.setVisibility(View.GONE);
        }
        // A tap opens the message viewer for this message, with the thumbnail view passed as the
        // launching view.
        holderEx.img.setOnClickListener(v -> {
            if (imgMessage != null) {
                MessageViewerLauncher.showMessageViewer(holderEx.img, uiMessage.getMessage());
            }
        });
        // SelectBind attaches the operation menu to the image. The options come from
        // MessageActionUtils for this message.
        SelectBind bind = new SelectBind(holderEx.img, uiMessage);
        bind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, currentViewHolder.getContext(), uiMessage.getMessage());
                // After an option is handled, the active selection held by SelectManager is
                // cleared if there is one.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        bind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, ImageMessage imageMessage) {
        // Every image message has the same fixed summary text, whatever its content.
        return new SpannableString(context.getString(R.string.rc_message_content_image));
    }

    @Override
    public boolean onItemClick(ViewHolder currentViewHolder, ImageMessage o, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        if (o != null) {
            // The whole item view is passed here, whereas the thumbnail tap passes only the image
            // view. Returning true marks the click as consumed.
            MessageViewerLauncher.showMessageViewer(currentViewHolder.getConvertView(), uiMessage.getMessage());
        }
        return true;
    }

    /**
     * Holds the view lookups of qy_chat_item_image_message, made once when the item view is
     * created.
     */
    public static class ViewHolderEx {
        public RoundedView roundedBg;
        public CircleProgressView progress;
        public ThumbnailView img;
        public View root;

        private ViewHolderEx(View itemView) {
            root = itemView.findViewById(R.id.rc_item_root);
            roundedBg = itemView.findViewById(R.id.rounded);
            progress = itemView.findViewById(R.id.progress);
            img = itemView.findViewById(R.id.rc_img);
        }
    }

}
