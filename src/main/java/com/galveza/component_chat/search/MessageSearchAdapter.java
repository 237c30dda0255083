/*
 * Binds local message search results from one shared list that holds two kinds of objects:
 * TitleItem rows become a title header, and every other position is treated as a ChatItem and
 * shown as a conversation row. getItemViewType returns 1 or 2, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the name, avatar, time and description, highlighting
 * the public keyword.
 */
package com.galveza.component_chat.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.StringUtil;
import com.altano.base.utils.Utils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.holder.ConversationHolder;
import com.galveza.component_chat.holder.TopTipsHolder;
import com.galveza.component_chat.models.search.ChatItem;
import com.galveza.component_chat.models.search.TitleItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class MessageSearchAdapter extends BaseRecyclerAdapter {
    public final Context context;
    /**
     * Raw list shared with the caller; every element that is not a TitleItem must be a ChatItem,
     * or the cast in onBindViewHolder fails.
     */
    public final List items;
    public String keyword;

    public MessageSearchAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof TitleItem) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than 1 gets the conversation layout.
        if (i == 1) {
            return new TopTipsHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_item_chat_search_local_msg_title_layout, viewGroup, false));
        } else {
            return new ConversationHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_item_message_search_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getMainView().setTag(items.get(position));
        // The highlight color is read from resources on every bind, title rows included, though
        // only conversation rows use it.
        int color = holder.getMainView().getContext().getResources().getColor(R.color.qy_chat_theme_value);
        if (holder instanceof TopTipsHolder) {
            TopTipsHolder topTipsHolder = (TopTipsHolder) holder;
            TitleItem i = (TitleItem) items.get(position);
            topTipsHolder.topTips.setText(i.getTitle());
        } else {
            ConversationHolder conversationHolder = (ConversationHolder) holder;
            ChatItem i = (ChatItem) items.get(position);
            String str = i.getItemName();
            // Strip markup tags from the name before highlighting
            if (!TextUtils.isEmpty(str)) {
                // The non-greedy pattern removes each run from a < to the nearest >, so a name of
                // a<b>c</b> becomes ac; a lone < with no closing > stays in place.
                str = str.replaceAll("\\<.*?>", "");
            }
            conversationHolder.name.setText(StringUtil.keyHighlight(str, keyword, color));
            ((RequestBuilder) (TextUtils.isEmpty(i.getAvatar()) ?
                    Glide.with(context)
                            .load(Integer.valueOf(
                                    i.getType() == Conversation.ConversationType.PRIVATE ?
                                            R.drawable.user_circle :
                                            R.drawable.rc_default_group_portrait
                            ))
                            .circleCrop()
                    :
                    ((RequestBuilder) Glide.with(context).load(i.getAvatar()).circleCrop())
                            .placeholder(
                                    i.getType() == Conversation.ConversationType.PRIVATE ?
                                            R.drawable.user_circle :
                                            R.drawable.rc_default_group_portrait
                            )))
                    .into(conversationHolder.avatar);

            // The raw time value is formatted by Utils.resetTime before display.
            conversationHolder.time.setText(Utils.resetTime(i.getTime()));
            conversationHolder.content.setText(StringUtil.keyHighlight(i.getDesc(), keyword, color));
            // Visibility is set on every bind, so a recycled row that showed a description hides
            // it when the new item's description is empty.
            conversationHolder.content.setVisibility(TextUtils.isEmpty(i.getDesc()) ? View.GONE : View.VISIBLE);
        }
    }
}
