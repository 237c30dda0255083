/*
 * Handles the server's reply to a label rename. On success it shows a success toast and writes the
 * new name into the adapter item at the presenter's stored position and into that item's label. It
 * then posts a "rename" event with the label id on the default EventBus and refreshes the list. On
 * failure it shows the error message as a toast.
 */
package com.altano.coreflow.info.view;

import com.altano.appresource.entity.event.ListLabelMoreOperateEvent;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.adapter.InfoLabelAdapter;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.model.LabelItemBean;

import org.greenrobot.eventbus.EventBus;

public class RenameLabelCallback extends AyResponseCallback<String> {
    public final LabelOperatePresenter host;
    public final String newName;

    public RenameLabelCallback(LabelOperatePresenter host, ProgressDialogCallBack callBack, String newName) {
        super(callBack);
        this.host = host;
        this.newName = newName;
    }

    @Override
    public void onSuccess(String response) {
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.renameSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
        int position = host.position;
        InfoLabelAdapter adapter = (InfoLabelAdapter) host.holder;
        // The presenter's holder must be an InfoLabelAdapter. If getItem returns null, nothing is
        // renamed or refreshed, even though the success toast has already been shown.
        LabelItemBean item = adapter.getItem(position);
        if (item != null) {
            item.setName(newName);
            InfoLabel label = item.getLabel();
            if (label != null) {
                label.name = newName;
                // The event is posted only when the item has a label, because the event carries
                // the label's id.
                ListLabelMoreOperateEvent event = new ListLabelMoreOperateEvent("rename", label.id, newName);
                EventBus.getDefault().post(event);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }

}
