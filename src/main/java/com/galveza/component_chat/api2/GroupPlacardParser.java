/*
 * Maps a JSON response string to a single GroupPlacardMessage. Unlike the list parser, it checks
 * only status and ignores code.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.models.GroupPlacardMessage;
import io.reactivex.functions.Function;

public class GroupPlacardParser implements Function<String, GroupPlacardMessage> {
    @Override
    public GroupPlacardMessage apply(String o) throws ApiException {
        JSONObject obj = JSON.parseObject(o);
        GroupPlacardMessage object = null;
        if (obj.getIntValue("status") == 200) {
            GroupPlacardMessage message = JSON.parseObject(obj.getString("result"), GroupPlacardMessage.class);
            // The title is copied into content. The untouched result JSON is also kept as extra,
            // so the message carries its full server payload.
            message.setContent(message.getTitle());
            message.setExtra(obj.getString("result"));
            object = message;
        } else {
            String s = obj.getString("msg");
            throw new ApiException(s);
        }

        return object;
    }
}
