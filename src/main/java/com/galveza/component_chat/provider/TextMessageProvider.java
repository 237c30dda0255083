/*
 * Renders plain text chat messages that are not marked destruct, adding mention markup, a "view
 * all" overlay for long text, text-selection menus and link handling. bindMessageContentViewHolder
 * passes text that has mentions through getCompleteText, tags the text view with the bound
 * Message, sets the text, and posts updateTextLayout so line counts are measured after layout.
 * getCompleteText stores its result in the message expansion under "tempContent" only when every
 * mentioned user was found in the local database. For each user it can't find, it calls loadUser,
 * which fetches the user, recomputes the text, and sets it only if the view still holds the same
 * message. The R.id.rc_text tag acts as a flag: a long press sets it, and the link callback clears
 * it and skips that one link click.
 */
package com.galveza.component_chat.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CrossSpaceLinkUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.LinkMethod;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.bind.SelectTextBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectDataInfo;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.QuoteTextExpandActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.utils.DoubleClick;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.utils.VideoLiveLinkUtils;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.export.router.RouterServiceUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMessageProvider extends BaseMessageItemProvider<TextMessage> {


    private static final String TAG = "TextMessageProvider";

    /**
     * 文本msg，展示多行
     */
    private static final int MAX_DISPLAY_DIFF = 2;

    public TextMessageProvider() {
        mConfig.showReadState = true;
    }

    private String getCompleteText(Message message, AYTextView textView) {
        TextMessage textMessage = (TextMessage) message.getContent();
        String content = textMessage.getContent();
        // A cached result is returned at once, with no database query or network fetch.
        if (message.getExpansion() != null && message.getExpansion().containsKey("tempContent")) {
            return message.getExpansion().get("tempContent");
        } else {

            StringBuilder stringBuilder = new StringBuilder();
            // The default token comes from a resource string. It is replaced by the literal tokens
            // actually found in the content so that the contains check below matches the text as
            // it was sent; when both literals appear, a single string holding both is used.
            String atAllChatMember = "@" + AppResourceUtils.getResourceString(R.string.qy_chat_all_member) + " ";
            if (content.contains("@全体成员") && content.contains("@All")) {
                atAllChatMember = "@全体成员 #@All ";
            } else if (content.contains("@全体成员")) {
                atAllChatMember = "@全体成员 ";
            } else if (content.contains("@All")) {
                atAllChatMember = "@All ";
            }
            // getMentionedInfo() is used without a null check, so callers must only call this for
            // messages whose mention info is non-null, as bindMessageContentViewHolder does.
            if (textMessage.getMentionedInfo().getType() == MentionedInfo.MentionedType.ALL) {// @全体成员
                stringBuilder.append(atAllChatMember);
            }

            // Stays true only while every mentioned id resolves locally; a single miss keeps the
            // result out of the cache so a later call can pick up the fetched name.
            boolean nameHasAll = true;
            // at了人
            if (textMessage.getMentionedInfo().getMentionedUserIdList() != null) {
                for (String userId : textMessage.getMentionedInfo().getMentionedUserIdList()) {
                    AyUserInfo userInfo = new Select()
                            .from(AyUserInfo.class)
                            .where(AyUserInfo_Table.imuserid.is(userId))
                            .querySingle();
                    if (userInfo != null) {
                        stringBuilder.append("@").append(userInfo.username).append(" ");
                    } else {
                        // Starts a network fetch whose callback runs this method again once the
                        // user has been saved.
                        loadUser(userId, textView, message);
                        nameHasAll = false;
                    }
                }
            }

            String atPeople = stringBuilder.toString();
            // The lazy group stops at the first whitespace, so a name containing a space matches
            // only up to that space. The whitespace is part of the match and is replaced too; the
            // markup puts one space back.
            Pattern p = Pattern.compile("@(.+?)\\s"); // @和空白字符之间
            Matcher m = p.matcher(content);
            while (m.find()) {
                String atName = m.group();
                // Only tokens that also appear in atPeople are rewritten; an "@word " for someone
                // who wasn't mentioned stays as plain text.
                if (!TextUtils.isEmpty(atPeople) && atPeople.contains(atName)) {
                    // String.replace rewrites every occurrence of this token in the content, not
                    // just the current match.
                    content = content.replace(atName, "@[" + atName.substring(1, atName.length() - 1) + "](at: ) ");
                }
            }
            // The expansion map is created here so the put below has a map to write into. This
            // changes the Message object in place.
            if (message.getExpansion() == null) {
                message.setExpansion(new HashMap<>());
            }
            if (nameHasAll) {
                message.getExpansion().put("tempContent", content);
            }
        }
        return content;
    }

    /**
     * On success the user is saved and the text recomputed; it is set only while the text view is
     * still bound to the same message, since the view may by then be recycled for another row.
     */
    private void loadUser(String imUserId, AYTextView textView, Message message) {
        ImApi.getUserInfo(imUserId, new AyResponseCallback<AyUserInfo>() {
            @Override
            public void onSuccess(AyUserInfo data) {
                super.onSuccess(data);
                // The user is saved before the text is recomputed so that the database lookup in
                // getCompleteText can find them.
                AyUserInfo.saveOrUpData(data);
                String content = getCompleteText(message, textView);
                // Reference comparison against the Message stored in the tag by
                // bindMessageContentViewHolder.
                if (textView.getTag(R.id.rc_text_more) == message) {
                    textView.setMessageText(content);
                }
            }
        });
    }


    /**
     * Fast repeat taps are ignored. The expanded page shows the raw content, not the text with
     * mention markup.
     */
    private void onTextMoreClick(TextMessage content, View v) {
        if (!FastClickUtil.isFastDoubleClick()) {
            openQuoteTextExpandPage(v.getContext(), content.getContent());
        }
    }

    /**
     * The context is cast to Activity, so it must be one. Null context or empty content opens
     * nothing.
     */
    private void openQuoteTextExpandPage(Context context, String content) {
        if (context != null) {
            if (!TextUtils.isEmpty(content)) {
                Intent intent = new Intent(context, QuoteTextExpandActivity.class);
                intent.putExtra("quoteText", content);
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.image_fade_in, 0);
            }
        }
    }

    /**
     * Takes the line count from the UiMessage cache if present, otherwise from the view's laid-out
     * text, otherwise from a StaticLayout measured with the view's paint. The count is stored on
     * the UiMessage so later binds skip the measuring. It then chooses between whole-message
     * selection, used for long text with the overlay, and range selection, used for short text.
     */
    private void updateTextLayout(UiMessage data, AYTextView textView, TextMessage content, FrameLayout albumsView, ViewHolder holder, TextView moreText) {

        int lineCount = 0;
        if (data.getTextLineCount() > 0) {
            lineCount = data.getTextLineCount();
        } else {
            if (textView.getLineCount() > 0) {
                lineCount = textView.getLineCount();
            } else {
                // Used when the view has no layout yet; the wrap width is the measured width minus
                // the left and right padding.
                lineCount = new StaticLayout(content.getContent(), textView.getPaint(), textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding()).getLineCount();
            }
            data.setTextLineCount(lineCount);
        }
        if (lineCount >= textView.getMaxLines() - MAX_DISPLAY_DIFF) {
            albumsView.setVisibility(View.VISIBLE);
            int[] colors;
            // Sent and received messages get different gradient colours, drawn from top to bottom
            // over the overlay.
            if (data.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
                colors = new int[]{
                        holder.getContext().getResources().getColor(R.color.qy_chat_text_msg_provider_view_all_send_color1),
                        holder.getContext().getResources().getColor(R.color.qy_chat_text_msg_provider_view_all_send_color2),
                        holder.getContext().getResources().getColor(R.color.qy_chat_text_msg_provider_view_all_send_color3)
                };
            } else {
                colors = new int[]{
                        holder.getContext().getResources().getColor(R.color.qy_chat_text_msg_provider_view_all_receive_color1),
                        holder.getContext().getResources().getColor(R.color.qy_chat_text_msg_provider_view_all_receive_color2),
                        holder.getContext().getResources().getColor(R.color.qy_chat_text_msg_provider_view_all_receive_color3),
                };
            }
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

            albumsView.setBackground(drawable);
            moreText.setOnClickListener((view) -> {
                onTextMoreClick(content, view);
            });

            SelectBind textBind = new SelectBind(textView, data);
            // Marks the view so the link callback ignores the click that follows this long press.
            textBind.setViewLongClickListener((View v) -> {
                textView.setTag(R.id.rc_text, "LongClick");
                return false;
            });
            textBind.setOperateListener(new OnOperateListener() {
                @Override
                public List<SelectOption> getOperateList() {
                    List<SelectOption> list = new ArrayList<>();
                    // Type 1 is copy; the message actions are added after it.
                    list.add(new SelectOption(1, "复制"));
                    list.addAll(MessageActionUtils.getMessageAction(data.getMessage()));
                    return list;
                }

                @Override
                public void onOperate(SelectOption selectOption) {
                    SelectHelp selectHelp = SelectManager.getInstance().get();
                    // No action runs when there is no active selection helper.
                    if (selectHelp != null) {
                        if (selectOption.getType() == 1) {
                            // Copies the full text the view currently shows, not a selected range.
                            String text = textView.getText().toString();
                            ClipboardManager cm = (ClipboardManager) holder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
                            ClipData mClipData = ClipData.newPlainText(text, text);// 创建普通字符型ClipData
                            cm.setPrimaryClip(mClipData);
                            selectHelp.clearSelect();
                            ToastUtil.getInstance().showToast("已复制", ToastUtil.TOAST_TYPE.SUCCESS);
                            return;
                        }

                        MessageActionUtils.dealMessageAction(selectOption, holder.getContext(), data.getMessage());
                        selectHelp.clearSelect();
                    }
                }
            });
            textBind.bind();
        } else {
            // The overlay is hidden and the "more" click is cleared, because a recycled view may
            // still carry them from a long message.
            albumsView.setVisibility(View.GONE);
            moreText.setOnClickListener(null);

            SelectTextBind selectBind = new SelectTextBind(textView, data);
            selectBind.setViewLongClickListener((View v) -> {
                textView.setTag(R.id.rc_text, "LongClick");
                return true;
            });
            selectBind.setOperateListener(new OnOperateListener() {
                @Override
                public List<SelectOption> getOperateList() {
                    List<SelectOption> list = new ArrayList<>();
                    list.add(new SelectOption(1, AppResourceUtils.getResourceString(R.string.qy_resource_copy)));
                    SelectHelp selectHelp = SelectManager.getInstance().get();
                    SelectDataInfo selectData = null;
                    if (selectHelp != null) {
                        selectData = selectHelp.getCurrentSelectDataInfo();
                    }
                    // Copy is always offered. If the selection is type 1 and spans the whole text,
                    // the message actions follow; otherwise select-all (type 2) follows. Example:
                    // for 12 characters, a selection of 0..12 gives copy plus actions, while 3..7
                    // gives copy plus select-all.
                    if (selectData != null) {
                        // 全部选中
                        int length = textView.getText().toString().length();
                        if (selectData.getType() == 1 && selectData.getStart() == 0 && selectData.getEnd() == length) {
                            list.addAll(MessageActionUtils.getMessageAction(data.getMessage()));
                            return list;
                        }
                    }
                    list.add(new SelectOption(2, AppResourceUtils.getResourceString(R.string.qy_resource_select_all)));
                    return list;
                }

                @Override
                public void onOperate(SelectOption selectOption) {
                    SelectHelp selectHelp = SelectManager.getInstance().get();
                    if (selectHelp != null) {
                        SelectDataInfo selectData = selectHelp.getCurrentSelectDataInfo();
                        // With no selection data, copy and select-all only clear the selection;
                        // other options still go on to the message action below.
                        if (selectData == null && (selectOption.getType() == 1 || selectOption.getType() == 2)) {
                            selectHelp.clearSelect();
                            return;
                        }

                        //全选
                        if (selectOption.getType() == 2) {
                            // Select-all widens the selection to the full text, recomputes its
                            // content, and shows the selection again instead of clearing it.
                            selectData.setStart(0);
                            selectData.setEnd(selectBind.getTextView().getText().toString().length());
                            selectData.setSelectContent(selectBind.getSelectData(selectData));
                            selectHelp.showSelect();
                            return;
                        }

                        //复制
                        if (selectOption.getType() == 1) {
                            ClipboardManager cm = (ClipboardManager) selectBind.getTextView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
                            // Only the selected content is copied.
                            ClipData mClipData = ClipData.newPlainText(selectData.getSelectContent(), selectData.getSelectContent());// 创建普通字符型ClipData
                            cm.setPrimaryClip(mClipData);
                            selectHelp.clearSelect();
                            ToastUtil.getInstance().showToast(R.string.qy_resource_is_copy, ToastUtil.TOAST_TYPE.SUCCESS);
                            return;
                        }

                        MessageActionUtils.dealMessageAction(selectOption, selectBind.getTextView().getContext(), data.getMessage());
                        selectHelp.clearSelect();
                    }
                }
            });
            selectBind.bind();
        }

    }

    /**
     * Unlike onTextMoreClick, this has no fast-click guard.
     */
    private void onTextDoubleClick(TextMessage content, View v) {
        openQuoteTextExpandPage(v.getContext(), content.getContent());
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        /**
         *  文本msg，展示多行
         */
        AYTextView textView = holder.getView(R.id.rc_text);
        TextView moreText = holder.getView(R.id.rc_text_more);
        FrameLayout albumsView = holder.getView(R.id.rc_text_more_layout);

        String text = content.getContent();
        // Mention rewriting runs only when the raw text contains '@' and mention info is present;
        // otherwise the raw content is shown.
        if (text.contains("@") && content.getMentionedInfo() != null) {
            text = getCompleteText(message.getMessage(), textView);
        }
        // The long-press flag is reset on each bind so a flag left over from a previous message
        // doesn't swallow the first link tap.
        textView.setTag(R.id.rc_text, "");
        // loadUser reads this tag to tell whether the view has since been recycled for another
        // message.
        textView.setTag(R.id.rc_text_more, message.getMessage());
        textView.setMessageText(text);
        // Posting delays the measuring until after layout, so the view's line count and width
        // reflect the new text.
        textView.post(() -> {
            updateTextLayout(message, textView, content, albumsView, holder, moreText);
        });
        DoubleClick.getInstance().doubleClickListener(textView, (View v) -> onTextDoubleClick(content, v));
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextMessage message) {

        Spannable spannable;
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            // Newlines become spaces and the text is cut to its first 100 characters; a null
            // message or empty content gives an empty spannable.
            String text = message.getContent().replace("\n", " ");
            if (text.length() > 100) {
                text = text.substring(0, 100);
            }
            spannable = new SpannableString(text);
        } else {
            spannable = new SpannableString("");
        }
        return spannable;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Text messages marked destruct are not claimed here.
        return messageContent instanceof TextMessage && !messageContent.isDestruct();
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int type) {
        /**
         * 文本msg，展示多行
         */
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_ay_item_destruct_text_message, viewGroup, false);
        ViewHolder holder = new ViewHolder(viewGroup.getContext(), view);
        AYTextView textView = holder.getView(R.id.rc_text);
        // The movement method and link callback are set once per holder. The callback reads its
        // state from view tags, not from a captured message, so it stays correct when the holder
        // is reused.
        textView.setMovementMethod(LinkMethod.getInstance());
        textView.setAvi((href, linkText, hrefType) -> {
            // A non-empty flag means a long press just happened: the flag is cleared and this
            // click opens nothing.
            if (!TextUtils.isEmpty((String) textView.getTag(R.id.rc_text))) {
                textView.setTag(R.id.rc_text, "");
                return;
            }

            switch (hrefType) {
                case 0:// 网址
                    if (!TextUtils.isEmpty(href)) {
                        // Only links that pass one of the three checks are handled. The jump
                        // service's link check comes first, and the in-app browser opens only when
                        // that check returns false.
                        if (UrlUtil.isLink(href) || CrossSpaceLinkUtils.checkLink(href) || VideoLiveLinkUtils.checkLink(href)) {
                            if (RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(href)) {

                            } else {
                                WebBrowserParam webBrowserParam = new WebBrowserParam();
                                webBrowserParam.setUrl(href);
                                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
                            }
                        }
                    }
                    break;
                case 6: // 电话
                    // Opens the dialer with the number filled in; if no app can handle it, the
                    // error is swallowed.
                    try {
                        Uri uri = Uri.parse("tel:" + href);
                        Intent call = new Intent(Intent.ACTION_DIAL, uri);
                        holder.getContext().startActivity(call);
                    } catch (ActivityNotFoundException ex) {
                    }
                    break;
                case 7: // 邮箱
                    // Opens a chooser for a mail draft addressed to href, with an empty subject
                    // and body.
                    Uri emailUri = Uri.parse("mailto:" + href);
                    Intent data = new Intent(Intent.ACTION_SENDTO, emailUri);
                    data.putExtra(Intent.EXTRA_SUBJECT, "");
                    data.putExtra(Intent.EXTRA_TEXT, "");
                    holder.getContext().startActivity(Intent.createChooser(data, AppResourceUtils.getResourceString(R.string.qy_resource_email_type)));
                    break;
            }
        });
        return holder;
    }

    @Override
    public boolean onItemClick(ViewHolder holder, TextMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returns false, so the click is reported as not handled here.
        return false;
    }

}
