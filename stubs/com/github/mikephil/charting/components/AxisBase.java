// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected int mGridColor;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setGridColor(int color) { mGridColor = color; }
}
