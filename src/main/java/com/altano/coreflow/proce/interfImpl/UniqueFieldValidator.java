/*
 * Sends a uniqueness check for form fields and returns an Observable of its outcome. Fields are
 * grouped by the table they belong to, and only the first table's group is checked. Fields that
 * are unique, not of system type and displayable become data[id] parameters. If at least one was
 * added, a GET to the datacenter data endpoint is mapped through RepeatDataChecker; if none was,
 * Observable.just(TRUE) is returned at once.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniqueFieldValidator implements Function {

    /**
     * Entries are cast to Field in apply, so a list holding other types fails with
     * ClassCastException.
     */
    public final List fieldList;

    public final String spaceId;

    /**
     * Id of the record being checked; when null or empty, -1 is used in its place in the URL.
     */
    public final String dataId;

  public  UniqueFieldValidator(List fieldList, String spaceId, String dataId) {
        this.fieldList = fieldList;
        this.spaceId = spaceId;
        this.dataId = dataId;
    }

    @Override
    public Object apply(Object aBoolean) {
        String belongsNodeId = "";
        Map<String, List<Field>> fieldsMap = new HashMap<>();
        if (!CollectionUtil.isEmpty(fieldList)) {
            for (Object o : fieldList) {
                Field field = (Field) o;
                String t = field.getSchema().getBelongs();
                // Because the test is isEmpty, a field with an empty belongs value does not fix
                // the table; the first non-empty value does.
                if (TextUtils.isEmpty(belongsNodeId)) {
                    // 只校验第一个字段所属表的唯一字段
                    belongsNodeId = t;
                }
                // This local list shadows the fieldList field and holds one table's group.
                List<Field> fieldList = fieldsMap.get(t);
                if (fieldList == null) {
                    fieldList = new ArrayList<>();
                    fieldsMap.put(t, fieldList);
                }
                fieldList.add(field);
            }
        }
        // The map is empty only when fieldList is null or empty, and then no request is made.
        if (!CollectionUtil.isEmpty(fieldsMap)) {
            RequestParams params = new RequestParams();
            // The command entry alone makes params.size() equal 1; the check below uses this to
            // tell whether any field was added.
            params.add("command", "validate");
            List<Field> fields = fieldsMap.get(belongsNodeId);
            for (Field field : fields) {
                Schema schema = field.getSchema();
                if ("system".equals(schema.getType())) {
                    continue;
                }
                if (!"1".equals(schema.getUnique())) {
                    continue;
                }
                // Fields for which the metadata display check returns 0 are not sent.
                if (MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(field.getSchema()), field.table_id) == 0) {
                    continue;
                }
                String value = FieldUtil.getFieldValue(field);
                String key = "data[" + schema.getId() + "]";
                // A value starting with "[" is treated as a JSON array. Each element goes through
                // FieldUtil.filterDatasource and the whole is sent as a list, while a value that
                // FieldFilterUtil counts as empty is sent as "". If parsing throws, the raw text
                // is cleaned with PrimaryKeyUtils.filterArr and sent instead.
                if (value.startsWith("[")) {
                    try {
                        if(!FieldFilterUtil.isFieldEmpty(value)){
                            ArrayList<String> arrayList = new ArrayList<>();
                            JSONArray array = JSON.parseArray(value);
                            for(int i=0;i<array.size();i++){
                                String filterStr = array.getString(i);
                                arrayList.add(FieldUtil.filterDatasource(filterStr));
                            }
                            params.add(key, arrayList);
                        }else{
                            params.add(key, "");
                        }
                    } catch (Exception e) {
                        value = PrimaryKeyUtils.filterArr(value);
                        params.add(key, value);
                    }
                } else {
                    value = FieldUtil.filterDatasource(value);
                    params.add(key, value);
                }
            }
            // Example: with command plus two unique fields, size is 3 and the request is sent;
            // with no qualifying field, size stays 1 and the method returns TRUE without a network
            // call.
            if (params.size() != 1) {
                String mBaseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
                // Example: spaceId "7", table "t1" and an empty dataId give base +
                // "space-7/api/datacenter/data/t1/-1".
                String url = mBaseUrl + "space-" + spaceId + "/" + "api/datacenter/data" + "/" +
                        belongsNodeId + "/" + (TextUtils.isEmpty(dataId) ? "-1" : dataId);
                // The response text is mapped through RepeatDataChecker, so a duplicate comes out
                // as an ApiException with the server's message, and success comes out as true.
                return Rx.reqInBack(RxHttpManager.get(url, params)).map(new RepeatDataChecker(this));
            }
        }
        return Observable.just(Boolean.TRUE);
    }
}
