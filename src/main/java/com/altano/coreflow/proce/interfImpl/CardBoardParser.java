/*
 * Reads a card board response. On status 200 it takes laneCount and the laneField object from
 * result, has CardUtil.parseCardBoard build the card field list, and returns both in a two-element
 * Object array; other statuses throw.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.util.CardUtil;

import java.util.List;

public class CardBoardParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String json = (String) t;
        JSONObject jsonObject = JSON.parseObject(json);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            JSONObject result = jsonObject.getJSONObject("result");
            int laneCount = result.getIntValue("laneCount");
            List<CardFieldSelectBean> cardList = CardUtil.parseCardBoard(result.getJSONObject("laneField"));
            // Callers index this array: [0] is the int lane count (0 when it is absent) and [1] is
            // the card list.
            return new Object[]{laneCount, cardList};
        } else {
            throw new ApiException();
        }
    }
}
