/*
 * Parses a JSON response string, stores the calendar fields built from its result object in the
 * CardFieldState singleton's sortFields, and returns the result's count; any status other than 200
 * raises ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.util.CardFieldState;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.CardUtil;

import java.util.List;

public class CardCalendarMapper implements Function {
    @Override
    public Object apply(Object o) throws ApiException {
        String resp = (String) o;
        JSONObject result = JSON.parseObject(resp);

        int status = result.getIntValue("status");
        JSONObject object = result.getJSONObject("result");
        // count is read with getString, so a numeric count such as 5 comes back as "5".
        String value = object.getString("count");
        List<CardFieldSelectBean> cardFieldSelectBeans = CardUtil.parseCardCalendar(object);
        CardFieldState.getInstance().sortFields = cardFieldSelectBeans;
        if (status != 200)
            throw new ApiException();

        return value;
    }
}
