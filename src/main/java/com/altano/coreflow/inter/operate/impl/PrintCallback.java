/*
 * Receives a print-detail reply, reads its "data" member as DetailPrintInfo, converts that with
 * PrintConvertUtil and passes the result to the print service given at construction; a failure
 * shows an error toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.PrintConvertUtil;
import com.galveza.component.print.api.IPrintService;
import com.galveza.component.print.api.model.Print;
import com.galveza.flowbase.api.model.DetailPrintInfo;

public class PrintCallback extends AyResponseCallback {
    public final IPrintService printService;

    public PrintCallback(InfoOperateHandler infoOperateHandler, ProgressDialogCallBack progressDialogCallBack, IPrintService printService) {
        super(progressDialogCallBack);
        this.printService = printService;
    }

    @Override
    public void onSuccess(Object s) {
        // The response body must arrive as a fastjson JSONObject; any other type throws
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) s;
        DetailPrintInfo detailPrintInfo = jsonObject.getObject("data", DetailPrintInfo.class);
        Print print = PrintConvertUtil.convert(detailPrintInfo);
        // The IPrintService passed to the constructor is called once for each successful reply.
        printService.print(print);
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
