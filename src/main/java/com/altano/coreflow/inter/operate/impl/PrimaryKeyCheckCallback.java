/*
 * Response callback for a primary-key check over a batch of InfoData records. The response is a
 * JSON array of record IDs; each record whose ID appears in it counts as failed, and the value of
 * its keyColumn field becomes display text. With no failures a success toast is shown; otherwise a
 * message for the all-failed or part-failed case is set on an AlertDialog. In both cases the
 * presenter is refreshed afterwards.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKeyCheckCallback extends AyResponseCallback {

    public final InfoListOperateHandler presenter;
    public final List records;

    public PrimaryKeyCheckCallback(InfoListOperateHandler presenter,ProgressDialogCallBack progressDialogCallBack,final List records) {
        super(progressDialogCallBack);
        this.presenter = presenter;
        this.records = records;
    }

    @Override
    public void onSuccess(Object response) {
        final String respStr = (String) response;
        String title = ""; //提示内容
        int canExecuteSize = records.size(); // 批量数组大小
        List<String> errorTextList = new ArrayList<>(); //错误信息
        // Any exception while parsing or reading the records is printed and swallowed, and the
        // error list collected up to that point is still used below.
        try {
            if (!TextUtils.isEmpty(respStr)) {
                List<String> ids = JSON.parseArray(respStr, String.class);
                for (Object item : records) {
                    InfoData data = (InfoData) item;
                    if(ids.contains(data.getId())){
                        String keyColumn = "";
                        List<CardFieldValue> fields =  data.getFieldValueList();
                        for (CardFieldValue field : fields) {
                            // If several fields have the keyColumn property the last one wins, and
                            // a failed record with none adds an empty string.
                            if("keyColumn".equals(field.getProperty())) {
                                keyColumn = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(field.getType(), field.getValue()));
                            }
                        }
                        errorTextList.add(keyColumn);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorTextList.isEmpty()) {
            ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.checkSuccessTip, ToastUtil.TOAST_TYPE.SUCCESS);
        }else{
            // All records failed when the number of error texts equals the batch size, e.g. 3 of
            // 3; with 2 of 3 the message lists the failed keys instead.
            if (errorTextList.size() == canExecuteSize) {
                title = presenter.activity.getString(CoreFlowStringResourceIds.primaryKeyAllFailedTip);
            } else {
                // The list's brackets are stripped so the keys read as a comma-separated run, e.g.
                // [A, B] becomes A, B.
                title = presenter.activity.getString(CoreFlowStringResourceIds.primaryKeyPartFailedTip, errorTextList.toString().replace("[", "").replace("]",""));
            }
            final AlertDialog errorDialog = new AlertDialog(presenter.activity);
            errorDialog.setTipTextGravity(Gravity.CENTER);
            errorDialog.setMessage(title);
            errorDialog.setNegativeButton(presenter.activity.getString(CoreFlowStringResourceIds.dialogCloseText), new DialogDismissListener(presenter, errorDialog));
        }
        presenter.refresh(10);
    }

    @Override
    public void onFail(ApiException exception) {
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
