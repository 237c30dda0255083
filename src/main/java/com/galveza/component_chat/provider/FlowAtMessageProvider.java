/*
 * Renders workflow "@" notice messages whose fields all come from the NoticeContent inside
 * FlowAtChatMessage. Binding fills the description, key field, sender, node title, time and icon.
 * It also sets up a bottom bar whose enterprise row and reply button depend on the message
 * direction and on whether an enterprise id is present. Links in the description route to in-app
 * checks, a web browser or a colleague page. A tap on the card goes through onFlowAtRootClick to
 * onItemClick, which hands the notice to the app-center service unless the tap is a fast repeat.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.EllipsizeText;
import com.altano.base.utils.EmojiUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.Utils;
import com.galveza.component.portal.api.entity.NoticeContent;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.ConversationBaseActivity;
import com.galveza.component_chat.models.FlowAtChatMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.DynamicIconTextView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class FlowAtMessageProvider extends BaseMessageItemProvider<FlowAtChatMessage> {

    public FlowAtMessageProvider() {
        super();
        // Read receipts are shown for these items.
        this.mConfig.showReadState = true;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, FlowAtChatMessage content, UiMessage message, int position, List<UiMessage> messages, IViewProviderListener<UiMessage> listener) {
        ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_message_flow_at_layout);

        NoticeContent noticeContent = content.getNoticeContent();

        // Sent messages never show reply. Their bottom bar appears only when an enterprise id
        // exists, and then it shows the enterprise name.
        if (message.getMessageDirection() == Message.MessageDirection.SEND){
            viewHolderEx.reply.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(noticeContent.getEntId())){
                viewHolderEx.layoutBottom.setVisibility(View.VISIBLE);
                viewHolderEx.layoutEnt.setVisibility(View.VISIBLE);
                viewHolderEx.entName.setText(noticeContent.getEntName());
            }else {
                viewHolderEx.layoutBottom.setVisibility(View.GONE);
            }
        }else {
            // Received messages always show the bottom bar for the reply button. The enterprise
            // row is toggled by whether the enterprise id is empty.
            viewHolderEx.layoutBottom.setVisibility(View.VISIBLE);
            viewHolderEx.reply.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(noticeContent.getEntId())){
                viewHolderEx.layoutEnt.setVisibility(View.VISIBLE);
                viewHolderEx.entName.setText(noticeContent.getEntName());
            }else {
                viewHolderEx.layoutEnt.setVisibility(View.GONE);
            }

            // Reply works only inside a ConversationBaseActivity, where it opens a quote tip for
            // this message. In any other context the tap does nothing.
            viewHolderEx.reply.setOnClickListener(v->{
                if (v.getContext() != null && v.getContext() instanceof ConversationBaseActivity){
                    ((ConversationBaseActivity)v.getContext()).showQuoteTip(message.getMessage());
                }
            });
        }

        viewHolderEx.atContentTv.setEllipsizeListener(new EllipsizeText.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean b) {
            }

            @Override
            public void ellipsizeStateUrlClick(String url, String name, int isSpecialMark) {
                // isSpecialMark 0 is treated as a link: if chatLinkCheck returns false, the URL
                // opens in the web browser route through ARouter. Value 2 opens a colleague page
                // using the trimmed name and the url with its first character dropped. Other
                // values are ignored.
                switch (isSpecialMark) {
                    case 0:
                        boolean result = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(url);
                        if (!result) {
                            WebBrowserParam webBrowserParam = new WebBrowserParam();
                            webBrowserParam.setUrl(url);
                            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
                        }
                        break;
                    case 2:
                        AyPrivateServiceUtil.navigateColleagueDetailPage(name.trim(), url.substring(1), false, true, "");
                        break;
                }

            }
        });

        // The ellipsize listener is set before the text, so link clicks in this text are routed as
        // above.
        viewHolderEx.atContentTv.setEllipsizeText(noticeContent.getDesc());
        viewHolderEx.mainFieldTv.setText(noticeContent.getNew_key_column());
        viewHolderEx.createByTv.setText(noticeContent.getSend_user_name());
        viewHolderEx.nodeTv.setText(noticeContent.getNew_app_title());
        // Utils.resetTime formats the creation time for display.
        viewHolderEx.timeTv.setText(Utils.resetTime(noticeContent.getCreated_time()));
        // The icon is drawn with its background color at size 30f.
        viewHolderEx.img.setIconWithBackground(noticeContent.getIcon_name(), 30f, noticeContent.getIcon_color());

        // A tap on the card is forwarded to onItemClick. The clicked view is not used.
        viewHolderEx.root.setOnClickListener(v-> onFlowAtRootClick(holder,content, message, position, messages, listener,v));
        SelectBind selectBind = new SelectBind(viewHolderEx.root,message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option,holder.getContext(),message.getMessage());

                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null){
                    selectHelp.clearSelect();
                }
            }
        });

        selectBind.bind();
    }

    private void onFlowAtRootClick(ViewHolder holder, FlowAtChatMessage content, UiMessage message, int position, List<UiMessage> messages, IViewProviderListener<UiMessage> listener, View v) {
        onItemClick(holder, content, message, position, messages, listener);
    }

    @Override
    public Spannable getSummarySpannable(Context context, FlowAtChatMessage content) {
        // The localized "be @" tag is prepended to the content before emoji handling builds the
        // summary. A null content would append the text "null".
        return EmojiUtil.getSpannableStringContentSummary(context, AppResourceUtils.getResourceString(context, R.string.qy_chat_tag_be_at) + content.getContent(), null);
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, and the holder is tagged under the layout id that
        // bindMessageContentViewHolder reads back.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_item_message_flow_at_layout, null);
        view.setTag(R.layout.qy_chat_item_message_flow_at_layout, new ViewHolderEx(view));

        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof FlowAtChatMessage;
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, FlowAtChatMessage content, UiMessage message, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // A tap within the fast-click window does nothing. Exceptions thrown by noticeClick are
        // caught and printed so they do not crash the list, and the tap is always reported as
        // handled.
        if (!FastClickUtil.isFastDoubleClick()) {
            try {
                RouterServiceUtil.getAppCenterJumpService().noticeClick(content.getNoticeContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static class ViewHolderEx {
        public View root;
        public EllipsizeText atContentTv;
        public DynamicIconTextView img;
        public TextView mainFieldTv;
        public TextView createByTv;
        public TextView nodeTv;
        public TextView timeTv;
        public FrameLayout item_bg;
        public RelativeLayout layoutBottom;
        public LinearLayout layoutEnt;
        public TextView entName;
        public TextView reply;

        public ViewHolderEx(View itemView) {
            // The view ids must exist in the layout. The casts assume the matching widget types,
            // so a layout change must keep them.
            item_bg = (FrameLayout) itemView.findViewById(R.id.item_bg);
            root =  itemView.findViewById(R.id.rc_item_root);
            atContentTv = (EllipsizeText) itemView.findViewById(R.id.item_flow_at_message_atContent);
            img = (DynamicIconTextView) itemView.findViewById(R.id.item_flow_at_message_img);
            mainFieldTv = (TextView) itemView.findViewById(R.id.item_flow_at_message_mainField);
            createByTv = (TextView) itemView.findViewById(R.id.item_flow_at_message_createBy);
            nodeTv = (TextView) itemView.findViewById(R.id.item_flow_at_message_node);
            timeTv = (TextView) itemView.findViewById(R.id.item_flow_at_message_time);
            layoutBottom = itemView.findViewById(R.id.layout_bottom_layout);
            layoutEnt = itemView.findViewById(R.id.layout_ent);
            entName = itemView.findViewById(R.id.ent_name);
            reply = itemView.findViewById(R.id.item_flow_at_message_reply);
        }
    }
}
