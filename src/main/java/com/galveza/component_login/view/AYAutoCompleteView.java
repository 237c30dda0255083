/*
 * An auto-complete text field whose dropdown is driven by flags set from outside rather than by
 * the typed length. The isAvailableShow flag decides whether filtering may run at all,
 * setPopupShownStatus supplies the value reported as the popup state, and setNeedAutoFill opts
 * into system autofill. When the field gains focus it re-runs filtering on the current text, so
 * the adapter's list can appear without any typing.
 */
package com.galveza.component_login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AYAutoCompleteView extends AppCompatAutoCompleteTextView {

    private boolean isAvailableShow = false;
    private boolean isPopupShowing = false;

    public AYAutoCompleteView(Context context) {
        super(context);
    }

    @Override
    public boolean enoughToFilter() {
        // Replaces the usual threshold check, so while the flag is false no amount of typing
        // starts filtering.
        return isAvailableShow;
    }
    private boolean needAutoFill=false;


    @Override
    public boolean isPopupShowing() {
        // Reports the stored flag, not the real dropdown, so it stays accurate only if callers
        // keep it updated through setPopupShownStatus.
        return isPopupShowing;
    }


    public void setPopupShownStatus(boolean isPopupShownStatusChange){
        this.isPopupShowing = isPopupShownStatusChange;
    }
    public void isAvailableShow(boolean isAvailableShow) {
        this.isAvailableShow=isAvailableShow;
    }

    public void setNeedAutoFill(boolean needAutoFill) {
        this.needAutoFill = needAutoFill;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int getAutofillType() {
        // On API 26 exactly, autofill is always disabled, whatever needAutoFill says.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return View.AUTOFILL_TYPE_NONE;
        }
        return needAutoFill ? super.getAutofillType() : View.AUTOFILL_TYPE_NONE;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs only when focus is gained and an adapter is set; passing 0 as the key code filters
        // the full current text.
        if (focused && getAdapter() != null)
            performFiltering(getText(), 0);
    }

    public AYAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AYAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns false without calling the superclass, so no key is consumed here before the input
     * method sees it.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return false;
    }


}
