/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Draws each entry as a slice whose angle is its share of the total. */
public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float centerTextSize = 12f;
    private int entryLabelColor;
    private float entryLabelTextSize = 13f;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /**
     * Unlike MPAndroidChart, which cuts the centre hole and draws entry labels and values, this
     * stub fills plain wedges from zero degrees, reads only the first data set and ignores the
     * hole, label and percent settings.
     */
    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        float size = Math.min(getWidth(), getHeight());
        RectF bounds = new RectF(0, 0, size, size);
        float start = 0;
        for (int i = 0; total > 0 && i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntryForIndex(i).getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}
