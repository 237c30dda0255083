/*
 * Turns a member JSON object into a two-element array of display name and mainJobId, building the
 * name from the "name" path array according to the display mode configured on the
 * OrgSelectFieldView.
 */
package com.altano.coreflow.workflow.core.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.CollectionUtil;
import com.galveza.flowbase.util.JsonUtil;

import io.reactivex.functions.Function;

public class OrgDisplayNameMapper implements Function {

    // 输入：含 name、mainJobId 的 JSON，按配置（全路径、名称、角色）拼接显示名
    // 输出: 显示名、mainJobId

    public final OrgSelectFieldView source;

    public OrgDisplayNameMapper(OrgSelectFieldView source) {
        this.source = source;
    }

    @Override
    public Object apply(Object o) {
        JSONObject json = (JSONObject) o;
        // The mode is read on each call; an unrecognised mode or an empty name array leaves
        // showName empty.
        String display = source.orgMode.org.display;
        JSONArray nameArr = JsonUtil.toArray(json.get("name"));

        String showName = "";

        if (!CollectionUtil.isEmpty(nameArr)) {
            // Empty segments are skipped, e.g. ["Org","Dept","Ann"] gives "Org-Dept-Ann".
            if ("member".equals(display)) {// 完整路径
                StringBuilder sb = new StringBuilder();
                int i = 0, len = nameArr.size();
                for (; i < len; i++) {
                    String s = nameArr.getString(i);
                    if (!TextUtils.isEmpty(s)) {
                        sb.append(s);
                        if (i != len - 1) {
                            sb.append("-");
                        }
                    }
                }
                showName = sb.toString();
            } else if ("name".equals(display)) {// 显示人员名称，不显示部门
                // Only the last path segment is used; an empty or null one becomes "".
                String s = nameArr.getString(nameArr.size() - 1);
                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
                showName = s;
            } else if ("role".equals(display)) {// 部门-角色
                StringBuilder sb = new StringBuilder();
                int i = 0, len = nameArr.size();
                // The last segment is dropped, so ["Org","Dept","Ann"] gives "Org-Dept" and a
                // one-segment path gives "".
                len -= 1;
                for (; i < len; i++) {
                    String s = nameArr.getString(i);
                    if (!TextUtils.isEmpty(s)) {
                        sb.append(s);
                        if (i != len - 1) {
                            sb.append("-");
                        }
                    }
                }
                showName = sb.toString();
            }
        }

        // fastjson's getString returns null for a missing mainJobId key.
        return new String[]{showName, json.getString("mainJobId")};
    }
}
