/*
 * Builds the row list for a sort picker from an Object pair: datas[0] is the chosen InfoSort and
 * datas[1] is the list of available InfoSorts. Both methods add header rows (title-only
 * InfoSortBeans) and one row per sort. They return {rows, position}, where position is the index
 * of the chosen sort's row, matched by table and field. When nothing matches, position points at
 * the first row after a leading header.
 */
package com.galveza.flowbase.util;

import com.altano.base.utils.CollectionUtil;
import com.galveza.flowbase.model.sort.InfoSort;
import com.galveza.flowbase.model.sort.InfoSortBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class InfoSortUtil {

    public static Object[] convertDFSort(Object[] datas) {
        List<InfoSortBean> sortBeans = new ArrayList<>();
        // A single header row, titled with the first sort's table name, goes before all the sort
        // rows.
        List<InfoSort> sortsList = (List<InfoSort>) datas[1];
        if (!CollectionUtil.isEmpty(sortsList)) {
            sortBeans.add(new InfoSortBean(sortsList.get(0).getRule().getTableName()));
            for (InfoSort sort:sortsList){
                InfoSortBean temp = new InfoSortBean(sort.getRule().getTitle(),sort);
                sortBeans.add(temp);
            }
        }

        InfoSort checkSort = (InfoSort) datas[0];
        int position = 0;
        for (int i=0, size=sortBeans.size();i < size;i++){
            InfoSortBean sort = sortBeans.get(i);
            if (sort.isTitle()){
                continue;
            }
            InfoSort temp = sort.getInfoSort();
            // A sort is the same as the chosen one when both table and field are equal; the sort
            // direction is not compared.
            if (checkSort.getRule().getTable().equals(temp.getRule().getTable())
                    && checkSort.getRule().getField().equals(temp.getRule().getField())){
                position = i;
                break;
            }
        }

        // With no match, position stays 0, which is the header. It is moved to 1, the first sort
        // row. For [header, A, B], choosing B gives 2 and choosing nothing gives 1.
        if (sortBeans.get(position).getInfoSort() == null) {
            position += 1;
        }

        return new Object[]{sortBeans,position};
    }

    public static Object[] convertInfoData(String workFlowTitle, Object[] datas, Map<String, String> formMap) {
        List<InfoSortBean> sortBeans = new ArrayList<>();
        // For "workflow", a fixed row that sorts on workflow.update_at in descending order comes
        // first.
        if ("workflow".equals(workFlowTitle)){
            InfoSort updateTimeTemp = new InfoSort();
            InfoSort.Rule rule = new InfoSort.Rule();
            rule.setTable("workflow");
            rule.setField("update_at");
            rule.setTitle("\u6700\u65b0\u4fee\u6539\u65f6\u95f4");
            updateTimeTemp.setType("DESC");
            updateTimeTemp.setRule(rule);

            InfoSortBean updateTimeHead = new InfoSortBean(updateTimeTemp.getRule().getTitle(),updateTimeTemp);
            sortBeans.add(updateTimeHead);
        }

        List<InfoSort> sortsList = (List<InfoSort>) datas[1];
        if (!CollectionUtil.isEmpty(sortsList)) {
            // Each table gets one header, titled with formMap's name for it, placed before that
            // table's first sort. A later sort of a table already seen is added where it falls, so
            // for tables [t1, t2, t1] the third sort lands under t2's header.
            HashSet<String> table = new HashSet<>();
            for (InfoSort sort:sortsList){
                String dataSource = sort.getRule().getTable();
                if (!table.contains(dataSource)){
                    table.add(dataSource);
                    sortBeans.add(new InfoSortBean(formMap.get(dataSource)));
                }
                InfoSortBean temp = new InfoSortBean(sort.getRule().getTitle(),sort);
                sortBeans.add(temp);
            }
        }

        InfoSort checkSort = (InfoSort) datas[0];
        int position = 0;
        for (int i=0, size=sortBeans.size();i < size;i++){
            InfoSortBean sort = sortBeans.get(i);
            if (sort.isTitle()){
                continue;
            }
            InfoSort temp = sort.getInfoSort();
            if (checkSort.getRule().getTable().equals(temp.getRule().getTable())
                    && checkSort.getRule().getField().equals(temp.getRule().getField())){
                position = i;
                break;
            }
        }

        // The empty check keeps get(0) from being called on an empty list. If no rows exist,
        // position stays 0.
        if (!sortBeans.isEmpty() && sortBeans.get(position).getInfoSort() == null) {
            position += 1;
        }

        return new Object[]{sortBeans,position};
    }
}
