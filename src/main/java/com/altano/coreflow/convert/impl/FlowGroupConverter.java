/*
 * Groups flow rows by the group_field_value of each row's FlowData, then flattens the groups into
 * header rows each followed by its children. Rows with an empty value go to the "其他" group. Keys
 * are sorted lexicographically with "其他" last via OtherLastKeyComparator. The batch's groups are
 * also merged into a caller-held map when that map already has entries.
 */
package com.altano.coreflow.convert.impl;

import android.text.TextUtils;

import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.InfoCategoryGroupBean;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowGroupConverter {

    /**
     * Expects args as {List<BaseBean>, accumulating Map}. Every bean's raw data must be FlowData.
     * It returns Object[]{flat List<BaseBean>, this batch's map}.
     */
    public Object groupFlowData(Object param) {
        Object[] args = (Object[]) param;
        List<BaseBean> flowBaseBeans = (List) args[0];
        Map<String, List<BaseBean>> baseBeanMap = (Map) args[1];
        Map<String, List<BaseBean>> listMap = new HashMap<>();
        for (BaseBean flowBaseBean : flowBaseBeans) {
            FlowData flowData = (FlowData) flowBaseBean.getRawData();
            String group_field_value = flowData.getGroup_field_value();
            if (TextUtils.isEmpty(group_field_value)) {
                group_field_value = "其他";
            }
            if (listMap.containsKey(group_field_value)) {
                listMap.get(group_field_value).add(flowBaseBean);
            } else {
                List<BaseBean> list = new ArrayList<>();
                list.add(flowBaseBean);
                listMap.put(group_field_value, list);
            }
        }
        // A non-empty map is extended in place, and a key new to it receives the same list object
        // held in listMap. An empty map is left untouched.
        if (!baseBeanMap.isEmpty()) {
            Set<String> strings = listMap.keySet();
            for (String string : strings) {
                if (baseBeanMap.containsKey(string)) {
                    baseBeanMap.get(string).addAll(listMap.get(string));
                } else {
                    baseBeanMap.put(string, listMap.get(string));
                }
            }
        }
        ArrayList<String> valueList = new ArrayList<>(listMap.keySet());
        // For example, keys "x", "其他" and "a" come out as "a", "x", "其他".
        Collections.sort(valueList, new OtherLastKeyComparator(this));
        List<BaseBean> result = new ArrayList<>();
        for (String k : valueList) {
            List<BaseBean> childList = listMap.get(k);
            InfoCategoryGroupBean groupBean = new InfoCategoryGroupBean();
            // The header is checked only if every child in its group is checked.
            groupBean.setChecked(isAllChecked(childList));
            groupBean.setChilds(childList);
            groupBean.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(k));
            groupBean.setItemType(0);
            result.add(groupBean);
            // Each header (item type 0) is followed directly by its children.
            result.addAll(childList);
        }
        return new Object[]{result, listMap};
    }

    /**
     * An empty list yields true.
     */
    private static boolean isAllChecked(List<? extends BaseBean> beans) {
        for (BaseBean bean : beans) {
            if (!bean.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
