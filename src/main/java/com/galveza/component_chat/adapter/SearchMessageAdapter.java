/*
 * Shows message search results, one row per Message, with the sender's avatar and name from the
 * local AyUserInfo table, a content preview with the current keyword coloured, and the sent time.
 * For each supported content type, onBindViewHolder builds preview text and a bracketed type
 * label, then passes both to highlightKeyword. The result is stored in spanCache by message id so
 * that later binds reuse it. The keyword field is read at highlight time, so the caller sets it
 * before the list is bound.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.Utils;
import com.altano.base.utils.richtext.RichTextUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.FlowAtChatMessage;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.QuoteTextMessage;
import com.galveza.component_chat.models.TextAtChatMessage;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;

public class SearchMessageAdapter extends BaseRecyclerAdapter<SearchMessageAdapter.SearchMessageHolder> {

    public final List<Message> messages;
    /**
     * Keyed by message id, not by keyword. Unsupported messages are stored as an empty builder, so
     * they are not examined again either.
     */
    public final HashMap<Integer, SpannableStringBuilder> spanCache;
    /**
     * Read on every highlight. A null value makes highlightKeyword throw inside its try block and
     * show plain text.
     */
    public String keyword;
    public final Context context;

    public SearchMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
        spanCache = new HashMap<>();
    }

    /**
     * Returns postfix followed by a preview of text capped at fifty characters, with an ellipsis
     * when the front is cut, and with each case-insensitive match of keyword coloured.
     */
    public final SpannableStringBuilder highlightKeyword(String text, String postfix) {
        try {
            // escape regex metacharacters so the keyword can be used as a split pattern
            String pattern = keyword.replace("\\", "\\\\").replace("+", "\\+")
                    .replace("*", "\\*").replace("/", "\\/")
                    .replace("^", "\\^").replace("|", "\\|")
                    .replace(".", "\\.");
            // Both sides are lowercased, so matching ignores case. Java's split drops trailing
            // empty pieces, so text made only of repeated keywords, such as "abab" for "ab",
            // yields no pieces and falls through to the later branches.
            String[] splitResult = text.toLowerCase().split(pattern.toLowerCase());
            if (splitResult.length > 0
                    && !text.equalsIgnoreCase(keyword)) {
                // Trims the front so the first match ends near the start. With keyword "ab" after
                // twelve x's, itemLength is 14, so 4 characters are cut and the text becomes
                // "…xxxxxxxxabyy". The first piece is cut the same way so that the span offsets
                // stay aligned with the text.
                int splitIndex = splitResult[0].length();
                int itemLength = keyword.length() + splitIndex;
                if (itemLength > 10) {
                    int length = (itemLength - 10);
                    text = "…" + text.substring(length);
                    splitResult[0] = "…" + splitResult[0].substring(length);
                }
                if (text.length() > 50) {
                    text = text.substring(0, 50);
                }
                SpannableStringBuilder spannedString = new SpannableStringBuilder(text);
                int previousLength = 0;
                // Each piece's length moves the offset to the next match, which is then coloured
                // and stepped over. In the example, the first piece puts a span at 9 to 11. The
                // piece "yy" then moves the offset to 13, and since 13 plus 2 exceeds the length
                // 13, no span follows the last piece.
                for (int i = 0; i < splitResult.length; i++) {

                    previousLength += splitResult[i].length();
                    if (keyword.length() + previousLength > spannedString.length())
                        continue;
                    spannedString.setSpan(new ForegroundColorSpan(context
                                    .getResources().getColor(R.color.qy_chat_theme_value)),
                            previousLength, previousLength + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    previousLength += keyword.length();
                }

                return new SpannableStringBuilder(postfix).append(spannedString);
            } else if (text.equals(keyword)) {
                if (text.length() > 50) {
                    text = text.substring(0, 50);
                }
                SpannableStringBuilder spannedString = new SpannableStringBuilder(keyword);
                spannedString.setSpan(new ForegroundColorSpan(context
                                .getResources().getColor(R.color.qy_chat_theme_value)),
                        0, keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return new SpannableStringBuilder(postfix).append(spannedString);
            } else {
                if (text.length() > 50) {
                    text = text.substring(0, 50);
                }
                return new SpannableStringBuilder(postfix + text);
            }

        } catch (Exception e) {
            // Any exception while splitting or spanning falls back to the uncoloured postfix plus
            // text.
            e.printStackTrace();
            return new SpannableStringBuilder(postfix + text);
        }
    }

    public void onBindViewHolder(SearchMessageHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Message message = messages.get(position);
        if (message != null) {

            // Looks up the sender in the local database on every bind; when no row is found the
            // avatar falls back to the placeholder and the name is cleared.
            AyUserInfo userInfo = new Select()
                    .from(AyUserInfo.class)
                    .where(AyUserInfo_Table.imuserid
                            .is(message.getSenderUserId()))
                    .querySingle();

            if (userInfo != null) {
                Glide.with(context).load(userInfo.portrait)
                        .circleCrop().placeholder(R.drawable.user_circle).into(holder.avatar);
                holder.nameView.setText(userInfo.username);

            } else {
                // Clearing the Glide request first stops a pending load for a recycled row from
                // replacing the placeholder.
                Glide.with(context).clear(holder.avatar);
                holder.avatar.setImageResource(R.drawable.user_circle);
                holder.nameView.setText("");
            }
            SpannableStringBuilder spannedString;
            // A cached preview skips content decoding and highlighting, and the row keeps that
            // text until getItemCount clears the cache.
            if (spanCache.containsKey(message.getMessageId())) {
                spannedString = spanCache.get(message.getMessageId());
            } else {
                spannedString = new SpannableStringBuilder("");
                String postfix = "";
                String shareContent = "";
                boolean supported = true;
                // Each branch fills shareContent through RichTextUtil.getShareText. Files, links,
                // group notices and mentions also get a bracketed label from string resources,
                // which highlightKeyword puts before the preview without colour.
                if (message.getContent() instanceof TextMessage) {
                    shareContent = ((TextMessage) message.getContent()).getContent();
                    shareContent = RichTextUtil.getShareText(shareContent);
                } else if (message.getContent() instanceof FileMessage) {
                    String fileName = ((FileMessage) message.getContent()).getName();
                    shareContent = RichTextUtil.getShareText(fileName);
                    postfix = "[" + AppResourceUtils.getResourceString(context, R.string.qy_resource_file) + "] ";
                } else if (message.getContent() instanceof QuoteTextMessage) {
                    shareContent = ((QuoteTextMessage) message.getContent()).getContent();
                    shareContent = RichTextUtil.getShareText(shareContent);
                } else if (message.getContent() instanceof RichContentMessage) {
                    String title = ((RichContentMessage) message.getContent()).getTitle();
                    String content = ((RichContentMessage) message.getContent()).getContent();
                    shareContent = RichTextUtil.getShareText(title + " " + content);
                    postfix = "[" + AppResourceUtils.getResourceString(context, R.string.qy_resource_link) + "] ";
                } else if (message.getContent() instanceof GroupPlacardMessage) {
                    String title = ((GroupPlacardMessage) message.getContent()).getTitle();
                    String desc = ((GroupPlacardMessage) message.getContent()).getDesc();
                    shareContent = RichTextUtil.getShareText(title + " " + desc);
                    postfix = "[" + AppResourceUtils.getResourceString(context, R.string.qy_chat_group_placard) + "] ";
                } else if (message.getContent() instanceof TextAtChatMessage) {
                    try {
                        // The preview is the mention text joined by a colon to the "app" value of
                        // the content's JSON extra. If parsing throws, shareContent stays empty
                        // and only the label is shown.
                        JSONObject jsonObject = JSON.parseObject(message.getContent().getExtra());
                        String appStr = jsonObject.getString("app");
                        shareContent = ((TextAtChatMessage) message.getContent()).getContent() + ":" + appStr;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareContent = RichTextUtil.getShareText(shareContent);
                    postfix = "[" + AppResourceUtils.getResourceString(context, R.string.qy_chat_be_at_notice) + "] ";
                } else if (message.getContent() instanceof FlowAtChatMessage) {
                    shareContent = ((FlowAtChatMessage) message.getContent()).getContent();
                    shareContent = RichTextUtil.getShareText(shareContent);
                    postfix = "[" + AppResourceUtils.getResourceString(context, R.string.qy_chat_be_at_notice) + "] ";
                } else if (message.getContent() instanceof AppUrlCardMessage) {
                    shareContent = ((AppUrlCardMessage) message.getContent()).getNewRouteUrl();
                    shareContent = RichTextUtil.getShareText(shareContent);
                } else {
                    // other message types are shown with empty content
                    supported = false;
                }
                if (supported) {
                    spannedString = highlightKeyword(shareContent, postfix);
                }
                // Unsupported types are cached too, as the empty builder created above.
                spanCache.put(message.getMessageId(), spannedString);
            }

            holder.contentView.setText(spannedString);
            // The time is set on every bind, outside the cache, from Utils.resetTime applied to
            // the sent timestamp.
            holder.timeView.setText(Utils.resetTime(message
                    .getSentTime()));
        }
    }

    @Override
    public int getItemCount() {
        // cached highlights are rebuilt whenever the list is re-counted
        spanCache.clear();
        return messages.size();
    }


    @NonNull
    @Override
    public SearchMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchMessageHolder(LayoutInflater.from(context)
                .inflate(R.layout.qy_chat_item_message_search_item,
                        parent, false));
    }

    /**
     * Ids equal positions, so an id follows the row slot rather than the message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the avatar, name, content and time views once per inflated row.
     */
    public static class SearchMessageHolder extends BaseHolder {

        public ImageView avatar;
        public TextView nameView, contentView, timeView;

        public SearchMessageHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_avatar);
            nameView = itemView.findViewById(R.id.item_name);
            contentView = itemView.findViewById(R.id.item_content);
            timeView = itemView.findViewById(R.id.item_time);
        }

    }


}
