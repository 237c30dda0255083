/*
 * After the reply succeeds, records the activity's instance id in the cached DetailData and then
 * starts the activity's init. The DetailData is read under key "detail" from an MMKV instance
 * named by the detailListener value. The instance id goes into its extras map under the node id,
 * and the object is written back. Failure code 1007 shows an in-page load error; any other code
 * shows a toast and closes the screen.
 */
package com.altano.coreflow.info;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.detail.DetailData;
import com.tencent.mmkv.MMKV;

public class InfoDetailCacheCallback extends AyResponseCallback<String> {
    public final InfoDetailActivity activity;

    public InfoDetailCacheCallback(InfoDetailActivity activity, ProgressDialogCallBack callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        MMKV mmkv = MMKV.mmkvWithID(activity.detailListener.getValue());
        DetailData detailData = mmkv.decodeParcelable("detail", DetailData.class);
        detailData.extras.put(activity.nodeId, activity.instanceId);
        // Writing the object back is what saves the extras change. Without it, the change would
        // exist only in the decoded copy.
        mmkv.encode("detail", detailData);

        activity.init();
    }

    @Override
    public void onFail(ApiException e) {
        if (e.code == 1007) {
            activity.showError(activity.getString(CoreFlowStringResourceIds.detailLoadError));
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            activity.finish();
        }
    }
}
