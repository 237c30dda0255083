/*
 * Shows a portal placeholder for an empty or an error state, chosen by the data's type string,
 * with a retry button. refreshData starts loading through the data object with this view as
 * listener; onSuccess2 passes the result to setData, and onFail2 sets state 3. The retry button
 * forwards to an OnTryAgainListener that the host sets.
 */
package com.galveza.qy_portal.componentview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.basecomponent.BaseComponentView;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.componentdata.EmptyOrErrorComponentData;

public class EmptyOrErrorComponentView extends BaseComponentView<EmptyOrErrorComponentData> {
    public LinearLayout emptyLayout;
    public LinearLayout errorLayout;
    public OnTryAgainListener tryAgainListener;
    public TextView emptyText;

    public void setOnTryAgainListener(OnTryAgainListener listener) {
        tryAgainListener = listener;
    }

    public EmptyOrErrorComponentView(Context context) {
        super(context);
    }

    public EmptyOrErrorComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyOrErrorComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qy_portal_portal_empty_view;
    }

    @Override
    public void onSuccess2(Object data) {
        // The cast is unchecked, so the loader must deliver an EmptyOrErrorComponentData here.
        setData((EmptyOrErrorComponentData) data);
    }

    @Override
    public void onFail2(ApiException exception) {
        setViewState(3);
    }

    @Override
    public void setData(EmptyOrErrorComponentData data) {
        // "empty" shows the empty layout with the data's title, or the default empty string when
        // the title is blank. "error" shows the error layout. Any other type leaves both layouts
        // as they were.
        setViewState(2);
        data.setOnComponentDataLoadListener(this);
        if ("empty".equals(data.getType())) {
            emptyLayout.setVisibility(VISIBLE);
            errorLayout.setVisibility(GONE);
            emptyText.setText(TextUtils.isEmpty(data.getTitle()) ? AppResourceUtils.getResourceString(getContext(), R.string.qy_portal_empty_string) : data.getTitle());
        } else {
            if ("error".equals(data.getType())) {
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setupContent() {
        emptyLayout = findViewById(R.id.linear_nothing);
        emptyText = findViewById(R.id.linear_nothing_tv);
        errorLayout = findViewById(R.id.linear_error);

        TextView tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(this::onTryAgainClicked);
    }

    @Override
    public void refreshData(BaseComponentData componentData) {
        // State 1 is shown before loading starts; data of any other type goes straight to state 3
        // without loading.
        componentData.setState(1);
        setViewState(componentData.getState());
        if (componentData instanceof EmptyOrErrorComponentData) {
            componentData.setOnComponentDataLoadListener(this);
            ((EmptyOrErrorComponentData) componentData).loadData();
        } else {
            componentData.setState(3);
            setViewState(componentData.getState());
        }
    }

    /**
     * Does nothing until a host has set a listener.
     */
    private void onTryAgainClicked(View view) {
        if (tryAgainListener != null) {
            tryAgainListener.tryAgain();
        }
    }

    public interface OnTryAgainListener {
        void tryAgain();
    }
}
