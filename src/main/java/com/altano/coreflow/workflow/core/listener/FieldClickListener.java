/*
 * Single callback that receives the Field whose view was clicked.
 */
package com.altano.coreflow.workflow.core.listener;

import com.galveza.flowbase.model.field.Field;

/**
 * 点击事件监听
 */

public interface FieldClickListener {
    void onFieldClick(Field field);
}
