package com.altano.coreflow.info;

import com.galveza.flowbase.model.field.Schema;

import h.a.e0.n_2;
import h.a.r;

/**
 * For each emitted string, produces a new stream for this key and schema.
 */
public class SchemaLabelMapper implements n_2 {
    public final FormDataSourceResolver presenter;

    public final String key;

    public final Schema schema;

    public SchemaLabelMapper(FormDataSourceResolver formDataSourceResolver, String key, Schema schema) {
        this.presenter = formDataSourceResolver;
        this.key = key;
        this.schema = schema;
    }

    @Override
    public Object apply(Object o) {
        String str = (String) o;
        // Each call builds a fresh stream around the string it receives.
        return r.f(new EditableValueSubscriber(this, str));
    }
}
