/*
 * Shows one of two graph pages for a day of stored usage data: a hot-spot bar chart or a
 * usage-trend line chart. The page is picked by a sequence number saved in the fragment's
 * arguments, and each chart has a list of summary rows below it. onCreateView builds the chosen
 * page from the database and the date argument. refreshGraphs rebuilds the same page for a date
 * the user picks from the options menu, which comes back through DatePickerFragment and
 * onActivityResult. The database handle opened in onCreate serves every query until onDestroy
 * closes it, and the list adapters read the colour, icon and analysis fields set before the lists
 * bind.
 */
package com.wordpress.melnenor.addictometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GraphFragment extends Fragment {

    public static final String LOG_TAG = GraphFragment.class.getSimpleName();
    /**
     * Value 1 selects the line-chart trend page in onCreateView, refreshGraphs and
     * invalidateGraph, despite the bar wording in its name.
     */
    public static final int USAGE_TREND_BAR_GRAPH = 1;
    public static final int HOT_SPOT_BAR_GRAPH = 2;
    /**
     * Not a page selector here; it is only passed to draw_line_graph as the graph kind for the
     * trend chart.
     */
    public static final int AVERAGE_USAGE_DATE_WISE_LINE_GRAPH = 3;
    public static final String DATA_TYPE_MINUTE = "min";
    public static final String DATA_TYPE_HOUR = "hour";
    public static final String DATA_TYPE_NUMBERS = "nos";
    /**
     * Bundle keys under which getFragmentInstance stores the page selector and the day in
     * milliseconds.
     */
    public static final String GRAPH_SEQUENCE_NUMBER = "graph_sequence_number";
    public static final String GRAPH_DATE = "graph_date";

    /**
     * Packs the page selector and day into the arguments, which onCreateView and refreshGraphs
     * read back later with getArguments.
     */
    public static GraphFragment getFragmentInstance(Context context, int graphSequenceNumber, long usageDayInMillis) {
        GraphFragment frag = new GraphFragment();
        Bundle args = new Bundle();
        args.putInt(GRAPH_SEQUENCE_NUMBER, graphSequenceNumber);
        args.putLong(GRAPH_DATE, usageDayInMillis);
        frag.setArguments(args);
        return frag;
    }

    AddictionDbHelper addictionDbHelper;
    SQLiteDatabase addictionDb;
    /**
     * Set only when a date comes back from the picker; until then it holds zero.
     */
    long currentGraphDate;
    SharedPreferences graphPref;
    SharedPreferences.Editor graphPrefEditor;

    /**
     * Request code tying the date picker's result to this fragment in onActivityResult.
     */
    private static final int REQUEST_DATE = 0;
    /**
     * Analysis strings read by position in the adapters' onBindViewHolder; each list must have at
     * least as many entries as the matching row labels.
     */
    public ArrayList<String> hotSpotAnalysis;
    public ArrayList<String> dailyTrendAnalysis;
    /**
     * Per-row colours indexed by list position, so each array needs at least as many entries as
     * its list has rows (6 for 5 hot-spot rows, 4 for 4 trend rows).
     */
    public int[] colorsHotSpotListView;
    public int[] colorsDayTrendListView;
    /**
     * Row icons shared by both adapters and indexed by position; the five entries cover the
     * longer, five-row hot-spot list.
     */
    public int[] sources;

    public GraphFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The writable handle stays open for the fragment's whole life, because onCreateView and
        // refreshGraphs both query it.
        addictionDbHelper = new AddictionDbHelper(getActivity());
        addictionDb = addictionDbHelper.getWritableDatabase();
        setHasOptionsMenu(true);
        graphPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        graphPrefEditor = graphPref.edit();
        // Every creation resets the stored graph date to the current time, so the picker opens on
        // today until a new date is chosen.
        graphPrefEditor.putLong(getString(R.string.graph_date_key), System.currentTimeMillis());
        graphPrefEditor.apply();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_graph, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.graph_date) {
            // Seeds the picker with the last stored graph date, falling back to now if the key is
            // absent.
            Date today = new Date(graphPref.getLong(getString(R.string.graph_date_key), System.currentTimeMillis()));
            DatePickerFragment myDPF = DatePickerFragment.newInstance(today, "Select Date");
            // Setting this fragment as target with REQUEST_DATE routes the picker's result to
            // onActivityResult below.
            myDPF.setTargetFragment(GraphFragment.this, REQUEST_DATE);
            FragmentManager fm = getFragmentManager();
            myDPF.show(fm, "datePicker");
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Date date;
        // Both checks are needed: a cancelled picker or a result for another request leaves the
        // graph and stored date unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DATE) {
            date = (Date) data.getSerializableExtra(DatePickerFragment.EXTRA_DATE);
            currentGraphDate = date.getTime();
            // Saving the picked date makes the next picker open on it rather than on today.
            graphPrefEditor.putLong(getString(R.string.graph_date_key), currentGraphDate);
            graphPrefEditor.apply();
            refreshGraphs(currentGraphDate);
        }
    }

    /**
     * Reloads the chart data and the summary list for graphDate into the existing view, without
     * inflating anything. It picks the page from the sequence argument, so getView must already be
     * non-null. A selector matching neither page does nothing.
     */
    public void refreshGraphs(long graphDate) {
        int graphSequenceNumber = getArguments().getInt(GRAPH_SEQUENCE_NUMBER);
        View thisGraphView;
        TextView chartTitleTextView;
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        Calendar graphDateCal = Calendar.getInstance();
        Calendar todayDateCal = Calendar.getInstance();
        thisGraphView = getView();
        graphDateCal.setTimeInMillis(graphDate);
        todayDateCal.setTimeInMillis(System.currentTimeMillis());
        // The today test compares day, month and year separately, so two instants on the same
        // calendar day in the default time zone count as today.
        if ((graphSequenceNumber == HOT_SPOT_BAR_GRAPH)) {
            BarChart barChart = thisGraphView.findViewById(R.id.bar_chart);
            ArrayList<IBarDataSet> barDataSets = new GraphData().getDataSetForHotSpotGraph(addictionDb, graphDate);
            BarData data = new BarData(barDataSets);
            // Clearing before setData drops the old day's entries so they do not mix with the new
            // ones.
            barChart.clear();
            barChart.setData(data);
            RecyclerView recyclerView;
            RecyclerView.LayoutManager layoutManager;
            RecyclerView.Adapter adapter;
            String[] listViewData = {"Total", "On an Average", "Maximum Distraction", "Least Distraction", "Distraction Free"};
            chartTitleTextView = thisGraphView.findViewById(R.id.bar_chart_title_text_view);
            if (graphDateCal.get(Calendar.DAY_OF_MONTH) == todayDateCal.get(Calendar.DAY_OF_MONTH)
                    && graphDateCal.get(Calendar.MONTH) == todayDateCal.get(Calendar.MONTH)
                    && graphDateCal.get(Calendar.YEAR) == todayDateCal.get(Calendar.YEAR)) {
                chartTitleTextView.setText(getString(R.string.graph_unlock_count));
            } else {
                // For a day other than today the title becomes the date, such as an abbreviated
                // English month, two-digit day and four-digit year.
                chartTitleTextView.setText(sdf.format(graphDate));
            }
            // Must be assigned before the new adapter binds, because BarAnalysisAdapter reads
            // hotSpotAnalysis by row position.
            hotSpotAnalysis = new Query().HotSpotBarGraphAnalysis(addictionDb, graphDate);
            recyclerView = thisGraphView.findViewById(R.id.bar_chart_recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new BarAnalysisAdapter(listViewData);
            recyclerView.setAdapter(adapter);
        }

        // REFRESHING FOR TREND GRAPH STARTS HERE
        else if ((graphSequenceNumber == USAGE_TREND_BAR_GRAPH)) {
            LineChart lineChart = getView().findViewById(R.id.line_chart);
            ArrayList<ILineDataSet> lineDataSets = new GraphData().getDataForTrendLineGraph(addictionDb, graphDate);
            LineData data = new LineData(lineDataSets);
            lineChart.clear();
            lineChart.setData(data);
            // The labels are recomputed for the new date; the formatter and marker below capture
            // this array, so both must be replaced along with the data.
            final String[] axisLabels = new GraphData().getXAxisLabelsForTrendLineGraph(addictionDb, graphDate);
            new DrawGraphs().setCustomLineChartListener(lineChart, lineDataSets);
            IAxisValueFormatter customFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    try {
                        // The axis value is truncated to an index, so 2.7 reads label 2, and any
                        // value past the array's ends shows "- -" instead of throwing.
                        return axisLabels[(int) value];
                    } catch (ArrayIndexOutOfBoundsException aiobe) {
                        return "- -";
                    }
                }
            };
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setValueFormatter(customFormatter);
            // The marker gets the same labels and the minute unit, so its popup matches the axis
            // for the refreshed date.
            CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.marker, axisLabels, DATA_TYPE_MINUTE);
            lineChart.setMarkerView(mv);
            RecyclerView recyclerView;
            RecyclerView.LayoutManager layoutManager;
            RecyclerView.Adapter adapter;
            String[] listViewData = {"Total", "On an Average", "Maximum Duration", "Last used Duration"};
            chartTitleTextView = thisGraphView.findViewById(R.id.line_chart_title_text_view);
            if (graphDateCal.get(Calendar.DAY_OF_MONTH) == todayDateCal.get(Calendar.DAY_OF_MONTH)
                    && graphDateCal.get(Calendar.MONTH) == todayDateCal.get(Calendar.MONTH)
                    && graphDateCal.get(Calendar.YEAR) == todayDateCal.get(Calendar.YEAR)) {
                chartTitleTextView.setText(getString(R.string.graph_usage_trend));
            } else {
                chartTitleTextView.setText(sdf.format(graphDate));
            }
            // Assigned before SingleDayTrendAdapter is attached, since its binding reads
            // dailyTrendAnalysis by position.
            dailyTrendAnalysis = new Query().SingleDayTrendGraphAnalysis(addictionDb, graphDate);
            recyclerView = thisGraphView.findViewById(R.id.line_chart_recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SingleDayTrendAdapter(listViewData);
            recyclerView.setAdapter(adapter);
        }
    }


    View getCurrentView() {
        return getView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These arrays are filled here, not in onCreate, and the adapters index them during
        // binding, so they must exist before either list is attached.
        colorsHotSpotListView = new int[]{
                ContextCompat.getColor(getActivity(), R.color.colorFirst),
                ContextCompat.getColor(getActivity(), R.color.colorSecond),
                ContextCompat.getColor(getActivity(), R.color.colorThird),
                ContextCompat.getColor(getActivity(), R.color.colorFourth),
                ContextCompat.getColor(getActivity(), R.color.colorFifth),
                ContextCompat.getColor(getActivity(), R.color.colorSixth),
        };

        colorsDayTrendListView = new int[]{
                ContextCompat.getColor(getActivity(), R.color.colorNewShadesFirst),
                ContextCompat.getColor(getActivity(), R.color.colorNewShadesSecond),
                ContextCompat.getColor(getActivity(), R.color.colorNewShadesThird),
                ContextCompat.getColor(getActivity(), R.color.colorNewShadesFourth)
        };


        sources = new int[]{
                R.drawable.ic_menu_total_list_view_white,
                R.drawable.ic_menu_average_list_view_white,
                R.drawable.ic_menu_maximum_list_view_white,
                R.drawable.ic_minimum_list_view_white,
                R.drawable.ic_distraction_free_list_view_white
        };
        // Stays null and is returned as-is when the selector matches neither page.
        View graphView = null;
        int graphSequenceNumber = getArguments().getInt(GRAPH_SEQUENCE_NUMBER);
        // The day comes from the arguments, not from the stored preference that onCreate just
        // reset.
        long graphDate = getArguments().getLong(GRAPH_DATE);
        Log.i(LOG_TAG, "onCreateView: received: " + graphSequenceNumber);
        if ((graphSequenceNumber == HOT_SPOT_BAR_GRAPH)) {
            graphView = inflater.inflate(R.layout.fragment_bar_graph, container, false);
            BarChart chart = graphView.findViewById(R.id.bar_chart);
            ArrayList<IBarDataSet> barDataSets = new GraphData().getDataSetForHotSpotGraph(addictionDb, graphDate);
            String[] axisLabels = new GraphData().getXAxisLabelsForHotSpotGraph();
            RecyclerView recyclerView;
            RecyclerView.LayoutManager layoutManager;
            RecyclerView.Adapter adapter;
            String[] listViewData = {"Total", "On an Average", "Maximum Distraction", "Least Distraction", "Distraction Free"};
            TextView chartTitleTextView = graphView.findViewById(R.id.bar_chart_title_text_view);
            // The title is always the today string here, even when the date argument names another
            // day; only refreshGraphs switches it to a formatted date.
            chartTitleTextView.setText(getString(R.string.graph_unlock_count));
            hotSpotAnalysis = new Query().HotSpotBarGraphAnalysis(addictionDb, graphDate);
            recyclerView = graphView.findViewById(R.id.bar_chart_recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new BarAnalysisAdapter(listViewData);
            recyclerView.setAdapter(adapter);


            // Drawing happens after the list is set up; the chart receives the fixed hot-spot axis
            // labels computed without the database.
            new DrawGraphs().draw_bar_graph(getActivity(), chart, barDataSets, axisLabels, true, true);

            Log.i(LOG_TAG, "onCreateView drawing bar");
        } else if ((graphSequenceNumber == USAGE_TREND_BAR_GRAPH)) {
            graphView = inflater.inflate(R.layout.fragment_line_chart, container, false);
            LineChart chart = graphView.findViewById(R.id.line_chart);
            ArrayList<ILineDataSet> lineDataSets = new GraphData().getDataForTrendLineGraph(addictionDb, graphDate);
            String[] axisLabels = new GraphData().getXAxisLabelsForTrendLineGraph(addictionDb, graphDate);
            RecyclerView recyclerView;
            RecyclerView.LayoutManager layoutManager;
            RecyclerView.Adapter adapter;
            String[] listViewData = {"Total", "On an Average", "Maximum Duration", "Last used Duration"};
            TextView chartTitleTextView = graphView.findViewById(R.id.line_chart_title_text_view);
            chartTitleTextView.setText(getString(R.string.graph_usage_trend));
            TextView helperTextView = graphView.findViewById(R.id.line_graph_analysis_text_view);
            // The trend page hides its helper text on creation.
            helperTextView.setVisibility(View.GONE);
            dailyTrendAnalysis = new Query().SingleDayTrendGraphAnalysis(addictionDb, graphDate);
            recyclerView = graphView.findViewById(R.id.line_chart_recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SingleDayTrendAdapter(listViewData);
            recyclerView.setAdapter(adapter);
            // The last two arguments select minute units for the trend chart and its marker.
            new DrawGraphs().draw_line_graph(getActivity(), chart, lineDataSets, axisLabels, AVERAGE_USAGE_DATE_WISE_LINE_GRAPH, false, true, DATA_TYPE_MINUTE);
            Log.i(LOG_TAG, "onCreateView drawing bar trend");
        }
        return graphView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The database is opened in onCreate and closed here, so a view destroyed and recreated without
     * a new onCreate still queries an open database in onCreateView and refreshGraphs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        addictionDb.close();
        addictionDbHelper.close();
    }

    /**
     * Takes a zero-based page index, so newPage + 1 lines up with the page constants. For example,
     * 1 gives 2, so the bar chart is redrawn, while 0 or any other value redraws the line chart.
     * The view must be showing and must hold the chart that matches the page.
     */
    public void invalidateGraph(int newPage) {
        View newView = getView();
        if (newPage + 1 == HOT_SPOT_BAR_GRAPH) {
            BarChart barChart = newView.findViewById(R.id.bar_chart);
            barChart.invalidate();
        } else {
            LineChart lineChart = newView.findViewById(R.id.line_chart);
            lineChart.invalidate();
        }
    }


    private class BarGraphData extends AsyncTask<SQLiteDatabase, Void, IBarDataSet> {
        @Override
        protected IBarDataSet doInBackground(SQLiteDatabase... params) {
            return null;
        }
    }

    // Adapter for the hotspot bar graphs
    private class BarAnalysisAdapter extends RecyclerView.Adapter<BarAnalysisHolder> {
        private String[] dataset;

        BarAnalysisAdapter(String[] dataset) {
            this.dataset = dataset;
        }

        @Override
        public BarAnalysisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item, parent, false);
            return new BarAnalysisHolder(listItemView);
        }

        @Override
        public void onBindViewHolder(BarAnalysisHolder holder, int position) {
            Log.v("Binding", " view " + position);

            holder.itemView.setBackgroundColor(colorsHotSpotListView[position]);
            holder.sideIV.setImageDrawable(getActivity().getDrawable(sources[position]));
            holder.mainTV.setText(dataset[position]);
            holder.explainTV.setText(hotSpotAnalysis.get(position));
        }


        //return the size of data set
        @Override
        public int getItemCount() {
            return dataset.length;
        }
    }

    /**
     * Looks up the three row views once per inflated row, so binding only sets their content.
     */
    class BarAnalysisHolder extends RecyclerView.ViewHolder {
        ImageView sideIV;
        TextView mainTV;
        TextView explainTV;

        BarAnalysisHolder(View viewItem) {
            super(viewItem);
            sideIV = itemView.findViewById(R.id.bullet_list_image_view);
            mainTV = itemView.findViewById(R.id.main_data_list_text_view);
            explainTV = itemView.findViewById(R.id.explanation_list_text_view);
        }
    }

    // Adapter for the trend line graph
    private class SingleDayTrendAdapter extends RecyclerView.Adapter<SingleDayTrendHolder> {
        private String[] dataset;

        SingleDayTrendAdapter(String[] dataset) {
            this.dataset = dataset;
        }

        @Override
        public SingleDayTrendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item, parent, false);
            return new SingleDayTrendHolder(listItemView);
        }

        @Override
        public void onBindViewHolder(SingleDayTrendHolder holder, int position) {


            holder.itemView.setBackgroundColor(colorsDayTrendListView[position]);
            holder.sideIV.setImageDrawable(getActivity().getDrawable(sources[position]));
            holder.mainTV.setText(dataset[position]);
            holder.explainTV.setText(dailyTrendAnalysis.get(position));
        }


        //return the size of data set
        @Override
        public int getItemCount() {
            return dataset.length;
        }
    }

    class SingleDayTrendHolder extends RecyclerView.ViewHolder {
        ImageView sideIV;
        TextView mainTV;
        TextView explainTV;

        SingleDayTrendHolder(View viewItem) {
            super(viewItem);
            sideIV = itemView.findViewById(R.id.bullet_list_image_view);
            mainTV = itemView.findViewById(R.id.main_data_list_text_view);
            explainTV = itemView.findViewById(R.id.explanation_list_text_view);
        }
    }
}
