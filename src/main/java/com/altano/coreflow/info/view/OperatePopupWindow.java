/*
 * Popup window that shows a horizontal row of operation icons and titles and dims the host
 * activity while it exists. The constructor stores the activity, operations and listener before
 * calling setUp, which reads all three. A click on an item, whether from the RecyclerView adapter
 * through DismissingItemForwarder or through onItemClick, dismisses the popup first and then
 * forwards the position and operation to the listener. DismissListener restores full window
 * opacity on every dismiss.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.adapter.OperateIconTitleAdapter;
import com.galveza.flowbase.model.Operate;

import java.util.List;

public class OperatePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    public OperateIconTitleAdapter.OnOperateClickListener listener;
    public View contentView;
    public Activity activity;
    public List<Operate> operates;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            listener.onOperate(position, operates.get(position));
        }
    }

    /**
     * Inflates the content, wires the horizontal list and its adapter, and configures the popup
     * window. Because the dim is applied here and setUp runs from the constructor, the activity
     * stays dimmed from construction until this popup is dismissed.
     */
    public final void setUp() {
        contentView = View.inflate(activity, CoreFlowResourceIds.operatePopupLayout, null);

        RecyclerView recyclerView = contentView.findViewById(ViewIds.operateRecycler);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(activity);
        layoutmanager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(layoutmanager);

        OperateIconTitleAdapter adapter = new OperateIconTitleAdapter(this.operates, activity);
        // The adapter's clicks go through DismissingItemForwarder, which dismisses this popup and
        // then calls this popup's listener.
        adapter.listener = new DismissingItemForwarder(this);
        recyclerView.setAdapter(adapter);

        super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(contentView);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which triggers
        // DismissListener.
        super.setFocusable(true);
        super.setOutsideTouchable(true);
        super.update();
        ColorDrawable dw = new ColorDrawable(0x0000000);
        super.setBackgroundDrawable(dw);
        // 弹出时调暗背景
        WindowManager.LayoutParams attributes =
                activity.getWindow().getAttributes();
        // The whole activity window is made 70% opaque; DismissListener sets it back to 1.
        attributes.alpha = 0.7f;
        activity.getWindow().setAttributes(attributes);
        super.setOnDismissListener(new DismissListener());
    }

    public OperatePopupWindow(Activity activity, List<Operate> operates, OperateIconTitleAdapter.OnOperateClickListener listener) {
        this.activity = activity;
        this.operates = operates;
        this.listener = listener;
        setUp();
    }

    /**
     * Undoes the dimming from setUp by setting the activity window's alpha back to fully opaque.
     */
    public class DismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams attributes =
                    activity.getWindow().getAttributes();
            attributes.alpha = 1f;
            activity.getWindow().setAttributes(attributes);
        }
    }
}
