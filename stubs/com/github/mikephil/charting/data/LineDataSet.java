// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Line width and circle radius are stored exactly as given here, while the library clamps them to
 * its limits and converts them from dp to pixels.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> entries;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f, lineWidth = 2.5f, circleRadius = 8f;
    private boolean drawCircleHole = true, drawCircles = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) { this.entries = entries; this.label = label; }
    @Override public List<Entry> getEntries() { return entries; }
    public void setMode(Mode mode) { this.mode = mode; }
    public void setCubicIntensity(float intensity) { cubicIntensity = Math.max(0.05f, Math.min(1f, intensity)); }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
}
