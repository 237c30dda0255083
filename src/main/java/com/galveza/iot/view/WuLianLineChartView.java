/*
 * Hosts a line chart inside an inflated layout and fills it from one JianCeDetailEntity. The
 * constructor inflates the layout, then init looks up the child views and register attaches a
 * selection listener. setEntity is the only data path: it configures the chart, turns each series
 * point into an Entry whose x is the point's list index, and installs an axis formatter that maps
 * x back to that point's time string. Calls with a null entity or an empty series return early and
 * leave the chart as it was.
 */
package com.galveza.iot.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.base.utils.CollectionUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.galveza.iot.R;
import com.galveza.iot.models.DashBoardChartDetailsEntity;
import com.galveza.iot.models.JianCeDetailEntity;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class WuLianLineChartView extends RelativeLayout {

    /**
     * Rebuilt from scratch on every accepted setEntity call, with one entry per series item.
     */
    private ArrayList<Entry> yValue;

    private ArrayList<ILineDataSet> dataSets;

    private LineChart mChart;

    private boolean hideClossImg;

    private ImageView headLine;

    private CloseLineChartInterface closeLineChartInterface;

    private TextView noDataText;

    private TextView jcLineTitle;

    /**
     * Stored on each setEntity call, even a rejected one; the axis formatter reads the method
     * parameter it captured, not this field.
     */
    private JianCeDetailEntity entity;

    /**
     * Inflation must come before init, because init finds its views among the children that the
     * inflated layout adds.
     */
    public WuLianLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.qy_iot_item_wulian_linechart, this);
        init();
        register();
    }

    public void init() {
        mChart = (LineChart) findViewById(R.id.dashboard_linechart);
        headLine = (ImageView) findViewById(R.id.dashboard_linechart_headline);
        noDataText = findViewById(R.id.dashboard_linechart_nodatatext);
        jcLineTitle = findViewById(R.id.jiance_linechart_title);

    }


    public void register() {
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {


            }
        });
    }

    public void setCloseBarChartInterface(CloseLineChartInterface listener) {
        this.closeLineChartInterface = listener;
    }


    public void setEntity(JianCeDetailEntity entity) {

        this.entity = entity;
        // Returns before clear(), so a null or empty update keeps whatever the chart showed
        // before.
        if (entity == null || CollectionUtil.isEmpty(entity.getSeries())) {
            return;
        }

        // Drops the previous data so that repeated calls do not stack datasets.
        mChart.clear();
        mChart.setDrawGridBackground(false);
        mChart.setExtraOffsets(0, 0, 10, 0);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setPinchZoom(true);

        mChart.animateX(500);

        mChart.getAxisRight().setEnabled(false);

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // A colour whose alpha byte is 00 makes the vertical grid lines invisible while the axis
        // itself stays drawn.
        mChart.getXAxis().setGridColor(Color.parseColor("#00ffffff"));

        mChart.getDescription().setText("");
        mChart.setNoDataText("");
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // MPAndroidChart draws value labels only while fewer entries than this count are visible,
        // so zooming in to a few points reveals their numbers.
        mChart.setMaxVisibleValueCount(5);
        mChart.getXAxis().setLabelRotationAngle(-25);

        yValue = new ArrayList<>();
        for (int i = 0; i < entity.getSeries().size(); i++) {
            // The x value is the index, not a time: the third series point sits at x = 2, and the
            // formatter below turns x back into that point's time.
            yValue.add(new Entry(i, (float) entity.getSeries().get(i).getValue()));
        }

        // x axis labels show the time of each series point
        mChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Axis values arrive as floats, so 2.0 becomes index 2; positions outside the
                // series, such as -1 or size, get an empty label and no lookup is made.
                int index = (int) value;
                if (index < 0 || index >= entity.getSeries().size()) {
                    return "";
                }
                return entity.getSeries().get(index).getTime();
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValue, "");

        dataSets = new ArrayList<>();

        // Cubic Bezier mode smooths the line between points; the filled area and small circles
        // still mark each real value.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.5F);
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(true);
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(1f);
        set1.setCircleRadius(1.0f);
        set1.setDrawFilled(true);
        dataSets.add(set1);
        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        mChart.setData(data);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        mChart.getAxisRight().setEnabled(false);

        Legend mLegend = mChart.getLegend(); // 设置比例图标示
        mLegend.setTextSize(10f);
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setWordWrapEnabled(true);
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
    }

    public interface CloseLineChartInterface {
        void closeChart(DashBoardChartDetailsEntity chart);
    }
}
