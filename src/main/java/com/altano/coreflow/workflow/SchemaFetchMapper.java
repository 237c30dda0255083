package com.altano.coreflow.workflow;

import com.galveza.flowbase.model.field.Schema;

import h.a.e0.n_2;
import h.a.r;

/**
 * Maps a string to an observable built by CustomClassValueSubscriber, which keeps the key, schema
 * and normalizer for the value conversion.
 */
public class SchemaFetchMapper implements n_2 {
    public final Schema schema;
    public final String key;
    public final FieldValueNormalizer owner;

    public SchemaFetchMapper(FieldValueNormalizer fieldValueNormalizer, String key, Schema schema) {
        owner = fieldValueNormalizer;
        this.key = key;
        this.schema = schema;
    }

    @Override
    public Object apply(Object o) {
        String self = (String) o;

        return r.f(new CustomClassValueSubscriber(this, self));

    }
}
