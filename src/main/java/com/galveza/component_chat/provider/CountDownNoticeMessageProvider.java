/*
 * Renders countdown notice messages as centred items with no portrait in the conversation list.
 * onCreateMessageContentViewHolder inflates the item layout and stores a ViewHolderEx on it as a
 * tag keyed by that layout id. bindMessageContentViewHolder reads that tag back, sets the title to
 * the message content and attaches a SelectBind action menu built from MessageActionUtils. The
 * summary falls back to a resource string when the content is missing, and the provider leaves
 * taps unhandled.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.CountDownNoticeMessage;
import com.galveza.component_chat.utils.MessageActionUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class CountDownNoticeMessageProvider extends BaseMessageItemProvider<CountDownNoticeMessage> {

    /**
     * The base class reads these mConfig flags when it lays out the item: the summary has no
     * sender name, no portrait is shown, and the item is centred horizontally.
     */
    public CountDownNoticeMessageProvider() {
        super();
        this.mConfig.showSummaryWithName = false;
        this.mConfig.showPortrait = false;
        this.mConfig.centerInHorizontal = true;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, CountDownNoticeMessage content, UiMessage message, int position, List<UiMessage> uiMessages, IViewProviderListener<UiMessage> listener) {
        // The cast depends on the tag that onCreateMessageContentViewHolder set under this same
        // layout id. A holder inflated any other way would return null here.
        ViewHolderEx viewHolderEx = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_item_count_down_notice_message);
        viewHolderEx.title.setText(content.getContent());
        // The menu entries are computed each time it opens, from the message as it is then.
        SelectBind selectBind = new SelectBind(viewHolderEx.root,message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public List<SelectOption> getOperateList() {
                return MessageActionUtils.getMessageAction(message.getMessage());
            }

            @Override
            public void onOperate(SelectOption option) {
                // After an action runs, the active selection is cleared so the highlight and menu
                // do not stay open. get() can return null when nothing is selected, hence the
                // check.
                MessageActionUtils.dealMessageAction(option,parentHolder.getContext(),message.getMessage());
                SelectHelp selectHelp = SelectManager.getInstance().get();
                if (selectHelp != null){
                    selectHelp.clearSelect();
                }
            }
        });
        selectBind.bind();
    }

    @Override
    public Spannable getSummarySpannable(Context context, CountDownNoticeMessage countDownNoticeMessage) {
        // A null message or empty content, such as "", falls back to the localized countdown
        // string, so the summary is never blank.
        if (countDownNoticeMessage == null || TextUtils.isEmpty(countDownNoticeMessage.getContent())){
            return new SpannableString(AppResourceUtils.getResourceString(context,R.string.qy_chat_offline_countdown));
        }
        return new SpannableString(countDownNoticeMessage.getContent());
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CountDownNoticeMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(parent.getContext(), R.layout.qy_chat_item_count_down_notice_message, null);
        // The holder is keyed by the layout id so this tag does not collide with other tags on the
        // view.
        convertView.setTag(R.layout.qy_chat_item_count_down_notice_message, new ViewHolderEx(convertView));

        return new ViewHolder(parent.getContext(), convertView);
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, CountDownNoticeMessage countDownNoticeMessage, UiMessage message, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returning false reports the tap as not handled by this provider.
        return false;
    }

    public static class ViewHolderEx {
        public View root;
        /**
         * 文本
         */
        public TextView title;

        public ViewHolderEx(View itemView) {
            root =  itemView.findViewById(R.id.rc_item_root);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
