/*
 * Makes the comment author's name at the start of a comment line tappable, opening that author's
 * colleague detail page by user id and name. It draws in the comment text color with no underline
 * or shadow, replacing the link styling set by the parent span.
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

public class CommentUserSpan extends ClickableSpan {

    public final WorkworldCommentView commentView;
    public final Comment comment;

    public CommentUserSpan(WorkworldCommentView commentView, Comment comment) {
        this.commentView = commentView;
        this.comment = comment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // When the no-action-bar theme flag is set, the tap does nothing.
        if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {

            AyPrivateServiceUtil.navigateColleagueDetailPage(comment.getUserId(), comment.getUserName(), false, true, "");
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(commentView.getResources().getColor(R.color.qy_work_world_comment_tv_color));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
