/*
 * When objects[0] is false, replaces objects[1], a JSON array of keys, with a readable message.
 * The message is a prefix string, then each key's display name from nameMap followed by a comma,
 * with the last comma swapped for a suffix string. Any parse or cast error leaves an empty
 * message. When the flag is true, the array passes through untouched.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.coreflow.CoreFlowStringResourceIds;

import io.reactivex.functions.Function;

import java.util.Map;

public class SlaveFieldNameJoiner implements Function<Object[], Object[]> {
    public final SlaveFieldLoader host;
    public final Map nameMap;

    public SlaveFieldNameJoiner(SlaveFieldLoader host, Map nameMap) {

        this.host = host;
        this.nameMap = nameMap;
    }

    @Override
    public Object[] apply(Object[] objects) {
        if (!(boolean) objects[0]) {

            // jsonArray 转 string
            try {
                JSONArray jsonArray = JSON.parseArray((String) objects[1]);
                StringBuffer sb = new StringBuffer();
                sb.append(host.activity.getString(CoreFlowStringResourceIds.resIdLowerT3));
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    // Concatenation turns a key missing from nameMap into the text "null".
                    sb.append((String) nameMap.get(jsonArray.get(i)) + ",");
                }
                // The last character is the comma after the last name. For example, keys mapping
                // to X and Y give prefix + "X,Y" + suffix.
                sb.replace(sb.length() - 1, sb.length(), host.activity.getString(CoreFlowStringResourceIds.resIdLowerU3));
                objects[1] = sb.toString();
            } catch (Exception e) {
                objects[1] = "";
            }
            return objects;
        } else {
            return objects;
        }
    }
}
