// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.components;

/**
 * Setters only keep their values here, and no getter reads them back; the library draws the legend
 * from these settings.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT }

    private LegendForm mShape = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private boolean mWordWrapEnabled;

    public void setForm(LegendForm shape) { mShape = shape; }
    public void setPosition(LegendPosition pos) { mPosition = pos; }
    public void setWordWrapEnabled(boolean enabled) { mWordWrapEnabled = enabled; }
}
