/*
 * Renders trust notification messages as a centered card in the chat list and routes taps on the
 * card to a web page or an app-center screen. onCreateMessageContentViewHolder builds a
 * CommonAppServiceMessageView. bindMessageContentViewHolder fills that view from the message and
 * looks up the sender in the local user table. Taps on the message layout pass through onItemClick
 * into clickItem, which parses app_key and then opens a browser link, a workflow page or an
 * information page according to the open value. The expand state lives on the message object, so
 * it survives view recycling.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.CommonAppServiceMessageView;
import com.altano.base.utils.EmojiUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.Utils;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.QYTrustMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class QYTrustMessageProvider extends BaseMessageItemProvider<QYTrustMessage> {
    /**
     * Overwritten on every bind by a lookup of the sender and read only within that same bind; it
     * holds null when no local user row matches.
     */
    private AyUserInfo ayUserInfo;

    public QYTrustMessageProvider() {
        // 设置是否显示头像
        mConfig.showPortrait = false;
        // 设置摘要是否带发送者名称
        mConfig.showSummaryWithName = false;
        // 设置是否显示气泡
        mConfig.showContentBubble = false;
        // 设置消息是否在中间显示
        mConfig.centerInHorizontal = true;
    }

    /**
     * Throws when app_key splits into fewer than two parts, and onItemClick catches that, so
     * nothing opens.
     */
    private void clickItem(Context context, QYTrustMessage content) throws Exception {
        // app_key 以 "_" 分隔：第二段为应用标识，第四段（若有）为实例 id
        String[] temp = content.getApp_key().split("_");
        if (temp.length < 2) {
            throw new Exception();
        }
        String appKey = temp[1];
        String instanceId = "";
        // Only a four-part key yields an instance id: "a_leave_b_42" gives appKey "leave" and
        // instanceId "42", while a three-part or five-part key leaves the id empty.
        if (temp.length == 4) {
            instanceId = temp[3];
        }
        // The browser path needs open equal to "link", a non-empty link and an app other than
        // "download". When any of these fails, control falls to the app-center branch, where an
        // open of "link" matches no case and nothing happens. A null open or app throws here and
        // ends in onItemClick's catch.
        if (content.getOpen().equals("link") && !TextUtils.isEmpty(content.getLink()) && !content.getApp().equals("download")) {
            // The browser page opens only when chatLinkCheck returns false; when it returns true,
            // this method opens nothing itself.
            if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(content.getLink())) {
                WebBrowserParam webBrowserParam = new WebBrowserParam();
                webBrowserParam.setUrl(content.getLink());
                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
            }
        } else {
            // "workflow" is tested first, so a key containing both "workflow" and "information"
            // takes the workflow path, and a key containing neither opens nothing.
            if (content.getApp_key().contains("workflow")) {
                switch (content.getOpen()) {
                    case "add":
                        FlowParam addParam = new FlowParam(appKey);
                        addParam.setEntId(content.getEntId());
                        addParam.setTitle(content.getNew_app_title());
                        // Action 1 requests a new entry; the detail case below uses 2 together
                        // with the parsed instance id.
                        addParam.setAction(1);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(addParam, "");
                        break;
                    case "list":
                        FlowParam viewParam = new FlowParam(appKey);
                        viewParam.setEntId(content.getEntId());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(viewParam, "");
                        break;
                    case "detail":
                        FlowParam detailParam = new FlowParam(appKey);
                        detailParam.setEntId(content.getEntId());
                        detailParam.setTitle(content.getNew_app_title());
                        detailParam.setAction(2);
                        detailParam.setInstanceId(instanceId);
                        detailParam.setNodeId(content.getNew_node_key());
                        // Node id and step id both take the same new_node_key value.
                        detailParam.setStepId(content.getNew_node_key());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(detailParam, "");
                        break;
                    default:
                        break;
                }
            } else if (content.getApp_key().contains("information")) {
                // Information pages get no title, node or step, only the app key, enterprise id,
                // action and, for detail, the instance id.
                switch (content.getOpen()) {
                    case "add":
                        InfoParam addParam = new InfoParam(appKey);
                        addParam.setEntId(content.getEntId());
                        addParam.setAction(1);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(addParam, "");
                        break;
                    case "list":
                        InfoParam viewParam = new InfoParam(appKey);
                        viewParam.setEntId(content.getEntId());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(viewParam, "");
                        break;
                    case "detail":
                        InfoParam detailParam = new InfoParam(appKey);
                        detailParam.setEntId(content.getEntId());
                        detailParam.setAction(2);
                        detailParam.setInstanceId(instanceId);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(detailParam, "");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Routes layout taps through onItemClick so that the fast-double-click guard and the exception
     * handling apply; the clicked view is not read.
     */
    private void onMessageLayoutClick(ViewHolder holder, QYTrustMessage content, UiMessage message, int position, List<UiMessage> mList, IViewProviderListener<UiMessage> listener, View v) {
        onItemClick(holder, content, message, position, mList, listener);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder mHolder, ViewHolder contentHolder, QYTrustMessage content,
                                             UiMessage message, int position, List<UiMessage> mList, IViewProviderListener<UiMessage> listener) {

        // The cast requires the holder's view to be a CommonAppServiceMessageView, the type
        // onCreateMessageContentViewHolder creates; the action view is hidden again on each bind.
        CommonAppServiceMessageView view = (CommonAppServiceMessageView) mHolder.getConvertView();
        view.getAction().setVisibility(View.INVISIBLE);
        // querySingle gives null when no user has this sender's imuserid, and the sender path
        // shown below is then empty.
        ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(content.getSender())).querySingle();
        int defaultColor =
                mHolder.getContext().getResources().getColor(R.color.qy_chat_work_msg_provider_icon_color);
        // Color.parseColor throws IllegalArgumentException on a non-empty but malformed color, and
        // the default color is used then.
        int iconColor = defaultColor;
        if (!TextUtils.isEmpty(content.getIcon_color())) {
            try {
                iconColor = Color.parseColor(content.getIcon_color());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String iconName = TextUtils.isEmpty(content.getIcon_name()) ? "工作提醒" : content.getIcon_name();
        // For main content "审批" and app title "请假" the title is "【审批】请假"; a null part shows as the
        // text "null" through string concatenation.
        String title = "【" + content.getNew_main_content() + "】" + content.getNew_app_title();
        String time_stamp = Utils.resetTime(message.getSentTime());
        String from = content.getSend_user_name();
        String from_fromPath = ayUserInfo != null ? ayUserInfo.username : "";
        // Passing content.isExpand() restores the stored state when a recycled view shows this
        // message again.
        view.resetBaseInfo(iconColor, iconName, title, time_stamp, from, from_fromPath, content.isExpand());
        view.setMainInfo(content.getBody());
        // Listeners are set on each bind, replacing any left on a recycled view by an earlier
        // message. The toggle writes the flag to the message before updating the view, so later
        // binds read the new state.
        view.getExpendBtn().setOnClickListener((currentV) -> {
            content.setExpand(!content.isExpand());
            view.setIsExpand(content.isExpand());
        });
        view.setNeedExpend(true);
        view.setSubDesc(content.getDesc());
        view.getMessageLayout().setOnClickListener((currentV) -> {
            onMessageLayoutClick(mHolder, content, message, position, mList, listener, currentV);
        });

        // The action list comes from MessageActionUtils each time it is requested. After an action
        // runs, the current text selection, if one exists, is cleared.
        SelectBind selectBind = new SelectBind(view.getMessageLayout(), message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption selectOption) {
                MessageActionUtils.dealMessageAction(selectOption, mHolder.getContext(), message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, QYTrustMessage message) {
        SpannableStringBuilder stringBuilder;
        try {
            // Any exception while building the summary falls back to the notice string resource,
            // so a failed conversion still yields text.
            stringBuilder = EmojiUtil.getSpannableStringContentSummary(context, message.getContent(), null);
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder = new SpannableStringBuilder(AppResourceUtils.getResourceString(R.string.qy_chat_tag_notice));
        }

        return stringBuilder;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // instanceof is false for null, so null content is not claimed by this provider.
        return messageContent instanceof QYTrustMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = CommonAppServiceMessageView.getInstance(viewGroup.getContext());
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, QYTrustMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Clicks inside the fast-double-click window are dropped; navigation errors such as a
        // too-short app_key are printed and swallowed.
        if (!FastClickUtil.isFastDoubleClick()) {
            try {
                clickItem(viewHolder.getContext(), content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true in every case, including when the click is dropped or navigation fails.
        return true;
    }

}
