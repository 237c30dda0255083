/*
 * On a long press of the editor's read-only text view, shows a popup with a copy button. The popup
 * sits just below that view, or just above it when the screen has too little room underneath. The
 * popup and its inflated view are built once and kept on the editor, so later presses reuse them.
 * Each press only recomputes the position and which arrow triangle is visible.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.altano.base.utils.ScreenUtils;
import com.altano.coreflow.R;

public class EditTextLongClickListener implements View.OnLongClickListener {
    public final WREditText editor;

    public EditTextLongClickListener(WREditText editor) {
        this.editor = editor;
    }

    @Override
    public boolean onLongClick(View view) {
        String readText = editor.readTv.getText().toString();
        // Returning false when the text is empty leaves the long press unconsumed and shows
        // nothing.
        if (TextUtils.isEmpty(readText)) {
            return false;
        }
        if (editor.popup == null) {
            Context context = editor.getContext();
            editor.popupView = View.inflate(context, R.layout.popup_long_click, null);
            View clickView = editor.popupView.findViewById(R.id.copy_btn);
            clickView.setOnClickListener(new CopyClickListener(editor, context));

            // -2 is wrap content for both width and height, and the true makes the popup
            // focusable.
            editor.popup = new PopupWindow(editor.popupView, -2, -2, true);
            editor.popup.setBackgroundDrawable(new ColorDrawable());
        }

        View anchorView = editor.readTv;
        View popupView = editor.popupView;
        boolean showAtTop;
        int[] outLocation = new int[2];
        int[] screenLocation = new int[2];
        anchorView.getLocationOnScreen(screenLocation);
        int anchorViewHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        // Measuring with unspecified specs gives the popup's natural height before it has ever
        // been shown.
        popupView.measure(0, 0);
        int popupHeight = popupView.getMeasuredHeight();
        int spaceUnderAnchor = screenHeight - screenLocation[1] - anchorViewHeight;
        // Example: on a 2000 px screen, an anchor whose top is at 1800 and which is 100 tall
        // leaves 100 px below it, so a 150 px popup goes above at y = 1650.
        showAtTop = spaceUnderAnchor < popupHeight;
        if (showAtTop) {
            outLocation[0] = screenLocation[0];
            outLocation[1] = screenLocation[1] - popupHeight;
            popupView.findViewById(R.id.triangle_up).setVisibility(View.INVISIBLE);
            popupView.findViewById(R.id.triangle_down).setVisibility(View.VISIBLE);
        } else {
            outLocation[0] = screenLocation[0];
            outLocation[1] = screenLocation[1] + anchorViewHeight;
            popupView.findViewById(R.id.triangle_up).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.triangle_down).setVisibility(View.INVISIBLE);
        }

        // Shifts the popup 20 px left of the anchor's left edge.
        outLocation[0] = outLocation[0] - 20;
        // show popup window
        editor.popup.showAtLocation(editor.readTv, Gravity.START | Gravity.TOP, outLocation[0], outLocation[1]);
        return true;
    }
}
