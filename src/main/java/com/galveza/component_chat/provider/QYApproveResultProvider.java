/*
 * Renders approval-result messages as a centered service card with no portrait or bubble, and
 * routes taps to a web page or to a workflow or information app page. Binding fills the card from
 * the message, looks up the sender's local user record, and wires expand toggling, the tap handler
 * and the per-message action menu. A tap passes through onItemClick, which drops rapid repeat
 * clicks and calls clickItem. clickItem parses app_key and picks a destination from the open mode;
 * any exception it throws is caught and printed, so the tap then does nothing.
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
import com.galveza.component_chat.models.QYApproveResultMessage;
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

public class QYApproveResultProvider extends BaseMessageItemProvider<QYApproveResultMessage> {

    /**
     * Holds the local user record for the sender of the most recently bound message; each bind
     * overwrites it, and it is null when no row matches the sender's IM id.
     */
    private AyUserInfo ayUserInfo;

    /**
     * Makes the row a full-width, centered card: no avatar, no sender name in the summary, and no
     * chat bubble around the content.
     */
    public QYApproveResultProvider() {
        mConfig.showPortrait = false;
        mConfig.showSummaryWithName = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    public void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder _holder, final QYApproveResultMessage content, final UiMessage message, final int position, final List<UiMessage> list, final IViewProviderListener<UiMessage> listener) {
        final CommonAppServiceMessageView commonAppServiceMessageView = (CommonAppServiceMessageView) holder.getConvertView();
        // INVISIBLE rather than GONE, so the action view still takes its space in the card layout.
        commonAppServiceMessageView.getAction().setVisibility(View.INVISIBLE);
        // Runs a synchronous DBFlow query on each bind; querySingle yields null when no row
        // matches, and imUserName then falls back to an empty string.
        ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(content.getSender())).querySingle();

        int defaultColor = holder.getContext().getResources().getColor(R.color.qy_chat_work_msg_provider_icon_color);
        // A non-empty icon color must be a format Color.parseColor accepts; anything else falls
        // back to the default color.
        int color = defaultColor;
        try {
            color = !TextUtils.isEmpty(content.getIcon_color()) ? Color.parseColor(content.getIcon_color()) : defaultColor;
        } catch (IllegalArgumentException e) {
            color = defaultColor;
        }
        // An empty or null icon name is replaced by a fixed fallback label.
        String iconName = !TextUtils.isEmpty(content.getIcon_name()) ? content.getIcon_name() : "工作提醒";
        // The main content is wrapped in corner brackets ahead of the app title; main content
        // "Leave" with app title "HR" gives "【Leave】HR".
        String title = "【" + content.getNew_main_content() + "】" + content.getNew_app_title();
        String time = Utils.resetTime(message.getSentTime());
        String sendUserName = content.getSend_user_name();
        String imUserName = ayUserInfo != null ? ayUserInfo.username : "";
        // The expanded flag is read from the message content, so a recycled row shows the same
        // expanded state the user left it in.
        commonAppServiceMessageView.resetBaseInfo(color, iconName, title, time, sendUserName, imUserName, content.isExpand());
        commonAppServiceMessageView.setMainInfo(content.getBody());
        // The flag is flipped on the content before the view is updated; because it lives on the
        // content object, it survives rebinding of the same message.
        commonAppServiceMessageView.getExpendBtn().setOnClickListener(v -> {
            content.setExpand(!content.isExpand());
            commonAppServiceMessageView.setIsExpand(content.isExpand());
        });
        commonAppServiceMessageView.setNeedExpend(true);
        commonAppServiceMessageView.setSubDesc(content.getDesc());

        commonAppServiceMessageView.getMessageLayout().setOnClickListener(view -> onMessageLayoutClick(holder, content, message, position, list, listener, view));

        // Attaches the selectable-action menu to the card, with the available options computed per
        // message by MessageActionUtils.
        SelectBind selectBind = new SelectBind(commonAppServiceMessageView.getMessageLayout(), message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, holder.getContext(), message.getMessage());
                // After an action runs, the active selection is cleared so no highlight or menu
                // stays on screen.
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null) {
                    selectHelp.clearSelect();
                }
            }

            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }
        });
        selectBind.bind();

    }

    /**
     * Ignores the clicked view and forwards to onItemClick, so layout taps and framework item
     * clicks share one path.
     */
    private void onMessageLayoutClick(ViewHolder holder, QYApproveResultMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View view) {
        onItemClick(holder, content, message, position, list, listener);
    }

    @Override
    public Spannable getSummarySpannable(Context context, QYApproveResultMessage qYApproveResultMessage) {
        SpannableStringBuilder spannableStringBuilder;

        // If building the emoji summary throws, the generic notice string is shown instead.
        try {
            spannableStringBuilder = EmojiUtil.getSpannableStringContentSummary(context, qYApproveResultMessage.getContent(), null);
        } catch (Exception e) {
            e.printStackTrace();
            spannableStringBuilder = new SpannableStringBuilder(AppResourceUtils.getResourceString(R.string.qy_chat_tag_notice));
        }
        return spannableStringBuilder;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof QYApproveResultMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // The card view comes from the view's own factory, and the holder takes its context from
        // that view.
        View approvalView = CommonAppServiceMessageView.getInstance(viewGroup.getContext());
        return new ViewHolder(approvalView.getContext(), approvalView);
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, QYApproveResultMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Rapid repeat taps are dropped; true is returned in every case, so the click always
        // counts as handled.
        if (!FastClickUtil.isFastDoubleClick()) {

            // Malformed app_key values and other failures in clickItem end here, and the tap
            // produces no navigation.
            try {
                clickItem(viewHolder.getContext(), content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void clickItem(Context context, QYApproveResultMessage content) throws Exception {
        // app_key is underscore-separated: the app code at index 1, the instance id at index 3
        String[] appInfoArray = content.getApp_key().split("_");

        // Fewer than two parts means there is no app code. For example, "a_leave_b_77" gives app
        // code "leave" and instance "77", "a_leave" gives app code "leave" and an empty instance,
        // and "a" throws.
        if (appInfoArray.length < 2) {
            throw new Exception();
        }
        String appCode = appInfoArray[1];
        // The instance id is used only when there are exactly four parts; any other count leaves
        // it empty.
        String instanceId = appInfoArray.length == 4 ? appInfoArray[3] : "";

        // Link mode wins over app routing whenever a link is present and the app is not
        // "download"; the method returns here in both outcomes, so app_key routing is skipped.
        if (content.getOpen().equals("link") && !TextUtils.isEmpty(content.getLink()) && !content.getApp().equals("download")) {
            boolean canJump = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(content.getLink());
            // When the jump service's link check reports false, the link opens in the in-app web
            // browser route instead.
            if (!canJump) {
                WebBrowserParam webBrowserParam = new WebBrowserParam();
                webBrowserParam.setUrl(content.getLink());
                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam", webBrowserParam).navigation();
            }
            return;
        }

        // "workflow" is tested before "information", so a key containing both takes the workflow
        // branch. In both branches, "forbidden" and any unlisted open mode cause no navigation.
        if (content.getApp_key().contains("workflow")) {
            switch (content.getOpen()) {
                // Action 1 on the detail page, used here for creating a new entry.
                case "add":
                    FlowParam flowParam = new FlowParam(appCode);
                    flowParam.setEntId(content.getEntId());
                    flowParam.setTitle(content.getNew_app_title());
                    flowParam.setAction(1);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam, "");
                    break;
                case "list":
                    FlowParam flowParam1 = new FlowParam(appCode);
                    flowParam1.setEntId(content.getEntId());
                    AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(flowParam1, "");
                    break;
                case "detail":
                    FlowParam flowParam2 = new FlowParam(appCode);
                    flowParam2.setEntId(content.getEntId());
                    flowParam2.setTitle(content.getNew_app_title());
                    // Action 2 opens an existing instance; the node key is passed as both the node
                    // id and the step id.
                    flowParam2.setAction(2);
                    flowParam2.setInstanceId(instanceId);
                    flowParam2.setNodeId(content.getNew_node_key());
                    flowParam2.setStepId(content.getNew_node_key());
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam2, "");
                    break;
                case "forbidden":
                    break;
            }

        } else if (content.getApp_key().contains("information")) {
            switch (content.getOpen()) {
                case "add":
                    InfoParam infoParam = new InfoParam(appCode);
                    infoParam.setEntId(content.getEntId());
                    infoParam.setAction(1);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam, "");
                    break;
                case "list":
                    InfoParam infoParam1 = new InfoParam(appCode);
                    infoParam1.setEntId(content.getEntId());
                    AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(infoParam1, "");
                    break;
                // Unlike the workflow detail, the information detail carries no title or node id,
                // only the entry id, action 2 and the instance id.
                case "detail":
                    InfoParam infoParam2 = new InfoParam(appCode);
                    infoParam2.setEntId(content.getEntId());

                    infoParam2.setAction(2);
                    infoParam2.setInstanceId(instanceId);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam2, "");
                    break;
                case "forbidden":
                    break;
            }
        }

    }

}
