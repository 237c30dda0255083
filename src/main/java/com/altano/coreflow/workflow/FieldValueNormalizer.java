/*
 * Normalises one field value, passed as a [fieldId, value] array, using the cached schema for that
 * field. A field with a datasource has its value turned into a list; each item is resolved through
 * SchemaFetchMapper, then the items are collected and handed to StringListFilterFunction. A field
 * that is not attach, radio or multiple, and whose metadata marks a single choice, has a list
 * value joined into one comma-separated string. In every other case the array is emitted
 * unchanged.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FieldValueNormalizer implements Function {

   public final FieldValueJsonFunction host;

   public FieldValueNormalizer(FieldValueJsonFunction host) {
      this.host = host;
   }

   @Override
   public Object apply(Object o) {
      Object[] array = (Object[]) o;
      String fieldId = (String) array[0];
      // The cache key is the field id and the host's text joined by an underscore. With no cached
      // schema, the array is returned as is.
      Schema schema = FlowCache.getInstance().getSchema(fieldId + "_" + host.text);
      if (schema != null) {
         Object value = array[1];
         if (!TextUtils.isEmpty(schema.getDatasource())) {
            boolean singleValue = FormUtil.isSingleValue(value);
            List dataList = FormUtil.toDatasourceList(schema, value);
            return Observable.fromIterable(dataList)
                    .flatMap(new SchemaFetchMapper(this, fieldId, schema))
                    .toList()
                    .flatMapObservable(new StringListFilterFunction(this, singleValue, fieldId));
         } else if (!"attach".equals(schema.getType()) && !"radio".equals(schema.getType()) && !"multiple".equals(schema.getType())) {
            MetaDataMode metaDataMode;
            try {
               metaDataMode = JSON.parseObject(schema.getMetadata(), MetaDataMode.class);
            } catch (Exception e) {
               // Metadata that fails to parse counts as not single, so the value is left
               // untouched.
               metaDataMode = null;
            }
            // An empty callType counts as single, and so does "radio".
            boolean isSingle = metaDataMode != null && (TextUtils.isEmpty(metaDataMode.getCallType()) || "radio".equals(metaDataMode.getCallType()));
            if (isSingle && value != null && value instanceof List) {
               List list = (List) value;
               StringBuilder stringBuilder = new StringBuilder();
               for (String s : (List<String>) list) {
                  stringBuilder.append(s).append(",");
               }
               // For example, ["a","b"] becomes "a,b" and an empty list becomes "". The array is
               // changed in place, so any holder of it sees the joined value.
               array[1] = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : stringBuilder.toString();
            }
         }
      }
      return Observable.just(array);
   }

}
