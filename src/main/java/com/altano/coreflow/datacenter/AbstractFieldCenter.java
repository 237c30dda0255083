/*
 * Keeps a map from each registered Field to its AbstractFieldProvider and relays events from one
 * field to the others in that map. Toggle events reach only providers whose field schema type is
 * "label"; change events reach every provider. Both skip any entry whose schema id matches the
 * source field. Subclasses implement the remaining listener methods and read the same shared
 * providers map.
 */
package com.altano.coreflow.datacenter;

import com.altano.coreflow.workflow.core.listener.FieldChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldClickListener;
import com.altano.coreflow.workflow.core.listener.FieldTextListener;
import com.altano.coreflow.workflow.core.listener.FieldValuesListener;
import com.altano.coreflow.workflow.core.listener.JsonResultListener;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.galveza.flowbase.model.field.Field;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFieldCenter
        implements FieldChangeListener,
        FieldClickListener,
        FieldValuesListener,
        FieldTextListener,
        JsonResultListener {


    /**
     * Shared by every relay loop here and in the subclasses; a provider that is not in this map
     * receives no events.
     */
    public Map<Field, AbstractFieldProvider> providers = new HashMap<>();

    @Override
    public void onFieldToggled(Field field, boolean isDisable) {
        // Entries are matched by schema id, not by object identity, so a different Field object
        // with the same id is also skipped.
        String id = field.getSchema().getId();
        // Iterates a HashMap key set, so the order in which providers are notified is not defined.
        for (Field f : providers.keySet()) {
            if (!f.getSchema().getId().equals(id)) {
                if ("label".equals(f.getSchema().getType())) {
                    providers.get(f).onFieldToggled(field, isDisable);
                }
            }
        }
    }

    @Override
    public void onFieldChanged(Field field) {
        // Every other registered provider is told through onFieldChanged. The changed
        // field's own provider, matched by schema id, is skipped.
        String id = field.getSchema().getId();
        for (Field f : providers.keySet()) {
            if (!f.getSchema().getId().equals(id)) {
                providers.get(f).onFieldChanged(field);
            }
        }
    }
}
