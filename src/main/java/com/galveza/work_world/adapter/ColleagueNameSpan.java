/*
 * Makes an @-mentioned colleague name clickable inside comment text. A tap opens that colleague's
 * detail page with the stored id and name. The name is drawn in the comment text color with no
 * underline and no shadow.
 */
package com.galveza.work_world.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.altano.appresource.util.BuildConfigManager;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.work_world.R;

//点击@的人名弹出详情
public class ColleagueNameSpan extends ClickableSpan {
    public final String userId;
    public final String userName;
    /**
     * Used only for its context when looking up the text color.
     */
    public final CommentListAdapter host;

    public ColleagueNameSpan(CommentListAdapter host, String userId, String userName) {
        this.host = host;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // When the app is set to the no-action-bar theme, taps do nothing.
        if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
            AyPrivateServiceUtil.navigateColleagueDetailPage(userId, userName, false, true, "");
        }

    }


    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(host.context.getResources().getColor(R.color.qy_work_world_comment_tv_color));//字体颜色
        ds.setUnderlineText(false);//去掉下划线
        ds.clearShadowLayer();
    }

}
