// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
// The line is drawn as a plain polyline over the view; no axes, legend, gestures or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener listener;
    private Description description = new Description();
    private String noDataText = "";
    private boolean drawGridBackground = true, touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;
    private int maxVisibleValueCount = 100;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void clear() { data = null; invalidate(); }
    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setDrawGridBackground(boolean b) { drawGridBackground = b; }
    /**
     * Offsets become view padding in raw pixels, cut to int, unlike the library, which treats them
     * as dp and adds them to the chart's content offsets.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) { setPadding((int) left, (int) top, (int) right, (int) bottom); }
    public void setTouchEnabled(boolean b) { touchEnabled = b; }
    public void setDragEnabled(boolean b) { dragEnabled = b; }
    public void setScaleEnabled(boolean b) { scaleEnabled = b; }
    public void setPinchZoom(boolean b) { pinchZoom = b; }
    public void animateX(int durationMillis) { invalidate(); }
    public Description getDescription() { return description; }
    public void setDescription(Description desc) { description = desc; }
    public void setNoDataText(String s) { noDataText = s; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is painted, not even the no-data text, unlike the library, which
        // draws that text in an empty chart.
        if (data == null || data.getDataSets().isEmpty()) return;
        // Only the first data set is drawn, and points are spaced evenly by index with their x
        // values ignored, unlike the library, which draws every set and places points by x.
        List<Entry> entries = data.getDataSets().get(0).getEntries();
        if (entries.size() < 2) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries) { min = Math.min(min, e.getY()); max = Math.max(max, e.getY()); }
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        float range = max > min ? max - min : 1;
        paint.setColor(Color.rgb(64, 137, 219));
        for (int i = 1; i < entries.size(); i++) {
            Entry a = entries.get(i - 1), b = entries.get(i);
            canvas.drawLine(getPaddingLeft() + w * (i - 1) / (entries.size() - 1), getPaddingTop() + h * (max - a.getY()) / range,
                    getPaddingLeft() + w * i / (entries.size() - 1), getPaddingTop() + h * (max - b.getY()) / range, paint);
        }
    }
}
