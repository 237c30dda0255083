/*
 * Holds the filter and sort setup of the info screens, together with the info and flow records
 * currently picked. It is shared through a static current instance that getInstance creates on
 * demand. push and pop keep earlier instances on InfoFilterStateStack, so a nested screen starts
 * from empty lists and the earlier state returns when the nested one is popped. The add helpers
 * skip a record that is already in its list.
 */
package com.altano.coreflow.info.util;

import com.altano.coreflow.customfilter.model.FilterField;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.filter.FilterRule;
import com.galveza.flowbase.model.sort.InfoSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoFilterState {
    public List<FilterField> filterFields = null;
    public Map<String, List<FilterRule>> filterMap = null;
    public List<FilterField> checkedFields = null;
    public List<FilterRule> filterRules = null;
    public List<Map> mapList = null;
    public InfoSort sortInfo = null;
    public List<InfoData> infoData = null;
    public List<FlowData> flowData = null;
    public List<FilterField> selectedFilterFields = null;

    public static InfoFilterState instance = null;

    public InfoFilterState() {
        filterFields = new ArrayList<>();
        filterMap = new HashMap<>();
        checkedFields = new ArrayList<>();
        filterRules = new ArrayList<>();
        mapList = new ArrayList<>();
        infoData = new ArrayList<>();
        flowData = new ArrayList<>();
        new ArrayList<>();
        selectedFilterFields = new ArrayList<>();
    }

    public static InfoFilterState getInstance() {
        if(instance==null) {
            instance = new InfoFilterState();
        }
        return instance;
    }

    /**
     * Clears seven collections; selectedFilterFields and sortInfo are left unchanged. If one clear
     * throws, the exception is swallowed and the collections after it keep their contents.
     */
    public void clear() {
        try {
            filterFields.clear();
            filterMap.clear();
            checkedFields.clear();
            filterRules.clear();
            mapList.clear();
            infoData.clear();
            flowData.clear();
        }catch(Exception e) {
        }
    }

    /**
     * The duplicate check uses contains, which compares with InfoData.equals, so two records that
     * are equal are stored only once.
     */
    public void addInfoData(InfoData infoData) {
        if(this.infoData.contains(infoData)) {
            return;
        }
        this.infoData.add(infoData);
    }

    public void addFlowData(FlowData flowData) {
        if(this.flowData.contains(flowData)) {
            return;
        }
        this.flowData.add(flowData);
    }

    /**
     * A missing record returns early; List.remove drops only the first element that is equal to
     * the record.
     */
    public void removeInfoData(InfoData infoData) {
        if(!this.infoData.contains(infoData)) {
            return;
        }
        this.infoData.remove(infoData);
    }

    public void removeFlowData(FlowData flowData) {
        if(!this.flowData.contains(flowData)) {
            return;
        }
        this.flowData.remove(flowData);
    }

    // Starts a fresh state and makes it the current one on the stack.
    public static void push() {
        instance = null;
        instance = new InfoFilterState();
        InfoFilterStateStack.getInstance().stateStack.push(instance);
    }

    // Drops the current state and restores the previous one, if any.
    public static void pop() {
        if(!InfoFilterStateStack.getInstance().stateStack.isEmpty()) {
            InfoFilterStateStack.getInstance().stateStack.pop();
        }

        // If the stack is left empty, instance becomes null and the next getInstance builds a new
        // state that is not on the stack.
        instance = InfoFilterStateStack.getInstance().stateStack.isEmpty()
                ? null
                : InfoFilterStateStack.getInstance().stateStack.peek();
    }
}
