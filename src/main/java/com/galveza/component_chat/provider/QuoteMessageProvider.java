/*
 * Renders chat rows for QuoteTextMessage, showing the reply text, the quoted sender's name and
 * either the quoted text or a media thumbnail. onCreateMessageContentViewHolder inflates a row,
 * stores a ViewHolderEx on it as a view tag and sets up link taps. bindMessageContentViewHolder
 * reads that holder back for each message and attaches the click, double-click, long-press
 * selection and jump-to-original handlers. Mention markup comes from getCompleteText and is cached
 * in the message's expansion map; loadUser rebuilds it when a mentioned user is missing from the
 * local database. Taps on the quoted block go to QuoteClickListener, which picks a viewer by the
 * quoted message type.
 */
package com.galveza.component_chat.provider;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CrossSpaceLinkUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.LinkMethod;
import com.altano.base.utils.ScreenUtils;
import com.galveza.component.emoji.utils.AYEmojiUtil;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectTextBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectDataInfo;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.QuoteTextExpandActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.api2.MessageViewerLauncher;
import com.galveza.component_chat.core.ConversationBaseActivity;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.utils.DoubleClick;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.utils.MessageUtils;
import com.galveza.component_chat.utils.VideoLiveLinkUtils;
import com.galveza.component_chat.view.ThumbnailView;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.bumptech.glide.Glide;

import app.message.MessageSettings;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 引用消息展示类
 */
public class QuoteMessageProvider extends BaseMessageItemProvider<QuoteTextMessage> {
    /**
     * Matched by substring, so any type string contained in this text counts as media, including a
     * fragment of a type name such as "GIFMsg". An empty or missing type does not count.
     */
    private final String mediaQuote = "RC:GIFMsg | RC:ImgMsg | QY:SightMsg";

    /**
     * Holds the row's subviews, looked up once at inflation; the instance is stored on the root
     * view under the layout id key, and binding reads it back from there instead of searching
     * again.
     */
    public static class ViewHolderEx {
        public AYTextView content_text;
        public View       quote_content;
        public TextView   name_text;
        public TextView   quote_text;
        public View       quote;
        public ThumbnailView mediaThumb;

        /**
         * Only created in onCreateMessageContentViewHolder, so every inflated row gets exactly one
         * holder.
         */
        private ViewHolderEx(View view) {
            content_text = view.findViewById(R.id.content_text);
            name_text = view.findViewById(R.id.name_text);
            quote_text = view.findViewById(R.id.quote_text);
            quote = view.findViewById(R.id.quote);
            quote_content = view.findViewById(R.id.quote_content);
            mediaThumb = view.findViewById(R.id.rc_img);
        }
    }

    /**
     * Asks the base provider to show the read state for quote messages.
     */
    public QuoteMessageProvider() {
        mConfig.showReadState = true;
    }

