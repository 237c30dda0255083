/*
 * Looks up a Schema by an id and a field key.
 */
package com.altano.coreflow.info.listener;

import com.galveza.flowbase.model.field.Schema;

public interface SchemaResolver {

    Schema resolve(String id, String fieldKey);
}
