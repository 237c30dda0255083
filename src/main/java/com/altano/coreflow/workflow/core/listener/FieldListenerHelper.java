/*
 * Final class with one static method that takes a FieldChangeListener, a Field and a removed flag.
 */
package com.altano.coreflow.workflow.core.listener;

import com.galveza.flowbase.model.field.Field;

//监听者的辅助类
public final class FieldListenerHelper {

    public static void dispatchFieldChange(FieldChangeListener listener, Field field, boolean removed) {
    }
}
