/*
 * Verifies the fields of each node on the super edit page and stops at the first node whose check
 * fails. On failure, the NodeVerifyFail from that check goes through DetailVerifyFailFunc on the
 * main thread before the chain returns to IO. If every node passes, or there are no nodes, true is
 * emitted.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SuperEditVerifyMapper implements Function {

    public final FlowSuperEditActivity activity;

    public SuperEditVerifyMapper(FlowSuperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Boolean lookup = (Boolean) value;
        Object[] values = null;
        for (FlowNode node : activity.flowNodes) {
            // verifyFields returns a flag at index 0, and when that flag is false the failure
            // details are read from index 1.
            Object[] check = InfoViewHelper.verifyFields(node.fields);
            if (!(boolean) check[0]) {
                values = check;
                break;
            }
        }

        Observable o;
        if (values != null) {
            //有错误的字段
            NodeVerifyFail fail = (NodeVerifyFail) values[1];
            o = Observable.just(fail)
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new DetailVerifyFailFunc(this))
                    .observeOn(Rx.createIOScheduler());
        } else {
            o = Observable.just(true);
        }

        return o;
    }
}
