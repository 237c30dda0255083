/*
 * Builds an InfoLabel from a status-200 response and attaches a ViewBean describing its custom
 * view. The result is read twice: once bound into InfoLabel by field name, and once as a raw
 * JSONObject to take id and viewInfo. The stored appType and appId are copied into each ViewBean.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.ViewBean;
import com.altano.coreflow.info.model.InfoLabel;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.JsonUtil;

import java.util.List;

import io.reactivex.functions.Function;

public class InfoLabelParser implements Function {

    public final String appType;
    public final String appId;

    public InfoLabelParser(String appType, String appId) {
        this.appType = appType;
        this.appId = appId;
    }

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        if (json.getIntValue("status") != 200) {
            throw new ApiException();
        }

        InfoLabel infoLabel = JSON.parseObject(json.getString("result"), InfoLabel.class);
        JSONObject result = json.getJSONObject("result");
        // result must carry viewInfo, because its type is read without a null check.
        JSONObject viewInfo = result.getJSONObject("viewInfo");
        ViewBean viewBean = new ViewBean();
        viewBean.setId(result.getString("id"));
        viewBean.setType(viewInfo.getString("type"));
        viewBean.setAppType(appType);
        viewBean.setAppId(appId);

        // setFields is called only when viewInfo has a field key; otherwise the ViewBean keeps the
        // fields it was created with.
        if (viewInfo.containsKey("field")) {
            List<CardFieldSelectBean> fields = JsonUtil.jsonToList(viewInfo.getString("field"), CardFieldSelectBean.class);
            viewBean.setFields(fields);
        }
        infoLabel.customView = viewBean;
        return infoLabel;
    }
}
