/*
 * Renders a read-only list of messages bundled in a merged-forward message, one row per message.
 * Each row shows sender time and name, and an avatar only when the sender differs from the row
 * above. `bindView` then replaces the row's content frame with a view built by `generationView`
 * from the message's object name, and attaches a `QyCombineClickListener`. Text and quote bodies
 * get text selection with copy and select-all on tap. Links inside them are routed through
 * `handleLinkClick` to a browser, the dialer or a mail chooser. Rows are recycled, so each bind
 * clears the frame before adding new content.
 */
package com.galveza.component_chat.core;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.base.utils.LinkMethod;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.Utils;
import com.bumptech.glide.Glide;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectTextBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectDataInfo;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.provider.QuoteMessageProvider;
import com.galveza.component_chat.view.ThumbnailView;
import com.galveza.export.router.RouterServiceUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.common.RLog;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.sticker.businesslogic.StickerPackageStorageTask;
import io.rong.sticker.message.StickerMessage;

import java.util.ArrayList;
import java.util.List;

public class QYCombineAdapter extends BaseRecyclerAdapter<QYCombineAdapter.ViewHolder> {
    private static final String TAG = "MessageListAdapter";
    /**
     * Used for inflating, loading images, resource strings and starting activities from link taps.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list read directly by position; a null list counts as empty in the count and item
     * lookups.
     */
    private List<UiMessage> mList;

