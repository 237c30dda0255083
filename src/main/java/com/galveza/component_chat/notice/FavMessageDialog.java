/*
 * Builds a confirmation dialog for forwarding a saved message into one conversation. onCreate
 * inflates the layout and binds views through initViews. It then fills the header from the local
 * database, using the group or user row that matches the target id. The body previews the message:
 * a picture for GIF, image and sight content, and a prefixed text summary for other types. The
 * confirm button hands the callback a list with the saved message first and, when the note field
 * has non-blank text, a text message after it, then closes the dialog, while cancel only closes
 * it.
 */
package com.galveza.component_chat.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.AYTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.view.AYEditText;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;

/**
 * 转发收藏消息弹窗
 */
public class FavMessageDialog extends AlertDialog {

    /**
     * Saved entry whose getMessage() is both previewed and forwarded unchanged.
     */
    public final FavMessageItem messageItem;

    /**
     * Looked up as a group id when isGroup is true, otherwise as a user's imuserid; also shown as
     * the title when no local record matches.
     */
    public final String targetId;

    public final boolean isGroup;

    /**
     * Receives the outgoing list only from the confirm button; closing through cancel or back
     * never calls it.
     */
    public final MsgListCallback callback;

    public TextView titleView, cancelView, sureView;

    public ImageView avatarView, msgImageView;

    public AYTextView msgDescView;

    /**
     * Optional note field; its text becomes an extra TextMessage on confirm.
     */
    public AYEditText editText;

    /**
     * 确认后回调待发送的消息列表
     */
    public interface MsgListCallback {
        /**
         * Messages arrive in send order: the forwarded content at index 0, then the optional note.
         */
        void getMsgList(ArrayList<MessageContent> messageContentList);
    }

    /**
     * Only stores arguments; nothing is looked up or loaded until onCreate.
     */
    public FavMessageDialog(Context context, FavMessageItem item, String conversationId, boolean isGroup, MsgListCallback callback) {
        super(context, R.style.CustomProgressDialog);
        this.messageItem = item;
        this.targetId = conversationId;
        this.isGroup = isGroup;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_dialog_fav_msg);
        // Tapping outside does not close the dialog, but back still does because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Either flag would stop the note field getting soft-keyboard input; clearing both,
        // together with SOFT_INPUT_STATE_VISIBLE on the next line, lets the keyboard open with the
        // dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Must come before the lookups below, which write into the views it binds.
        initViews();

