package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

/**
 * Class to plot the bar, line and pie graphs depending on the usage stats.
 */

public class DrawGraphs {


    private static final String LOG_TAG = DrawGraphs.class.getSimpleName();


    public DrawGraphs(){

    }

    /**
     *
     *
     * DEFINITION
     * This function plots the bar graph
     */

    public void draw_bar_graph(final Context context, BarChart barChart, final ArrayList<IBarDataSet> barData,
                               final String[] hours_array, boolean paint_YAxis, boolean marker_yes) {

        // The given data sets are wrapped as they are; the caller owns the list and its colours.
        BarData data = new BarData(barData);
        barChart.setData(data);
        barChart.setDescription(null);


        // set the animation speed
        barChart.animateXY(0, 1000);

        // set the border line as invisible
        barChart.setDrawBorders(false);

        // formatter for the x axis
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is cast straight to an index into hours_array, so every x position
                // the axis asks for must lie inside it. With the minimum at -0.5, a label request
                // at -0.5 casts to 0, not -1, so the first label is still found.
                return hours_array[(int) value];
            }
        };

        // now the custom marker view

        if(marker_yes) {
            // The marker reuses the same hour labels as the axis, so it and the axis name a bar
            // the same way.
            CustomMarkerView mv = new CustomMarkerView(context, R.layout.marker, hours_array, GraphFragment.DATA_TYPE_NUMBERS);
            barChart.setMarkerView(mv);
        }


        // formatting stuff for x axis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting the axis half a unit left of zero keeps the first bar, centred on x = 0, from
        // being cut in half at the edge.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        // With force set to false, five is only a hint and the library may pick fewer labels;
        // granularity 1 keeps labels on whole indices so the formatter never gets a fractional
        // hour.
        xAxis.setLabelCount(5, false);
        xAxis.setDrawGridLines(false);

        // left and right offset
        xAxis.setXOffset(10f);


        Log.i("hi", "draw_bar_graph: max is defined");
        // formatting the y axis
        // no label for the right hand side of the y axis

        YAxis right = barChart.getAxisRight();
        right.setDrawLabels(false);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);


        YAxis left = barChart.getAxisLeft();
        left.setDrawGridLines(false);
        left.setDrawAxisLine(paint_YAxis);
        left.setDrawLabels(paint_YAxis);
        // Both y axes start at zero so usage bars and lines are never shown against a shifted
        // baseline; granularity 1 keeps tick steps whole.
        left.setAxisMinValue(0f);
        left.setGranularity(1f);

        // formatting the legend
        Legend l = barChart.getLegend();
        // The legend is disabled, so the layout settings below have no visible effect unless it is
        // enabled again.
        l.setEnabled(false);
        l.setYOffset(20f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);



        barChart.invalidate();

        Log.v(LOG_TAG, "Bar graph drawn successfully");
    }


    public void draw_line_graph(final Context context, LineChart lineChart, ArrayList<ILineDataSet> dataSets,
                                final String[] hour_array, int labelCount, Boolean pinchZoom,
                                Boolean paint_YAxis, String yAxisLabel){

        // creating linedata object
        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        lineChart.getDescription().setEnabled(false);

        // Pinch zoom takes a Boolean object, so a null argument throws when unboxed here; the same
        // holds for paint_YAxis below.
        lineChart.setPinchZoom(pinchZoom);

        // setting animation
        lineChart.animateXY(0, 1000);

        // setting no border
        lineChart.setDrawBorders(false);

        lineChart.setDrawGridBackground(false);

        // enabling marker view
        lineChart.setDrawMarkerViews(true);


        // setting the values for x axis
        // formatter for the x axis

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try{
                     // Unlike the bar graph, an x value past the end of hour_array shows "- -"
                     // instead of throwing, so labelCount may ask for more labels than there are
                     // hours.
                     return hour_array[(int) value];

                }catch (ArrayIndexOutOfBoundsException e){
                    return "- -";
                }
            }
        };

        // setting the listeners
        setCustomLineChartListener(lineChart, dataSets);

        // setting the marker

        CustomMarkerView mv = new CustomMarkerView(context, R.layout.marker, hour_array, yAxisLabel);
        lineChart.setMarkerView(mv);

        // formatting the x axis
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(formatter);
        xAxis.setLabelCount(labelCount);
        xAxis.setDrawGridLines(false);

        // left and right offset
        xAxis.setXOffset(10f);

        // formatting the y axis
        // removing the label for the right hand side of the axis

        YAxis right = lineChart.getAxisRight();
        right.setDrawLabels(false);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);

        YAxis left = lineChart.getAxisLeft();
        left.setDrawTopYLabelEntry(true);
        left.setDrawGridLines(false);
        left.setDrawAxisLine(paint_YAxis);
        left.setDrawLabels(paint_YAxis);
        left.setAxisMinValue(0f);
        left.setGranularity(1f);

        // legend
        Legend l = lineChart.getLegend();
        // Disabled as in the bar graph; the settings after it only matter if the legend is
        // switched on.
        l.setEnabled(false);
        l.setYOffset(20f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);


        lineChart.invalidate();
        Log.v(LOG_TAG, "Line graph drawn successfully");

    }

    // highlights the selected point by drawing it as a second data set
    public void setCustomLineChartListener(final LineChart lineChart, final ArrayList<ILineDataSet> dataSets){

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // resetting and this should not affect the main dataset
                lineChart.setData(new LineData(dataSets));

                // the point to be showed
                ArrayList<Entry> selectedPoint = new ArrayList<Entry>();
                selectedPoint.add(e);

                LineDataSet selectedPointDataSet = new LineDataSet(selectedPoint, "Average Daily usage (Hourly)");
                selectedPointDataSet.setDrawValues(false);
                int[] selectedPointColours = {Color.rgb(100, 30, 22)};
                selectedPointDataSet.setColors(selectedPointColours);
                selectedPointDataSet.setCircleRadius(3f);
                selectedPointDataSet.setCircleColor(selectedPointColours[0]);
                selectedPointDataSet.setCircleColorHole(selectedPointColours[0]);
                selectedPointDataSet.setDrawFilled(true);
                selectedPointDataSet.setFillColor(selectedPointColours[0]);

                /*
                * A copy of the data sets is made, cleared down to the first (main) set,
                * and the selected point is added after it
                 */

                ArrayList<ILineDataSet> smallSet = new ArrayList<ILineDataSet>(dataSets);
                // The first set is treated as the main series; only it is kept and the selected
                // point is added as a second set, so any other sets passed in disappear while a
                // value is selected. An empty list throws here.
                ILineDataSet mainDataSet = smallSet.get(0);
                smallSet.clear();
                smallSet.add(mainDataSet);
                smallSet.add(selectedPointDataSet);

                // so the list has data sets amongst which set at 0 is the main one
                lineChart.setData(new LineData(smallSet));

            }

            @Override
            public void onNothingSelected() {
                // Deselecting restores every original data set, including any beyond the first
                // that a selection had hidden.
                lineChart.setData(new LineData(dataSets));
            }
        });
    }


    // Now the pie graphs

    public void draw_pie_graph(final PieChart pieChart, PieDataSet pieDataSet, boolean legend_yes,
                               boolean usePercent, boolean drawHole){

        PieData pieData = new PieData(pieDataSet);

        // The hole setting from the caller is applied here and again before the data is set.
        pieChart.setDrawHoleEnabled(drawHole);
        pieChart.setTransparentCircleRadius(30f);
        pieChart.setHoleRadius(30f);
        pieChart.getDescription().setEnabled(false);


        System.out.println("Legend is " + legend_yes);

        // legend
        Legend legend = pieChart.getLegend();
        if(legend_yes){
            legend.setEnabled(true);
            legend.setWordWrapEnabled(true);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            // The legend sits vertically at the right, centred, with word wrap so long app names
            // do not run off the chart.
            legend.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);

        }else{
            legend.setEnabled(false);
        }


        pieChart.setCenterTextSize(24f);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setUsePercentValues(usePercent);
        // Slice labels are hidden, so the legend is the only place entries are named; with
        // legend_yes false slices carry no names.
        pieChart.setDrawEntryLabels(false);
        // The caller's choice stands, and the hole and circle radii above apply when it is true.
        pieChart.setDrawHoleEnabled(drawHole);

        // saving pie chart data
        pieChart.setData(pieData);

        // finally invalidate
        pieChart.invalidate();

    }
}
