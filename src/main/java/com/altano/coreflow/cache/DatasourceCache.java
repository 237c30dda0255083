/*
 * A process-wide holder that passes a field list from one screen to the next.
 */
package com.altano.coreflow.cache;

import com.galveza.flowbase.model.field.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the form's display fields to the datasource screens (too many to put in an intent): the
 * opener sets them just before starting the screen, the screen reads them when it builds its request.
 */
public class DatasourceCache {

    /**
     * Created eagerly when the class loads, so get() never returns null and every caller shares
     * this one list.
     */
    private static final DatasourceCache INSTANCE = new DatasourceCache();

    private final List<Field> fieldList = new ArrayList<>();

    public static DatasourceCache get() {
        return INSTANCE;
    }

    /**
     * Replaces the contents rather than appending to them. A null argument leaves the list empty,
     * and the elements are copied in, so later changes to the caller's list do not show here.
     */
    public void setFieldList(List<Field> fields) {
        fieldList.clear();
        if (fields != null) {
            fieldList.addAll(fields);
        }
    }

    /**
     * Returns the live internal list, not a copy. A later setFieldList call changes what an
     * earlier holder of this reference sees.
     */
    public List<Field> getFieldList() {
        return fieldList;
    }
}
