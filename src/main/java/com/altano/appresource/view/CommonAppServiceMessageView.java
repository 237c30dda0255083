/*
 * A message card that inflates a fixed layout into itself, looks up its child views once, and
 * exposes them through getters so callers can bind data or attach listeners. resetBaseInfo fills
 * the header texts and hides the sub-description and its toggle, so it comes before setSubDesc
 * when a card is rebound. setSubDesc shows prefixed text, and after a short delay updateEllipsis
 * decides whether the toggle appears. setIsExpand switches the line limit and the toggle label,
 * and needExpend gates whether the toggle may be shown.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.R;

public class CommonAppServiceMessageView extends RelativeLayout {
    private ViewGroup messageLayout;
    private TextView typeName;
    private View action;
    private TextView receiverTime;
    private AYTextView mainInfo;
    private IconTextView subDesc;
    private TextView expendBtn;
    private View status;
    private Context mContext;
    /**
     * Gates the toggle in updateEllipsis; it starts true, so the toggle can appear unless
     * setNeedExpend turns it off.
     */
    private boolean needExpend = true;

    public CommonAppServiceMessageView(Context context) {
        super(context);
        init(context);
    }

    public CommonAppServiceMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonAppServiceMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void updateEllipsis() {
        // The first clause reduces to needExpend itself: true gives FALSE, and negating that gives
        // true. The toggle becomes visible only when expansion is allowed, the description has
        // text and its layout runs past two lines; otherwise visibility stays as set earlier.
        if(!(needExpend ? Boolean.FALSE : Boolean.TRUE).booleanValue() && !TextUtils.isEmpty(this.subDesc.getText().toString()) && this.subDesc.getLineCount() > 2) {
            this.expendBtn.setVisibility(this.subDesc.getLineCount() > 2?View.VISIBLE: View.GONE);
            this.subDesc.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Uses the one-argument constructor, so no XML attributes or style apply.
     */
    public static View getInstance(Context context) {
        return new CommonAppServiceMessageView(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root makes the layout's children children of this
        // RelativeLayout, which is why findViewById on this works right after.
        LayoutInflater.from(context).inflate(R.layout.view_common_app_service_message, this);

        messageLayout = (ViewGroup) findViewById(R.id.message_layout);
        typeName = (TextView) findViewById(R.id.type_name);
        action = findViewById(R.id.action);
        receiverTime = (TextView) findViewById(R.id.receiver_time);
        mainInfo = (AYTextView) findViewById(R.id.main_info);
        subDesc = (IconTextView) findViewById(R.id.sub_desc);
        expendBtn = (TextView) findViewById(R.id.expend_btn);
        status = findViewById(R.id.status);
    }

    public View getAction() {
        return this.action;
    }

    public TextView getExpendBtn() {
        return this.expendBtn;
    }

    public TextView getMainInfo() {
        return this.mainInfo;
    }

    public ViewGroup getMessageLayout() {
        return this.messageLayout;
    }

    public TextView getReceiverTime() {
        return this.receiverTime;
    }

    public View getStatus() {
        return this.status;
    }

    public TextView getSubDescView() {
        return this.subDesc;
    }

    public TextView getTypeName() {
        return this.typeName;
    }

    public void resetBaseInfo(int viewType, String objectId, String typeNameStr, String receiverTimeStr) {
        this.resetBaseInfo(viewType, objectId, typeNameStr, receiverTimeStr, (String)null, (String)null, false);
    }

    /**
     * Only the header texts and expand state are applied; the description and toggle are hidden,
     * so a later setSubDesc is needed to show them again.
     */
    public void resetBaseInfo(int viewType, String objectId, String typeNameStr, String receiverTimeStr, String content, String traceId, boolean isExpand) {
        this.subDesc.setVisibility(View.GONE);
        this.expendBtn.setVisibility(View.GONE);
        this.typeName.setText(typeNameStr);
        this.receiverTime.setText(receiverTimeStr);
        this.setIsExpand(isExpand);
    }

    public void setIsExpand(boolean isExpand) {
        // isExpand true caps the description at 2 lines and labels the toggle with
        // qy_resource_expend; false allows up to 30 lines and uses qy_resource_collapsed.
        this.subDesc.setMaxLines(isExpand?2:30);
        this.subDesc.setEllipsize(TextUtils.TruncateAt.END);
        TextView textView = this.expendBtn;
        int resId = isExpand? R.string.qy_resource_expend:R.string.qy_resource_collapsed;
        Context context = mContext;
        textView.setText(AppResourceUtils.getResourceString(context, resId));
    }

    public void setMainInfo(String content) {
        if(!TextUtils.isEmpty(content)) {
            this.mainInfo.setmText(content);
            this.mainInfo.setVisibility(View.VISIBLE);
        } else {
            this.mainInfo.setVisibility(View.GONE);
        }

    }

    public void setNeedExpend(boolean need) {
        this.needExpend = need;

    }

    public void setSubDesc(final String subDescStr) {
        if(!TextUtils.isEmpty(subDescStr)) {
            String flag = this.getResources().getString(R.string.qy_view_icon_commit);
            SpannableStringBuilder builder = new SpannableStringBuilder(flag + " " + subDescStr);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#81A2F2"));
            // 18 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, and the range covers only the prefix, so the
            // space and description keep the default color.
            builder.setSpan(blueSpan, 0, flag.length(), 18);
            subDesc.setText(builder);
            subDesc.setMaxLines(2);
            subDesc.setVisibility(View.VISIBLE);
            // Ellipsizing is cleared for the first layout; updateEllipsis restores END truncation
            // once the line count is known.
            subDesc.setEllipsize(null);
            expendBtn.setText(AppResourceUtils.getResourceString(mContext, R.string.qy_resource_expend));
            // The line count is only valid after layout, so the check runs 35 ms later on the UI
            // thread instead of right after setText.
            postDelayed(() -> CommonAppServiceMessageView.this.updateEllipsis(), 35L);
        } else {
            subDesc.setVisibility(View.GONE);
        }
    }
}
