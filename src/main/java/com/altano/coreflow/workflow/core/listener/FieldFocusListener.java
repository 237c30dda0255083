package com.altano.coreflow.workflow.core.listener;

import com.galveza.flowbase.model.field.Field;

/*
 * 输入框焦点监听者
 *
 * */
public interface FieldFocusListener {
    // 输入框获得焦点时调用
    void onFieldFocus(Field field);

    // 输入框失去焦点时调用
    void onFieldBlur(Field field);
}
