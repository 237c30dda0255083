/*
 * Builds, for a given next id, the observable that fetches a record's dataflow history in the
 * background, parses it with InfoHistoryListParser and appends the result on the main thread
 * through ListAppendFunction. The request takes its enterprise, app, table and record ids from the
 * activity; nextId reaches only the append step.
 */
package com.altano.coreflow.info;

import io.reactivex.Observable;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.CoreFlowApi;
import com.altano.coreflow.proce.InfoHistoryListParser;

import io.reactivex.functions.Function;

/**
 * 请求数据历史记录
 */
public class HistoryRequestFunction implements Function<String, Observable<String>> {
    public final InfoHistoryActivity activity;

    public HistoryRequestFunction(InfoHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> apply(String nextId) {
        return Rx.reqInBack(RetrofitManager.create(CoreFlowApi.class).getDataflowHistory(
                activity.entId, activity.appId, activity.tableId, activity.recordId
        )).map(new InfoHistoryListParser())
                // the list grows on the main thread, where its notify follows (a layout in between saw it changed unnotified)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ListAppendFunction(this, nextId));
    }


}
