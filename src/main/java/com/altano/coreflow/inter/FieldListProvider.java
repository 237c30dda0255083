/*
 * Supplies two lists of Field models: all fields, and the fields meant for display.
 */
package com.altano.coreflow.inter;

import com.galveza.flowbase.model.field.Field;

import java.util.List;

public interface FieldListProvider {
    List<Field> getFields();

    List<Field> getDisplayFields();
}
