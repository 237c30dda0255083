/*
 * Reads a data source page from a status/result JSON response and returns an array of the total
 * count, the data rows and the field definitions.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.util.JsonUtil;

import io.reactivex.functions.Function;

/**
 * 获取关联表字段
 */

public class DatasourceFieldsParser implements Function<String, Object[]> {


    @Override
    public Object[] apply(String s) throws ApiException {
        JSONObject object = JSON.parseObject(s);

        int status = object.getIntValue("status");
        if (status != 200)
            throw new ApiException();

        JSONObject resultObj = object.getJSONObject("result");

        // A null from JsonUtil.toArray makes the server's msg text the exception message.
        JSONArray resultArray = JsonUtil.toArray(resultObj.get("data"));
        if (resultArray == null) {
            throw new ApiException(resultObj.getString("msg"));
        }

        // getIntValue yields 0 when totalCount is missing.
        int size = resultObj.getIntValue("totalCount");//总数

        // May be null when datasourceFields is missing, and is stored as it is.
        JSONObject datasourceFields = resultObj.getJSONObject("datasourceFields");

        // The order is fixed: the count at 0, the data array at 1 and the field object at 2.
        Object[] result = new Object[3];
        result[0] = size;
        result[1] = resultArray;
        result[2] = datasourceFields;

        return result;
    }
}
