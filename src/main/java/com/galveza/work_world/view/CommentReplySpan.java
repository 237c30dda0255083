/*
 * Makes the replied-to name inside a comment line tappable. A tap opens that user's colleague
 * detail page by reply user id and name. The span draws in the comment text color with no
 * underline or shadow. WorkworldCommentView attaches it over the reply name when a comment has
 * one.
 */
package com.galveza.work_world.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.altano.appresource.util.BuildConfigManager;
import com.galveza.db.entity.Comment;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.work_world.R;

public class CommentReplySpan extends ClickableSpan {
    public final WorkworldCommentView commentView;
    public final Comment comment;

    public CommentReplySpan(WorkworldCommentView commentView, Comment comment) {
        this.commentView = commentView;
        this.comment = comment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // When the no-action-bar theme flag is set, the tap does nothing.
        if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {

            AyPrivateServiceUtil.navigateColleagueDetailPage(comment.getReplyUserId(), comment.getReplyName(), false, true, "");
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The color is read from the resources of the owning comment view.
        ds.setColor(commentView.getResources().getColor(R.color.qy_work_world_comment_tv_color));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
