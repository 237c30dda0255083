/*
 * Turns a raw JSON response string into a list of InfoAccess entries, one for each recognised
 * permission key in the response's result object. It works as an RxJava Function, so it can run as
 * a map step on a stream of response bodies. A status other than 200 ends the stream with
 * ApiException.
 */
package com.altano.coreflow.proce;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.model.InfoAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;

public class AccessListParser implements Function<String, List<InfoAccess>> {

    @Override
    public List<InfoAccess> apply(String string) throws ApiException {
        AyResponse ayResponse = JSON.parseObject(string, AyResponse.class);
        if (ayResponse.status != 200) {
            throw new ApiException();
        }

        // The result must be a JSON object. Any other type fails this cast, and a missing result
        // fails at keySet below.
        JSONObject jsonObject = (JSONObject) ayResponse.result;

        List<InfoAccess> accessControlTypes = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keySet().iterator();


        while (iterator.hasNext()) {
            String key = iterator.next();

            // Only owner, read, write, monitor and delete are mapped to a type. Any other key
            // leaves type empty and is skipped, so the output follows the object's key order, not
            // a fixed order.
            String type = "";
            switch (key) {
                case "owner":
                    type = "owner";
                    break;

                case "read":
                    type = "read";
                    break;

                case "write":
                    type = "write";
                    break;

                case "monitor":
                    type = "monitor";
                    break;

                case "delete":
                    type = "delete";
                    break;

                default:
                    break;

            }

            if (TextUtils.isEmpty(type)) {
                continue;
            }

            // The value of each kept key is read back as JSON text and parsed into UserAccessBean
            // objects.
            List<InfoAccess.UserAccessBean> users = JSON.parseArray(jsonObject.getString(key), InfoAccess.UserAccessBean.class);

            InfoAccess accessControlType = new InfoAccess();
            accessControlType.setType(type);
            accessControlType.setUsers(users);

            accessControlTypes.add(accessControlType);

        }

        return accessControlTypes;
    }
}