    public QYCombineAdapter(Context context, List<UiMessage> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }
    // matchType: 0 = web link, 6 = phone number, 7 = e-mail address
    private void handleLinkClick(final AYTextView textView, String link, String originalText, int matchType) {
        if (textView.getTag() != null) {
            textView.setTag(null);
            return;
        }
        if (matchType == 0){
            // Only links starting with "http" are opened; since "https" also starts with "http",
            // the second test never adds a case. Other web matches are ignored.
            String lowerCaseLink = link.toLowerCase();
            if (lowerCaseLink.startsWith("http") || lowerCaseLink.startsWith("https")) {
                // When the app's link check returns true, that service handles the link and no
                // browser page is opened here.
                if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(link)) {
                    WebBrowserParam param = new WebBrowserParam();
                    param.setUrl(link);
                    ARouter.getInstance()
                            .build("/anyuan_android/WebBrowserActivity")
                            .withParcelable("webBrowserParam", param)
                            .navigation();
                }
            }
        } else if (matchType == 6) {
            // The dial intent only fills in the number; if no app can take it, the tap is silently
            // ignored.
            try {
                Uri uri = Uri.parse("tel:" + link);

                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                mContext.startActivity(intent);
            }catch (ActivityNotFoundException e){
            }
        } else if (matchType == 7) {
            // Subject and body are set to empty, and the chooser lets the user pick the mail app.
            Uri uri = Uri.parse("mailto:" + link);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            mContext.startActivity(Intent.createChooser(intent,AppResourceUtils.getResourceString(mContext, R.string.qy_resource_email_type)));
        }

    }
    // 文本选中 复制处理
    private void bindSelect(final AYTextView textView, Object extra) {
        final SelectTextBind selectBind = new SelectTextBind(textView, extra);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                List<SelectOption>  list = new ArrayList<>();
                SelectOption selectOption = new SelectOption(1, AppResourceUtils.getResourceString(mContext, R.string.qy_resource_copy));
                list.add(selectOption);

                SelectHelp selectHelp = SelectManager.getInstance().get();
                SelectDataInfo dataInfo = null;
                if (selectHelp != null) {
                    dataInfo = selectHelp.getCurrentSelectDataInfo();
                }
                if (dataInfo != null) {
                    int length = textView.getText().toString().length();
                        // Example: for a 10-character text with a type-1 selection from 0 to 10,
                        // select-all is hidden and only copy remains; a selection of 2 to 6 shows
                        // both options.
                        if (!(dataInfo.getType() == 1 && dataInfo.getStart() == 0 && dataInfo.getEnd() == length)) {
                            SelectOption selectAll = new SelectOption(2, AppResourceUtils.getResourceString(mContext, R.string.qy_resource_select_all));
                            list.add(selectAll);
                        }

                } else {
                    SelectOption selectAll = new SelectOption(2, AppResourceUtils.getResourceString(mContext, R.string.qy_resource_select_all));
                    list.add(selectAll);
                }

                return list;
            }

            @Override
            public void onOperate(SelectOption option) {
                // With no active selection helper there is nothing to act on.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp == null) {
                    return;
                }
                SelectDataInfo selectDataInfo = selectHelp.getCurrentSelectDataInfo();
                // Both menu actions need a current selection range; without one the selection UI
                // is just dismissed.
                if (selectDataInfo == null && (option.getType() == 1 || option.getType() == 2)) {
                    selectHelp.clearSelect();
                    return;
                }
                if (option.getType() ==  2 ) {
                    // Select-all widens the range to the full text and recomputes the selected
                    // content before showing the selection again.
                    selectDataInfo.setStart(0);
                    selectDataInfo.setEnd(selectBind.getTextView().getText().toString().length());
                    selectDataInfo.setSelectContent(selectBind.getSelectData(selectDataInfo));
                    selectHelp.showSelect();
                    return;
                }

                if (option.getType() ==  1) {
                    ClipboardManager cmb = (ClipboardManager) selectBind.getTextView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The selected content is used as both clip label and clip text. The selection
                    // is then cleared and a success toast shown.
                    cmb.setPrimaryClip(ClipData.newPlainText(selectDataInfo.getSelectContent(), selectDataInfo.getSelectContent()));
                    selectHelp.clearSelect();
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(mContext, R.string.qy_resource_is_copy), ToastUtil.TOAST_TYPE.SUCCESS);
                }

            }
        });
        selectBind.bind();
        // The link movement method makes spans in the text tappable, and the callback sends them
        // to `handleLinkClick`.
        textView.setMovementMethod(LinkMethod.getInstance());
        textView.setAvi((link, originalText, matchType) -> handleLinkClick(textView, link, originalText, matchType));
    }

    /**
     * Attaches the row's click handler. Image, GIF and sticker rows take it on their inner image
     * view, and all other types on the whole content view.
     */
    private void bindViewClickEvent(View view, int position, UiMessage data) {
        // 将点击标记位初始化成未点击
        view.setTag(false);

        View hostView;

        View.OnClickListener clickListener = new QyCombineClickListener(mContext, data);;

        // For these media types only the picture reacts to taps, so taps on the surrounding area
        // do nothing.
        if (data.getObjectName().equals("RC:ImgMsg") || data.getObjectName().equals("RC:GIFMsg") || data.getObjectName().equals("RC:StkMsg")){
            hostView = view.findViewById(R.id.source);
            clickListener =  new QyCombineClickListener(mContext, data);
        }else {
            hostView = view;
        }

        hostView.setOnClickListener(clickListener);
    }
    /**
     * 文本消息选择操作
     */
    private void bindTextMessageSelect(final AYTextView actv, View view) {
        bindSelect(actv, actv.getText());
    }

    /**
     * 引用消息选择操作
     */
    private void bindQuoteTextSelect(final AYTextView actv, View view) {
        bindSelect(actv, actv.getText());
    }

    /**
     * Holds the row widgets looked up once from the parent item layout; `contentView` is the frame
     * whose children `bindView` swaps per message.
     */
    public static class ViewHolder extends BaseHolder {
        public FrameLayout contentView;
        public ImageView avatar;
        public TextView sentUsername;
        public TextView sentTime;

        public ViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.rc_content);

            avatar = view.findViewById(R.id.avatar);
            sentUsername = view.findViewById(R.id.sent_username);
            sentTime = view.findViewById(R.id.sent_time);

        }
    }


    /**
     * Builds a fresh content view for one message by switching on its object name. Each case
     * inflates its own layout and fills it from the cast message content. An unknown type yields
     * an empty plain `View`.
     */
    private View generationView(UiMessage data) {
        View contentView = new View(mContext);
        switch (data.getObjectName()) {
            case "QY:CombineMsg": {//合并转发

                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_combine, null, true);

                QYCombineMessage message = (QYCombineMessage) data.getContent();
                StringBuilder summary = new StringBuilder();

                // Shows at most the first five summary lines joined by newlines. Example: seven
                // entries give five lines; an empty list leaves an empty summary.
                for (int i = 0; i < message.getSummaryList().size() && i < 5; i++) {
                    if (i == 0) {
                        summary = new StringBuilder(message.getSummaryList().get(i));
                    } else {
                        summary.append("\n").append(message.getSummaryList().get(i));
                    }
                }
                AYTextView combine_content = contentView.findViewById(R.id.summary);
                combine_content.setMessageText(summary.toString());
            }
            break;
            case "RC:TxtMsg": {//文字消息
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_text, null, true);

                TextMessage textMessage = (TextMessage) data.getContent();

                AYTextView textView = contentView.findViewById(R.id.content_text);
                textView.setMessageText(textMessage.getContent());
                // Selection is bound only when the text is tapped, not when the row is built.
                textView.setOnClickListener(v -> {
                    bindTextMessageSelect(textView, v);
                });

            }
            break;
            case "RC:StkMsg": {//表情消息
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_gif, null, true);
                StickerMessage gifMessage = (StickerMessage) data.getContent();

                String packageId = gifMessage.getPackageId();
                String stickerId = gifMessage.getStickerId();
                String type = gifMessage.getType();
                String path;
                // Uses the sticker file stored on the device when present, otherwise its remote
                // path, so Glide loads from disk or network.
                if (StickerPackageStorageTask.isStickerExist(packageId, stickerId, type)) {
                    path = StickerPackageStorageTask.getStickerImageFilePath(packageId, stickerId, type);
                } else {
                    path = StickerPackageStorageTask.getStickerImageFileRemotePath(packageId, stickerId, type);
                }
                String imgPath = path;

                ImageView ivPic = contentView.findViewById(R.id.source);

                //固定图片大小
                ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
                // Sizes the image view from the sticker's own dimensions through `getParamsValue`
                // before loading, so the row height is fixed before the image arrives.
                int[] size = getParamsValue(mContext, gifMessage.getWidth(), gifMessage.getHeight());

                layoutParams.width = size[0];
                layoutParams.height = size[1];

                ivPic.setLayoutParams(layoutParams);

                Glide.with(mContext).load(imgPath).into(ivPic);
            }
            break;
            case "RC:ImgMsg": {//图片消息
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_pic, null, true);

                ImageMessage imageMessage = (ImageMessage) data.getContent();

                Uri imageUri;
                // Picks the image source in order: thumbnail, then local file, then remote URI; a
                // URI whose text is empty counts as absent.
                if (imageMessage.getThumUri() != null && !TextUtils.isEmpty(imageMessage.getThumUri().toString())) {
                    imageUri = imageMessage.getThumUri();
                } else if (imageMessage.getLocalUri() != null && !TextUtils.isEmpty(imageMessage.getLocalUri().toString())) {
                    imageUri = imageMessage.getLocalUri();
                } else {
                    imageUri = imageMessage.getRemoteUri();
                }

                ThumbnailView thumbnailView = contentView.findViewById(R.id.source);
                thumbnailView.setResource(imageUri);

            }
            break;
            case "RC:LBSMsg": {//位置消息
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_lbs, null, true);

                LocationMessage lbsInfo = (LocationMessage) data.getContent();
                TextView text = contentView.findViewById(R.id.rc_content);
                text.setText(lbsInfo.getPoi());

                // The map snapshot is loaded only when an image URI with text exists; otherwise
                // the image view keeps its layout default.
                if (lbsInfo.getImgUri() != null && !TextUtils.isEmpty(lbsInfo.getImgUri().toString())) {
                    String imgPath = lbsInfo.getImgUri().toString();

                    ImageView imageView = contentView.findViewById(R.id.rc_img);

                    Glide.with(mContext).load(imgPath).into(imageView);
                }
            }
            break;
            case "RC:FileMsg":// 文件消息
            {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_attach, null, true);

                FileMessage fileMessage = (FileMessage) data.getContent();
                TextView title = contentView.findViewById(R.id.title);
                TextView subInfo = contentView.findViewById(R.id.sub_info);
                ImageView attachType = contentView.findViewById(R.id.attach_type);

                String name = fileMessage.getName();
                String size = FileTypeUtils.formatFileSize(fileMessage.getSize());

                title.setText(name);
                subInfo.setText(size);
                int resId;
                // ".txt" files get a fixed drawable; every other name is mapped to an icon by file
                // type.
                if (fileMessage.getName().endsWith(".txt")) {
                    resId = R.drawable.rc_file_icon_file;
                } else {
                    resId = FileTypeUtils.fileTypeImageId(mContext, fileMessage.getName());
                }
                attachType.setImageResource(resId);
            }
            break;
            case "RC:ImgTextMsg":// 图文消息
            {
                // Rich content reuses the attachment layout: title, content as the sub line, and a
                // fixed link icon.
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_attach, null, true);

                RichContentMessage richContentMessage = (RichContentMessage) data.getContent();
                TextView title = contentView.findViewById(R.id.title);
                TextView subInfo = contentView.findViewById(R.id.sub_info);
                ImageView attachType = contentView.findViewById(R.id.attach_type);


                title.setText(richContentMessage.getTitle());
                subInfo.setText(richContentMessage.getContent());
                int resId = R.drawable.icon_link_base;
                attachType.setImageResource(resId);
            }
            break;
            case "RC:GIFMsg": {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_gif, null, true);

                GIFMessage gifMessage = (GIFMessage) data.getContent();

                String imgPath = "";

                Uri imgUri;
                // Prefers the local GIF file, then the remote URI.
                if (gifMessage.getLocalUri() != null && !TextUtils.isEmpty(gifMessage.getLocalUri().toString())) {
                    imgUri = gifMessage.getLocalUri();
                    imgPath = imgUri.toString();
                } else if (gifMessage.getRemoteUri() != null) {
                    imgUri = gifMessage.getRemoteUri();
                    imgPath = imgUri.toString();
                }

                ImageView ivPic = contentView.findViewById(R.id.source);

                //固定图片大小
                ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
                // Sized with the same rule as stickers, then loaded as an animated GIF.
                int[] size = getParamsValue(mContext, gifMessage.getWidth(), gifMessage.getHeight());

                layoutParams.width = size[0];
                layoutParams.height = size[1];

                ivPic.setLayoutParams(layoutParams);

                Glide.with(mContext).asGif().load(imgPath).into(ivPic);
            }
            break;
            case "AY:QuoteMsg": {//引用消息
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_quote, null, true);

                QuoteTextMessage quoteTextMessage = (QuoteTextMessage) data.getContent();
                AYTextView content = contentView.findViewById(R.id.content_text);
                TextView quoteTextView = contentView.findViewById(R.id.quote_text);
                content.setMessageText(quoteTextMessage.getContent());
                content.setOnClickListener(v -> {
                    bindQuoteTextSelect(content, v);
                });
                // The sender's name is followed by a full-width colon and bolded through HTML
                // `strong`. The trimmed quoted text is then appended after it in plain style.
                String userName = quoteTextMessage.getQuoteMsgSenderName(quoteTextMessage.getQuoteMsgSenderId()) + "：";
                Spanned text = Html.fromHtml("<strong>" + userName + "</strong>");

                quoteTextView.setText(text);
                quoteTextView.append(QuoteMessageProvider.getTextMessageContent(quoteTextMessage.getQuoteMsg().trim()));
                // Tapping the quoted part is handled by the quote provider's listener, separate
                // from the row click.
                quoteTextView.setOnClickListener(new QuoteMessageProvider.QuoteClickListener(quoteTextMessage, false));
            }
            break;
            case "QY:SightMsg": {//视频消息
                contentView = LayoutInflater.from(mContext).inflate(R.layout.qy_chat_combine_content_video, null, true);
                QYSightMessage imageMessage = (QYSightMessage) data.getContent();
                Uri imageUri;
                // The video row shows the thumbnail if it has text, otherwise the media URL is
                // handed to the thumbnail view.
                if (
                        imageMessage.getThumbUri() != null &&
                                !TextUtils.isEmpty(imageMessage.getThumbUri().toString())
                ) {
                    imageUri = imageMessage.getThumbUri();
                } else {
                    imageUri = imageMessage.getMediaUrl();
                }

                ThumbnailView thumbnailView = contentView.findViewById(R.id.source);
                thumbnailView.setResource(imageUri);

            }
            break;
        }
        return contentView;
    }

    /**
     * Returns null when there is no list; an out-of-range offset is left to the list's own bounds
     * check.
     */
    private UiMessage getItem(int offset) {
        return mList == null ? null : mList.get(offset);
    }

    /**
     * Computes image view width and height in pixels, limited by a 120dp by 80dp box. A wide image
     * is scaled down to the box width, keeping its ratio, and its height is raised to at least the
     * box height. Example at 2x density (box 240 by 160 px): a 480 by 200 image gives width 240
     * and scale 2. Its height is 200 / 2 = 100, raised to 160, so the result is {240, 160}.
     */
    private int[] getParamsValue(Context context, int imageWidth, int imageHeight) {
        int mMaxWidth = ScreenUtils.dp2px(context, 120);
        int mMaxHeight = ScreenUtils.dp2px(context, 80);

        int wedgit_width;
        int wedgit_height;
        if (imageWidth > mMaxWidth) {
            wedgit_width = mMaxWidth;
            float scale = (float) imageWidth / wedgit_width;
            wedgit_height = Math.round(imageHeight / scale);
            if (wedgit_height < mMaxHeight) {
                wedgit_height = mMaxHeight;
            }
        } else {
            if (imageWidth >= mMaxHeight) {
                wedgit_width = Math.round(imageHeight);
                wedgit_height = Math.round(imageWidth);
            } else {
                wedgit_width = mMaxHeight;
                float scale = (float) imageWidth / wedgit_width;
                wedgit_height = Math.round(imageHeight * scale);
                if (wedgit_height < mMaxHeight) {
                    wedgit_height = mMaxHeight;
                }
            }
        }
        return new int[]{wedgit_width, wedgit_height};
    }

    @SuppressLint("WrongConstant")
    public void bindView(ViewHolder viewHolder, int position, UiMessage data) {
        if (data == null) {
            return;
        }

        if (viewHolder == null) {
            RLog.e(TAG, "view holder is null !");
            return;
        }

        if (data.getContent() == null) {
            RLog.e(TAG, "Message is null !");
            return;
        }

        FrameLayout layout = viewHolder.contentView;

        // Rows are recycled, so the previous message's view must be removed or contents would
        // stack in the frame.
        layout.removeAllViews();

        View contentView = generationView(data);

        layout.addView(contentView);

        bindViewClickEvent(contentView, position, data);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int i) {
        UiMessage model = getItem(i);
        // A missing item yields -1 as its id.
        return model == null ? -1 : model.getMessageId();
    }

    @SuppressLint("WrongConstant")
    public View newView(Context context, ViewGroup viewGroup) {
        View result = mInflater.inflate(R.layout.qy_chat_item_combine_msg_parent,  null);

        result.setTag(new ViewHolder(result));

        return result;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Time and name are set before `bindView`, so they are filled even when `bindView` returns
        // early on missing content.
        holder.sentTime.setText(Utils.resetTime(mList.get(position).getSentTime()));
        //显示名字
        holder.sentUsername.setText(mList.get(position).getUserInfo().getName());

        // Consecutive messages from the same sender show one avatar. Later rows use INVISIBLE
        // rather than GONE so their content keeps the same indent.
        if (position != 0 &&
                mList.get(position)
                .getSenderUserId()
                .equals(mList.get(position - 1).getSenderUserId())) {
            holder.avatar.setVisibility(View.INVISIBLE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);

            // The avatar is loaded cropped to a circle; recycled rows reload it each time they
            // become visible.
            Glide.with(mContext).load(mList.get(position).getUserInfo().getPortraitUri()).circleCrop().into(holder.avatar);
        }

        bindView(holder, position, mList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = newView(mContext, parent);
        return new ViewHolder(view);
    }
}
