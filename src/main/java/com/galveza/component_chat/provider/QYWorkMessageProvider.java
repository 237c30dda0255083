/*
 * Shows work notification messages as centered, bubble-less cards and turns taps on them into
 * navigation to a web page or an app-center workflow or information screen. The framework first
 * creates a CommonAppServiceMessageView in onCreateMessageContentViewHolder, and
 * bindMessageContentViewHolder then fills it, resolving the sender's name from the local user
 * table. A tap on the message layout reaches clickItem through onItemClick, which applies a
 * fast-double-click guard and swallows errors. clickItem derives the app key and instance id from
 * app_key before choosing a target by the open field. The expanded or collapsed state is stored on
 * the message itself.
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
import com.galveza.component_chat.models.QYWorkMessage;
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

public class QYWorkMessageProvider extends BaseMessageItemProvider<QYWorkMessage> {
    /**
     * Reassigned by a database lookup at the start of each bind and used only inside that bind;
     * null means the sender has no local user row.
     */
    private AyUserInfo ayUserInfo;

    public QYWorkMessageProvider() {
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
     * A key with no "_" separator, or with only one part, throws; the caller catches it and no
     * navigation happens.
     */
    private void clickItem(Context context, QYWorkMessage content) throws Exception {
        // app_key 以 "_" 分隔：第二段为应用标识，第四段（若有）为实例 id
        String[] temp = content.getApp_key().split("_");
        if (temp.length < 2) {
            throw new Exception();
        }
        String appKey = temp[1];
        String instanceId = "";
        // Example: "x_expense_y_7" gives appKey "expense" and instanceId "7"; a key of three
        // parts, or of more than four, leaves instanceId as an empty string.
        if (temp.length == 4) {
            instanceId = temp[3];
        }

        // All three conditions must hold for the browser path. Otherwise the message is handled by
        // the app-center branch, where an open of "link" falls to default and does nothing. A null
        // open or app raises an exception that onItemClick catches.
        if (content.getOpen().equals("link") && !TextUtils.isEmpty(content.getLink()) && !content.getApp().equals("download")) {
            // A WebBrowserActivity page is built only when chatLinkCheck returns false; a true
            // result means this method navigates nowhere.
            if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(content.getLink())) {
                WebBrowserParam webBrowserParam = new WebBrowserParam();
                webBrowserParam.setUrl(content.getLink());
                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
            }
        } else {
            // Because "workflow" is checked before "information", a key holding both words is
            // treated as workflow; a key holding neither does nothing.
            if (content.getApp_key().contains("workflow")) {
                switch (content.getOpen()) {
                    case "add":
                        FlowParam addParam = new FlowParam(appKey);
                        addParam.setEntId(content.getEntId());
                        addParam.setTitle(content.getNew_app_title());
                        // Action 1 is for creating an entry and 2, in the detail case, for opening
                        // an existing instance.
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
                        // The same new_node_key is used both as node id and as step id.
                        detailParam.setStepId(content.getNew_node_key());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(detailParam, "");
                        break;
                    default:
                        break;
                }
            } else if (content.getApp_key().contains("information")) {
                // These information params carry no title or node data, unlike the workflow ones
                // above.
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
     * 消息布局点击事件
     *
     * @param holder   视图控制类
     * @param content  消息内容
     * @param message  消息体
     * @param position 消息位置
     * @param mList    消息列表中所有数据
     * @param listener 界面数据监听函数
     * @param v        被点击的视图
     */
    private void onMessageLayoutClick(ViewHolder holder, QYWorkMessage content, UiMessage message, int position, List<UiMessage> mList, IViewProviderListener<UiMessage> listener, View v) {
        // Forwards to onItemClick so a layout tap gets the same double-click filtering and error
        // handling; v is not used.
        onItemClick(holder, content, message, position, mList, listener);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder mHolder, ViewHolder contentHolder, QYWorkMessage content,
                                             UiMessage message, int position, List<UiMessage> mList, IViewProviderListener<UiMessage> listener) {
        // Casting assumes the holder's view is the CommonAppServiceMessageView made in
        // onCreateMessageContentViewHolder; the action view is hidden on every bind.
        CommonAppServiceMessageView view = (CommonAppServiceMessageView) mHolder.getConvertView();
        view.getAction().setVisibility(View.INVISIBLE);
        // A sender with no matching imuserid row yields null, and the name path passed to the view
        // is then an empty string.
        ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(content.getSender())).querySingle();
        int defaultColor =
                mHolder.getContext().getResources().getColor(R.color.qy_chat_work_msg_provider_icon_color);
        // A malformed, non-empty color string makes parseColor throw; the default color is used then.
        int iconColor = defaultColor;
        if (!TextUtils.isEmpty(content.getIcon_color())) {
            try {
                iconColor = Color.parseColor(content.getIcon_color());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // An empty or null icon name falls back to "工作提醒".
        String iconName = TextUtils.isEmpty(content.getIcon_name()) ? "工作提醒" : content.getIcon_name();
        // With main content "通知" and app title "报销" this gives "【通知】报销"; a null value is written
        // as "null" by the concatenation.
        String title = "【" + content.getNew_main_content() + "】" + content.getNew_app_title();
        String time_stamp = Utils.resetTime(message.getSentTime());
        String from = content.getSend_user_name();
        String from_fromPath = ayUserInfo != null ? ayUserInfo.username : "";
        // The message's stored expand flag is passed in, so a reused view shows this message's
        // state rather than the previous one's.
        view.resetBaseInfo(iconColor, iconName, title, time_stamp, from, from_fromPath, content.isExpand());
        view.setMainInfo(content.getBody());
        // Each bind replaces the listeners on a recycled view. The toggle flips the flag on the
        // message first, then redraws, so the next bind of the same message keeps the choice.
        view.getExpendBtn().setOnClickListener((currentV) -> {
            content.setExpand(!content.isExpand());
            view.setIsExpand(content.isExpand());
        });
        view.setNeedExpend(true);
        view.setSubDesc(content.getDesc());
        view.getMessageLayout().setOnClickListener((currentV) -> {
            onMessageLayoutClick(mHolder, content, message, position, mList, listener, currentV);
        });

        // Options come from MessageActionUtils when requested; once an option is handled, any
        // active selection from SelectManager is cleared.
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
    public Spannable getSummarySpannable(Context context, QYWorkMessage message) {
        SpannableStringBuilder stringBuilder;
        try {
            // If building the emoji summary throws, the notice string resource is shown instead,
            // so the list still gets summary text.
            stringBuilder = EmojiUtil.getSpannableStringContentSummary(context, message.getContent(), null);
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder = new SpannableStringBuilder(AppResourceUtils.getResourceString(R.string.qy_chat_tag_notice));
        }

        return stringBuilder;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // A null messageContent fails the instanceof test and is not handled here.
        return messageContent instanceof QYWorkMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = CommonAppServiceMessageView.getInstance(viewGroup.getContext());
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, QYWorkMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // A second tap within the fast-double-click window is ignored; exceptions from clickItem,
        // such as for a short app_key or a null open, are printed and dropped.
        if (!FastClickUtil.isFastDoubleClick()) {
            try {
                clickItem(viewHolder.getContext(), content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always returns true, whether the click was ignored, failed, or navigated.
        return true;
    }

}
