/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each entry as a point, joined to the one before it by a line. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        float[] max = maxXY(data);
        for (ILineDataSet set : data.getDataSets()) {
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getWidth() * e.getX() / max[0];
                float y = getHeight() * (1 - e.getY() / max[1]);
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, 4f, paint);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
