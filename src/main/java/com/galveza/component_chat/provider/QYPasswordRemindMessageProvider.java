/*
 * Shows a password-reminder message as a centred card built on CommonAppServiceMessageView, with
 * no portrait and no bubble. Each bind fills the card's header, body and description from the
 * message, looks up a local user record whose imuserid matches the sender, and wires an expand
 * toggle and long-press message actions. A tap on the card goes through onContentClick and
 * onItemClick into clickItem. clickItem splits app_key to choose a workflow page, an information
 * page or an in-app web browser.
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
import com.galveza.component_chat.models.QYPasswordRemindMessage;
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

/**
 * Kept in the ayUserInfo field between calls, but each bind overwrites it before reading it, so no
 * state carries over between rows.
 */
public class QYPasswordRemindMessageProvider extends BaseMessageItemProvider<QYPasswordRemindMessage> {

    public QYPasswordRemindMessageProvider() {
        mConfig.showPortrait = false;
        mConfig.showSummaryWithName = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The card view comes from CommonAppServiceMessageView.getInstance, and bind relies on
        // casting the convert view back to that type.
        CommonAppServiceMessageView messageView = (CommonAppServiceMessageView) CommonAppServiceMessageView.getInstance(parent.getContext());
        return new ViewHolder(messageView.getContext(), messageView);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, QYPasswordRemindMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        CommonAppServiceMessageView rootView = (CommonAppServiceMessageView) holder.getConvertView();

        // INVISIBLE hides the action view but keeps its layout space, unlike GONE.
        rootView.getAction().setVisibility(View.INVISIBLE);

        // DBFlow query keyed on the sender's IM id; querySingle can yield null, which the username
        // fallback below covers.
        ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(content.getSender())).querySingle();