    //解析@消息
    private String getCompleteText(Message data, final AYTextView textView) {
        // Returns the reply text with each resolved mention rewritten as @[name](at: ) markup for
        // AYTextView to render. A cached tempContent entry in the message expansion wins and skips
        // all parsing and database lookups.
        QuoteTextMessage content = (QuoteTextMessage) data.getContent();
        String content_text = content.getContent();
        boolean needCacheTempContent = true;
        if (data.getExpansion()!=null && data.getExpansion().containsKey("tempContent")){
            content_text = data.getExpansion().get("tempContent");
        }else {
            // The all-members token follows whichever literal form appears in the text; if both
            // appear it becomes "@全体成员 #@All ", so both forms count as known mentions during
            // matching below.
            StringBuilder stringBuilder = new StringBuilder();
            String all = "@" + AppResourceUtils.getResourceString(R.string.qy_chat_all_member) + " ";
            if (content_text.contains("@全体成员") && content_text.contains("@All")) {
                all = "@全体成员" + " #" + "@All" + " ";
            } else if (content_text.contains("@全体成员")) {
                all = "@全体成员" + " ";
            } else if (content_text.contains("@All")) {
                all = "@All" + " ";
            }
            // The all-members token joins the known-mention list only for an ALL mention type;
            // otherwise literal @All text stays plain.
            if (content.getMentionedInfo().getType() == MentionedInfo.MentionedType.ALL) {//@所有人
                stringBuilder.append(all);
            }
            //@指定人
            if (content.getMentionedInfo().getMentionedUserIdList() != null) {
                for (String userid : content.getMentionedInfo().getMentionedUserIdList()) {
                    // Each mentioned id is looked up synchronously in the local user table on the
                    // calling thread.
                    AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(userid)).querySingle();//查询sqllite
                    if (ayUserInfo != null) {
                        stringBuilder.append("@").append(ayUserInfo.username).append(" ");
                    }else {
                        needCacheTempContent = false;
                        // One request is fired per missing user, and each success re-renders the
                        // whole text into textView, unless the view has since been recycled for
                        // another message.
                        loadUser(userid,textView,data);
                    }
                }
            }
            // Known mentions are joined as "@name " tokens, each with a trailing space so they can
            // be compared with regex matches.
            String atNames = stringBuilder.toString();
            // The pattern takes an @ followed by the shortest run up to a whitespace character, so
            // a mention at the very end with no trailing space is not matched. Example: content
            // "@Alice hi" with Alice resolved gives atNames "@Alice "; the match "@Alice " is
            // found in it and becomes "@[Alice](at: ) ", giving "@[Alice](at: ) hi".
            Matcher matcher = Pattern.compile("@(.+?)\\s").matcher(content_text);
            while (matcher.find()) {
                String msg = matcher.group();
                if (!TextUtils.isEmpty(atNames) && atNames.contains(msg)) {
                    String at= "@["+msg.substring(1,msg.length()-1)+"](at: ) ";
                    // replace changes every occurrence of the matched token in the text, not only
                    // the one the matcher found.
                    content_text = content_text.replace(msg, at);
                }
            }
            // The expansion map is created when absent so the cache can be stored; it is created
            // even when nothing ends up cached.
            if (data.getExpansion()==null){
                data.setExpansion(new HashMap<String,String>());
            }
            // The result is cached only when every mentioned user resolved locally; otherwise
            // later binds parse again until loadUser has saved the missing users.
            if (needCacheTempContent){
                data.getExpansion().put("tempContent",content_text);
            }
        }
        return content_text;
    }

    /**
     * Turns possibly null or empty text into a spannable passed through the emoji utilities; null
     * or empty input gives an empty spannable.
     */
    public static SpannableStringBuilder getTextMessageContent(String content) {
        content = TextUtils.isEmpty(content) ? "" : content;
        SpannableStringBuilder spannableStringBuilder = null;
        spannableStringBuilder = AYEmojiUtil.replaceEmojiWithText(new SpannableStringBuilder(content));
        AYEmojiUtil.ensure(spannableStringBuilder);
        return spannableStringBuilder;
    }

    /**
     * Fetches one user from the server and saves it locally, then re-runs getCompleteText so the
     * new name is found in the table. The tag check compares this message's id with the one the
     * text view was last bound to; a mismatch means the view now shows another message and is left
     * untouched.
     */
    private synchronized void loadUser(String userid, final AYTextView textView,Message message) {
        ImApi.getUserInfo(userid, new AyResponseCallback<AyUserInfo>() {
            @Override
            public void onSuccess(AyUserInfo data) {
                super.onSuccess(data);
                AyUserInfo.saveOrUpData(data);
                if (!Integer.valueOf(message.getMessageId()).equals(textView.getTag(R.layout.qy_chat_item_quote_message))) {
                    return;
                }
                String contentText = getCompleteText(message,textView);
                textView.setMessageText(contentText);
            }
        });

    }


    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, QuoteTextMessage content, UiMessage data, int position, List<UiMessage> dataList, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Fills a possibly recycled row for one message, returning early on null content or on a
        // view without a cached ViewHolderEx.
        if (content==null){
            return;
        }
        View convertView = holder.getConvertView();
        ViewHolderEx viewHolder=(ViewHolderEx)convertView.getTag(R.layout.qy_chat_item_quote_message);
        if (viewHolder==null) {
            return;
        }
        // The quote block is tinted by sent or received direction only when its background is a
        // GradientDrawable; any other background keeps its own color.
        Drawable background = viewHolder.quote.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            int color = data.getMessageDirection() == Message.MessageDirection.SEND ? viewHolder.quote.getContext().getResources().getColor(R.color.qy_chat_quote_msg_provider_quote_send_bg) : viewHolder.quote.getContext().getResources().getColor(R.color.qy_chat_quote_msg_provider_quote_receive_bg);
            gradientDrawable.setColor(color);
        }

        AYTextView msgView = viewHolder.content_text;
        // The message id tag lets loadUser detect that this view was rebound to another message
        // before its request returned.
        msgView.setTag(R.layout.qy_chat_item_quote_message, data.getMessage().getMessageId());
        String contentText = content.getContent();
        // Mention parsing runs only for text containing @ with mention info attached; otherwise
        // the raw content is shown as is.
        if (contentText != null) {
            //解析@消息
            if (contentText.contains("@")&& content.getMentionedInfo()!=null) {
                contentText = getCompleteText(data.getMessage(),msgView);
            }
        }
        msgView.setMessageText(contentText);
        // Resets any long-press marker left from an earlier bind so the first link tap on this
        // message is acted on.
        msgView.setTag(R.id.content_text,"");
        // The quoted sender's name is resolved from the stored sender id and shown with a trailing
        // colon.
        String name = content.getQuoteMsgSenderName(content.getQuoteMsgSenderId()) + ":";
        viewHolder.name_text.setText(name);
        //消息类型匹配
        boolean isMediaQuoteContent = !TextUtils.isEmpty(content.getQuoteMsgType()) && mediaQuote.contains(content.getQuoteMsgType());
        // Example: a quoted type of RC:ImgMsg is found inside mediaQuote, so the thumbnail branch
        // runs; RC:TxtMsg is not found and falls to the text branch.
        if (isMediaQuoteContent) {
            viewHolder.mediaThumb.setVisibility(View.VISIBLE);

            // For media quotes the thumbnail comes from the quoted message's source extra. If that
            // cannot be parsed, no thumbnail is shown.
            Message message = QuoteTextMessage.parseBeQuoteMsg(content.getQuoteMsgSourceExtra());
            if (message == null||message.getContent()==null) {
                // Clearing Glide's request on a recycled view keeps it from still showing the
                // previous message's image.
                Glide.with(viewHolder.mediaThumb.getContext()).clear(viewHolder.mediaThumb);
            } else if (message.getContent() instanceof ImageMessage) {
                // Image and QYSightMessage thumbnails are embedded base64 data loaded as a JPEG
                // data URI, while GIFs load as animations from their media URL.
                String base64 = ((ImageMessage) message.getContent()).getBase64();
                Glide.with(viewHolder.mediaThumb.getContext()).load("data:image/jpg;base64," + base64)
                        .into(viewHolder.mediaThumb);

            }else if(message.getContent() instanceof QYSightMessage){
                String base64 = ((QYSightMessage) message.getContent()).getBase64();
                Glide.with(viewHolder.mediaThumb.getContext()).load("data:image/jpg;base64," + base64)
                        .into(viewHolder.mediaThumb);
            }else if (message.getContent() instanceof GIFMessage) {
                GIFMessage gifContent = (GIFMessage) message.getContent();
                Glide.with(viewHolder.mediaThumb.getContext()).asGif()
                        .load(gifContent.getMediaUrl())
                        .into(viewHolder.mediaThumb);
            }

            viewHolder.mediaThumb.setVisibility(View.VISIBLE);
            // Media quotes hide the quoted text so only the thumbnail shows.
            viewHolder.quote_text.setVisibility(View.GONE);

        } else {

            viewHolder.mediaThumb.setVisibility(View.GONE);
            //不为空，展示隐藏详细内容
            if (!TextUtils.isEmpty(content.getQuoteMsg())) {
                // Quoted text goes through getTextMessageContent so emoji codes are handled the
                // same way as in other text.
                viewHolder.quote_text.setVisibility(View.VISIBLE);
                CharSequence quoteText = QuoteMessageProvider.getTextMessageContent(content.getQuoteMsg());
                viewHolder.quote_text.setText(quoteText);
            } else {
                viewHolder.quote_text.setVisibility(View.GONE);
                viewHolder.quote_text.setText("");

            }
        }
        // needAction true makes image and GIF quotes open through MessageViewerLauncher and lets
        // file viewers offer their actions.
        QuoteClickListener quoteClickListener = new QuoteClickListener(content,true);
        // Widths are only known after layout, hence post. Example: a 200px quote block under a
        // 300px reply is set to 300px; a block wider than the reply but not wider than the name
        // width plus 10dp takes that width; anything wider wraps its content.
        viewHolder.quote_text.post(() -> {
            ViewGroup.LayoutParams params = viewHolder.quote_content.getLayoutParams();
            if (viewHolder.quote_content.getWidth() <= viewHolder.content_text.getWidth()) {
                params.width = viewHolder.content_text.getWidth();
            } else if(viewHolder.quote_content.getWidth()<= viewHolder.name_text.getWidth()+ScreenUtils.dp2px(holder.getContext(),10)){
                params.width = viewHolder.name_text.getWidth()+ScreenUtils.dp2px(holder.getContext(),10);
            }else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            viewHolder.quote_content.setLayoutParams(params);

        });

        // The jump-to-original control shows only when the source extra text contains messageUId,
        // and is hidden otherwise so recycled rows don't keep it.
        holder.getView(R.id.to_quote).setVisibility(content.getQuoteMsgSourceExtra() != null && content.getQuoteMsgSourceExtra().contains("messageUId") ? View.VISIBLE : View.GONE);
        // Jumping works only while the current activity is a ConversationBaseActivity. The current
        // message's UId and sent time are stored in MessageSettings first, then the view model is
        // asked to locate the quoted message by its own UId and sent time.
        holder.getView(R.id.to_quote).setOnClickListener(v -> {
            final Message message2 = QuoteTextMessage.parseBeQuoteMsg(content.getQuoteMsgSourceExtra());
            if (data!=null && message2!=null && AppManager.getAppManager()!=null && AppManager.getAppManager().currentActivity()!=null && AppManager.getAppManager().currentActivity() instanceof ConversationBaseActivity){
                MessageViewModel viewModel = ((ConversationBaseActivity)AppManager.getAppManager().currentActivity()).getMessageViewModel();
                MessageSettings.cachedKey=data.getUId();
                MessageSettings.lastTime = data.getSentTime();
                viewModel.onHistoryMessageFind(viewModel,message2.getUId(),message2.getSentTime());
            }

        });
        viewHolder.quote_content.setOnClickListener(quoteClickListener);
        // Double-tapping the reply opens the full reply text in QuoteTextExpandActivity; the
        // view's context is cast to Activity, so it must be one.
        DoubleClick.getInstance().doubleClickListener(msgView, v -> {
            Intent intent = new Intent(v.getContext(), QuoteTextExpandActivity.class);
            intent.putExtra("quoteText", content.getContent());
            Activity activity = (Activity) v.getContext();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.image_fade_in, 0);

        });
        // Binds text selection to the reply view; the long-click listener marks the view so the
        // link callback set at inflation ignores the tap that ends the press.
        SelectTextBind selectTextBind = new SelectTextBind(msgView,data);
        selectTextBind.setViewLongClickListener((view -> {
            msgView.setTag(R.id.content_text,"LongClick");
            return true;
        }));
        selectTextBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                List<SelectOption> actionList = new ArrayList<>();
                actionList.add(new SelectOption(1, AppResourceUtils.getResourceString(R.string.qy_resource_copy)));
                SelectHelp selectHelp = SelectManager.getInstance().get();
                SelectDataInfo informationBean = null;
                if (selectHelp != null) {
                    informationBean = selectHelp.getCurrentSelectDataInfo();
                }
                if (informationBean != null) {
                    int len = msgView.getText().toString().length();
                    if (informationBean.getType() == 1 && informationBean.getStart() == 0 && informationBean.getEnd() == len) {
                        actionList.addAll(MessageActionUtils.getMessageAction(data.getMessage()));
                    } else {
                        actionList.add(new SelectOption(2, AppResourceUtils.getResourceString(R.string.qy_resource_select_all)));
                    }
                } else {
                    actionList.add(new SelectOption(2, AppResourceUtils.getResourceString(R.string.qy_resource_select_all)));
                }
                return actionList;
            }

            @Override
            public void onOperate(SelectOption operate) {

                // Does nothing without an active selection helper. Copy and Select All need
                // selection info and just clear the selection when it is missing; other actions
                // only need the message.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {

                    SelectDataInfo informationBean = selectHelp.getCurrentSelectDataInfo();
                    if (informationBean == null && (operate.getType() == 1 || operate.getType() == 2)) {
                        selectHelp.clearSelect();
                        return;
                    }
                    // Select All stretches the current selection to the whole text, recomputes its
                    // content and shows it again.
                    if (operate.getType() == 2) {
                        informationBean.setStart(0);
                        informationBean.setEnd(selectTextBind.getTextView().getText().toString().length());
                        informationBean.setSelectContent(selectTextBind.getSelectData(informationBean));
                        selectHelp.showSelect();
                    } else if (operate.getType() == 1) {
                        // Copy puts the selected text on the clipboard, using it as both label and
                        // text, then clears the selection and shows a success toast.
                        ClipboardManager clipboard = (ClipboardManager) selectTextBind.getTextView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(informationBean.getSelectContent(), informationBean.getSelectContent());
                        clipboard.setPrimaryClip(clip);
                        selectHelp.clearSelect();
                        ToastUtil.getInstance().showToast(R.string.qy_resource_is_copy, ToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MessageActionUtils.dealMessageAction(operate, selectTextBind.getTextView().getContext(), data.getMessage());
                        selectHelp.clearSelect();
                    }
                }
            }
        });
        selectTextBind.bind();

    }

    @Override
    public Spannable getSummarySpannable(Context context, QuoteTextMessage data) {
        // Builds the list summary from the reply text cut to its first 100 characters, with emoji
        // sized for 14sp text; a 150-character reply keeps characters 0 to 99. Null message or
        // null content yields null.
        if (data == null) {
            return null;
        }
        Spannable spannable = null;
        String content = data.getContent();
        if (content != null) {
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            spannable = new SpannableString(AYEmojiUtil.ensure(content, DensityUtil.sp2px(context, 14)));
        }
        return spannable;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Claims only QuoteTextMessage content for this provider.
        return messageContent instanceof QuoteTextMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The link handler set here lives for the whole row across binds, so it reads per-message
        // state from view tags rather than from bound values.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_quote_message, null);
        ViewHolderEx viewHolder = new ViewHolderEx(view);
        AYTextView msgView = viewHolder.content_text;
        msgView.setMovementMethod(LinkMethod.getInstance());
        msgView.setAvi((content, label, linkType) -> {
           // A non-empty content_text tag means a long press just happened; that tap is swallowed
           // and the tag reset for the next one.
           String tag = (String) msgView.getTag(R.id.content_text);
           if (!TextUtils.isEmpty(tag)){
               msgView.setTag(R.id.content_text,"");
           }else {
               // Link type 0 opens the in-app browser only for text one of the three link checkers
               // accepts; type 6 opens the dialer with the number, and type 7 opens an email
               // chooser with empty subject and body.
               if (linkType == 0) {
                   if (!TextUtils.isEmpty(content) && (UrlUtil.isLink(content) || CrossSpaceLinkUtils.checkLink(content)||VideoLiveLinkUtils.checkLink(content))){
                       WebBrowserParam param = new WebBrowserParam();
                       param.setUrl(content);
                       ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam",param).navigation();
                   }
               }else if (linkType == 6){
                   Uri uri = Uri.parse("tel:"+content);
                   Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                   view.getContext().startActivity(intent);
               }else if (linkType == 7){
                   Uri uri = Uri.parse("mailto:"+content);
                   Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
                   intent.putExtra(Intent.EXTRA_SUBJECT, "");
                   intent.putExtra(Intent.EXTRA_TEXT, "");
                   view.getContext().startActivity(Intent.createChooser(intent, AppResourceUtils.getResourceString(R.string.qy_resource_email_type)));
               }
           }

        });
        // Stored under the layout id key, which bindMessageContentViewHolder uses to read the
        // holder back.
        view.setTag(R.layout.qy_chat_item_quote_message, viewHolder);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder holder, QuoteTextMessage content, UiMessage data, int position, List<UiMessage> dataList, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false, so a row click is not consumed here; the quoted block has its own
        // listener.
        return false;
    }

    @Override
    public boolean onItemLongClick(ViewHolder holder, QuoteTextMessage content, UiMessage data, int position, List<UiMessage> dataList, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns true, reporting every long click as handled; text selection is driven by
        // SelectTextBind instead.
        return true;
    }

    /**
     * Opens the quoted message according to its type. needAction chooses the message viewer over
     * the plain picture viewer and is passed through to the file viewers.
     */
    public static class QuoteClickListener implements View.OnClickListener {
        public QuoteTextMessage content;
        public boolean needAction;
        public QuoteClickListener(QuoteTextMessage content,boolean needAction) {
            this.content = content;
            this.needAction = needAction;

        }

        @Override
        public void onClick(final View v) {
            //无类型、文本或引用消息，打开详情页面
            if (TextUtils.isEmpty(content.getQuoteMsgType()) || content.getQuoteMsgType().equals("RC:TxtMsg") || content.getQuoteMsgType().equals("AY:QuoteMsg")) {
                // Missing, text and nested quote types show the quoted text in the expand page and
                // stop there.
                Intent intent = new Intent(v.getContext(), QuoteTextExpandActivity.class);
                intent.putExtra("quoteText", content.getQuoteMsg());
                Activity  activity = (Activity) v.getContext();
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.image_fade_in,0);

                return;
            }

            // Every other type needs the source extra to rebuild the quoted message; an empty
            // extra, an unparseable message or one without content does nothing.
            if (TextUtils.isEmpty(content.getQuoteMsgSourceExtra())){
                return;
            }
            final Message message = QuoteTextMessage.parseBeQuoteMsg(content.getQuoteMsgSourceExtra());
            if (message != null ) {
                if (message.getContent()==null){
                    return;
                }
                //图片类型，点击可以展开大图
                if (content.getQuoteMsgType().equals("RC:ImgMsg") || content.getQuoteMsgType().equals("RC:GIFMsg")) {
                   // With needAction the message viewer gets the whole message; otherwise only the
                   // media URL goes to the picture viewer, and only if that service is available.
                   if (needAction){
                       MessageViewerLauncher.showMessageViewerWith(v,message,false,false);
                   }else {
                       MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
                       ArrayList<PictureEntity> imageList = new ArrayList<>();
                       PictureEntity pictureEntity = new PictureEntity();
                       pictureEntity.setOriginal(mediaMessageContent.getMediaUrl().toString());
                       imageList.add(pictureEntity);
                       ImageViewerService imageViewerService = FileImageServiceUtil.getImageViewerService();
                       if (imageViewerService != null){
                           imageViewerService.showPicViewer(v, imageList, 0, false);
                       }
                   }

                }
                // 文件类型
                else if (content.getQuoteMsgType().equals("RC:FileMsg")) {
                    // A file without a URL only shows a toast. Otherwise an AyFile is built, given
                    // the local path when present, and the server is asked which file types can be
                    // previewed.
                    final FileMessage temp = (FileMessage) message.getContent();
                    if (temp.getFileUrl()!=null){
                        final AyFile ayFile = new AyFile(temp.getName(), temp.getFileUrl().toString(), temp.getSize());
                        ayFile.setFavMsg(message);
                        if (temp.getLocalPath()!=null) {
                            ayFile.setFilePath(temp.getLocalPath().getPath());
                        }
                        ResourceServiceImpl.getFilePreview(new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                String fileSuffix = temp.getName();
                                try {
                                    // The suffix is the text after the last dot; with no dot
                                    // lastIndexOf gives -1 and the whole name is used. Example:
                                    // report.PDF gives PDF, checked as pdf.
                                    fileSuffix = temp.getName().substring(temp.getName().lastIndexOf('.')+1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A suffix found in the returned text opens the H5 preview; any
                                // other opens the file detail page. Both cast the context to
                                // BaseActivity.
                                if(data.contains(fileSuffix.toLowerCase())) {
                                    String url = UrlUtil.getPreViewUrl(temp.getFileUrl().toString(), temp.getName());
                                    FileImageServiceUtil.getFileImageJumpService().previewH5((BaseActivity) v.getContext(),needAction, url, ayFile, 2233, null);
                                } else {
                                    FileImageServiceUtil.getFileImageJumpService().openFileDetail((BaseActivity) v.getContext(),needAction, ayFile, 0);
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                super.onFail(e);
                                ToastUtil.getInstance().showShortToast(e.message);
                            }
                        });

                    }else{
                        ToastUtil.getInstance().showShortToast(R.string.qy_resource_file_link_is_null);
                    }

                } else if (content.getQuoteMsgType().equals("QY:SightMsg")){
                    QYSightMessage qySightMessage = (QYSightMessage) message.getContent();
                    StringBuilder stringBuilder = new StringBuilder();
                    // A local copy of the video is preferred over its remote URL.
                    Uri uri = qySightMessage.getLocalPath()!=null?qySightMessage.getLocalPath():qySightMessage.getMediaUrl();
                    stringBuilder.append(uri.toString());
                    RecordVideoServiceUtil.navigateVideoPlayerPage(stringBuilder.toString(),"",true);
                }
                // 分享消息类型，可以跳转网页
                else if (content.getQuoteMsgType().equals("RC:ImgTextMsg")) {
                    final RichContentMessage temp = (RichContentMessage) message.getContent();
                    if(temp.getUrl()!=null) {
                        // When the app's chat link check takes the URL, nothing more happens here;
                        // otherwise the URL opens in the in-app browser.
                        if (RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(temp.getUrl())) {
                            return;
                        }
                        WebBrowserParam param = new WebBrowserParam();
                        param.setUrl(temp.getUrl());
                        ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam",param).navigation();
                    }
                }
            }
        }
    }
}
