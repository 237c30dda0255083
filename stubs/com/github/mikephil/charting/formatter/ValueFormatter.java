// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public String getFormattedValue(float value, AxisBase axis) { return String.valueOf(value); }

    public int getDecimalDigits() { return 0; }
}
