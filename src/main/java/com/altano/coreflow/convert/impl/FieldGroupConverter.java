/*
 * Groups child rows by the value each record's JSON holds for a chosen field, then flattens the
 * groups into one list of header rows each followed by its children. Records with an empty or
 * missing value land in the "其他" group. Group keys are sorted with OtherLastComparator, so the
 * order is lexicographic with "其他" last. The new groups are also merged into a caller-held map
 * when that map already has entries, which lets later batches extend earlier groups.
 */
package com.altano.coreflow.convert.impl;

import android.text.TextUtils;

import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardGroupField;
import com.galveza.flowbase.model.list.BaseBean;
import com.galveza.flowbase.model.list.InfoCategoryChildBean;
import com.galveza.flowbase.model.list.InfoCategoryGroupBean;
import com.galveza.flowbase.util.PrimaryKeyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldGroupConverter {

    /**
     * Expects args as {List<InfoCategoryChildBean>, accumulating Map, CardGroupField}. It returns
     * Object[]{flat List<BaseBean>, map of this batch's groups}.
     */
    public Object groupByField(Object param) {
        Object[] args = (Object[]) param;
        List<InfoCategoryChildBean> infoCategoryChildBeans = (List) args[0];
        Map<String, List<InfoCategoryChildBean>> baseBeanMap = (Map) args[1];
        CardGroupField groupField = (CardGroupField) args[2];
        Map<String, List<InfoCategoryChildBean>> listMap = new HashMap<>();
        String field = groupField.getField();
        for (InfoCategoryChildBean childBean : infoCategoryChildBeans) {
            InfoData data = (InfoData) childBean.getRawData();
            // Each bean's raw data must be an InfoData whose JSON was attached, as
            // InfoDataConverter does.
            String value = data.getData().getString(field);
            if (TextUtils.isEmpty(value)) {
                value = "其他";
            }
            if (listMap.containsKey(value)) {
                // Children keep their input order within a group.
                listMap.get(value).add(childBean);
            } else {
                List list = new ArrayList<>();
                list.add(childBean);
                listMap.put(value, list);
            }
        }
        // Merging happens only when the map is non-empty, so an empty map stays empty here. A new
        // key stores the same list object as listMap, so later addAll calls on that key extend
        // both.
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
        // Keys "b", "其他" and "a" sort to "a", "b", "其他".
        Collections.sort(valueList, new OtherLastComparator(this));
        List<BaseBean> result = new ArrayList<>();
        for (String childKey : valueList) {
            List<InfoCategoryChildBean> infoCategoryChildBeanList = listMap.get(childKey);
            InfoCategoryGroupBean groupBean = new InfoCategoryGroupBean();
            // Each group has at least one child, so the header is checked exactly when every child
            // is checked.
            groupBean.setChecked(isAllChecked(infoCategoryChildBeanList));
            groupBean.setChilds((List) infoCategoryChildBeanList);
            groupBean.setTitle(PrimaryKeyUtils.getFlowPrimaryKey(childKey));
            groupBean.setItemType(0);
            result.add(groupBean);
            // Children follow their header directly, with header type 0 and child type 1 from
            // ChildBeanConverter.
            result.addAll(infoCategoryChildBeanList);
        }
        return new Object[]{result, listMap};
    }

    /**
     * Returns true for an empty list, since there is no unchecked bean to find.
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
