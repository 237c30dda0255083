/*
 * Builds the DetailOperateModel for a detail record from an operations response, and needs status
 * 200 and code 1000000 before it reads "result". InfoDataUtils.parseOperate does the first pass,
 * using the detailId given at construction. When that pass leaves the type empty, the parser
 * assembles a button list itself and hands the model to FlowOperateUtil, which decides which
 * buttons show.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.utils.WorkflowActions;
import com.galveza.flowbase.model.Operate;

import java.util.ArrayList;
import java.util.List;

public class DetailOperateParser implements Function {

    /**
     * Record id passed to InfoDataUtils.parseOperate for every response this instance maps.
     */
    private final String detailId;

    public DetailOperateParser(String detailId) {
        this.detailId = detailId;
    }

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);

        if (jsonObject.getIntValue("status") != 200 || jsonObject.getIntValue("code") != 1000000) {
            throw new ApiException();
        }

        JSONObject result = jsonObject.getJSONObject("result");
        DetailOperateModel operateModel = InfoDataUtils.parseOperate(result, detailId);
        // Fallback path: the "operate" buttons go in first and the "access_button" buttons after
        // them, so indexButton keeps that order. The type is set to "top" before
        // FlowOperateUtil.setShowButton runs on the filled model.
        if (TextUtils.isEmpty(operateModel.getType())) {
            List<Operate> operates = new ArrayList<>();
            List<Operate> inButton = JSON.parseArray(result.getString("operate"), Operate.class);
            List<String> inButtons = WorkflowActions.actionNames;

            operates.addAll(inButton);

            List<Operate> outButton = JSON.parseArray(result.getString("access_button"), Operate.class);

            operates.addAll(outButton);

            operateModel.setType("top");
            operateModel.setIndexButton(operates);
            FlowOperateUtil.setShowButton(operateModel);
        }
        return operateModel;
    }

}
