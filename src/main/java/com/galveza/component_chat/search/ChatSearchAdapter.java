/*
 * Backs a sectioned search-results list whose rows are mixed objects held in one shared list:
 * section titles, "more" rows, people, groups, conversations, function entries and divider rows.
 * getItemViewType maps each object's runtime class to a numeric view type. onCreateViewHolder
 * turns that type into one of four holder kinds by inflating a layout and checking its required
 * child views. onBindViewHolder then fills the holder from the object at the same position. The
 * public keyword field is read on every bind to highlight matches, so it should be set before the
 * list is refreshed.
 */
package com.galveza.component_chat.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.StringUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.binding.ConversationItemBinding;
import com.galveza.component_chat.binding.FrameBinding;
import com.galveza.component_chat.binding.LinearTextBinding;
import com.galveza.component_chat.binding.TipBinding;
import com.galveza.component_chat.holder.ConversationItemHolder;
import com.galveza.component_chat.holder.LinearTextHolder;
import com.galveza.component_chat.holder.PlaceholderHolder;
import com.galveza.component_chat.holder.TipHolder;
import com.galveza.component_chat.models.search.ChatItem;
import com.galveza.component_chat.models.search.GroupItem;
import com.galveza.component_chat.models.search.MoreItem;
import com.galveza.component_chat.models.search.TitleItem;
import com.galveza.component_chat.models.search.UserItem;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.models.FunctionItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class ChatSearchAdapter extends BaseRecyclerAdapter {

    public final Context context;
    /**
     * Shared with the caller by reference; each position in all three adapter callbacks indexes
     * straight into this list, so changes to it need a matching adapter notification.
     */
    public final List<Object> items;
    /**
     * Search term passed to StringUtil.keyHighlight for every result row; UserItem rows also call
     * String.contains with it, which throws if it is null.
     */
    public String keyword;

    public ChatSearchAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Checks run in this order and the first match wins, so an object passing more than one
        // test gets the earlier code; anything unmatched, including null, becomes 24, the divider
        // row.
        if (item instanceof TitleItem) {
            return 17;
        }
        if (item instanceof MoreItem) {
            return 18;
        }
        if (item instanceof ChatItem) {
            return 21;
        }
        if (item instanceof UserItem) {
            return 19;
        }
        if (item instanceof FunctionItem) {
            return 22;
        }
        if (item instanceof GroupItem) {
            return 20;
        }
        return 24;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BaseHolder holder;
        // Title rows (17), more rows (18) and dividers (24) each get their own layout; every other
        // code, 19 to 22, shares the common layout and ConversationItemHolder.
        switch (i) {
            case 17: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.qy_chat_item_chat_search_group_layout, viewGroup, false);
                int viewId = R.id.group_tv;
                TextView groupText = (TextView) view.findViewById(viewId);
                // A missing child view fails here at creation, with its resource name in the
                // message, rather than later at bind time.
                if (groupText == null) {
                    String resourceName = view.getResources().getResourceName(viewId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                holder = new TipHolder(new TipBinding((LinearLayout) view, groupText));
                break;
            }
            case 18: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.qy_chat_item_chat_search_more_layout, viewGroup, false);
                int viewId = R.id.arrow_iv;
                ImageView arrowImage = (ImageView) view.findViewById(viewId);
                if (arrowImage != null) {
                    // viewId is advanced before each lookup, so when a view is missing the
                    // exception names the first one not found; for example, if arrow_iv exists but
                    // search_itv does not, the message names search_itv.
                    viewId = R.id.search_itv;
                    IconTextView searchIcon = (IconTextView) view.findViewById(viewId);
                    if (searchIcon != null) {
                        viewId = R.id.tips_tv;
                        TextView tipsText = (TextView) view.findViewById(viewId);
                        if (tipsText != null) {
                            holder = new LinearTextHolder(new LinearTextBinding((LinearLayout) view, arrowImage, searchIcon, tipsText));
                            break;
                        }
                    }
                }
                String resourceName = view.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 24: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.qy_chat_item_chat_search_divider_layout, viewGroup, false);
                int viewId = R.id.divider;
                View divider = view.findViewById(viewId);
                if (divider == null) {
                    String resourceName = view.getResources().getResourceName(viewId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                holder = new PlaceholderHolder(new FrameBinding((FrameLayout) view, divider));
                break;
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.qy_chat_item_chat_search_common_layout, viewGroup, false);
                int viewId = R.id.child_desc;
                AppCompatTextView childDesc = (AppCompatTextView) view.findViewById(viewId);
                if (childDesc != null) {
                    viewId = R.id.child_img;
                    ImageView childImage = (ImageView) view.findViewById(viewId);
                    if (childImage != null) {
                        viewId = R.id.child_name;
                        AppCompatTextView childName = (AppCompatTextView) view.findViewById(viewId);
                        if (childName != null) {
                            // The root is passed to the binding twice, once as the layout root and
                            // once in a second view slot.
                            ConstraintLayout root = (ConstraintLayout) view;
                            viewId = R.id.divider;
                            View divider = view.findViewById(viewId);
                            if (divider != null) {
                                holder = new ConversationItemHolder(new ConversationItemBinding(root, childDesc, childImage, childName, root, divider));
                                break;
                            }
                        }
                    }
                }
                String resourceName = view.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The base adapter's bind runs first, before the tag and the row content are set.
        super.onBindViewHolder(holder, position);
        Object item = items.get(position);
        // The tag is rewritten on every bind, so a recycled view always carries the item now at
        // its position.
        holder.getMainView().setTag(item);
        // Dispatch is by holder kind, so each cast to an item type relies on getItemViewType and
        // onCreateViewHolder agreeing; for example, a TipHolder is only created for a TitleItem.
        if (holder instanceof TipHolder) {
            TitleItem i = (TitleItem) item;
            ((TipHolder) holder).binding.tipText.setText(i.getTitle());
        } else if (holder instanceof ConversationItemHolder) {
            // Highlight color for every keyHighlight call in the conversation-style branches
            // below.
            int color = holder.getMainView().getContext().getResources().getColor(R.color.qy_chat_theme_value);

            ConversationItemHolder conversationItemHolder = (ConversationItemHolder) holder;
            // The cast expects the divider's parent to be a ConstraintLayout. The margin is set in
            // both branches because the same params object stays with a recycled view.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) conversationItemHolder.binding.divider.getLayoutParams();
            // Indent the divider only when the next item is of the same kind
            if (position == items.size() - 1 || !item.getClass().isAssignableFrom(items.get(position + 1).getClass()))
                layoutParams.leftMargin = ScreenUtils.dp2px(context, 0f);
            else
                layoutParams.leftMargin = ScreenUtils.dp2px(context, 62f);
            // Example: a UserItem followed by another UserItem gets a 62 dp inset, while a
            // UserItem that is last or is followed by a TitleItem or GroupItem gets a full-width
            // divider. Because the test is isAssignableFrom, a next item whose class is a subclass
            // of this one also counts as the same kind.
            conversationItemHolder.binding.divider.setLayoutParams(layoutParams);

            // Every result type loads its avatar the same way: an empty avatar string loads the
            // built-in drawable directly, otherwise the URL is loaded with that drawable as
            // placeholder, and both are circle-cropped.
            if (item instanceof UserItem) {
                UserItem i = (UserItem) item;
                ((RequestBuilder) (TextUtils.isEmpty(i.getAvatar())
                        ? Glide.with(context).load(Integer.valueOf(R.drawable.user_circle)).circleCrop()
                        : ((RequestBuilder) Glide.with(context).load(i.getAvatar()).circleCrop()).placeholder(R.drawable.user_circle)))
                        .into(conversationItemHolder.binding.avatarImage);

                // In every branch timeText holds the highlighted name and titleText holds the
                // secondary line.
                conversationItemHolder.binding.timeText.setText(StringUtil.keyHighlight(i.getRealName(), keyword, color));
                // The job line is hidden when the main job is empty.
                conversationItemHolder.binding.titleText.setVisibility(TextUtils.isEmpty(i.getMainJob()) ? View.GONE : View.VISIBLE);
                // If the keyword occurs in both name and job, the job is shown plain so only the
                // name is marked; if it occurs in the job alone, the job is highlighted.
                // String.contains is case-sensitive.
                if (i.getRealName().contains(keyword) && i.getMainJob().contains(keyword)) {
                    conversationItemHolder.binding.titleText.setText(i.getMainJob());
                } else {
                    conversationItemHolder.binding.titleText.setText(StringUtil.keyHighlight(i.getMainJob(), keyword, color));
                }
            } else if (item instanceof GroupItem) {
                GroupItem i = (GroupItem) item;
                ((RequestBuilder) (TextUtils.isEmpty(i.getGroupAvatar())
                        ? Glide.with(context).load(Integer.valueOf(R.drawable.rc_default_group_portrait)).circleCrop()
                        : ((RequestBuilder) Glide.with(context).load(i.getGroupAvatar()).circleCrop()).placeholder(R.drawable.rc_default_group_portrait)))
                        .into(conversationItemHolder.binding.avatarImage);
                conversationItemHolder.binding.timeText.setText(StringUtil.keyHighlight(i.getGroupName(), keyword, color));
                // The enterprise name follows the group name inside full-width parentheses with a
                // leading space, drawn at 90% size in the secondary text color; both spans cover
                // the whole appended string.
                SpannableString str = new SpannableString(" （" + i.getEntName() + "）");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_content_level2));
                str.setSpan(sizeSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                str.setSpan(colorSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                conversationItemHolder.binding.timeText.append(str);

                // The second line is hidden when the group name itself contains the keyword;
                // otherwise it shows the combine label followed by the highlighted real_name
                // field.
                conversationItemHolder.binding.titleText.setVisibility(i.getGroupName().contains(keyword) ? View.GONE : View.VISIBLE);
                conversationItemHolder.binding.titleText.setText(R.string.qy_chat_combine);
                conversationItemHolder.binding.titleText.append(StringUtil.keyHighlight(i.getReal_name(), keyword, color));
            } else if (item instanceof FunctionItem) {
                FunctionItem i = (FunctionItem) item;
                ((RequestBuilder) (TextUtils.isEmpty(i.getAvatar())
                        ? Glide.with(context).load(Integer.valueOf(R.drawable.user_circle)).circleCrop()
                        : ((RequestBuilder) Glide.with(context).load(i.getAvatar()).circleCrop()).placeholder(R.drawable.user_circle)))
                        .into(conversationItemHolder.binding.avatarImage);

                conversationItemHolder.binding.timeText.setText(StringUtil.keyHighlight(i.getName(), keyword, color));
                // Only function items whose id starts with qy_notice_ show a second line, in grey:
                // status "1" shows the subscribed text, and any other value, including null, shows
                // the not-subscribed text.
                if (i.getId().startsWith("qy_notice_")) {
                    conversationItemHolder.binding.titleText.setVisibility(View.VISIBLE);
                    conversationItemHolder.binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_999));

                    if ("1".equals(i.getStatus())) {
                        conversationItemHolder.binding.titleText.setText(R.string.qy_resource_subscribed);
                    } else {
                        conversationItemHolder.binding.titleText.setText(R.string.qy_resource_not_subscribed);
                    }
                } else {
                    conversationItemHolder.binding.titleText.setVisibility(View.GONE);
                }

            } else if (item instanceof ChatItem) {
                // Private conversations fall back to the user drawable and every other
                // conversation type to the group drawable, both when the avatar is empty and as
                // the placeholder.
                ChatItem i = (ChatItem) item;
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
                        .into(conversationItemHolder.binding.avatarImage);

                conversationItemHolder.binding.timeText.setText(StringUtil.keyHighlight(i.getItemName(), keyword, color));
                // Conversation rows always show the second line, with the description highlighted.
                conversationItemHolder.binding.titleText.setVisibility(View.VISIBLE);
                conversationItemHolder.binding.titleText.setText(StringUtil.keyHighlight(i.getDesc(), keyword, color));
            }
        } else if (holder instanceof LinearTextHolder) {
            // More rows only set the title text; the arrow and icon views keep what the layout
            // inflated.
            MoreItem i = (MoreItem) item;
            ((LinearTextHolder) holder).binding.textView.setText(i.getTitle());
        } else if (holder instanceof PlaceholderHolder) {
            // The spacer is hidden only for a divider row in the last position and shown
            // everywhere else; both branches set it because the holder is recycled.
            if (position == items.size() - 1) {
                ((PlaceholderHolder) holder).binding.spacer.setVisibility(View.GONE);
            } else {
                ((PlaceholderHolder) holder).binding.spacer.setVisibility(View.VISIBLE);
            }
        }
    }
}
