/*
 * Callback for a Field that was toggled with an expandable flag, or that changed.
 */
package com.altano.coreflow.workflow.core.listener;

import com.galveza.flowbase.model.field.Field;

/*
 * 域同步字段变化监听者
 * */
public interface FieldChangeListener {

    void onFieldToggled(Field field, boolean expandable);

    void onFieldChanged(Field field);
}
