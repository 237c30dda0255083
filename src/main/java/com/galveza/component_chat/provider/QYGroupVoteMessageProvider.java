/*
 * Renders group vote messages as a card with the vote title and its HTML-formatted content, or a
 * placeholder when the vote content is empty. View lookups are cached in a ViewHolderEx tagged on
 * the inflated view and read back on bind, so creation must precede binding. A tap does not open
 * the vote directly: it first requests the survey status from the server. Only a successful
 * response opens VoteDetailActivity, with the enterprise id taken from the local group record or
 * the cache; a failure shows a warning toast instead. The card also carries the shared per-message
 * action menu.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.selectText.SelectHelp;
import com.galveza.component.selectText.SelectManager;
import com.galveza.component.selectText.bind.SelectBind;
import com.galveza.component.selectText.listener.OnOperateListener;
import com.galveza.component.selectText.model.SelectOption;
import com.galveza.component_chat.R;
import com.galveza.component_chat.VoteDetailActivity;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.ResultTextExtractor;
import com.galveza.component_chat.models.QYGroupVoteMessage;
import com.galveza.component_chat.utils.MessageActionUtils;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 群组投票消息类型提供者
 */
public class QYGroupVoteMessageProvider extends BaseMessageItemProvider<QYGroupVoteMessage> {
    /**
     * The card draws its own background in bind, so the framework bubble is turned off.
     */
    public QYGroupVoteMessageProvider() {
        mConfig.showContentBubble = false;
    }

    @Override
    public void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder _holder, final QYGroupVoteMessage content, final UiMessage message, final int position, final List<UiMessage> list, final IViewProviderListener<UiMessage> listener) {
        // Reads back the holder stored under the layout id in onCreateMessageContentViewHolder.
        ViewHolderEx voteViewHolder = (ViewHolderEx) holder.getConvertView().getTag(R.layout.qy_chat_view_group_vote_message);
        // The background follows the message direction: one drawable for sent messages, another
        // for received ones.
        voteViewHolder.back_view.setBackground(getMessageBg(holder.getContext(), message.getMessageDirection() == Message.MessageDirection.SEND, true));
        voteViewHolder.title.setText(content.getTitle());

        if (!TextUtils.isEmpty(content.getVoteContent())) {
            // Vote content is parsed as HTML, so markup in it is rendered rather than shown as
            // text; null or empty content shows the "no vote" string.
            voteViewHolder.desc.setText(Html.fromHtml(content.getVoteContent()));
        } else {
            voteViewHolder.desc.setText(AppResourceUtils.getResourceString(R.string.qy_chat_no_vote));
        }
        // Taps anywhere on the card go to onItemClick.
        voteViewHolder.back_view.setOnClickListener(view -> onMessageLayoutClick(holder, content, message, position, list, listener, view));

        // Attaches the per-message action menu; after an action runs, the active selection is
        // cleared.
        SelectBind selectBind = new SelectBind(voteViewHolder.back_view, message);
        selectBind.setOperateListener(new OnOperateListener() {
            @Override
            public void onOperate(SelectOption option) {
                MessageActionUtils.dealMessageAction(option, holder.getContext(), message.getMessage());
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

    private void onMessageLayoutClick(ViewHolder holder, QYGroupVoteMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener, View view) {
        onItemClick(holder, content, message, position, list, listener);
    }


    /**
     * The summary is a fixed vote tag and does not depend on the message.
     */
    @Override
    public Spannable getSummarySpannable(Context context, QYGroupVoteMessage qyVoteMessage) {
        return new SpannableString(AppResourceUtils.getResourceString(R.string.qy_chat_tag_vote));
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof QYGroupVoteMessage;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent; the holder is attached as a tag so bind can find its views.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qy_chat_view_group_vote_message, null);
        view.setTag(R.layout.qy_chat_view_group_vote_message, new ViewHolderEx(view));
        return new ViewHolder(viewGroup.getContext(), view);
    }

    static public class ViewHolderEx {
        public View back_view;
        public TextView title;
        public TextView vote;
        public AYTextView desc;

        /**
         * Private, so only the provider creates holders, inside onCreateMessageContentViewHolder.
         */
        private ViewHolderEx(View v) {
            back_view = v.findViewById(R.id.back_view);
            title = v.findViewById(R.id.title);
            desc = v.findViewById(R.id.desc);
            vote = v.findViewById(R.id.vote);
        }
    }

    @Override
    public boolean onItemClick(ViewHolder viewHolder, QYGroupVoteMessage qyVoteMessage, UiMessage message, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // The value cached under "CacheKey_USER_ENT_ID" is passed as the first argument of the
        // status request.
        String userId = (String) Cache.get("CacheKey_USER_ENT_ID");
        String groupId = message.getTargetId();
        int surveyId = qyVoteMessage.getSurveyId();
        // Navigation happens only inside this callback, so the tap opens nothing until the status
        // request answers.
        AyResponseCallback<String> callback = new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // prefer the group's own enterprise id, fall back to the cached one
                AyGroup group = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(message.getTargetId())).querySingle();
                String entId;
                // A missing group row or an empty enterprise id on that row falls back to the
                // cached value.
                if (group == null || TextUtils.isEmpty(group.getEntId())) {
                    entId = (String) Cache.get("CacheKey_USER_ENT_ID");
                } else {
                    entId = group.getEntId();
                }

                // The vote screen receives the conversation target id, the survey id and the
                // chosen enterprise id.
                Intent intent = new Intent(viewHolder.getContext(), VoteDetailActivity.class);
                intent.putExtra("targetId", message.getTargetId());
                intent.putExtra("surveyId", qyVoteMessage.getSurveyId());
                intent.putExtra("entId", entId);
                viewHolder.getContext().startActivity(intent);

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failed status check shows the API error message as a warning toast, and no
                // screen opens.
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
            }
        };
        // The response passes through ResultTextExtractor, and onSuccess does not inspect the
        // resulting string. The method returns true once the request is subscribed, without
        // waiting for the result.
        Rx.req(RetrofitManager.create(SurveyApi.class).getSurveyStatus(userId, groupId, surveyId), new ResultTextExtractor()).subscribe(callback);

        return true;
    }


}
