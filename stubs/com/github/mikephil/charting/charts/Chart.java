/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps what it is given and draws each entry of its data as one plain shape; it has
 * no axis text, animation or touch handling.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private MarkerView marker;
    private boolean drawMarkerViews = true;
    private boolean drawBorders;
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    /** Animation is not drawn: the chart is shown at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null && getWidth() > 0 && getHeight() > 0) {
            drawData(canvas, data);
        }
    }

    /** Draws the entries of the data into the view's bounds. */
    protected abstract void drawData(Canvas canvas, T data);

    /** The largest x and y over all entries, at least 1 each, so that both can divide. */
    protected float[] maxXY(T data) {
        float maxX = 1f;
        float maxY = 1f;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX() + 1);
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
        }
        return new float[]{maxX, maxY};
    }
}
