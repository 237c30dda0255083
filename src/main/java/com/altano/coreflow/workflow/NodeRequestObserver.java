/*
 * Polls node status for a flow detail screen. Each Long tick from upstream triggers a request for
 * the instance's current node status, and the answer goes to a FlowDetailResponseCallback that
 * receives the tick value. The subscription is stored on the activity and is disposed from here
 * once the activity reports that it is submitting.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.NodeInfoParser;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 请求节点信息
 */

public class NodeRequestObserver implements Observer<Long> {
    private final FlowDetailActivity activity;

    public NodeRequestObserver(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored before any tick arrives, so onNext can read activity.disposable.
        activity.disposable = d;
    }

    @Override
    public void onNext(Long aLong) {
        long longValue = aLong;
        String entId = activity.entId;
        String workflowId = activity.workflowId;
        String instanceId = activity.instanceId;
        Node node = activity.getCurrentNode();
        String realHandler = activity.realHandler;
        FlowDetailResponseCallback callback = new FlowDetailResponseCallback(activity, longValue);
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", workflowId);
        map.put("instanceId", instanceId);
        // A missing current node or an empty node id sends an empty nodeKey rather than leaving
        // the key out.
        map.put("nodeKey", node == null || TextUtils.isEmpty(node.node_id) ? "" : node.node_id);
        // real_handler is sent only when set; otherwise the key is absent from the request.
        if (!TextUtils.isEmpty(realHandler)) {
            map.put("real_handler", realHandler);
        }
        Rx.req(RetrofitManager.create(WorkflowApi.class).getInstanceNodeStatus(entId, map), new NodeInfoParser()).subscribe(callback);

        // The request for this tick has already been sent; disposing only stops later ticks.
        if (activity.isSubmitting && !activity.disposable.isDisposed()) {
            activity.disposable.dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
