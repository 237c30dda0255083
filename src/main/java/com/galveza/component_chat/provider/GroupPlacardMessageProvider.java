/*
 * Renders group notice messages in the chat list and builds their one-line conversation summary.
 * The list first creates a view, which inflates the layout and stores a ViewHolderEx under the
 * layout id tag. Each bind reads that tag back to fill the title and the linkified description and
 * to attach click handlers. Tapping the detail label looks up the local group record to decide
 * whether the current user is the creator or a listed admin, calls ImApi.saveGroupPlacard, then
 * opens GroupPlacardDetailActivity. Text selection actions come from MessageActionUtils through
 * SelectBind.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.utils.LinkMethod;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.GroupPlacardDetailActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.component_chat.view.AYEllipsizeTextView;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import app.icon.IconManager;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GroupPlacardMessageProvider extends BaseMessageItemProvider<GroupPlacardMessage> {

    public GroupPlacardMessageProvider() {
        // The standard content bubble is turned off because bind paints its own
        // direction-dependent background onto back_view.
        mConfig.showContentBubble = false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_chat_view_group_placard_message, null);
        // The tag key must match the one bind uses to fetch the holder, so the views are looked up
        // once per inflated view rather than on every bind.
        view.setTag(R.layout.qy_chat_view_group_placard_message, new ViewHolderEx(view));
        ViewHolder viewHolder = new ViewHolder(parent.getContext(), view);
        return viewHolder;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder,
            ViewHolder qyBaseViewHolder,
            GroupPlacardMessage placardMessage,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        ViewHolderEx holderFile = (ViewHolderEx) holder.getConvertView().getTag
                (R.layout.qy_chat_view_group_placard_message);
        boolean isSend = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        // Sent and received messages get different backgrounds, chosen from the message direction.
        Drawable bgDrawable = getMessageBg(holder.getContext(), isSend, true);
        holder.setBackgroundDrawable(R.id.back_view, bgDrawable);
        holderFile.title.setText(placardMessage.getTitle());
        holderFile.desc.setMovementMethod(LinkMethod.getInstance());
        // Link callback: type 0 is treated as a URL; any other type opens a colleague page using
        // the trimmed link text and the text with its first character dropped, so "xu42" passes
        // "u42".
        holderFile.desc.setAvi((text, linkText, type) -> {
            if (type == 0) {
                // The in-app browser opens only when chatLinkCheck returns false; on true nothing
                // further happens here.
                if (!RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(text)) {
                    WebBrowserParam param = new WebBrowserParam();
                    param.setUrl(text);
                    param.setUrlTitle(AppResourceUtils.getResourceString(R.string.qy_resource_link));
                    ARouter.getInstance()
                            .build("/anyuan_android/WebBrowserActivity")
                            .withParcelable("webBrowserParam", param)
                            .navigation();
                }
            } else {
                AyPrivateServiceUtil.navigateColleagueDetailPage(linkText.trim(), text.substring(1), false, true, "");
            }
        });
        // The description goes through the view's own span builder before setText, so it carries
        // the link spans that the callback above reacts to.
        SpannableStringBuilder messageSpannableString = holderFile.desc.getMessageSpannableString(placardMessage.getDesc());
        holderFile.desc.setText(messageSpannableString);
        holderFile.detail.setOnClickListener(v -> {
            // The group is found by matching groupId to the conversation target id, and the query
            // runs again on every tap.
            AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(uiMessage.getTargetId()))
                    .querySingle();
            // Rights stay false when no local group record exists, so the detail screen then opens
            // without action rights.
            boolean canAction = false;
            if (group != null) {
                String userId = Cache.get("CacheKey_USER_ID", "");
                // The cached user id defaults to an empty string when absent.
                canAction = group.getCreator().equals(userId);
                // The admin field is matched entry by entry, so only an admin entry equal to the
                // current user id grants action rights; an empty field skips the test and
                // leaves only the creator check.
                if (!canAction && !TextUtils.isEmpty(group.getGroupAdmin()) && !TextUtils.isEmpty(userId)) {
                    canAction = isAdminEntry(group.getGroupAdmin(), userId);
                }
            }
            // The save call runs on every tap, whatever the rights result, before the detail
            // screen starts.
            ImApi.saveGroupPlacard(placardMessage.getGroup_id(), placardMessage.getId());
            Intent intent = new Intent(v.getContext(), GroupPlacardDetailActivity.class);
            intent.putExtra("can_action", canAction);
            intent.putExtra("item", placardMessage);
            v.getContext().startActivity(intent);
        });
        // A tap on the card is routed to onItemClick, which in this provider reports the click as
        // not handled.
        holderFile.back_view.setOnClickListener(v -> forwardItemClick(holder, placardMessage, uiMessage, position,
                list, listener, v));
        // The operate list is rebuilt from the message each time the selection asks for it, not
        // fixed at bind time.
        SelectBind selectBind = new SelectBind(holderFile.back_view, uiMessage);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(uiMessage.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, holder.getContext(), uiMessage.getMessage());
                // After an action runs, any active selection is cleared; the helper is null when
                // nothing is selected.
                SelectHelp helper = SelectManager.getInstance().get();
                if (helper != null) {
                    helper.clearSelect();
                }
            }
        });
        selectBind.bind();
    }

    /**
     * Splits on runs of whitespace, commas, semicolons, pipes, double quotes and square brackets.
     * Both "u1,u2" and ["u1","u2"] therefore match "u2". The second yields a leading empty entry,
     * which never matches because callers pass only a non-empty userId.
     */
    private static boolean isAdminEntry(String admins, String userId) {
        for (String entry : admins.split("[\\s,;|\"\\[\\]]+")) {
            if (entry.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private void forwardItemClick(ViewHolder holder, GroupPlacardMessage groupPlacardMessage, UiMessage uiMessage,
            int position, List<UiMessage> data, IViewProviderListener<UiMessage> listener, View v) {
        // The clicked view is not used; only the item data is passed on.
        onItemClick(holder, groupPlacardMessage, uiMessage, position, data, listener);
    }

    @Override
    public Spannable getSummarySpannable(Context context, GroupPlacardMessage placardMessage) {
        return getSummaryContent(placardMessage, false);
    }

    /**
     * The tag prefix and the message content are joined, and only indices 0 to prefix.length are
     * coloured. Grey is used when isSelf is true, orange otherwise. getSummarySpannable always
     * passes false, so the list summary shows the orange prefix.
     */
    public static Spannable getSummaryContent(GroupPlacardMessage placardMessage, boolean isSelf) {
        String prefix = AppResourceUtils.getResourceString(R.string.qy_chat_tag_group_placard);
        String content = prefix + placardMessage.getContent();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
        // Colour only the tag prefix
        if (isSelf) {
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8d2d")), 0, prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }

    @Override
    public boolean onItemClick(ViewHolder holder,
            GroupPlacardMessage placardMessage,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // Returning false means the click is not consumed here.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Only GroupPlacardMessage content is routed to this provider.
        return messageContent instanceof GroupPlacardMessage;
    }

    /**
     * Caches the child views of one inflated layout so that repeated binds skip the findViewById
     * calls.
     */
    public static class ViewHolderEx {

        public View back_view;
        public TextView title;
        public AYEllipsizeTextView desc;
        public TextView detail;
        public IconTextView icon;

        private ViewHolderEx(View rootView) {
            back_view = rootView.findViewById(R.id.back_view);
            title = rootView.findViewById(R.id.title);
            desc = rootView.findViewById(R.id.desc);
            detail = rootView.findViewById(R.id.group_placard_detail_tv);
            icon = rootView.findViewById(R.id.icon);
            // The icon glyph is set once, when the holder is built, by looking it up through the
            // icon manager with a resource string.
            icon.setText(IconManager.resetLoader().getIcon(AppResourceUtils.getResourceString(R.string.qy_chat_group_placard)));
        }
    }
}
