/*
 * Fills a component slot whose type has no working implementation: it supplies only the
 * unsupported-component layout, and every data and load callback is empty, so its content never
 * changes after construction.
 */
package com.galveza.qy_portal.basecomponent;

import android.content.Context;
import android.util.AttributeSet;

import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.component.BaseComponentData;

public class NoSupportComponentView extends BaseComponentView {
    public NoSupportComponentView(Context context) {
        super(context);
    }

    public NoSupportComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSupportComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshData(BaseComponentData data) {

    }

    @Override
    public void setupContent() {

    }

    @Override
    public int getLayoutId() {
        // Inflated into the base view's stub during construction.
        return R.layout.qy_portal_layout_no_support_component;
    }

    @Override
    public void setData(BaseComponentData data) {

    }

    @Override
    public void onSuccess2(Object list) {

    }

    @Override
    public void onFail2(ApiException ex) {

    }
}
