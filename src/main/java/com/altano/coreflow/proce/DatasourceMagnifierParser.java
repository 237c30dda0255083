/*
 * Builds a DatasourceMagnifierResultModel from a status/result JSON response. It copies the total
 * count and wraps each element of the data array in a Data object. A status other than 200 throws
 * with the response's error text.
 */
package com.altano.coreflow.proce;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.DatasourceMagnifierResultModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * 获取关联表数据Parser
 */

public class DatasourceMagnifierParser implements Function<String, DatasourceMagnifierResultModel> {

    @Override
    public DatasourceMagnifierResultModel apply(String s) throws ApiException {

        JSONObject object = JSON.parseObject(s);

        int status = object.getIntValue("status");
        // The error field may be missing, which leaves the message null.
        if (status != 200)
            throw new ApiException(object.getString("error"));

        // A missing result throws NullPointerException on the next line instead of ApiException.
        JSONObject result = object.getJSONObject("result");

        DatasourceMagnifierResultModel resultModel = new DatasourceMagnifierResultModel();
        resultModel.setTotalCount(result.getIntValue("totalCount"));
        // A missing data array also throws NullPointerException, at size().
        JSONArray data = result.getJSONArray("data");
        List<DatasourceMagnifierResultModel.Data> dataList;
        int size = data.size();
        // The list is sized to the array length, and each element's reading is left to the Data
        // constructor.
        dataList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            dataList.add(new DatasourceMagnifierResultModel.Data(jsonObject));
        }

        resultModel.setData(dataList);

        return resultModel;
    }
}
