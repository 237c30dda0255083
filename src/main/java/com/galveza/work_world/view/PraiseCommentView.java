/*
 * A row under a post with time, praise, comment and delete controls, plus a line listing who
 * praised it. bindPostItem stores the post that every click handler passes on, so clicks before it
 * pass null; getPraiseText reads that post's praise list. Praise, comment and delete go to
 * PraiseDetailListener when one is set, and each name in the praise line is a ClickableSpan that
 * opens that colleague's page. The praise icon is decoded and scaled once in initView and reused
 * for each line built.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.BuildConfigManager;
import com.altano.base.utils.LinkMethod;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.Utils;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.Praise;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.work_world.R;
import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

public class PraiseCommentView extends RelativeLayout implements View.OnClickListener {

    public SparkButton praiseButton;
    public IconTextView commentButton;
    public TextView praiseDetailView;
    public TextView createTimeView;
    public LinearLayout praiseDetailLayout;
    public View deleteView;
    public PostItem postItem;
    public Bitmap praiseBitmap;
    public Context hostContext;
    public PraiseDetailListener praiseDetailListener;

    public PraiseCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        hostContext = context;
        // 布局
        View.inflate(context, R.layout.qy_work_world_praise_comment_view, this);
        createTimeView = findViewById(R.id.create_time_tv);
        praiseButton = findViewById(R.id.post_praise_bt);
        commentButton = findViewById(R.id.post_comment_iv);
        deleteView = findViewById(R.id.post_delete_tv);
        praiseDetailLayout = findViewById(R.id.praise_detail_layout);
        praiseDetailView = findViewById(R.id.post_praise_detail_tv);

        // 资源
        praiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qy_work_world_praise_yes);
        // Scaled to 14 dp square once; false turns off filtering when scaling.
        praiseBitmap = Bitmap.createScaledBitmap(praiseBitmap, ScreenUtils.dp2px(context, 14.0f), ScreenUtils.dp2px(context, 14.0f), false);

        commentButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        praiseButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                PraiseDetailListener listener = praiseDetailListener;
                if (listener != null) {
                    // Fires on every tap whatever the new checked state; buttonState isn't passed
                    // on.
                    listener.onPraiseClick(postItem);
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {
            }
        });
    }

    private SpannableStringBuilder getPraiseText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<Praise> praises = postItem.getPraise();
        final int praisesSize = praises.size();
        ImageSpan imageSpan = new ImageSpan(hostContext, praiseBitmap) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                             int y, int bottom, @NonNull Paint paint) {
                Drawable drawable = getDrawable();
                canvas.save();
                //计算y方向的位移
                int transY = (bottom - drawable.getBounds().bottom - paint.getFontMetricsInt().descent / 2);
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            }
        };
        String prePraiseText = "zan ";
        SpannableString string = new SpannableString(prePraiseText);
        int prePraiseTextLength = string.length();
        // Only the first 3 chars are covered by the icon, so the trailing space stays as a gap and
        // names start at offset 4.
        string.setSpan(imageSpan, 0, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(string);
        // At most 999 names are listed; on the 1000th pass the formatted etc text with the full
        // count is added and the loop stops.
        for (int i = 0; i < praisesSize; i++) {
            if (i >= 999) {
                builder.append(String.format(AppResourceUtils.getResourceString(getContext(), R.string.qy_work_world_people_etc), praisesSize));
                break;
            }
            String praiseUserName = praises.get(i).getPraiseName();
            if (!TextUtils.isEmpty(praiseUserName)) {
                builder.append(praiseUserName);
                // Copied to an effectively final local so the span's onClick can read this index.
                int finalI = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (!BuildConfigManager.getInstance().isUseNoActionBarTheme()) {
                            // With the no-action-bar theme, the name is still styled as a link but
                            // clicking it does nothing.
                            AyPrivateServiceUtil.navigateColleagueDetailPage(praises.get(finalI).getUserId(), praiseUserName, false, true, "");
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.qy_work_world_comment_tv_color));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, prePraiseTextLength, prePraiseTextLength + praiseUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A comma goes between names, and a space after the last name or after the 999th,
                // where the etc or closing text follows.
                builder.append(i != praisesSize - 1 && i != 998 ? "，" : " ");
                // Moves prePraiseTextLength to where the next name starts: this name plus its
                // one-char separator. Empty names append nothing and add nothing, which keeps each
                // span's offsets equal to the builder's length.
                prePraiseTextLength += praiseUserName.length();
                if (i != praisesSize - 1) {
                    prePraiseTextLength += 1;
                }
            }
        }
        // Added for 999 or more praises, so exactly 999 gets it without the etc text.
        if (praisesSize >= 999) {
            builder.append(AppResourceUtils.getResourceString(getContext(), R.string.qy_work_world_feel_cool));
        }
        return builder;
    }

    public void bindPostItem(PostItem postItem, User currentUser) {
        this.postItem = postItem;
        // Origin create time is shown when it is set, otherwise create time.
        createTimeView.setText(Utils.resetTime(TextUtils.isEmpty(postItem.getOriginCreateTime()) ? postItem.getCreateTime() : postItem.getOriginCreateTime()));
        // Delete is shown only when the post's user id equals the current user's; getUserid() must
        // not be null here.
        deleteView.setVisibility(postItem.getUserid().equals(currentUser.getUserid()) ? View.VISIBLE : View.GONE);
        // Status "1" or "2" hides the comment button and the praise list, and sets the praise
        // state from this post.
        if ("1".equals(postItem.getStatus()) || "2".equals(postItem.getStatus())) {
            commentButton.setVisibility(View.GONE);
            praiseDetailLayout.setVisibility(View.GONE);
            praiseButton.setChecked(postItem.getPraiseStatus() == 1);
        } else {
            commentButton.setVisibility(View.VISIBLE);
            // The praise line is rebuilt on every bind.
            if (postItem.getPraise().size() > 0) {
                praiseDetailLayout.setVisibility(View.VISIBLE);
                praiseDetailView.setText(getPraiseText());
                praiseDetailView.setMovementMethod(LinkMethod.getInstance()); // 使ClickableSpan可以响应点击
            } else {
                praiseDetailLayout.setVisibility(View.GONE);
            }
            praiseButton.setChecked(postItem.getPraiseStatus() == 1);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.post_comment_iv) {
            PraiseDetailListener listener = praiseDetailListener;
            if (listener != null) {
                listener.onCommentClick(postItem);
            }
        } else if (id == R.id.post_delete_tv) {
            PraiseDetailListener listener = praiseDetailListener;
            if (listener != null) {
                listener.onDeleteClick(postItem);
            }
        }
    }

    public void setPraiseDetailViewListener(PraiseDetailListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        praiseDetailListener = listener;
    }

    public interface PraiseDetailListener {
        void onPraiseClick(PostItem postItem);
        void onCommentClick(PostItem postItem);
        void onDeleteClick(PostItem postItem);
    }
}
