/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar rising from the bottom edge. */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        float[] max = maxXY(data);
        float slot = getWidth() / max[0];
        float barWidth = slot * data.getBarWidth();
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = e.getX() * slot + (slot - barWidth) / 2;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, getHeight() * (1 - e.getY() / max[1]), left + barWidth, getHeight(), paint);
            }
        }
    }
}
