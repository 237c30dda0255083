package com.altano.coreflow.info.model.board;

import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.InfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Accumulates paged lane data; the lists start empty, never null.
 */
public class BoardLaneDataBean {

    private List<InfoData> infoData = new ArrayList<>();
    private List<FlowData> flowData = new ArrayList<>();
    private int page;

    public List<FlowData> getFlowData() {
        return flowData;
    }

    public List<InfoData> getInfoData() {
        return infoData;
    }

    public int getPage() {
        return page;
    }

    // Appends to the existing list rather than replacing it.
    public void setFlowData(List<FlowData> flowData) {
        // Passing null throws NullPointerException from addAll.
        this.flowData.addAll(flowData);
    }

    // Appends to the existing list rather than replacing it.
    public void setInfoData(List<InfoData> infoData) {
        this.infoData.addAll(infoData);
    }

    /**
     * Page is stored as given, with no range check.
     */
    public void setPage(int page) {
        this.page = page;
    }

}
