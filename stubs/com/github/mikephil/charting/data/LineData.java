// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) { this.dataSets = dataSets; }
    public List<ILineDataSet> getDataSets() { return dataSets; }
}
