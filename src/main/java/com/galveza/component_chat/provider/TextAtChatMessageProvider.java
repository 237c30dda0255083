/*
 * Renders a workflow mention notice as a chat row, filling its views from the message's
 * NoticeContent. onCreateMessageContentViewHolder inflates the layout and stores a ViewHolderEx on
 * the view as a tag keyed by the layout id, and bindMessageContentViewHolder reads that tag back,
 * so creation must come before binding on the same view. A tap on the row goes through onRootClick
 * to onItemClick, which passes the notice to the app-center jump service. A long press goes
 * through SelectBind and offers the message's action list. getSummarySpannable builds the
 * conversation preview from a mention prefix string followed by the message content.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.galveza.component_chat.models.TextAtChatMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.DynamicIconTextView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * Description：工作流@我
 */
public class TextAtChatMessageProvider extends BaseMessageItemProvider<TextAtChatMessage> {

    /**
     * Turning on showReadState in the inherited config lets the base provider show read state for
     * these rows.
     */
    public TextAtChatMessageProvider() {
        mConfig.showReadState = true;
    }

    /**
     * Adapts the click lambda to onItemClick; the clicked view is not passed on, so a root tap
     * behaves exactly like an item click.
     */
    private void onRootClick(ViewHolder holder, TextAtChatMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View view) {
        onItemClick(holder, content, message, position, list, listener);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextAtChatMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The cast depends on onCreateMessageContentViewHolder having stored the tag under this
        // same layout id on this convert view; without that tag the lookups below would fail on
        // null.
        ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_flow_at_message);
        NoticeContent noticeContent = content.getNoticeContent();

        // A fresh listener is set on each bind, which replaces the one left by whatever message
        // the recycled view showed before.
        viewHolderEx.atContentTv.setEllipsizeListener(new EllipsizeText.EllipsizeListener() {
            @Override
            public void ellipsizeStateChanged(boolean isEllipsize) {
                // 文本省略状态改变时
            }

            // hrefType 0 is a web address and 2 is a colleague link; any other type is ignored
            // here.
            @Override
            public void ellipsizeStateUrlClick(String href, String linkText, int hrefType) {
                // 文本点击时
                switch (hrefType) {
                    case 0:// 网址
                        // When the jump service's link check returns true, nothing more is done
                        // here; otherwise the URL is wrapped in WebBrowserParam and the in-app web
                        // browser route is opened.
                        if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(href)) {
                            WebBrowserParam webBrowserParam = new WebBrowserParam();
                            webBrowserParam.setUrl(href);
                            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
                        }
                        break;
                    case 2:// 同事
                        // The first character of href is dropped before it is passed on, so href
                        // must be at least one character long; linkText is trimmed.
                        AyPrivateServiceUtil.navigateColleagueDetailPage(linkText.trim(), href.substring(1), false, true, "");
                        break;
                }
            }
        });
        viewHolderEx.atContentTv.setEllipsizeText(noticeContent.getDesc());
        viewHolderEx.mainFieldTv.setText(noticeContent.getNew_key_column());
        viewHolderEx.createByTv.setText(noticeContent.getSend_user_name());
        viewHolderEx.nodeTv.setText(noticeContent.getNew_app_title());
        viewHolderEx.timeTv.setText(Utils.resetTime(noticeContent.getCreated_time()));
        // The icon is drawn at size 30f in the notice's own icon colour.
        viewHolderEx.img.setIconWithColor(noticeContent.getIcon_name(), 30f, noticeContent.getIcon_color());

        // The enterprise row appears only when the notice has a non-empty enterprise id; setting
        // GONE otherwise stops a recycled view from keeping the previous row's label.
        if (!TextUtils.isEmpty(noticeContent.getEntId())) {
            viewHolderEx.layoutEnt.setVisibility(View.VISIBLE);
            viewHolderEx.entName.setText(noticeContent.getEntName());
        } else {
            viewHolderEx.layoutEnt.setVisibility(View.GONE);
        }

        viewHolderEx.root.setOnClickListener((view) -> {
            onRootClick(holder, content, message, position, list, listener, view);
        });

        // Selection is bound to the whole root view, not to the text. Its menu is the message's
        // action list, and after an action runs, any active selection is cleared.
        SelectBind textBind = new SelectBind(viewHolderEx.root, message);
        textBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                //选中
                MessageActionUtils.dealMessageAction(selectOption, holder.getContext(), message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null)
                    selectHelp.clearSelect();
            }
        });
        // bind() is called last, after the operate listener has been set.
        textBind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextAtChatMessage message) {
        SpannableStringBuilder spannableStringBuilder;
        try {
            // The mention prefix string and the content are joined and then passed through the
            // emoji summary builder. If that throws, the preview falls back to the prefix alone.
            spannableStringBuilder = EmojiUtil.getSpannableStringContentSummary(context, AppResourceUtils.getResourceString(R.string.qy_chat_tag_be_at) + message.getContent(), null);
        } catch (Exception e) {
            e.printStackTrace();
            spannableStringBuilder = new SpannableStringBuilder(AppResourceUtils.getResourceString(R.string.qy_chat_tag_be_at));
        }
        return spannableStringBuilder;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Any TextAtChatMessage is claimed by this provider; no other field is checked.
        return messageContent instanceof TextAtChatMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_item_flow_at_message, viewGroup, false);
        ViewHolderEx viewHolderEx = new ViewHolderEx(view);
        // The holder is stored under the layout id, which is the key bindMessageContentViewHolder
        // reads; the returned ViewHolder wraps the same view.
        view.setTag(R.layout.qy_chat_item_flow_at_message, viewHolderEx);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder holder, TextAtChatMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Fast repeat taps are ignored, and errors from the jump service are printed and
        // swallowed. True is returned in every case, marking the click as handled.
        if (!FastClickUtil.isFastDoubleClick()) {
            try {
                RouterServiceUtil.getAppCenterJumpService().noticeClick(content.getNoticeContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Keeps the views found once at creation so that each bind can reach them without searching
     * the view tree again.
     */
    public static class ViewHolderEx {
        public View root;
        public EllipsizeText atContentTv;
        public DynamicIconTextView img;
        public TextView mainFieldTv;
        public TextView createByTv;
        public TextView nodeTv;
        public TextView timeTv;
        public FrameLayout item_bg;
        public LinearLayout layoutEnt;
        public TextView entName;

        public ViewHolderEx(View itemView) {

            item_bg = itemView.findViewById(R.id.item_bg);
            root = itemView.findViewById(R.id.rc_item_root);
            atContentTv = itemView.findViewById(R.id.item_flow_at_message_atContent);
            img = itemView.findViewById(R.id.item_flow_at_message_img);
            mainFieldTv = itemView.findViewById(R.id.item_flow_at_message_mainField);
            createByTv = itemView.findViewById(R.id.item_flow_at_message_createBy);
            nodeTv = itemView.findViewById(R.id.item_flow_at_message_node);
            timeTv = itemView.findViewById(R.id.item_flow_at_message_time);
            layoutEnt = itemView.findViewById(R.id.layout_ent);
            entName = itemView.findViewById(R.id.ent_name);
        }
    }
}
