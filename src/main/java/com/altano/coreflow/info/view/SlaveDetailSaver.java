/*
 * An RxJava mapping step that receives an array of ids and stores the first one as the slave
 * node's instance id. It also records that id in the "detail" entry of the MMKV store named by the
 * listener's value, then emits "true".
 */
package com.altano.coreflow.info.view;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.detail.DetailData;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

public class SlaveDetailSaver implements Function {
    public final SlaveDataLoadFunction owner;

    public SlaveDetailSaver(SlaveDataLoadFunction owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) {
        String[] ids = (String[]) o;
        owner.slaveView.node.instance_id = ids[0];
        String belongs = "";
        if (!CollectionUtil.isEmpty(owner.slaveView.node.fields)){
            belongs = owner.slaveView.node.fields.get(0).getSchema().getBelongs();
        }
        MMKV api = MMKV.mmkvWithID(owner.slaveView.appDetailListener.getValue());
        // The entry is decoded, changed and encoded back under the same "detail" key. The id is
        // kept both as dataType and in extras under the first field's belongs value.
        DetailData data = api.decodeParcelable("detail", DetailData.class);
        data.dataType = owner.slaveView.node.instance_id;
        data.extras.put(belongs, data.dataType);
        api.encode("detail", data);
        return "true";
    }
}
