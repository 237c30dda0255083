/*
 * Binds each MessageItem to a row: a Glide avatar, the sender, the time, a heart or the message
 * text, and a preview of the linked post. The preview is chosen by postType and rebuilt in the
 * row's container on every bind. The adapter keeps the caller's list itself without copying it, so
 * callers change that list and then notify. Item ids are positions, so they shift when rows are
 * removed.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.MessageItem;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.view.AYTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 * Message list. Each row shows the sender, the time, the message text and a preview of the related
 * post.
 */
public class MessageListAdapter extends BaseRecyclerAdapter {
    /**
     * The caller's list itself; its size and contents are read live on every count and bind.
     */
    public final List<MessageItem> messages;
    public final Context context;

    public MessageListAdapter(List<MessageItem> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a message.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.qy_work_world_item_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both base-class bind entry points cast to MessageViewHolder and funnel into the typed
        // overload below. Every holder must therefore come from onCreateViewHolder.
        onBindViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The same funnel, for the BaseHolder overload.
        onBindViewHolder((MessageViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull MessageViewHolder viewHolder, int position) {
        // The base adapter's own bind runs before this method fills the row's views.
        super.onBindViewHolder(viewHolder, position);
        // Every preview branch below reads this post.
        PostItem post = messages.get(position).getPi();
        // The placeholder shows while the avatar loads, and circleCrop makes the avatar round.
        RequestBuilder<Drawable> request = Glide.with(context).load(messages.get(position).getAvatar())
                .circleCrop().placeholder(R.drawable.user_circle);
        request.into(viewHolder.avatar);
        viewHolder.username.setText(messages.get(position).getSendUserName());
        viewHolder.time.setText(messages.get(position).getCreateTime());
        // PRAISE messages show a heart instead of text. A null operate throws here.
        if (messages.get(position).getOperate().equals("PRAISE")) {
            viewHolder.content.setmText("♡");
        } else {
            viewHolder.content.setmText(messages.get(position).getContent());
        }
        // The preview depends on postType. Type 3 shows a link icon; types 1 and 2 show the first
        // picture's thumbnail; types 4 and 5 show a file-type icon; any other type shows the post
        // text.
        viewHolder.container.removeAllViews();
        // postType is compared as a string with the constant first, so a null type matches no
        // branch and falls through to the text preview.
        if ("3".equals(post.getPostType())) {
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.icon_link_base);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The container is cleared before binding, so a recycled holder shows only this
            // preview.
            viewHolder.container.addView(image);
        } else if ("1".equals(post.getPostType()) ||
                "2".equals(post.getPostType())) {
            // Assumes post types 1 and 2 have at least one picture.
            String pic = post.getPics().get(0).getThumbnail();
            ImageView image = new ImageView(context);
            // Only the thumbnail is loaded, into a view that fills the container.
            Glide.with(context).load(pic).into(image);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder.container.addView(image);
        } else if ("4".equals(post.getPostType()) || "5".equals(post.getPostType())) {
            ImageView image = new ImageView(context);
            // A .txt file gets a fixed generic icon; other files get an icon from their name.
            int drawable = post.getFileName().endsWith(".txt") ? R.drawable.rc_file_icon_file
                    : FileTypeUtils.fileTypeImageId(context, post.getFileName());
            // The ".txt" check is case-sensitive, so a name like "NOTES.TXT" goes to
            // fileTypeImageId instead of the fixed icon.
            image.setImageResource(drawable);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder.container.addView(image);
        } else {
            String content = post.getContent();
            AYTextView textView = new AYTextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            // The text preview is capped at 4 lines and ends with an ellipsis.
            textView.setMaxLines(4);
            textView.setmText(content);
            // The size is in dip, so it follows screen density but not the user's font scale,
            // unlike sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(context.getResources().getColor(R.color.text_content_level3));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.container.addView(textView);
        }
    }

    /**
     * Views are looked up once per holder; only the container's content is rebuilt on each bind.
     */
    public static class MessageViewHolder extends BaseHolder {
        public ImageView avatar;
        public TextView username;
        public AYTextView content;
        public TextView time;
        public LinearLayout container;

        public MessageViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.item_message_list_img);
            username = (TextView) view.findViewById(R.id.item_message_list_username);
            content = (AYTextView) view.findViewById(R.id.item_message_list_comment);
            time = (TextView) view.findViewById(R.id.item_message_list_time);
            container = (LinearLayout) view.findViewById(R.id.item_message_list_container);
        }
    }
}
