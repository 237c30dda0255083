/*
 * Receives a Field together with its new list of string values.
 */
package com.altano.coreflow.workflow.core.listener;

import com.galveza.flowbase.model.field.Field;

import java.util.List;

/*
 * 值变化监听者
 *
 * */
public interface FieldValuesListener {
    void onValuesChanged(Field field, List<String> list);
}
