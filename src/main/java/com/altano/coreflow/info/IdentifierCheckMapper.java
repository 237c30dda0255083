/*
 * Mapping step that receives the identifier values the server reported as repeated and finds which
 * of the submit handler's fields hold them. If any field matches, it shows those fields through
 * IdentifierCheckUtil with an IdentifierCheckCallbackImpl and emits false. Otherwise it emits
 * true.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.IdentifierCheckUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierCheckMapper implements Function {

    public final InfoSlaveNewActivity.SubmitHandler wrapper;

    public IdentifierCheckMapper(InfoSlaveNewActivity.SubmitHandler wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Object apply(Object obj) {
        List<String> identifiers = (List<String>) obj;
        List<Field> failFields = FieldFilterUtil.failIdentifierField(wrapper.outer.fields,
                identifiers);
        if (!failFields.isEmpty()) {
            IdentifierCheckUtil.showFailField(wrapper.outer, failFields,
                    identifiers, 0,
                    new IdentifierCheckCallbackImpl(this));
            return false;
        } else {
            return true;
        }
    }

}
