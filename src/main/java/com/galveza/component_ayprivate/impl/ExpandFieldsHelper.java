/*
 * Fetches a user's expand fields through ExpandFieldsApi, maps the JSON reply into a list of
 * ExtraInfoBean, and hands the list or an ApiException to the caller's callback.
 */
package com.galveza.component_ayprivate.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_ayprivate.bean.ExtraInfoBean;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public class ExpandFieldsHelper {
    public static void loadExpandFields(String entId, String userId, AyResponseCallback<ArrayList<ExtraInfoBean>> callback){
        Rx.req(RetrofitManager.create(ExpandFieldsApi.class).getExpandFieldsData(entId, userId),
                new Function<String, ArrayList<ExtraInfoBean>>() {
                    @Override
                    public ArrayList<ExtraInfoBean> apply(String s) throws Exception {
                        JSONObject promptJsonObj = JSONObject.parseObject(s);
                        // Both status and code must equal 200. Fastjson's getIntValue gives 0 for
                        // a missing key, so a reply lacking either field also throws, with the
                        // server's msg as the error text.
                        if (promptJsonObj.getIntValue("status") != 200 || promptJsonObj.getIntValue("code") != 200) {
                            throw new ApiException(promptJsonObj.getString("msg"));
                        }
                        ArrayList<ExtraInfoBean> extraInfoList = new ArrayList<>();
                        JSONArray result = promptJsonObj.getJSONArray("result");

                        // A missing or empty result array gives an empty list rather than an
                        // error.
                        if (result != null && result.size() != 0) {
                            for (int i = 0; i < result.size(); i++) {
                                // Each element is turned back into a string and then bound to
                                // ExtraInfoBean, so one malformed element throws out of apply for
                                // the whole reply.
                                String infoJson = result.getString(i);
                                extraInfoList.add(JSON.parseObject(infoJson, ExtraInfoBean.class));
                            }
                        }
                        return extraInfoList;
                    }
                }).subscribe(callback);
    }
}
