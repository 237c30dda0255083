/*
 * Renders a message notice card by inflating a layout into this RelativeLayout and caching its
 * child views in public fields, which the getters return. Callers fill it in this order: bind sets
 * the header (icon, type name, time, enterprise row), then setMainInfo and setSubDesc set the
 * body. bind hides the sub description and expand button, so setSubDesc must come after it.
 * setSubDesc then schedules refreshEllipsis to measure the text and show the expand button.
 * needExpend gates that button, and setIsExpand changes the line limit and the button label.
 */
package com.galveza.qy_portal.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.appresource.view.AYTextView;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.qy_portal.R;

public class CommonMessageNoticeView extends RelativeLayout {
    public Context context;
    public RelativeLayout messageLayout;
    public View topLine;
    public DynamicIconTextView typeIcon;
    public TextView typeName;
    public TextView receiverTime;
    public AYTextView mainInfo;
    public AYTextView subDesc;
    public TextView entName;
    public View divider;
    public View layoutEnt;
    public TextView expendBtn;
    public View bottomDivider;
    /**
     * Read only by refreshEllipsis; when false the expand button stays hidden, because bind hides
     * it and nothing else makes it visible.
     */
    public boolean needExpend = true;

    /**
     * Each constructor calls initView, so the child fields are filled however the view is created.
     */
    public CommonMessageNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public CommonMessageNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonMessageNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Clears sub description and expand button first so a reused card keeps no earlier state;
     * setSubDesc must be called afterwards to show them again.
     */
    public void bind(int color, String typeIconText, String typeNameText, String receiverTimeText, String entName, boolean showEnt) {
        subDesc.setVisibility(GONE);
        expendBtn.setVisibility(GONE);
        typeName.setText(typeNameText);
        this.entName.setText(entName);
        receiverTime.setText(receiverTimeText);
        // The enterprise row and its divider appear only when showEnt is true and entName is
        // non-empty, e.g. showEnt true with "" hides both, though the text is still set.
        divider.setVisibility(showEnt && !TextUtils.isEmpty(entName) ? VISIBLE : GONE);
        layoutEnt.setVisibility(showEnt && !TextUtils.isEmpty(entName) ? VISIBLE : GONE);
        // Text containing "qy-" draws with setIcon and puts the color on the background; other
        // text takes the color on the glyph itself. The background must be a GradientDrawable, and
        // mutate keeps the color change from reaching other views sharing that drawable.
        if (typeIconText.contains("qy-")) {
            typeIcon.setIcon(typeIconText, 18f);
            ((GradientDrawable) typeIcon.getBackground().mutate()).setColor(color);
        } else {
            typeIcon.setIconWithColor(typeIconText, 18f, color);
            ((GradientDrawable) typeIcon.getBackground().mutate()).setColor(0xFFFFFF);
        }
    }

    /**
     * Final because the constructors call it; inflating with this as root adds the layout as
     * children, and every later method relies on the fields found here.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.qy_portal_view_common_message_notice, this);
        messageLayout = findViewById(R.id.message_layout);
        topLine = findViewById(R.id.top_line);
        typeIcon = findViewById(R.id.type_icon);
        typeName = findViewById(R.id.type_name);
        receiverTime = findViewById(R.id.receiver_time);
        mainInfo = findViewById(R.id.main_info);
        subDesc = findViewById(R.id.sub_desc);
        expendBtn = findViewById(R.id.expend_btn);
        entName = findViewById(R.id.ent_name);
        divider = findViewById(R.id.divider);
        layoutEnt = findViewById(R.id.layout_ent);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    public View getBottomDivider() {
        return bottomDivider;
    }

    public TextView getExpendBtn() {
        return expendBtn;
    }

    public TextView getMainInfo() {
        return mainInfo;
    }

    public RelativeLayout getMessageLayout() {
        return messageLayout;
    }

    public TextView getReceiverTime() {
        return receiverTime;
    }

    public AYTextView getSubDescView() {
        return subDesc;
    }

    public View getTopLine() {
        return topLine;
    }

    public DynamicIconTextView getTypeIcon() {
        return typeIcon;
    }


    public TextView getTypeName() {
        return typeName;
    }

    /**
     * True limits the text to 2 lines, false to 10; both end with an ellipsis, and only the label
     * changes on the button, not its visibility.
     */
    public void setIsExpand(boolean isExpand) {
        subDesc.setMaxLines(isExpand ? 2 : 10);
        subDesc.setEllipsize(TextUtils.TruncateAt.END);
        expendBtn.setText(isExpand ? R.string.qy_resource_expend : R.string.qy_resource_collapsed);
    }

    /**
     * Null or empty text hides the main info view instead of showing a blank line.
     */
    public void setMainInfo(String mainInfo) {
        if (!TextUtils.isEmpty(mainInfo)) {
            this.mainInfo.setmText(mainInfo);
            this.mainInfo.setVisibility(VISIBLE);
        } else {
            this.mainInfo.setVisibility(GONE);
        }
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
    }

    /**
     * Ellipsis is cleared before measuring so refreshEllipsis sees the wrapped line count; the 35
     * ms delay lets layout run first, since getLineCount is 0 before a layout exists.
     */
    public void setSubDesc(String subDesc) {
        if (!TextUtils.isEmpty(subDesc)) {
            this.subDesc.setmText(subDesc);
            this.subDesc.setVisibility(VISIBLE);
            this.subDesc.setMaxLines(2);
            this.subDesc.setEllipsize(null);
            postDelayed(()->refreshEllipsis(), 35);
        } else {
            this.subDesc.setVisibility(GONE);
        }
    }

    /**
     * With needExpend true and text wrapping to 3 lines, the button appears and the text ends in
     * an ellipsis; at 2 lines or fewer nothing changes and the button stays hidden.
     */
    private void refreshEllipsis() {
        if (needExpend && !TextUtils.isEmpty(subDesc.getText().toString())) {
            if (subDesc.getLineCount() > 2) {
                expendBtn.setVisibility(subDesc.getLineCount() > 2 ? VISIBLE : GONE);
                subDesc.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
