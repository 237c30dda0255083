/*
 * Builds the content view for one message item in a list row by picking a layout from the
 * message's concrete class, then wires taps to open links, dial numbers, start mail, show an image
 * gallery, play video, preview files or open merged-message and quote viewers. createItemView is
 * the entry point. Image and GIF taps run through getImageMessages and findMessageIndex over the
 * holder's items list to open a gallery at the tapped entry. File and quoted-file taps ask the
 * resource service which extensions can be previewed, then open either an H5 preview or a file
 * detail page. Text expand state sits in the static expandStates map, shared by every holder.
 */
package com.galveza.component_chat.message;

import com.galveza.component_chat.provider.QuoteMessageProvider;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.appresource.util.CrossSpaceLinkUtils;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.Utils;
import com.altano.appresource.view.AYTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.LinkMethod;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galveza.component_chat.QYCombineViewerActivity;
import com.galveza.component_chat.QuoteTextExpandActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.MessageViewerLauncher;
import com.galveza.component_chat.models.FavMessageItem;
import com.galveza.component_chat.models.ImMessageItem;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.component_chat.utils.VideoLiveLinkUtils;
import com.galveza.component_chat.view.ThumbnailView;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.evdetro.recyclebundle.BaseHolder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavMessageHolder extends BaseHolder {

    public final ImageView checkView;

    public final LinearLayout contentLayout;

    public final RelativeLayout msgPanel;

    public final TextView favInfoView;

    /**
     * Expand state per message UID, kept static so it outlives holder recycling and is shared by
     * every holder; true means collapsed to 4 lines, false means up to 100 lines.
     */
    public static Map<String, Boolean> expandStates = new HashMap<>();

    /**
     * When true, image, video, file, GIF, rich, merged and quote-source taps go straight to the
     * caller's listener instead of opening content.
     */
    public boolean clickDisabled = false;

    /**
     * Row list read by getImageMessages; it must be assigned before an image or GIF tap, because
     * the loop dereferences it.
     */
    public List<FavMessageItem> items;

    /**
     * Looks up the check mark, content container, panel and info views once; the inspection
     * suppressions silence nullness warnings on findViewById.
     */
    public FavMessageHolder(View view) {
        super(view);
        //noinspection ConstantConditions
        checkView = view.findViewById(R.id.multi_check);
        //noinspection ConstantConditions
        contentLayout = view.findViewById(R.id.msg_content_layout);
        //noinspection ConstantConditions
        msgPanel = view.findViewById(R.id.msg_panel);
        //noinspection ConstantConditions
        favInfoView = view.findViewById(R.id.fav_info);
    }

    /**
     * 根据收藏消息的类型创建对应的内容视图
     */
    public final View createItemView(FavMessageItem item, boolean multiSelect, View.OnClickListener listener, View.OnLongClickListener longListener) {

        // Stays null only until a branch assigns it; unknown message classes fall through to an
        // empty View, so the method never returns null.
        View view = null;

        MessageContent msgObject = item.getMessage();
        if (msgObject instanceof TextMessage){

            // A first sight of a UID defaults to collapsed, so the later map lookups never unbox a
            // null.
            if (expandStates.get(item.getMsgUID()) ==  null){
                expandStates.put(item.getMsgUID(), true);
            }
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_text_msg, null);
            final AYTextView msgView = view.findViewById(R.id.content_text);
            final TextView expend_btn = view.findViewById(R.id.expend_btn);
            msgView.setMessageText(((TextMessage)msgObject).getContent());
            msgView.setOnLongClickListener(longListener);
            msgView.setOnClickListener(listener);

            // Callback for a tapped span: value is the span text and type selects the action, with
            // the meanings given by the comments below.
            msgView.setAvi((value, msgUid, type) -> {
                // In multi-select mode span taps do nothing here; the plain click listener set
                // above still receives the tap.
                if (multiSelect) {
                    return;
                }

                // A non-null tag set elsewhere on the view swallows exactly one span action and is
                // cleared, so the next tap acts normally.
                if (msgView.getTag() != null){
                    msgView.setTag(null);
                    return;
                }


                if (type == 0){//普通链接
                    // A link opens only if it is non-empty and one of the three checkers accepts
                    // it; when chatLinkCheck returns true, nothing further happens here.
                    if (!TextUtils.isEmpty(value) && (UrlUtil.isLink(value) || CrossSpaceLinkUtils.checkLink(value) || VideoLiveLinkUtils.checkLink(value))){
                        boolean needCheck = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(value);
                        if (!needCheck) {
                            WebBrowserParam param = new WebBrowserParam();
                            param.setUrl(value);
                            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", param).navigation();
                        }
                    }
                }else if (type == 6){//电话
                    // With no app able to dial, the exception is swallowed and the tap does
                    // nothing.
                    try {
                        Uri uri = Uri.parse("tel:" + value);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        msgView.getContext().startActivity(it);
                    }catch (ActivityNotFoundException e){

                    }
                }else if (type == 7){//邮箱
                    Uri uri = Uri.parse("mailto:" + value);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    // Wrapping the intent in a chooser lets the user pick the mail app; subject
                    // and body are sent empty.
                    msgView.getContext().startActivity(Intent.createChooser(intent, AppResourceUtils.getResourceString(R.string.qy_resource_email_type)));
                }

            });
            msgView.setMovementMethod(LinkMethod.getInstance());
            // Line count is only known after layout, so the check waits 35 ms. For a 10-line
            // message with state true, this sets maxLines to 4, labels the button with the expand
            // text and shows it; a 3-line message leaves the button as inflated.
            view.postDelayed(() -> {
                msgView.setMaxLines(expandStates.get(item.getMsgUID()) ? 4 : 100);
                expend_btn.setText(expandStates.get(item.getMsgUID()) ? R.string.qy_resource_expend : R.string.qy_resource_collapsed);
                if (!TextUtils.isEmpty(((TextMessage)msgObject).getContent()) && (msgView.getLineCount()>4)) {
                    expend_btn.setVisibility(msgView.getLineCount() > 4 ? View.VISIBLE : View.GONE);
                }
            },35);

            // Flips the stored state and reapplies it at once: a collapsed entry (true) becomes
            // false and grows to 100 lines with the collapse label; a second tap restores 4 lines.
            expend_btn.setOnClickListener(v -> {
                expandStates.put(item.getMsgUID(), !expandStates.get(item.getMsgUID()));
                msgView.setMaxLines(expandStates.get(item.getMsgUID()) ? 4 : 100);
                expend_btn.setText(expandStates.get(item.getMsgUID())  ? R.string.qy_resource_expend : R.string.qy_resource_collapsed);
            });


        } else if (msgObject instanceof QuoteTextMessage) {
            // Same collapsed-by-default seeding as the text branch, kept separately because quote
            // messages take this branch instead.
            if (expandStates.get(item.getMsgUID()) ==  null){
                expandStates.put(item.getMsgUID(), true);
            }
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_quote_msg, null);
            final AYTextView msgView = view.findViewById(R.id.content_text);
            QuoteTextMessage quoteTextMessage = (QuoteTextMessage) msgObject;
            msgView.setMessageText(quoteTextMessage.getContent());

            String senderId = quoteTextMessage.getQuoteMsgSenderId();
            String senderName = quoteTextMessage.getQuoteMsgSenderName(senderId) + "：";
            // The theme color is turned into a string for the HTML font tag, and the sender name
            // is HTML-escaped first, so a name such as "A<B" renders literally as A<B in bold.
            String color = ColorParseUtil.toColorStr(msgPanel.getContext().getResources().getColor(R.color.text_content_level1));
            ((TextView)view.findViewById(R.id.quote_text)).setText(Html.fromHtml("<strong><font color=" + color +  ">"+ TextUtils.htmlEncode(senderName) +"</font></strong>"));


            String quoteMsg = quoteTextMessage.getQuoteMsg();
            // The quoted body is appended after the bold sender label; an empty quote appends
            // nothing visible, leaving the label alone.
            if (!TextUtils.isEmpty(quoteMsg)) {
                ((TextView)view.findViewById(R.id.quote_text)).append(QuoteMessageProvider.getTextMessageContent(quoteMsg));
            } else {
                ((TextView)view.findViewById(R.id.quote_text)).append(new SpannableStringBuilder(""));
            }

            // Tapping the quoted text opens the quoted source through QuoteClickListener unless
            // clicks are disabled.
            view.findViewById(R.id.quote_text).setOnClickListener(clickDisabled ? listener : new QuoteClickListener(multiSelect, listener,view, msgObject));
            view.findViewById(R.id.quote_text).setOnLongClickListener(longListener);
            final TextView expend_btn = view.findViewById(R.id.expend_btn);
            msgView.setOnClickListener(listener);
            msgView.setOnLongClickListener(longListener);

            // Same span handling as the text branch, except that in multi-select mode the tap is
            // forwarded to the listener as a content click.
            msgView.setAvi((value, msgUid, type) -> {
                if (multiSelect) {
                    listener.onClick(msgView);
                    return;
                }

                if (msgView.getTag() != null){
                    msgView.setTag(null);
                    return;
                }

                if (type == 0){
                    if (!TextUtils.isEmpty(value) && (UrlUtil.isLink(value) || CrossSpaceLinkUtils.checkLink(value) || VideoLiveLinkUtils.checkLink(value))){
                        boolean needCheck = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(value);
                        if (!needCheck) {
                            WebBrowserParam param = new WebBrowserParam();
                            param.setUrl(value);
                            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", param).navigation();
                        }
                    }
                }else if (type == 6){//电话
                    try {
                        Uri uri = Uri.parse("tel:" + value);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        msgView.getContext().startActivity(it);
                    }catch (ActivityNotFoundException e){

                    }
                }else if (type == 7){//邮箱
                    Uri uri = Uri.parse("mailto:" + value);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    msgView.getContext().startActivity(Intent.createChooser(intent, AppResourceUtils.getResourceString(R.string.qy_resource_email_type)));
                }

            });
            msgView.setMovementMethod(LinkMethod.getInstance());
            // Deferred for the same layout reason as the text branch; it reads the shared state,
            // so a quote expanded earlier stays expanded when the row is rebuilt.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msgView.setMaxLines(expandStates.get(item.getMsgUID()) ? 4 : 100);
                    expend_btn.setText(expandStates.get(item.getMsgUID()) ? R.string.qy_resource_expend : R.string.qy_resource_collapsed);
                    if (!TextUtils.isEmpty(((QuoteTextMessage)msgObject).getContent()) && (msgView.getLineCount()>4)) {
                        expend_btn.setVisibility(msgView.getLineCount() > 4 ? View.VISIBLE : View.GONE);
                    }
                }
            },35);

            expend_btn.setOnClickListener(v -> {
                expandStates.put(item.getMsgUID(), !expandStates.get(item.getMsgUID()));
                msgView.setMaxLines(expandStates.get(item.getMsgUID()) ? 4 : 100);
                expend_btn.setText(expandStates.get(item.getMsgUID())  ? R.string.qy_resource_expend : R.string.qy_resource_collapsed);
            });

        } else if (msgObject instanceof ImageMessage) {
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_image_msg, null);
            view.setOnLongClickListener(longListener);
            final View clickView = view;
            // The whole content view, not the inner image, is passed on so multi-select reports
            // the same view that carries the long-click listener.
            view.setOnClickListener(clickDisabled ? listener : (View.OnClickListener) v -> handleImageClick(multiSelect, listener, clickView, item, v));
            final ThumbnailView imageView = view.findViewById(R.id.content_image);

            // Loads the thumbnail URI as a bitmap; sizing is chosen from the message extra once
            // the bitmap arrives.
            Glide.with(getMainView().getContext()).asBitmap().load(((ImageMessage)msgObject).getThumUri().toString()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    String msgExtra = ((ImageMessage) msgObject).getExtra();
                    if (!TextUtils.isEmpty(msgExtra)){
                        JSONObject json = null;
                        try {
                            // Extras that are not a JSON object throw here, leaving json null so
                            // the plain bitmap path runs.
                            json = JSON.parseObject(msgExtra);
                        } catch (RuntimeException e) {
                            // The extra is not a JSON object; the plain bitmap is shown below.
                        }
                        if (json != null && (json.containsKey("originWidth") && json.containsKey("originHeight")) ){
                            int imageWidth = json.getIntValue("originWidth");
                            int imageHeight = json.getIntValue("originHeight");
                            // Only positive stored sizes are trusted: an extra of originWidth 800
                            // and originHeight 600 resizes the view to that shape before showing
                            // the bitmap, while 0 or a missing key falls back to setBitmap.
                            if (imageWidth > 0 && imageHeight > 0) {
                                imageView.resizeToImage(imageWidth, imageHeight);
                                imageView.setImageBitmap(bitmap);
                            }else {
                                imageView.setBitmap(bitmap);
                            }
                        }else {
                            imageView.setBitmap(bitmap);
                        }
                    }else {
                        imageView.setBitmap(bitmap);
                    }
                }
            });
        } else if (msgObject instanceof QYSightMessage){
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_sight_msg, null);
            view.setOnLongClickListener(longListener);
            final View clickView = view;
            view.setOnClickListener(clickDisabled ? listener : (View.OnClickListener) v -> {
                if (multiSelect) {
                    listener.onClick(clickView);
                } else {
                    // Plays the media URL with an empty second argument; in multi-select mode the
                    // tap is only forwarded.
                    RecordVideoServiceUtil.navigateVideoPlayerPage(((QYSightMessage)msgObject).getMediaUrl().toString(), "", true);
                }
            });
            TextView timeView = view.findViewById(R.id.rc_sight_duration);
            QYSightMessage sightMessage = (QYSightMessage) msgObject;
            timeView.setText(Utils.getSightDuration(sightMessage.getDuration()));
            if(sightMessage.getThumbUri() != null){
                String sightImagePath = sightMessage.getThumbUri().toString();
                if (sightImagePath.startsWith("file://")){
                    sightImagePath = sightImagePath.substring(7);
                }

                final View finalView = view;
                Glide.with(getMainView().getContext()).asBitmap().load(new File(sightImagePath)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        ((ImageView)finalView.findViewById(R.id.content_image)).setImageBitmap(bitmap);
                    }
                });


            }

        } else if (msgObject instanceof FileMessage) {
            final FileMessage fileMessage = (FileMessage) msgObject;
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_file_msg, null);
            view.setOnLongClickListener(longListener);
            // File taps go through FileClickListener, which holds the message and view for the
            // async preview check.
            view.setOnClickListener(clickDisabled ? listener : new FileClickListener(multiSelect, listener,view,fileMessage));
            ((TextView)view.findViewById(R.id.rc_msg_tv_file_name)).setText(fileMessage.getName());
            ((TextView)view.findViewById(R.id.rc_msg_tv_file_size)).setText(FileTypeUtils.formatFileSize(fileMessage.getSize()));
            ((ImageView)view.findViewById(R.id.rc_msg_iv_file_type_image)).setImageResource(!fileMessage.getName().endsWith(".txt")? FileTypeUtils.fileTypeImageId(view.getContext(), fileMessage.getName()): R.drawable.rc_file_icon_file);

        } else if (msgObject instanceof GIFMessage) {
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_gif_image_msg, null);
            view.setOnLongClickListener(longListener);
            final View clickView = view;
            // GIFs share the image gallery path, since getImageMessages collects both image and
            // GIF items.
            view.setOnClickListener(clickDisabled ? listener : (View.OnClickListener) v -> handleGifClick(multiSelect, listener, clickView, item, v));
            final View finalView1 = view;
            // Only a still bitmap of the remote GIF is decoded for the row, so the preview does
            // not animate.
            Glide.with(getMainView().getContext()).asBitmap().load(((GIFMessage)msgObject).getRemoteUri()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    ((ImageView)finalView1.findViewById(R.id.content_image)).setImageBitmap(bitmap);
                }
            });


        } else if (msgObject instanceof RichContentMessage) {
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_item_rich_content_msg, null);
            TextView rc_content=(TextView) view.findViewById(R.id.rc_content);
            RichContentMessage richContentMessage =  (RichContentMessage)msgObject;
            rc_content.setText(richContentMessage.getContent());

            ((TextView)view.findViewById(R.id.rc_title)).setText(richContentMessage.getTitle());
            view.setOnLongClickListener(longListener);
            final View clickView = view;
            // Opens the rich message URL in the browser page after chatLinkCheck returns false; a
            // null URL does nothing.
            view.setOnClickListener(clickDisabled ? listener : (View.OnClickListener) v -> {
                if (multiSelect) {
                    listener.onClick(clickView);
                } else {
                    RichContentMessage richContentMessage1 = (RichContentMessage) msgObject;
                    if (richContentMessage1.getUrl() != null) {
                        boolean needCheck = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(richContentMessage1.getUrl());
                        if (!needCheck) {
                            WebBrowserParam param = new WebBrowserParam();
                            param.setUrl(richContentMessage1.getUrl());
                            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", param).navigation();

                        }
                    }
                }
            });


        } else if (msgObject instanceof QYCombineMessage) {
            // With a null parent the attach flag has no effect, so the inflated root is returned
            // unattached.
            view = LayoutInflater.from(getMainView().getContext()).inflate(R.layout.qy_chat_combine_content_combine, null,true);
            QYCombineMessage combineMessage = (QYCombineMessage) msgObject;
            StringBuilder summary = new StringBuilder();
            List<String> summaryList = combineMessage.getSummaryList();
            // The summary joins at most the first five lines with newlines: seven entries show
            // entries 0 to 4, and an empty list shows "".
            for (int i =0;i<summaryList.size() && i < 5;i++){
                if (i==0){
                    summary = new StringBuilder(summaryList.get(i));
                }else {
                    summary.append("\n");
                    summary.append(summaryList.get(i));
                }
            }

            ((AYTextView)view.findViewById(R.id.summary)).setMessageText(summary.toString());
            view.setOnLongClickListener(longListener);
            final View clickView = view;
            view.setOnClickListener(clickDisabled ? listener : (View.OnClickListener) v -> {
                if (multiSelect) {
                    listener.onClick(clickView);
                } else {
                    Context context = clickView.getContext();
                    Intent intentItem = new Intent(context, QYCombineViewerActivity.class);
                    // The whole stored message goes to the merged-message viewer as the "message"
                    // extra.
                    Message message = item.getRongMessage();
                    intentItem.putExtra("message", message);
                    context.startActivity(intentItem);
                }
            });
        }else {
            view = new View(getMainView().getContext());
        }

        return view;
    }



    /**
     * Outside multi-select, builds the gallery from every image and GIF row and opens it at the
     * tapped item's stored index.
     */
    private void handleImageClick(boolean multiSelect, View.OnClickListener listener, View view, FavMessageItem item, View mContentImage) {
        if (multiSelect) {
            listener.onClick(view);
        } else {
            ArrayList<ImMessageItem> imMessageItems = getImageMessages();
            int index = findMessageIndex(item, imMessageItems);
            MessageViewerLauncher.showImageList(view, index, imMessageItems);
        }
    }
    private void handleGifClick(boolean multiSelect, View.OnClickListener listener, View view, FavMessageItem item, View mContentImage) {
        if (multiSelect) {
            listener.onClick(view);
        } else {
            ArrayList<ImMessageItem> imMessageItems = getImageMessages();
            int index = findMessageIndex(item, imMessageItems);
            MessageViewerLauncher.showImageList(view, index, imMessageItems);
        }
    }

    /**
     * Returns the stored index of the entry whose UID matches, or 0 when none matches, so a
     * missing item opens the gallery at its start.
     */
    public final int findMessageIndex(FavMessageItem item, ArrayList<ImMessageItem> imMessageItems) {
        int index = 0;
        for (ImMessageItem imItem: imMessageItems) {
            if (item.getMsgUID().equals(imItem.getMsgUID())) {
                index = imItem.getIndex();
                break;
            }
        }
        return index;
    }

    /**
     * The index counts every entry of items, including non-matching and non-FavMessageItem
     * entries, so it is the row position: for rows [text, image A, text, image B], A carries 1 and
     * B carries 3.
     */
    public final ArrayList<ImMessageItem> getImageMessages() {
        ArrayList<ImMessageItem> messages = new ArrayList<>();
        int index = 0;
        for (Object o: items) {
            if (o instanceof  FavMessageItem) {
                FavMessageItem curr = ((FavMessageItem) o);
                MessageContent message = curr.getMessage();
                if (message instanceof ImageMessage || message instanceof GIFMessage) {
                    messages.add(curr.getImMessageItem(index));
                }
            }
            index++;
        }
        return messages;
    }

    /**
     * Tap handler for file rows that keeps what the async preview callback needs after
     * createItemView returns.
     */
    static class FileClickListener implements View.OnClickListener {
        View.OnClickListener listener;
        final boolean multiSelect;
        final View view;
        final FileMessage message;
        FileClickListener(boolean multiSelect, View.OnClickListener listener,View view,FileMessage message){
            this.multiSelect = multiSelect;
            this.listener = listener;
            this.view = view;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            if (multiSelect) {
                listener.onClick(view);
            } else {
                // Describes the file by name, remote URL and size for the preview or detail page.
                AyFile file = new AyFile(message.getName(),message.getFileUrl().toString(),message.getSize());
                // The service answers with a string of previewable extensions; the reply decides
                // between H5 preview and the file detail page.
                ResourceServiceImpl.getFilePreview(new AyResponseCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        String type = message.getName();
                        try {
                            // The extension is the text after the last dot; with no dot,
                            // lastIndexOf gives -1 and the whole name is used. "Report.PDF" yields
                            // "PDF", tested as "pdf".
                            type = message.getName().substring(message.getName().lastIndexOf('.') + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A plain substring test: the extension matches if it appears anywhere in
                        // the service reply.
                        if (s.contains(type.toLowerCase())) {
                            //预览
                            String url = UrlUtil.getPreViewUrl(message.getFileUrl().toString(), message.getName());
                            // Both branches cast the row's context to an activity, so the holder's
                            // view must have been inflated with an activity context.
                            FileImageServiceUtil.getFileImageJumpService().previewH5((BaseActivity) view.getContext(), false, url, file, 2233, null);
                        } else {
                            //下载
                            FileImageServiceUtil.getFileImageJumpService().openFileDetail( (Activity) view.getContext(), false,file, 0);
                        }
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        super.onFail(ex);
                        // On failure the service's error message is shown as a short toast and
                        // nothing opens.
                        ToastUtil.getInstance().showShortToast(ex.message);
                    }
                });
            }
        }
    }

    /**
     * Tap handler for the quoted text that opens the quoted source by its declared type.
     */
    static class QuoteClickListener implements View.OnClickListener {
        final boolean multiSelect;
        final View.OnClickListener listener;
        final View view;
        final Object object;
        QuoteClickListener(boolean multiSelect, View.OnClickListener listener,View view,Object object){
            this.multiSelect = multiSelect;
            this.listener = listener;
            this.view = view;
            this.object = object;
        }

        @Override
        public void onClick(View v) {
            if (multiSelect) {
                listener.onClick(view);
            } else {
                QuoteTextMessage quoteTextMessage = ((QuoteTextMessage)object);

                // Quotes of plain text, quotes of quotes and the flow-at type, or an empty type,
                // skip to the full-text screen below; all other types open their source.
                if (!TextUtils.isEmpty(quoteTextMessage.getQuoteMsgType()) && !quoteTextMessage.getQuoteMsgType().equals("RC:TxtMsg") //不是文本
                        && !quoteTextMessage.getQuoteMsgType().equals("AY:QuoteMsg") //不是引用
                        && !quoteTextMessage.getQuoteMsgType().equals("QY:FlowAtMsg"))
                {
                    // Without the serialized source there is nothing to open, so the tap is
                    // ignored, as it is when parsing yields no message or content.
                    if (TextUtils.isEmpty(quoteTextMessage.getQuoteMsgSourceExtra())) {
                        return;
                    }
                    Message message = QuoteTextMessage.parseBeQuoteMsg(quoteTextMessage.getQuoteMsgSourceExtra());
                    if (message == null || message.getContent() == null) return;

                    // Image and GIF quotes open the single-message viewer on the parsed source
                    // message.
                    if (quoteTextMessage.getQuoteMsgType().equals("RC:ImgMsg") || quoteTextMessage.getQuoteMsgType().equals("RC:GIFMsg")) {
                        MessageViewerLauncher.showMessageViewerWith(view, message, false, true);


                    } else if (quoteTextMessage.getQuoteMsgType().equals("RC:FileMsg")) {

                        FileMessage fileMessage = (FileMessage) message.getContent();
                        // A quoted file needs a remote URL; when a local copy exists its path is
                        // also set on the file so the detail page can use it.
                        if (fileMessage.getFileUrl() != null) {
                            AyFile file = new AyFile(fileMessage.getName(), fileMessage.getFileUrl().toString(), fileMessage.getSize());

                            if (fileMessage.getLocalPath() != null) {
                                file.setFilePath(fileMessage.getLocalPath().getPath());
                            }


                            ResourceServiceImpl.getFilePreview(new QuoteFileCallback(this, fileMessage, file));


                        } else {
                            ToastUtil.getInstance().showShortToast(R.string.qy_resource_file_link_is_null);
                        }
                    } else if (quoteTextMessage.getQuoteMsgType().equals("QY:SightMsg")) {

                        QYSightMessage msg = (QYSightMessage) message.getContent();
                        // The local video path is preferred over the remote media URL.
                        Uri uri = msg.getLocalPath() != null ? msg.getLocalPath() : msg.getMediaUrl();

                        RecordVideoServiceUtil.navigateVideoPlayerPage(uri.toString(), "", true);
                    } else if (quoteTextMessage.getQuoteMsgType().equals("RC:ImgTextMsg")) {

                        // Rich quotes open their URL after the same link check as rich rows; a
                        // null URL does nothing.
                        RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                        if (richContentMessage.getUrl() != null) {
                            boolean needCheck = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(richContentMessage.getUrl());
                            if (!needCheck) {
                                WebBrowserParam param = new WebBrowserParam();
                                param.setUrl(richContentMessage.getUrl());
                                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", param).navigation();
                            }
                        }


                    }
                } else {
                    // Shows the quoted text in full on its own screen, with a fade-in and no exit
                    // animation; the view's context must be an activity.
                    Intent i = new Intent(view.getContext(), QuoteTextExpandActivity.class);
                    i.putExtra("quoteText", quoteTextMessage.getQuoteMsg());
                    Activity activity = (Activity) view.getContext();
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.image_fade_in, 0);
                }

            }
        }

        /**
         * Preview callback for quoted files that mirrors FileClickListener's logic, reaching the
         * row view through the owning listener.
         */
        static class QuoteFileCallback extends AyResponseCallback<String> {

            final QuoteClickListener outer;
            final FileMessage message;
            final AyFile file;

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                String type = message.getName();
                try {
                    // Takes the text after the last dot as the extension, or the whole name when
                    // there is none, before testing it against the service reply.
                    type = message.getName().substring(message.getName().lastIndexOf('.') + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (s.contains(type.toLowerCase())) {
                    //预览
                    String url = UrlUtil.getPreViewUrl(message.getFileUrl().toString(), message.getName());
                    // The row's context is cast to an activity for both preview and detail, as in
                    // the file row path.
                    FileImageServiceUtil.getFileImageJumpService().previewH5((BaseActivity) outer.view.getContext(), false, url, file, 2233, null);
                } else {
                    //下载
                    FileImageServiceUtil.getFileImageJumpService().openFileDetail( (Activity) outer.view.getContext(), false,file, 0);
                }
            }

            public QuoteFileCallback(QuoteClickListener outer, FileMessage message, AyFile file) {
                this.outer = outer;
                this.message = message;
                this.file = file;
            }

            @Override
            public void onFail(ApiException ex) {
                super.onFail(ex);
                // On failure the error message is shown as a toast and neither page opens.
                ToastUtil.getInstance().showShortToast(ex.message);
            }
        }
    }
}
