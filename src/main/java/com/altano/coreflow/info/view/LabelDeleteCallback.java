/*
 * Response callback for a label delete request started by LabelOperatePresenter. On success it
 * shows a toast, removes the row at the presenter's position from the label adapter, broadcasts a
 * "delete" event with the label id over EventBus, and refreshes the list. On failure it shows the
 * error message. Progress display is handled through the ProgressDialogCallBack passed to the
 * superclass.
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

public class LabelDeleteCallback extends AyResponseCallback {

    public final LabelOperatePresenter presenter;

    public LabelDeleteCallback(LabelOperatePresenter presenter, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
        ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.labelDeleteSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
        // The presenter's holder must be an InfoLabelAdapter here, or the cast throws.
        InfoLabelAdapter infoLabelAdapter = (InfoLabelAdapter) presenter.holder;
        int position1 = presenter.position;
        // The item is read before removal so its label id is still available for the event.
        LabelItemBean labelItemBean = infoLabelAdapter.getItem(position1);
        // A missing item ends the callback after the toast, with no removal, event or refresh.
        if (labelItemBean == null){
            return;
        }
        infoLabelAdapter.data.remove(position1);
        InfoLabel label = labelItemBean.getLabel();
        // A row without a label is still removed, but no event is posted for it.
        if (label != null){
            ListLabelMoreOperateEvent event = new ListLabelMoreOperateEvent("delete",label.id,null);
            EventBus.getDefault().post(event);
        }

        infoLabelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
