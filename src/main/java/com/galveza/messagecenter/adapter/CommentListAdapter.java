/*
 * Shows a list of message comments, each with the commenter's name, an optional reply target, rich
 * message text, a relative time and a round avatar. onCreateViewHolder inflates one row layout
 * into a CommentViewHolder, and the typed onBindViewHolder fills it. Both base-class bind
 * overloads cast their holder and funnel into that typed method. Link taps inside the message text
 * go to CommentLinkListener, which opens a colleague page for member links and an in-app browser
 * for web links. Taps on a row's comment view go to the inherited item-click listener with the row
 * position.
 */
package com.galveza.messagecenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.appresource.view.AYTextView;
import com.altano.base.utils.Utils;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.models.MessageCommentItem;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class CommentListAdapter extends BaseRecyclerAdapter {

    /**
     * Raw list: each element is cast to MessageCommentItem on bind, so an element of any other
     * type fails with ClassCastException.
     */
    public final ArrayList items;
    public final Context context;

    public CommentListAdapter(Context context, ArrayList messageCommentItems) {
        this.context = context;
        this.items = messageCommentItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.qy_messagecenter_item_comment, viewGroup,false));
    }

    public void onBindViewHolder(@NonNull final CommentViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        MessageCommentItem item = (MessageCommentItem) items.get(position);
        // setText replaces whatever a recycled holder last showed, so the reply label appended
        // below never builds up across binds.
        holder.nameView.setText(item.getModiferName());
        if(item.getReplyToName()!=null && !item.getReplyToName().isEmpty()){
            // The reply label is coloured with the theme colour over its whole length, and the
            // target's name is then appended uncoloured after it.
            SpannableString ss  = new SpannableString(AppResourceUtils.getResourceString(context,R.string.qy_resource_reply));
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.qy_messagecenter_theme_value)),0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.append(ss);
            holder.nameView.append(item.getReplyToName());
        }
        holder.contentView.setText(holder.contentView.getMessageSpannableString(item.getMsg()));
        holder.contentView.setAvi(new CommentLinkListener());
        // LinkMovementMethod lets clickable spans in the text receive taps; without it, link
        // clicks would never reach CommentLinkListener.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        String time = Utils.resetTime(item.getLastModified());
        holder.timeView.setText(time);
        String imgPath = item.getAvatar();
        // Glide loads the avatar path into a circular crop and shows user_circle until the image
        // arrives.
        com.bumptech.glide.Glide.with(context).load(imgPath).circleCrop().placeholder(R.drawable.user_circle).into(holder.avatarView);
        // The click carries the position captured when this row was bound.
        holder.commentView.setOnClickListener(v -> onCommentClick(holder, position, v));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both framework overloads cast and delegate, so every holder must come from this
        // adapter's onCreateViewHolder.
        onBindViewHolder((CommentViewHolder) holder, position);
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((CommentViewHolder) holder, position);
    }

    private void onCommentClick(CommentViewHolder holder, final int position, View v) {
        onItemClickListener.onItemClick(holder.commentView,position, holder);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order rather than the comment
        // itself.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CommentLinkListener implements AYTextView.AYTextViewInterface {
        @Override
        public void ayUrlClick(String newLine, String id, int type) {
            // When the no-action-bar theme is configured, link taps do nothing.
            if(BuildConfigManager.getInstance().isUseNoActionBarTheme())
                return;
            // The id is cut at the first "(": for example, "u123 (member)" gives "u123 ", which is
            // trimmed below to "u123".
            String mId = id.split("\\(")[0];
            if (type == 2 && id.contains("member")) {//人员跳转
                Postcard postcard = ARouter.getInstance().build("/ayprivate/ColleagueDetailActivity")
                        .withString("login_id", mId.trim())
                        .withString("name", newLine.substring(1));
                String quanti = AppResourceUtils.getResourceString(R.string.qy_messagecenter_quanti);
                String bumen = AppResourceUtils.getResourceString(R.string.qy_resource_department);
                String zhiwei = AppResourceUtils.getResourceString(R.string.qy_resource_job);
                // A member link is not followed when its text contains the
                // qy_messagecenter_quanti, department or job string; any other member link opens
                // the colleague page.
                if (newLine.contains(quanti) || newLine.contains(bumen) || newLine.contains(zhiwei)) {
                } else {
                    postcard.navigation();
                }

            } else if(type == 0 && RouterServiceUtil.getAppCenterJumpService() != null && !RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(newLine)){
                WebBrowserParam param = new WebBrowserParam();
                param.setUrl(newLine);
                ARouter.getInstance().build("/anyuan_android/WebBrowserActivity").withParcelable("webBrowserParam",param).navigation();
            }

        }
    }

    public static class CommentViewHolder extends BaseHolder {
        public ImageView avatarView;
        public TextView nameView;
        public AYTextView contentView;
        public TextView timeView;
        public View commentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.item_messagecenter_comment_img);
            nameView = (TextView) itemView.findViewById(R.id.item_messagecenter_comment_username);
            contentView = (AYTextView) itemView.findViewById(R.id.item_messagecenter_comment_content);
            timeView = (TextView) itemView.findViewById(R.id.item_messagecenter_comment_time);
            commentView = itemView.findViewById(R.id.comment);
        }
    }
}
