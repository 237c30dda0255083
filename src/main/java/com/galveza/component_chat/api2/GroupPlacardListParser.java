/*
 * Turns a raw JSON response string into a GroupPlacardListBean for use as an RxJava map step. When
 * both status and code are 200, it reads the announcement list and the total count from the result
 * object. Otherwise it throws an ApiException carrying the server's msg.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.models.GroupPlacardListBean;
import com.galveza.component_chat.models.GroupPlacardMessage;
import io.reactivex.functions.Function;

public class GroupPlacardListParser implements Function {


    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject object = JSON.parseObject((String) o);
        int status = object.getIntValue("status");
        int code = object.getIntValue("code");
        if (status == 200 && code == 200) {
            object = object.getJSONObject("result");
            GroupPlacardListBean bean = new GroupPlacardListBean();
            // The lists field is read back as a string and re-parsed, which fixes the element type
            // to GroupPlacardMessage. The count is taken separately from the same result object.
            bean.setGroupPlacardMessageList(JSON.parseArray(object.getString("lists"), GroupPlacardMessage.class));
            bean.setCount(object.getIntValue("count"));
            return bean;
        } else {
            String errorMessage = object.getString("msg");
            throw new ApiException(errorMessage);
        }
    }
}
