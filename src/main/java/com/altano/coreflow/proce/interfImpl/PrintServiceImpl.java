/*
 * Requests two kinds of print data for a record through PrintApi and checks each JSON reply the
 * same way: status 1200 yields the parsed object and anything else an ApiException. dFDetailPrint
 * hands back the Observable for the caller to subscribe, while wFDetailPrint subscribes at once
 * and reports to the given callback.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.Observable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.proce.interf.PrintApi;

@Keep
public class PrintServiceImpl {

    public static Observable<JSONObject> dFDetailPrint(String entId, String appId, String tableId, String recordId){
        return Rx.req(RetrofitManager.create(PrintApi.class).getDetailPrint(entId, appId, tableId, recordId),
                s -> {
                    JSONObject object = JSON.parseObject(s);
                    String msg = object.getString("msg");
                    String error = object.getString("error");
                    int status = object.getIntValue("status");
                    // The message prefers msg, then error, then the default exception; for example
                    // {"status":500,"msg":"","error":"busy"} throws with "busy".
                    if (status != 1200) {
                        if (!TextUtils.isEmpty(msg)) {
                            throw new ApiException(msg);
                        } else if (!TextUtils.isEmpty(error)) {
                            throw new ApiException(error);
                        }
                        throw new ApiException();
                    }
                    return object;
                });
    }

    /**
     * Returns nothing because the request is subscribed here; results and failures arrive only
     * through callBack.
     */
    public static void wFDetailPrint(String entId, String appId, String tableId, String recordId, AyResponseCallback<JSONObject> callBack){
        Rx.req(RetrofitManager.create(PrintApi.class).getWorkflowPrint(entId, appId, tableId, recordId),
                s -> {
                    JSONObject object = JSON.parseObject(s);
                    String msg = object.getString("msg");
                    String error = object.getString("error");
                    int status = object.getIntValue("status");
                    // This check matches the one in dFDetailPrint, so a change to one should be
                    // made in both.
                    if (status != 1200) {
                        if (!TextUtils.isEmpty(msg)) {
                            throw new ApiException(msg);
                        } else if (!TextUtils.isEmpty(error)) {
                            throw new ApiException(error);
                        }
                        throw new ApiException();
                    }
                    return object;
                }).subscribe(callBack);
    }
}
