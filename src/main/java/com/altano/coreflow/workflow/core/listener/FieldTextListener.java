/*
 * Receives a Field's text from before and after each edit.
 */
package com.altano.coreflow.workflow.core.listener;

import com.galveza.flowbase.model.field.Field;

/**
 * 输入框文本输入监听者
 */
public interface FieldTextListener {
    void onTextChanged(Field field, String before, String current);

}
