/*
 * Shows the comments under a post as list rows, binding each row's avatar, name, relative time and
 * rich-text content, and sending taps to a reply flow or a delete flow depending on whether the
 * comment belongs to the cached current user. getView reuses rows through a view holder kept in
 * the view's tag, and rebuilds the content text on every bind via replaceCommentContent. Long
 * presses open a copy/delete popup, and deletion passes through a confirmation dialog before
 * onDeleteCommentConfirmed calls the service. Reply, URL and delete handling all cast listener to
 * WorkWorldPostDetailActivity.PostDetailCommentListener and read its activity, so listener must
 * hold that type before any of them runs.
 */
package com.galveza.work_world.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.entity.User;
import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.cache.Cache;
import com.altano.base.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.db.entity.Comment;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.view.AlertDialog;
import com.galveza.work_world.R;
import com.galveza.work_world.activity.WorkWorldPostDetailActivity;
import com.galveza.work_world.activity.RefreshPostOnBoolCallback;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    public final  Context context;
    public final List<Comment> comments;//列表数据
    /**
     * Read once from the cache in the constructor; every ownership check compares a comment's user
     * id with this user's id, so it has to be present before a row is tapped.
     */
    public final User user;//当前用户信息
    /**
     * Not set by the constructor; it must be assigned before a reply, URL tap or delete
     * confirmation, because those paths cast it and read its activity.
     */
    public CommentActionListener listener;
    public CommentListAdapter(List<Comment> comments, Context context){
        this.comments=comments;
        this.context=context;
        user=(User) Cache.get("CacheKey_USER");
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when comments are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        View view;
        // A fresh row is inflated and its holder stored in the tag once; recycled rows get the
        // holder back from the tag instead of looking views up again.
        if(convertView==null){
            view=View.inflate(context, R.layout.qy_work_world_item_postdetail_comment,null);
            holder=new CommentViewHolder(view);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(CommentViewHolder)convertView.getTag();
        }

        // Only the first row shows the comment icon; INVISIBLE rather than GONE keeps the icon's
        // space reserved on every other row.
        holder.comment_icon_view.setVisibility(position==0 ? View.VISIBLE : View.INVISIBLE);
        // The last row hides its divider, so with 3 comments only position 2 hides it; both
        // branches are needed because a recycled row may carry the other state.
        if(position==comments.size()-1){
            holder.dividerView.setVisibility(View.INVISIBLE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        Comment comment=comments.get(position);

        // Runs on every bind, before new text is set on what may be a reused content view.
        holder.contentView.recyleBitmap();

        // Glide loads the avatar asynchronously with a circular crop, showing the default user
        // image until it arrives.
        Glide.with(context)
                .load(comment.getAvatar())
                .circleCrop()
                .placeholder(R.drawable.user_circle)
                .into(holder.avatarView);


        holder.usernameView.setText(comment.getUserName());
        holder.timeView.setText(Utils.resetTime(comment.getReplyTime()));
        // A link movement method is needed for clickable spans in the content, such as the
        // reply-name span and URLs, to receive taps.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setAvi(new UrlClickHandler());//设置点击类容中的url的功能
        CharSequence content=replaceCommentContent(holder.contentView,comment.getReplyName(),
                comment.getReplyUserId(),comment.getContent());
        holder.contentView.setText(content);

        // The row's click either opens the delete sheet for the user's own comment or asks the
        // listener to start a reply to this comment, passing null as the second argument.
        holder.containerLayout.setOnClickListener(v -> {
                    if(comment.getUserId().equals(user.getUserid())){
                        showDeleteSheet(comment);
                    }else {
                        ((WorkWorldPostDetailActivity.PostDetailCommentListener)listener).onCommentReply(comment,null);
                    }
                }
        );
        // The content text view gets the same handler so that tapping the text behaves like
        // tapping the row.
        holder.contentView.setOnClickListener(v -> {
                    if(comment.getUserId().equals(user.getUserid())){
                        showDeleteSheet(comment);
                    }else {
                        ((WorkWorldPostDetailActivity.PostDetailCommentListener)listener).onCommentReply(comment,null);
                    }
                }
        );
        // Returning true consumes the long press, so the click listener does not also fire on
        // release.
        holder.contentView.setOnLongClickListener(v -> {
            showOptionsDialog(comment);
            return true;
        });

        holder.avatarView.setOnClickListener(v -> {
            // Opening the colleague page happens only when the build configuration does not use
            // the no-action-bar theme; otherwise avatar and name taps do nothing.
            if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                AyPrivateServiceUtil.navigateColleagueDetailPage(comment.getUserId(), comment.getReplyName(), false, true,
                        "");
            }

        });
        holder.usernameView.setOnClickListener(v -> {
            if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                AyPrivateServiceUtil.navigateColleagueDetailPage(comment.getUserId(), comment.getReplyName(), false, true,
                    "");
            }
        });
        return view;
    }

    //设置点击类容中的url的功能
    public class UrlClickHandler implements AYTextView.AYTextViewInterface{
        @Override
        public void ayUrlClick(String url, String type, int id) {
            // Hands URL taps from the content to the detail activity's static handler, using the
            // activity held by the listener.
            WorkWorldPostDetailActivity.onContentUrlClick(
                    ((WorkWorldPostDetailActivity.PostDetailCommentListener)listener).activity, url, type, id);
        }
    }

    /**
     * Caches the row's child views so each lookup runs once per inflated row rather than on every
     * bind.
     */
    public static class CommentViewHolder{
        public RelativeLayout  containerLayout;
        public ImageView avatarView;//头像
        public TextView usernameView;//发布人用户名
        public AYTextView contentView;//发布内容
        public TextView timeView;//帖子创建时间
        public View dividerView;// 线条
        public View comment_icon_view;//评论icon

        public CommentViewHolder(View view){
            containerLayout=(RelativeLayout)view.findViewById(R.id.item_postdetail_contain);
            avatarView=(ImageView)view.findViewById(R.id.item_postdetail_img);
            usernameView=(TextView)view.findViewById(R.id.item_postdetail_username);
            contentView=(AYTextView) view.findViewById(R.id.item_postdetail_content);
            timeView=(TextView)view.findViewById(R.id.item_postdetail_time);
            dividerView=view.findViewById(R.id.item_postdetail_divider);
            comment_icon_view=view.findViewById(R.id.post_comment_iv);
        }
    }

    //评论操作回调
    public interface CommentActionListener{
    }

    //如果回复的不是原主体,进行替换
    private CharSequence replaceCommentContent(AYTextView aytextView, String replyName, String replyUserId,
                                               String content){
        // The message is first converted by the text view itself; when replyName is empty it is
        // returned unchanged.
        SpannableStringBuilder message=aytextView.getMessageSpannableString(content);
        SpannableStringBuilder builder=message;
        // With a reply target, the display becomes the reply word, a space, the name, a colon,
        // then the message; if the reply string were "Reply", replyStr is 6 chars long and for the
        // name "Ann" the span covers indices 6 to 9, so only the name, not the space or colon, is
        // tappable.
        if(!TextUtils.isEmpty(replyName)){
            String replyStr= AppResourceUtils.getResourceString(context, R.string.qy_resource_reply) + " ";
            builder=new SpannableStringBuilder();
            builder.append(replyStr);
            builder.append(replyName);
            builder.append(":");
            builder.setSpan(new ColleagueNameSpan(this,replyUserId,replyName),
                    replyStr.length(),
                    replyStr.length()+replyName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(message);
        }
        return builder;
    }

    //点击上下文菜单
    public final void showOptionsDialog(Comment comment) {
        // Other users' comments offer only Copy, while the user's own offer Copy and Delete, so
        // index 1 can only be chosen by the owner.
        String[] options;
        if(!comment.getUserId().equals(user.getUserid())){
            options = new String[]{
                    AppResourceUtils.getResourceString(context, R.string.qy_resource_copy),
            };
        }else {
            options = new String[]{
                    AppResourceUtils.getResourceString(context, R.string.qy_resource_copy),
                    AppResourceUtils.getResourceString(context, R.string.qy_resource_delete)
            };
        }

        OptionsPopupDialog.newInstance(context, options).setOptionsPopupDialogListener(which -> onCommentOptionSelected(comment,which)).show();
    }

    private void onCommentOptionSelected(Comment comment, int which) {
        // Indices follow the order of the options array: 0 is copy, 1 is delete.
        if (which ==0) {

            // 复制文本
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable nothing is copied and no toast is shown.
            if (clipboardManager != null) {
                // Copies the raw comment content, not the displayed text with its reply prefix.
                ClipData clip = ClipData.newPlainText(null, comment.getContent());
                clipboardManager.setPrimaryClip(clip);
                if (clipboardManager.hasPrimaryClip()) {
                    clipboardManager.getPrimaryClip().getItemAt(0).getText();
                }
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_copy_to_clipboard_tips));
            }
        } else if(which ==1){
            showDeleteDialog(comment);
        }
    }


    /**
     * Bottom sheet shown when the user taps their own comment; its delete button closes the sheet
     * before opening the confirmation dialog.
     */
    public final void showDeleteSheet(Comment comment) {
        BottomSheetDialog dialo = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.qy_work_world_custom_dialog, null);
        TextView deleteTV = (TextView) view.findViewById(R.id.custom_dialog_delete);
        TextView cancelTV = (TextView) view.findViewById(R.id.custom_dialog_cancel);
        deleteTV.setOnClickListener(v -> onBottomSheetDeleteClick(dialo, comment,v));
        cancelTV.setOnClickListener(v -> dialo.dismiss()
        );
        dialo.setContentView(view);
        dialo.show();
    }

    private void onBottomSheetDeleteClick(BottomSheetDialog dialo, Comment comment, View v) {
        dialo.dismiss();
        showDeleteDialog(comment);
    }

    /**
     * The positive slot carries the cancel label and just dismisses, while the negative slot
     * carries the confirm label and performs the delete.
     */
    public final void showDeleteDialog(Comment comment) {

        AlertDialog dialog = new AlertDialog(this.context);
        dialog.setMessage(AppResourceUtils.getResourceString(context, R.string.qy_work_world_dialog_delete_comments_msg));
        dialog.setPositiveButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_cancel), v -> dialog.dismiss());
        dialog.setNegativeButton(AppResourceUtils.getResourceString(context, R.string.qy_resource_sure), v -> onDeleteCommentConfirmed(comment, dialog,v));

    }
    /**
     * The delete request goes out with a callback built from the detail activity, and the dialog
     * closes right away without waiting for the result.
     */
    public final void onDeleteCommentConfirmed(Comment comment, AlertDialog dialog, View v) {
        WorkWorldPostDetailActivity activity=((WorkWorldPostDetailActivity.PostDetailCommentListener)listener).activity;
        WorkWorldServiceImpl.deleteComment(comment, new RefreshPostOnBoolCallback(activity));
        dialog.dismiss();
    }

}
