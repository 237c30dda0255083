package com.altano.coreflow.workflow;

import com.galveza.flowbase.model.field.Field;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 对校验标识字段值的验证结果进行处理
 */
public class IdentifierCheckMapper implements Function {
    public final SlaveDetailPipeline host;

    public IdentifierCheckMapper(SlaveDetailPipeline host) {

        this.host = host;
    }

    @Override
    public Object apply(Object o) {
        // objs[0] is the overall result. When it is false, objs[1] holds the failed ids and objs[2]
        // the failed fields (as IdentifierFieldValidator emits them).
        Object[] objs = (Object[]) o;
        boolean allOk = (boolean) objs[0];
        if (!allOk) {
            List<String> fieldNames = (List<String>) objs[1];
            List<Field> failIds = (List<Field>) objs[2];
            // The failure dialog is shown from inside the mapping step, but the false result still
            // flows on. Later steps must check it themselves.
            IdentifierCheckUtil.showFailField(host.activity,
                    failIds, fieldNames, 0, new SlaveDetailCheckCallback(this));
        }
        return allOk;
    }
}
