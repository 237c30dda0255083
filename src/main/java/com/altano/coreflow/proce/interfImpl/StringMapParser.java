/*
 * When status is 200, copies each top-level entry of result into a HashMap<String,String>, with
 * nested values turned into their string form by getString. Other statuses throw with msg, or with
 * "" when msg is absent.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import java.util.HashMap;

/**
 *  String,String 类型 Map 解析器
 */
public class StringMapParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            HashMap<String,String> map = new HashMap<>();
            try{
                JSONObject object = jsonObject.getJSONObject("result");
                if(object.size()>0){
                    for(String key : object.keySet()){
                        String value = object.getString(key);
                        map.put(key,value);
                    }
                }
            }catch (Exception e){}
            return  map;
        } else {
            String msg = jsonObject.getString("msg");
            throw new ApiException(msg != null ? msg : "");
        }
    }
}
