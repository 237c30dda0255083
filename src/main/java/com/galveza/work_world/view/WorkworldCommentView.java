/*
 * Lists a post's comments as vertical rows, one inflated AYTextView per comment, rebuilt from
 * scratch on every setData. Each row shows "author: text", or author, connector and replied name
 * followed by the text, with tappable names. A tap opens reply or delete, and a long press opens
 * copy and delete options. Reply and delete actions go to the reply listener, which is cast on
 * use, so it must be a PostListAdapter.CommentReplyListener and be set before any tap. currentUser
 * must also be non-null before taps, because ownership is tested against it.
 */
package com.galveza.work_world.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.appresource.view.OptionsPopupDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PostListAdapter;

public class WorkworldCommentView extends LinearLayout {

    public final Context context;
    public PostItem postItem;
    public User currentUser;
    public int pendingCount;
    public ReplyListener replyListener;

    public WorkworldCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Old rows are cleared before new ones are added, so repeated binds on a recycled view do not
     * pile up comments.
     */
    public void setData(PostItem postItem, User currentUser) {
        this.postItem = postItem;
        this.currentUser = currentUser;
        removeAllViews();
        addCommentViews();
    }

    public void setReply(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Position 0 is always copy. Position 1 is delete, which is offered only for the user's own
     * comments.
     */
    public final void onOptionSelected(Comment comment, int position) {
        if (position == 0) {
            // copy content to clipborder
            ClipboardManager cm = (ClipboardManager) context.getSystemService(
                    context.CLIPBOARD_SERVICE);
            // Without a clipboard service, nothing is copied and no toast is shown.
            if (cm != null) {
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, comment.getContent());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                if (cm.hasPrimaryClip()) {
                    ClipData.Item cd = cm.getPrimaryClip().getItemAt(0);
                    CharSequence text = cd.getText();
                }
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(getContext(),R.string.qy_resource_copy_to_clipboard_tips));
            }

        } else if (position == 1) {
            // delete comment
            ((PostListAdapter.CommentReplyListener) replyListener).commentDeleteReplyCallBack(
                    comment,
                    postItem);
        }
    }

    /**
     * Tapping someone else's comment asks the listener to start a reply to it; tapping one's own
     * comment offers deletion instead.
     */
    public final void onCommentClick(Comment comment, View v) {
        if (!comment.getUserId().equals(currentUser.getUserid())) {
            ((PostListAdapter.CommentReplyListener) replyListener).commentReplyCallBack(
                    comment,
                    postItem);
        } else {
            // 本人
            showDeleteDialog(comment);
        }
    }

    /**
     * Because the long press is consumed, the row's click does not also fire afterwards.
     */
    private boolean onCommentLongClick(Comment comment, View v) {
        showOptionsDialog(comment);
        // Returns true, so the long press is consumed.
        return true;
    }

    public final void addCommentViews() {
        // A null comment list counts as zero rows.
        int commentCount = postItem.getComment() != null ? postItem.getComment().size() : 0;
        int top = getResources().getDimensionPixelOffset(R.dimen.dp5);
        AYTextView textView;
        for (int i = 0; i < commentCount; i++) {
            // 最大只允许存999条
            if (i > 998) {
                break;
            }
            final Comment comment = postItem.getComment().get(i);
            View commentView = View.inflate(
                    context,
                    R.layout.qy_work_world_item_workworld_comment,
                    null);

            textView = (AYTextView)commentView;
            // LinkMovementMethod is needed for the name spans to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setAvi(new UrlClickListener());
            commentView.setOnClickListener(views -> onCommentClick(comment, views));

            commentView.setOnLongClickListener(view -> onCommentLongClick(comment, view));

            final Comment commentItem = postItem.getComment().get(i);
            CharSequence text;
            // The connector is the localized reply word with a space on each side.
            String connect = " "+AppResourceUtils.getResourceString(getContext(),R.string.qy_resource_reply)+" ";
            String replyStr;
            // Example: author Ann with no reply name and content Hi gives "Ann: Hi". With reply
            // name Bo, it gives Ann, the connector, then "Bo: Hi".
            if (TextUtils.isEmpty(commentItem.getReplyName())) {
                replyStr = commentItem.getUserName() + ":";
            } else {
                replyStr = commentItem.getUserName() + connect + commentItem.getReplyName()
                        + ":";
            }

            replyStr += (" " + commentItem.getContent());

            text = replyStr;
            if (replyStr.length() > commentItem.getUserName().length()) {
                SpannableStringBuilder ssb = textView.getMessageSpannableString(replyStr);
                // The author span covers characters 0 up to the author name length, for example 0
                // to 3 for Ann.
                ssb.setSpan(new CommentUserSpan(this,commentItem), 0, commentItem.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(commentItem.getReplyName())) {
                    // The reply span starts after the author and connector. With Ann and a
                    // 7-character connector it starts at 10, and with Bo it ends at 13, covering
                    // "Bo" and the colon that follows.
                    ssb.setSpan(
                            new CommentReplySpan(this,commentItem), commentItem.getUserName()
                                    .length() + connect.length(),
                            commentItem.getUserName().length() + connect.length() + 1
                                    + commentItem.getReplyName().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text = ssb;
            }
            textView.setText(text);

            // Full width, wrap content. Every row except the last gets a 5dp bottom
            // gap.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (i != commentCount - 1) {
                lp.bottomMargin = top;
            }
            addView(commentView, lp);
        }
    }

    /**
     * The list length depends on ownership: one item for other users' comments, two for one's own.
     */
    public final void showOptionsDialog(Comment comment) {
        String[] optionItems;
        if (!comment.getUserId().equals(currentUser.getUserid())) {
            optionItems = new String[]{AppResourceUtils.getResourceString(getContext(),R.string.qy_resource_copy)};
        } else {
            optionItems = new String[]{AppResourceUtils.getResourceString(getContext(),R.string.qy_resource_copy), AppResourceUtils.getResourceString(getContext(),R.string.qy_resource_delete)
            };
        }
        OptionsPopupDialog.newInstance(getContext(), optionItems).setOptionsPopupDialogListener(
                (position) -> onOptionSelected(comment, position)).show();
    }

    /**
     * Bottom sheet that asks the user to confirm deletion; cancel only closes it.
     */
    public final void showDeleteDialog(Comment comment) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View dialogView = View.inflate(
                context,
                R.layout.qy_work_world_custom_dialog,
                null);
        TextView delete = dialogView.findViewById(R.id.custom_dialog_delete);
        TextView cancel = dialogView.findViewById(R.id.custom_dialog_cancel);

        delete.setOnClickListener(v -> onDeleteClick(dialog, comment, v));

        cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(dialogView);

        dialog.show();
    }

    /**
     * Dismisses the sheet before handing the comment and post to the listener's delete callback.
     */
    public final void onDeleteClick(BottomSheetDialog dialog, Comment comment, View view) {
        dialog.dismiss();
        ((PostListAdapter.CommentReplyListener) replyListener).commentDeleteReplyCallBack(
                comment,
                postItem);
    }

    /**
     * Empty marker type. Callers cast it to PostListAdapter.CommentReplyListener to reach the
     * reply and delete callbacks.
     */
    public interface ReplyListener {
    }

    /**
     * Forwards URL taps inside a comment to the post action listener of the adapter held by the
     * reply listener. It does nothing when that adapter has no action listener.
     */
    public class UrlClickListener implements AYTextView.AYTextViewInterface {

        @Override
        public void ayUrlClick(String clickString, String surelyUrl, int type) {
            PostListAdapter.PostActionListener listener = ((PostListAdapter.CommentReplyListener) replyListener).postListAdapter
                    .getPostActionListener();
            if (listener != null) {
                listener.basicUrlClickCallBack(clickString, surelyUrl, type);
            }
        }
    }

}
