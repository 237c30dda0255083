/*
 * Holds a field value normalizer, a key and a schema. For each incoming string it creates a new
 * Observable driven by CustomClassValueSubscriber, which gets this mapper and the string. Because
 * it returns an Observable, it belongs in a flatMap.
 */
package com.altano.coreflow.workflow;

import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SchemaFetchMapper implements Function {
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

        return Observable.create(new CustomClassValueSubscriber(this, self));

    }
}
