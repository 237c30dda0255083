/*
 * Hooks that field providers call after a field changes; the providers shown always pass null as
 * the related field.
 */
package com.altano.coreflow.workflow.core.provider;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.ICall;

public interface FieldRelationHandler extends ICall {
    void updateFieldState(Field field, Field relatedField);

    void relateNextStep(Field field, Field relatedField);
}
