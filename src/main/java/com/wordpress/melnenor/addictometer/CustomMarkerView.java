/*
 * Chart marker that renders the highlighted point as '(x label, y label)', using the x labels and
 * a unit keyword passed in at construction. refreshContent maps the entry's x to a label, turning
 * hour labels into one-hour ranges when the unit is 'nos'. getMarkerYLabel formats y according to
 * the unit. getOffsetForDrawingAtPoint keeps the marker on screen by flipping it to the left near
 * the right edge.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

public class CustomMarkerView extends MarkerView {
    /**
     * Java runs this initializer right after the super constructor returns, so the lookup sees the
     * view that constructor set up from layoutResource.
     */
    private TextView tvContent = findViewById(R.id.tvContent);
    private String[] xAxisLabels;
    private String yAxisLabel;
    private WindowManager wm;
    public CustomMarkerView(Context context, int layoutResource,String[] xLabels,String yLabel) {
        super(context, layoutResource);
        xAxisLabels=xLabels;
        yAxisLabel=yLabel;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String xLabel;
        boolean skipMarker=false;
        try{
            if(yAxisLabel.equals(GraphFragment.DATA_TYPE_NUMBERS))
            {
                // Labels are expected as '<hour> <AM|PM>': '3 PM' yields hr 3 and meridian PM,
                // giving '3PM to 4PM'. A label without a space, or an x past the end of the array,
                // lands in the catch and shows '- -'.
                int hr = Integer.parseInt(xAxisLabels[(int) e.getX()].split(" ")[0]);
                String meridian = xAxisLabels[(int) e.getX()].split(" ")[1];

                Log.e("Marker:", hr + "x val: " + e.getY());

                if (hr == 11) {
                    if (meridian.equals("AM"))
                        xLabel = "11AM to 12PM";
                    else
                        xLabel = "11PM to 12AM";
                } else if (hr == 12) {

                    xLabel = "12" + meridian + " to 1" + meridian;
                } else {
                    xLabel = (hr) + meridian + " to " + (hr+1) + meridian;
                }
                // In 'nos' mode, a zero count blanks the marker text instead of showing a zero.
                skipMarker=e.getY() == 0;
            }
            else
                xLabel=xAxisLabels[(int) e.getX()];
        }catch(ArrayIndexOutOfBoundsException excp){
            xLabel="- -";
        }
        if(skipMarker)
            tvContent.setText("");
        else
            tvContent.setText("("+xLabel+", " + getMarkerYLabel(e.getY(),yAxisLabel)+")");

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF mpPointFToBeReturned=new MPPointF();

        MPPointF mpPointF=getOffset();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width=getWidth();
        int height=getHeight();

        // Flip the marker to the left of the point when it would run off the right edge of the screen
        if(metrics.widthPixels-posX<width)
        {
            // Example: on a screen 1080 px wide, with posX 1000 and marker width 200, only 80 px
            // remain, so x becomes -200 and the marker sits left of the point. A y of -height/2
            // centres the marker vertically in both branches.
            mpPointFToBeReturned.x=-width;
            mpPointFToBeReturned.y=-height/2;
        }
        else
        {
            mpPointFToBeReturned.x=mpPointF.getX();
            mpPointFToBeReturned.y=-height/2;
        }

        return mpPointFToBeReturned;
    }
    String getMarkerYLabel(float yVal, String yAxisLabel){
        DecimalFormat df = new DecimalFormat("#");
        String yMarkerLabel;

        if(yAxisLabel.equals(GraphFragment.DATA_TYPE_MINUTE))
        {
            // y is in minutes. For 125.5, hr = 2, min = 5 and sec = (125.5 - 5) * 60 - 7200 = 30,
            // giving '2 hr 5 min 30 sec'. When hours and minutes are both zero, only the seconds
            // are shown.
            int hr = (int) (yVal / 60);
            int min = (int) (yVal * 1.0 - hr * 60);
            int sec = (int) ((yVal * 1.0 - min) * 60 - hr * 3600);
            String secString=" sec";
            String minString=" min ";
            if(hr==0)
                if(min==0)
                    yMarkerLabel=sec+secString;
                else
                    yMarkerLabel=min+minString+sec+secString;
            else
                yMarkerLabel=hr+" hr "+min+minString+sec+secString;
        }
        else if(yAxisLabel.equals(GraphFragment.DATA_TYPE_HOUR))
        {
            // y is in fractional hours: 1.5 gives hr 1 and min 30, so the label is '1 hr 30 min'.
            int hr = (int) yVal;
            int min = (int) ((yVal * 1.0 - hr) * 60);
            if(hr==0)
                yMarkerLabel=min+" min";
            else
                yMarkerLabel=hr+" hr "+min+" min";
        }
        else{
            // Any other unit is treated as a count. The '#' pattern rounds it, and the word is
            // plural unless the truncated value is 1.
            yMarkerLabel = df.format(yVal) + (((int) yVal == 1) ? " time" : " times");

        }
        return yMarkerLabel;
    }
}
