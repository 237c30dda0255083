/*
 * Maps an import-source response to a five-element array: table id, data-source table name, count,
 * field definitions and selectable rows. Each row becomes an InfoSlaveImport holding one
 * DataSourceEntity per field and starts unchecked. A non-200 status raises a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.model.ImportFieldInfo;
import com.altano.coreflow.info.model.InfoSlaveImport;

import java.util.ArrayList;
import java.util.List;

public class SlaveImportMapper implements Function {
    
    @Override
    public Object apply(Object stringObject) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) stringObject);
        if (jsonObject.getIntValue("status") != 200)
            throw new ApiException();
        // These defaults are what an array result returns: empty strings, zero and two empty
        // lists.
        String tableId = "";
        String dataBaseTableName = "";
        int count = 0;
        List<ImportFieldInfo> fieldInfoList = new ArrayList<>();
        List<InfoSlaveImport> datas = new ArrayList<>();
        
        Object result = jsonObject.get("result");
        if (result instanceof JSONArray) {
            // an array result carries no import data, the defaults are returned
        }else {
            JSONObject object = (JSONObject) result;
            tableId = object.getString("tableId");
            dataBaseTableName = object.getString("datasourceTable");
            count = object.getIntValue("count");
            // The field list drives row building below, so every row gets one entry per field, in
            // field order.
            fieldInfoList = JSON.parseArray(object.getString("fields"), ImportFieldInfo.class);
            JSONArray dataArray = object.getJSONArray("data");
            
            // For fields f1 (datasource id "c1") and f2 ("c2") and row {"id":"7","c1":"x"}, the
            // row gets id "7" with entries (f1,"x") and (f2,null).
            for (int i = 0, j = dataArray.size(); i < j; i++) {
                JSONObject itemJson = dataArray.getJSONObject(i);
                List<InfoSlaveImport.DataSourceEntity> sources = new ArrayList<>();
                for (ImportFieldInfo item : fieldInfoList) {
                    InfoSlaveImport.DataSourceEntity source = new InfoSlaveImport.DataSourceEntity();
                    source.setFieldInfo(item);
                    // The value is looked up by the field's datasource id, not by its position in
                    // the row.
                    source.setValue(itemJson.getString(item.getDatasourceId()));
                    sources.add(source);
                }
                InfoSlaveImport data = new InfoSlaveImport();
                data.setId(itemJson.getString("id"));
                data.setList(sources);
                data.setChecked(false);
                datas.add(data);
            }
        }
        return new Object[]{tableId, dataBaseTableName, count, fieldInfoList, datas};
    }
}
