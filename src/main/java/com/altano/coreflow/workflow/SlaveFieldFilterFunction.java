/*
 * One submit3 stage that runs only after the earlier checks passed: it collects the edited row's
 * identifier fields and, if there are any, asks the server whether their values already exist for
 * this sub-table. The reply is mapped by IdentifierFieldCheckFunction on the main thread, and
 * processing then returns to IO. With no identifier fields, or a false input, the Boolean passes
 * through unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

public class SlaveFieldFilterFunction implements Function {
    public final FlowSlaveModifyActivity activity;
    /**
     * Kept for the stage's own use; this apply method never reads it.
     */
    public final boolean next;

    public SlaveFieldFilterFunction(FlowSlaveModifyActivity activity, boolean next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public Object apply(Object o) {
        Boolean data = (Boolean) o;

        if (data) {
            //取出需要做唯一标识校验的字段
            Map<String, String> ids = FieldFilterUtil.filterIdentifierFieldMap(this.activity.slaveItem.fields);

            // 如果不为空就需要做唯一标识校验
            if (!ids.isEmpty()) {
                return FlowDataRemoteApi.validateIdentifierRepeat(activity.mainAppInfo.getEntId(), activity.slaveId, activity.slaveItem.id, ids).observeOn(AndroidSchedulers.mainThread())
                        .map(new IdentifierFieldCheckFunction(this)).observeOn(Rx.createIOScheduler());
            }
        }

        return Observable.just(data);
    }
}
