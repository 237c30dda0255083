/*
 * Handles the reply to a print request. On success, the response's "data" member is bound to
 * DetailPrintInfo, turned into a Print by PrintConvertUtil and passed to the injected print
 * service. On failure, the error text is shown as a toast through the operate handler's activity.
 */
package com.altano.coreflow.inter.operate.impl;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.PrintConvertUtil;
import com.galveza.component.print.api.IPrintService;
import com.galveza.component.print.api.model.Print;
import com.galveza.flowbase.api.model.DetailPrintInfo;

/**
 * Prints a detail report: the response's "data" object is converted and handed to the print
 * service.
 */
public class FlowInstancePrintCallback extends AyResponseCallback {
    public final FlowInstanceOperateHandler handler;
    public final IPrintService printService;

    public FlowInstancePrintCallback(FlowInstanceOperateHandler operateHandler, ProgressDialogCallBack progress, IPrintService printService) {
        // The progress callback goes to the base class, which drives the progress dialog around
        // the request.
        super(progress);
        handler = operateHandler;

        this.printService = printService;
    }

    @Override
    public void onFail(ApiException e) {
        // Only the handler's activity is used here, to show the API error message.
        handler.activity.showToast(e.message);
    }

    @Override
    public void onSuccess(Object data) {
        // Assumes the response body is a fastjson JSONObject; any other type throws
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) data;
        // fastjson binds the nested "data" object straight to DetailPrintInfo, and that object is
        // the only input to the converter.
        DetailPrintInfo pdf = jsonObject.getObject("data", DetailPrintInfo.class);

        Print print = PrintConvertUtil.convert(pdf);
        printService.print(print);
    }
}