        if (isGroup) {
            AyGroup groupInfo = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(targetId)).querySingle();
            // No local group row, so the raw id becomes the title and the default group icon is
            // shown.
            if (groupInfo == null) {
                titleView.setText(targetId);
                avatarView.setImageResource(R.drawable.chat_group);
            } else {
                titleView.setText(groupInfo.getGroupName());
                // The placeholder shows while the avatar loads, and CircleCrop crops the result to
                // a circle.
                Glide.with(getContext())
                        .load(groupInfo.getGroupAvatar())
                        .placeholder(R.drawable.chat_group)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarView);
            }
        } else {
            AyUserInfo userInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(targetId)).querySingle();
            // Same fallback for a direct chat: raw id as title and the default user icon.
            if (userInfo == null) {
                titleView.setText(targetId);
                avatarView.setImageResource(R.drawable.user_circle);
            } else {
                titleView.setText(userInfo.username);
                Glide.with(getContext())
                        .load(userInfo.portrait)
                        .placeholder(R.drawable.user_circle)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarView);
            }
        }

        MessageContent messageContent = messageItem.getMessage();
        boolean from_gif = messageContent instanceof GIFMessage;
        // Pictorial content swaps the text line for the image view; the cast below assumes all
        // three types are MediaMessageContent.
        if (from_gif || messageContent instanceof ImageMessage || messageContent instanceof QYSightMessage) {
            msgDescView.setVisibility(View.GONE);
            msgImageView.setVisibility(View.VISIBLE);
            MediaMessageContent mediaMessage = (MediaMessageContent) messageContent;
            // The media URL goes into the image view first; the type-specific requests below then
            // deliver bitmaps to listeners built around this dialog.
            Glide.with(getContext()).load(mediaMessage.getMediaUrl()).into(msgImageView);
            if (from_gif) {
                Uri uri = ((GIFMessage) messageContent).getRemoteUri();
                // A GIF's remote URI is decoded as a single bitmap for GifLoadListener.
                Glide.with(getContext()).asBitmap().load(uri).into(new GifLoadListener(this));
            } else if (messageContent instanceof ImageMessage) {
                RequestBuilder requestBuilder = null;
                ImageLoadListener listener = new ImageLoadListener(this, messageContent);
                Uri uri = ((ImageMessage) messageContent).getThumUri();
                if (uri != null) {
                    // 优先使用本地缩略图文件
                    if (uri.toString().startsWith("file:") || uri.toString().startsWith("/")) {
                        File file = new File(uri.getPath());
                        if (file.exists()) {
                            requestBuilder = Glide.with(getContext()).asBitmap().load(file);
                        }
                    }
                    // Reached for non-file thumb URIs and for local paths whose file is missing.
                    if (requestBuilder == null) {
                        requestBuilder = Glide.with(getContext()).asBitmap().load(uri);
                    }
                } else {
                    Uri uri2 = ((ImageMessage) messageContent).getRemoteUri();
                    // With no thumb URI, the thumbnail address comes from MessageUtils applied to
                    // the full remote URI string.
                    String thumb = MessageUtils.getImageMessageThumb(uri2.toString());
                    requestBuilder = Glide.with(getContext()).asBitmap().load(thumb);
                }
                requestBuilder.into(listener);
            } else if (messageContent instanceof QYSightMessage) {
                RequestBuilder requestBuilder = null;
                SightLoadListener listener = new SightLoadListener(this, messageContent);
                // Sight thumbnails take the same local-file check, then fall back to the thumb URI
                // and finally to the media URL when there is no thumb at all.
                Uri uri = ((QYSightMessage) messageContent).getThumbUri();
                if (uri != null) {
                    if (uri.toString().startsWith("file:") || uri.toString().startsWith("/")) {
                        File file = new File(uri.getPath());
                        if (file.exists()) {
                            requestBuilder = Glide.with(getContext()).asBitmap().load(file);
                        }
                    }
                }
                if (requestBuilder == null) {
                    Uri uri2 = ((QYSightMessage) messageContent).getThumbUri();
                    if (uri2 != null) {
                        requestBuilder = Glide.with(getContext()).asBitmap().load(((QYSightMessage) messageContent).getThumbUri());
                    } else {
                        Uri uri3 = mediaMessage.getMediaUrl();
                        requestBuilder = Glide.with(getContext()).asBitmap().load(uri3);
                    }
                }
                requestBuilder.into(listener);

                RequestBuilder mRequestBuilder;
                SimpleTarget imageTarget;

                // A second request feeds a different target: SightBitmapTarget when a thumb URI
                // exists, MediaBitmapTarget otherwise.
                if (((QYSightMessage) messageContent).getThumbUri() != null) {
                    String uri2 = ((QYSightMessage) messageContent).getThumbUri().toString();
                    if (uri2.startsWith("file://")) {
                        uri2 = uri2.substring(7);
                    }
                    mRequestBuilder = Glide.with(getContext()).asBitmap().load(new File(uri2));
                    imageTarget = new SightBitmapTarget(this, messageContent);
                } else {
                    mRequestBuilder = Glide.with(getContext()).asBitmap().load(mediaMessage.getMediaUrl());
                    imageTarget = new MediaBitmapTarget(this, messageContent);
                }
                mRequestBuilder.into(imageTarget);
            }
        } else {
            msgDescView.setVisibility(View.VISIBLE);
            msgImageView.setVisibility(View.GONE);
            // Link, file and combined-history entries get a resource tag before their title, name
            // or fixed label; content of any other type sets no text.
            if (messageContent instanceof TextMessage) {
                msgDescView.setMessageText(((TextMessage) messageContent).getContent());
            } else if (messageContent instanceof QuoteTextMessage) {
                msgDescView.setMessageText(((QuoteTextMessage) messageContent).getContent());
            } else if (messageContent instanceof RichContentMessage) {
                msgDescView.setMessageText(AppResourceUtils.getResourceString(R.string.qy_chat_tag_link) + ((RichContentMessage) messageContent).getTitle());
            } else if (messageContent instanceof FileMessage) {
                msgDescView.setMessageText(AppResourceUtils.getResourceString(R.string.qy_chat_tag_file) + ((FileMessage) messageContent).getName());
            } else if (messageContent instanceof QYCombineMessage) {
                msgDescView.setMessageText(
                        AppResourceUtils.getResourceString(R.string.qy_chat_tag_combine) +
                                AppResourceUtils.getResourceString(R.string.qy_chat_type_chat_history)
                );
            }
        }
    }

    /**
     * Binds the layout's views; valid only after setContentView, since findViewById searches the
     * current content.
     */
    public final void initViews() {
        titleView = findViewById(R.id.title);
        avatarView = findViewById(R.id.avatar);
        msgDescView = findViewById(R.id.msg_desc);
        msgImageView = findViewById(R.id.msg_image);
        editText = findViewById(R.id.et_content);
        cancelView = findViewById(R.id.cancel);
        sureView = findViewById(R.id.sure);

        cancelView.setOnClickListener(this::onCancelClick);
        sureView.setOnClickListener(this::onSureClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSureClick(View view) {
        ArrayList<MessageContent> contentList = new ArrayList<>();
        contentList.add(messageItem.getMessage());
        // The blank check trims but the sent text is untrimmed: "  hi " goes out as "  hi ", while
        // "   " adds nothing and only the saved message is forwarded.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            contentList.add(TextMessage.obtain(editText.getText().toString()));
        }
        callback.getMsgList(contentList);
        dismiss();
    }
}
