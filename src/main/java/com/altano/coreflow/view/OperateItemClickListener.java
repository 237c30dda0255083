/*
 * Forwards row clicks from OperateTitleAdapter to the owning OperatePopupWindow: it passes the
 * tapped Operate to the popup's callback and then dismisses the popup.
 */
package com.altano.coreflow.view;

import com.altano.coreflow.info.adapter.OperateTitleAdapter;

public class OperateItemClickListener implements OperateTitleAdapter.OnItemClickListener {

    @Override
    public void onItemClick(int position) {
        // position indexes popup.operates, the same list the bar adapter was built from.
        popup.callback.onOperate(popup.operates.get(position));
        popup.dismiss();
    }

    public final OperatePopupWindow popup;

    public OperateItemClickListener(OperatePopupWindow popup) {
        this.popup = popup;
    }
}
