/*
 * Builds the prediction screen from one writable database opened in onCreate. onCreateView fills a
 * weekday bar chart, a diurnal pie chart, and an average daily-usage line chart from GraphData,
 * Query and DrawGraphs. It then fills a three-item horizontal or vertical strip of small pie
 * charts for this hour, today and yesterday. The strip's adapter reads pairs from one flat float
 * array, where index p and index p+3 are the two slices of item p.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PredictionFragment extends Fragment {
    static String LOG_TAG = PredictionFragment.class.getSimpleName();
    /**
     * Opened in onCreate, which runs before onCreateView, so the charts can query it at once.
     */
    SQLiteDatabase addictionDb;
    AddictionDbHelper addictionDbHelper;


    /**
     * Always returns a new, empty fragment; the context is not used.
     */
    static PredictionFragment getFragmentInstance(Context context) {
        return new PredictionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addictionDbHelper = new AddictionDbHelper(getActivity());
        addictionDb = addictionDbHelper.getWritableDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prediction, container, false);

        /* Bar Graph (Daily Prediction) */

        BarChart predictionBarChart = view.findViewById(R.id.prediction_bar_chart);
        // The labels are in order from Sunday, so the bar data from GraphData must be in that
        // order too.
        String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        ArrayList<IBarDataSet> predictionDataSet = new GraphData().getDailyPredictionDataForBarGraph(addictionDb);
        new DrawGraphs().draw_bar_graph(getActivity(), predictionBarChart, predictionDataSet, weekdays,
                false, false);

        /* Pie Chart (Diurnal Prediction)*/

        PieChart diurnalPieChart = view.findViewById(R.id.prediction_diurnal_pie_chart);
        // Diurnal usage comes as a raw cursor, which GraphData turns into the pie data set.
        Cursor pieDataCursor = Query.getDiurnalUsage(addictionDb);
        PieDataSet dataSet = new GraphData().getDataForDiurnalPieChart(pieDataCursor, getActivity());
        new DrawGraphs().draw_pie_graph(diurnalPieChart, dataSet, true, true, true);

        /* Average Line Graph (Date Wise Prediction) */

        LineChart chart = view.findViewById(R.id.line_chart);
        ArrayList<ILineDataSet> dataSets = new GraphData().getDataForAverageUsageDateWiseLineGraph(getActivity(), addictionDb);
        // These labels come from a separate query, so they must line up with the data sets built
        // on the line above.
        String[] xAxisLabels = new GraphData().getXAxisLabelsForAverageDailyGraph(addictionDb);

        // setting title
        TextView chartTitleTextView = view.findViewById(R.id.line_chart_title_text_view);
        chartTitleTextView.setText(getString(R.string.graph_daily_usage));
        chartTitleTextView.setGravity(GravityCompat.START);
        chartTitleTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Widget_ActionBar_Title);
        chartTitleTextView.setTextColor(Color.parseColor("#5c251b"));
        float d = getResources().getDisplayMetrics().density;
        // The product is cast, so a fractional density such as 1.5 keeps its scale. At density
        // 3.0 this gives 48 px on the left and 24 px on the other sides.
        chartTitleTextView.setPadding((int) (d * 16), (int) (d * 8), (int) (d * 8), (int) (d * 8));

        TextView helperTextView = view.findViewById(R.id.line_graph_analysis_text_view);
        helperTextView.setText("Usage Time v/s Free Time");
        // The text is set but the view is hidden straight away, so it never shows.
        helperTextView.setVisibility(View.GONE);

        LinearLayout pie_chart_legend_LL = view.
                findViewById(R.id.pie_chart_legend_included_layout);
        pie_chart_legend_LL.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = view.findViewById(R.id.line_chart_recycler_view);
        // Both orientations use a reversed layout, so item 0 ("This Hour") starts at the end edge:
        // the bottom in landscape and the trailing side in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new LinearLayoutManager(
                    getActivity(),
                    LinearLayoutManager.VERTICAL,
                    true));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(
                    getActivity(),
                    LinearLayoutManager.HORIZONTAL,
                    true));
        }

        // The float array must hold at least six values, because getItemCount is 3 and position 2
        // reads index 5.
        recyclerView.setAdapter(new UsageTrendAdapter(
                Query.getUsageTrendDataForPieChart(addictionDb),
                getActivity()));

        new DrawGraphs().draw_line_graph(getActivity(),chart, dataSets, xAxisLabels, 7, true, true, GraphFragment.DATA_TYPE_HOUR);
        Log.i(LOG_TAG, "onCreateView drawing line");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes what onCreate opened.
        addictionDb.close();
        addictionDbHelper.close();
    }

    /**
     * Caches the views of one strip item so that binding does not search for them again.
     */
    class UsageTrendHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLL;
        TextView sideDescriptionTV;
        TextView sideDateTimeTV;
        PieChart pieChart;

        UsageTrendHolder(View itemView) {
            super(itemView);
            parentLL = itemView.findViewById(R.id.trend_parent_list_linear_layout);
            sideDescriptionTV = itemView.findViewById(R.id.trend_side_description_list_text_view);
            sideDateTimeTV = itemView.findViewById(R.id.trend_side_datetime_list_text_view);
            pieChart = itemView.findViewById(R.id.pie_chart);
        }

    }

    private class UsageTrendAdapter extends RecyclerView.Adapter<UsageTrendHolder> {

        /**
         * Kept by reference, as passed in. Item p reads indexes p and p+3.
         */
        private float[] timeWeight;
        private Context context;

        UsageTrendAdapter(float[] timeWeightInput, Context contextInput) {

            // each item pairs timeWeight[position] with timeWeight[position + 3]
            timeWeight = timeWeightInput;
            context = contextInput;
        }

        @Override
        public UsageTrendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_view_item_usage_trend, parent, false);

            return new UsageTrendHolder(v);
        }

        @Override
        public void onBindViewHolder(UsageTrendHolder holder, int position) {

            String[] desc = new String[] {"This Hour",
                    "Today",
                    "Yesterday"};

            // In portrait each item is set to a third of the display width, so the three items
            // fill one screen row.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int display_width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                holder.parentLL.getLayoutParams().width = display_width / 3;
            }
            // All three labels use one timestamp so they agree. Yesterday is exactly 24 hours
            // earlier in milliseconds, formatted in the default time zone.
            Long currentTimeStamp = System.currentTimeMillis();
            SimpleDateFormat sdfThisHour = new SimpleDateFormat("hh a");
            SimpleDateFormat sdfDay = new SimpleDateFormat("dd MMM");
            // Indexed the same way as desc. At 3:15 pm on 5 Mar, item 0 shows "03 PM", item 1
            // shows "05 Mar" and item 2 shows "04 Mar".
            String[] tdesc = new String[] {
                    sdfThisHour.format( new Date(currentTimeStamp)),
                    sdfDay.format( new Date(currentTimeStamp)),
                    sdfDay.format( new Date( currentTimeStamp - DateUtils.DAY_IN_MILLIS))};

            holder.sideDescriptionTV.setText(desc[position]);
            holder.sideDateTimeTV.setText(tdesc[position]);

            // Example: position 1 ("Today") draws a two-slice pie from timeWeight[1] and
            // timeWeight[4].
            new DrawGraphs().draw_pie_graph(holder.pieChart,
                    new GraphData().getDataForPieChart(new float[]{timeWeight[position], timeWeight[position+3]}, context),
                    false, true, false );
        }

        @Override
        public int getItemCount() {
            // Fixed at three, to match the length of the desc and tdesc arrays in
            // onBindViewHolder.
            return 3;
        }
    }
}
