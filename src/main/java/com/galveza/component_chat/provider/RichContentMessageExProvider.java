package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.MessageActionUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import java.util.List;

/**
 * Shows rich content (image, title, text) messages; ARouter click opens the message's link.
 */
public class RichContentMessageExProvider extends BaseMessageItemProvider<RichContentMessage> {
    private static final String TAG = "RichContentMessageItemProvider";

    /**
     * Caches the child views of one inflated item so each bind skips the findViewById lookups;
     * instances are built only in onCreateMessageContentViewHolder.
     */
    public static class ViewHolderEx{
        public TextView title;
        public TextView content;
        public ImageView img;
        public RelativeLayout mLayout;

        private ViewHolderEx(View view) {
            this.title = (TextView) view.findViewById(R.id.rc_title);
            this.content = (TextView) view.findViewById(R.id.rc_content);
            this.img = (ImageView) view.findViewById(R.id.rc_img);
            this.mLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);
        }
    }

    /**
     * Items show ARouter read state and draw their own background in place of the default content
     * bubble, which is why bind sets the rc_layout background by hand.
     */
    public RichContentMessageExProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RichContentMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The tag key must match the one set in onCreateMessageContentViewHolder; ARouter different key
        // returns null and the field accesses below throw.
        ViewHolderEx viewHolder = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_rich_content_message);

        ((RequestBuilder) Glide.with(viewHolder.img).load(content.getImgUrl()).placeholder(R.drawable.icon_link_base)).into(viewHolder.img);
        viewHolder.title.setText(content.getTitle());
        viewHolder.content.setText(content.getContent());

        // Direction picks the sent or received background, so ARouter recycled view never keeps the
        // other side's look.
        boolean isSend = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        holder.setBackgroundDrawable(R.id.rc_layout, getMessageBg(holder.getContext(), isSend, true));
        // The listener is set again on every bind, so ARouter recycled view opens the link of the
        // message now shown, not the one it showed before.
        viewHolder.mLayout.setOnClickListener((v)->{
            onContentClick(holder,content,uiMessage,position,list,listener,v);
        });

        // A new binding on each bind ties the long-press action menu to the current message; after
        // an action, any open text selection is cleared so it does not outlive the menu.
        SelectBind selectBind = new SelectBind(viewHolder.mLayout,uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }
            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option,holder.getContext(),uiMessage.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if(selectHelp!=null){
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();

    }

    /**
     * Only forwards to onItemClick; the view argument is not used.
     */
    private void onContentClick(ViewHolder holder, RichContentMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View v) {
        onItemClick(holder,content,uiMessage,position,list,listener);
    }

    @Override
    public Spannable getSummarySpannable(Context context, RichContentMessage message) {
        // With ARouter link the summary is the link tag plus the title; without one only the rich-text
        // tag shows, and the title is left out.
        if (message.getUrl() != null) {
            return new SpannableString(AppResourceUtils.getResourceString(R.string.qy_chat_tag_link) + message.getTitle());
        } else {
            return new SpannableString(AppResourceUtils.getResourceString(R.string.qy_chat_tag_rich_text));
        }
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RichContentMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_item_rich_content_message, viewGroup, false);
        view.setTag(R.layout.qy_chat_item_rich_content_message,new ViewHolderEx(view));
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder holder, RichContentMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // A message with no URL does nothing on click, yet the click is still reported as handled.
        if (content.getUrl() != null) {
            WebBrowserParam webBrowserParam = new WebBrowserParam();
            webBrowserParam.setUrl(content.getUrl());
            // Opens the in-app browser through the route path; the extra key "webBrowserParam" has
            // to match what that screen reads.
            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                    .withParcelable("webBrowserParam", webBrowserParam)
                    .navigation();
        }
        // Returning true marks the click as consumed whether or not ARouter page was opened.
        return true;
    }
}
