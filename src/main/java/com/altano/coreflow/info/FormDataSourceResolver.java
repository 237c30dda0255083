/*
 * Resolves how one form field's value should be shown, for an RxJava flatMap step that receives an
 * Object[] of {formId, value}. The field's Schema is looked up in FlowCache under the key formId +
 * "_" + the owning activity's nodeId (for example "f1_n2"). When the schema names a datasource,
 * the value is split into filter values and each one is mapped to a label through
 * SchemaLabelMapper. The labels are collected into a list and finished by OptionalListMapper.
 * Otherwise the same pair is emitted again, with a List value first joined into one
 * comma-separated string in the cases noted below.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FormDataSourceResolver implements Function {
    public final DetailFieldValueMapper owner;

    public FormDataSourceResolver(DetailFieldValueMapper owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object t) {

        Object[] objects = (Object[]) t;
        String formId = (String) objects[0];
        Object value = objects[1];

        // Without a cached schema both branches are skipped and the pair is emitted unchanged.
        Schema schema = FlowCache.getInstance().getSchema(formId + "_" + owner.activity.nodeId);
        if (schema != null) {
            if (!TextUtils.isEmpty(schema.getDatasource())) {
                // isSingleValue is taken from the original value before it is split, so
                // OptionalListMapper can rebuild the right shape from the mapped list.
                boolean isSingleValue = FormUtil.isSingleValue(value);
                List<String> filterValues = FormUtil.toDatasourceList(schema, value);
                return Observable.fromIterable(filterValues).flatMap(new SchemaLabelMapper(this, formId, schema)).toList()
                        .flatMapObservable(new OptionalListMapper(this, isSingleValue, formId));
            } else {
                // Attachment, radio and multiple-choice fields keep their value exactly as
                // received.
                if ("attach".equals(schema.getType()) || "radio".equals(schema.getType()) || "multiple".equals(schema.getType())) {
                    // do nothing
                } else {
                    MetaDataMode metaData = null;
                    try {
                        // A parse failure is swallowed and leaves metaData null, so the value is
                        // then passed through untouched.
                        metaData = JSON.parseObject(schema.getMetadata(), MetaDataMode.class);
                    } catch (Exception e) {

                    }
                    // Only metadata with an empty or "radio" callType and a non-null value is
                    // flattened.
                    if (metaData != null && (TextUtils.isEmpty(metaData.getCallType()) || "radio".equals(metaData.getCallType())) && value != null) {
                        // join list values into a comma separated string
                        if (value instanceof List) {
                            StringBuilder sb = new StringBuilder();
                            for (String str : (List<String>) value) {
                                sb.append(str).append(",");
                            }
                            // Drops the trailing comma: ["a","b"] builds "a,b," and becomes "a,b",
                            // while an empty list gives "".
                            value = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
                            // Writes back into the shared array, so the Observable below carries
                            // the joined string instead of the list.
                            objects[1] = value;
                        }
                    }
                }
            }

        }

        return Observable.just(objects);

    }
}
