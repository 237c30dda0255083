/*
 * A text view that reports, shortly after its text is set, whether the text needs more lines than
 * its limit, and forwards link clicks to one registered listener. setEllipsizeText stores the text
 * as the copyable string and schedules the check, and setMaxLines keeps the cached limit in step.
 * copyText greys the background and shows a reusable copy popup above the view; copying or
 * dismissing restores white.
 */
package com.altano.appresource.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.LinkMethod;
import com.galveza.view.R;

public class EllipsizeText extends AYTextView {
    private EllipsizeListener ellipsizeListener;
    private String canCopyString;
    private PopupWindow pw;
    /**
     * -1 means no line limit is known, which makes the check report no ellipsis.
     */
    private int maxLines = -1;
    private String defaultBackGroundColor = "#FFFFFF";

    public EllipsizeText(Context context) {
        super(context);
        this.setMovementMethod(LinkMethod.getInstance());
    }

    public EllipsizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMovementMethod(LinkMethod.getInstance());
    }

    public EllipsizeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setMovementMethod(LinkMethod.getInstance());
    }

    private void createAlertDialog(final String text) {
        // The popup is built once and reused; its copy listener reads the current copyable text
        // on each click.
        if (pw == null) {
            View view = inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = (TextView) view.findViewById(R.id.copy);
            pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(0));
            copy.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(canCopyString);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });
        }
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // Gravity 0 makes the offsets absolute screen coordinates, so the popup's top-left sits 48
        // dp above the view's top-left.
        pw.showAtLocation(this, 0, location[0], location[1] - DensityUtil.dip2px(getContext(), 48));
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 25 dp at density 1.5 is 37.5 + 0.5,
        // giving 38 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void copyText() {
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(canCopyString);
    }

    public String getTextString() {
        return canCopyString;
    }

    public void setEllipsizeListener(EllipsizeListener ellipsizeListener) {
        // Only the first listener is kept: later calls return silently, and null on the first call
        // throws.
        if (this.ellipsizeListener != null) {
            return;
        }
        if (ellipsizeListener == null) {
            throw new NullPointerException();
        }
        this.ellipsizeListener = ellipsizeListener;
    }

    public class AYTextViewImp implements AYTextViewInterface {
        public void ayUrlClick(String url, String content, int type) {
            if (ellipsizeListener != null)
                ellipsizeListener.ellipsizeStateUrlClick(url, content, type);
        }
    }

    public void setEllipsizeText(String text) {
        super.setmText(text);
        // getMaxLines returns -1 when the limit is not set as a line count, which the check below
        // treats as no limit.
        this.maxLines = getMaxLines();
        this.canCopyString = text;
        // The line count is valid only after layout, hence the 30 ms delay; the link-click
        // forwarder is installed then too, a new one on each call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final int lineCount = getLineCount();
                setAvi(new AYTextViewImp());
                if (ellipsizeListener != null) {
                    if (maxLines > 0) {
                        // With maxLines 3 and 5 laid-out lines, this reports true.
                        ellipsizeListener.ellipsizeStateChanged(lineCount > maxLines);
                    } else {
                        ellipsizeListener.ellipsizeStateChanged(false);
                    }
                }
            }
        }, 30);
    }

    @Deprecated
    public void setmText(String mText) {
        super.setmText(mText);
    }

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsize);

        void ellipsizeStateUrlClick(String url, String content, int type);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }
}
