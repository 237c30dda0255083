/*
 * Maps each incoming string to a new Observable fed by an EditableValueSubscriber built from this
 * mapper and that string. The resolver, key and schema are held here so that subscriber can reach
 * them through the mapper.
 */
package com.altano.coreflow.info;

import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SchemaLabelMapper implements Function {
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
        return Observable.create(new EditableValueSubscriber(this, str));
    }
}