        int color = holder.getContext().getResources().getColor(R.color.qy_chat_work_msg_provider_icon_color);
        if (!TextUtils.isEmpty(content.getIcon_color())) {
            // Color.parseColor throws IllegalArgumentException on a malformed value; the default
            // color is kept in that case.
            try {
                color = Color.parseColor(content.getIcon_color());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Built-in type label, used when the message has no icon_name.
        String typeName = "工作提醒";
        if (!TextUtils.isEmpty(content.getIcon_name())) {
            typeName = content.getIcon_name();
        }
        // Title is the main content in 【】 brackets followed by the app title, for example main
        // content "A" and title "B" give "【A】B".
        String typeTitle = "【" + content.getNew_main_content() + "】" + content.getNew_app_title();
        String time = Utils.resetTime(message.getSentTime());
        String sendUserName = content.getSend_user_name();
        String recUserName = ayUserInfo != null ? ayUserInfo.username : "";
        // The expand state is read from the message content on every bind, so the toggle below
        // persists when a recycled row is bound again.
        rootView.resetBaseInfo(color, typeName, typeTitle, time, sendUserName, recUserName, content.isExpand());
        rootView.setMainInfo(content.getBody());

        // Flips the flag stored on the content object and then updates the view, keeping the two
        // in sync for later rebinds.
        rootView.getExpendBtn().setOnClickListener(v -> {
            content.setExpand(!content.isExpand());
            rootView.setIsExpand(content.isExpand());
        });

        rootView.setNeedExpend(true);

        rootView.setSubDesc(content.getDesc());

        rootView.getMessageLayout().setOnClickListener(v -> {
            onContentClick(holder, content, message, position, list, listener, v);
        });

        // Long-press selection on the message layout offers the actions from MessageActionUtils
        // and clears any active selection once an action has been handled.
        SelectBind selectBind = new SelectBind(rootView.getMessageLayout(),message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption operate) {
                MessageActionUtils.dealMessageAction(operate,holder.getContext(),message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if(null != selectHelp){
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();

    }

    /**
     * The clicked View is ignored and the call goes straight to onItemClick.
     */
    private void onContentClick(ViewHolder holder, QYPasswordRemindMessage data, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View v) {
        onItemClick(holder, data, message, position, list, listener);
    }


    /**
     * Set in bindMessageContentViewHolder and read only within that same call.
     */
    private AyUserInfo ayUserInfo;


    @Override
    public Spannable getSummarySpannable(Context context, QYPasswordRemindMessage message) {
        // If building the emoji summary throws, the generic notice string resource is used
        // instead.
        try {
            return EmojiUtil.getSpannableStringContentSummary(context, message.getContent(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder(AppResourceUtils.getResourceString(R.string.qy_chat_tag_notice));
        }
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof QYPasswordRemindMessage;
    }

    @Override
    public boolean onItemClick(ViewHolder holder, QYPasswordRemindMessage data, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Debounced by FastClickUtil, and every exception from clickItem, including a malformed
        // app_key, is printed and swallowed. Returns true whether or not navigation happened.
        if(!FastClickUtil.isFastDoubleClick()) {
            try {
                clickItem(holder.getContext(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void clickItem(Context context, QYPasswordRemindMessage data) throws Exception {
        // app_key is split on underscores, so "a_KEY_c_ID" gives applicationKey "KEY" and
        // instanceId "ID". Fewer than two parts throws. An instanceId is taken only when there are
        // exactly four parts, otherwise it stays empty.
        String[] tempStr = data.getApp_key().split("_");
        if (tempStr.length < 2) throw new Exception();
        String applicationKey = tempStr[1];
        String instanceId = "";
        if (tempStr.length == 4) {
            instanceId = tempStr[3];
        }
        // The app branch is taken unless open is "link", link is non-empty and app is not
        // "download". Only that combination reaches the web-link branch.
        if (!data.getOpen().equals("link") || TextUtils.isEmpty(data.getLink()) || data.getApp().equals("download")) {
            // Checked before "information", so an app_key containing both words routes as a
            // workflow.
            if (data.getApp_key().contains("workflow")) {
                switch (data.getOpen()) {
                    case "add": {
                        FlowParam flowParam = new FlowParam(applicationKey);
                        flowParam.setEntId(data.getEntId());
                        flowParam.setTitle(data.getNew_app_title());
                        // Action 1 is used for "add" and action 2 for "detail", in both the
                        // workflow and the information routes.
                        flowParam.setAction(1);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam, "");
                        break;
                    }
                    case "list": {
                        FlowParam flowParam = new FlowParam(applicationKey);
                        flowParam.setEntId(data.getEntId());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(flowParam, "");
                        break;
                    }
                    case "detail": {
                        FlowParam flowParam = new FlowParam(applicationKey);
                        flowParam.setEntId(data.getEntId());
                        flowParam.setTitle(data.getNew_app_title());
                        flowParam.setAction(2);
                        flowParam.setInstanceId(instanceId);
                        // Node id and step id both receive new_node_key.
                        flowParam.setNodeId(data.getNew_node_key());
                        flowParam.setStepId(data.getNew_node_key());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam, "");
                        break;
                    }
                    // "forbidden" and any unrecognised open value do nothing.
                    case "forbidden":
                        break;
                    default:
                        break;
                }
            } else if (data.getApp_key().contains("information")) {
                switch (data.getOpen()) {
                    case "add": {
                        InfoParam infoParam = new InfoParam(applicationKey);
                        infoParam.setEntId(data.getEntId());
                        infoParam.setAction(1);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam, "");
                        break;
                    }
                    case "list": {
                        InfoParam infoParam = new InfoParam(applicationKey);
                        infoParam.setEntId(data.getEntId());
                        AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(infoParam, "");
                        break;
                    }
                    case "detail": {
                        InfoParam infoParam = new InfoParam(applicationKey);
                        infoParam.setEntId(data.getEntId());
                        infoParam.setAction(2);
                        infoParam.setInstanceId(instanceId);
                        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam, "");
                        break;
                    }
                    case "forbidden":
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The in-app browser opens only when chatLinkCheck returns false.
            if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(data.getLink())) {
                WebBrowserParam param = new WebBrowserParam();
                param.setUrl(data.getLink());
                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                        .withParcelable("webBrowserParam", param).navigation();
            }
        }
    }
}
