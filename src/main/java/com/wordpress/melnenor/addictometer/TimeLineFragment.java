/*
 * Lists recorded on/off time slots from the database in a RecyclerView, with a highlighted item
 * above the list for the longest slot. onCreate opens the database. onCreateView queries the
 * timeline rows, copies them into TimelineAdapter and fills the maximum item from a second query.
 * onDestroy closes the database. Slots are shown as hh:mm a ranges, and durations are split
 * into hours, minutes and seconds by getHMS, which both the list items and the maximum item use.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeLineFragment extends Fragment {

    // Database helper
    AddictionDbHelper addictionDbHelper;
    // SQLite database reference
    SQLiteDatabase addictionDb;
    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instantiate the SQLite database helper
        addictionDbHelper = new AddictionDbHelper(getActivity());
        // Read and write into the SQLite database
        addictionDb = addictionDbHelper.getWritableDatabase();
    }

    /**
     * The context argument is not used; a plain new fragment is returned.
     */
    public static TimeLineFragment getFragmentInstance(Context context) {
        return new TimeLineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        recyclerView = view.findViewById(R.id.timeline_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Cursor cursorTimeline = Query.getTimeLineCursor(addictionDb);
        recyclerView.setAdapter(new TimelineAdapter(cursorTimeline));
        // The adapter copied every row into its lists in its constructor, so the list no longer
        // reads from this cursor; it is closed once the maximum item has counted its rows.
        setMaxValueInTimeline(view, addictionDb, cursorTimeline);
        cursorTimeline.close();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addictionDb.close();
        addictionDbHelper.close();
    }

    // Shows the longest time slot in the list item at the top of the timeline
    void setMaxValueInTimeline(View rootView, SQLiteDatabase database, Cursor cursorTimeline){
        // Whether the timeline has any rows decides if the maximum item shows real values or
        // placeholders.
        boolean isData  = false;
        if(cursorTimeline.getCount()>0){
            isData = true;
        }


        Cursor dataCursor = Query.getMaxTimeLineCursor(database);
        View maxIncludedListItem = rootView.findViewById(R.id.maximum_list_item_timeline);
        // The connector lines above and below the bullet are hidden because this item stands
        // alone, outside the list.
        maxIncludedListItem.findViewById(R.id.bullet_top_vertical_view).setVisibility(View.GONE);
        maxIncludedListItem.findViewById(R.id.bullet_bottom_vertical_view).setVisibility(View.GONE);
        // These stay zero when the maximum query returns no row.
        long dataSetOn = 0;
        long dataSetOff = 0;
        double timeDiff = 0;

        if(dataCursor.moveToFirst()){
            dataSetOn = dataCursor.getLong(dataCursor.getColumnIndex("on_ts"));
            dataSetOff = dataCursor.getLong(dataCursor.getColumnIndex("off_ts"));
            timeDiff = dataCursor.getDouble(dataCursor.getColumnIndex("ts_diff"));
        }
        dataCursor.close();
        // hh:mm a gives 12-hour times such as 09:15 PM, so a slot reads like 09:15 PM - 10:45 PM
        // (Maximum).
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");


        String timeSlot = sdf.format(new Date(dataSetOn)) + " - " + sdf.format(new Date(dataSetOff)) + " (Maximum)";
        int[] hms = getHMS(timeDiff);    // Array containing the hms values
        int hr = hms[0]; int min = hms[1]; int sec = hms[2];

        // The hour value and its label are only made visible when at least one full hour is
        // present.
        if (hr > 0) {
            TextView tempTV = maxIncludedListItem.findViewById(R.id.hours_timeline_list_text_view);
            tempTV.setVisibility(View.VISIBLE);
            tempTV.setText(hr + "");
            tempTV = maxIncludedListItem.findViewById(R.id.hours_timeline_list_label_text_view);
            tempTV.setVisibility(View.VISIBLE);
        }

        TextView tempTV = maxIncludedListItem.findViewById(R.id.timeslot_timeline_list_text_view);
        System.out.println("Value of isData is : "+ isData);
        if(isData){
            tempTV.setText(timeSlot);
        } else{
            tempTV.setText("Data not populated");
        }
        // Red text marks this item as the maximum.
        tempTV.setTextColor(Color.rgb(200,0,0));
        ImageView tempIV = maxIncludedListItem.findViewById(R.id.bullet_timeline_list_image_view);
        tempIV.setImageDrawable(getActivity().getDrawable(R.drawable.ic_timeline_hourglass_max));

        tempTV = maxIncludedListItem.findViewById(R.id.minutes_timeline_list_text_view);
        // Without timeline rows, the minute and second fields show -- instead of numbers.
        if(isData){
            tempTV.setText(min + "");
        } else{
            tempTV.setText(" -- ");
        }
        tempTV = maxIncludedListItem.findViewById(R.id.seconds_timeline_list_text_view);
        if(isData){
            tempTV.setText(sec + "");
        } else{
            tempTV.setText(" -- ");
        }

    }

    /*
     * To get hours, minutes and seconds of time visually from time difference in milliseconds
     * */
    int[] getHMS(double time_diff) {
        // time_diff is in milliseconds and is turned into whole seconds; above 60 minutes, whole
        // hours are split off. For example, 5,430,000 ms gives 5430 s, so hr = 1, min = 30 and
        // sec = 30.
        int secs = (int) (time_diff / 1000);
        int hr, min, sec;
        if (time_diff > 60 * 60 * 1000) {
            hr = secs / 3600;
            min = (secs % 3600) / 60;
            sec = secs % 60;
            return (new int[]{hr, min, sec});
        } else {
            // At 60 minutes or less hr is 0; for example, 150,000 ms gives 150 s, so min = 2
            // and sec = 30.
            min = secs / 60;
            sec = secs % 60;
            hr = 0;
            return (new int[]{hr, min, sec});
        }
    }

    /**
     * Holds three parallel lists with one entry per slot, so index i of each list belongs to the
     * same row.
     */
    public class TimelineAdapter extends RecyclerView.Adapter<TimelineHolder> {

        public ArrayList<Long> dataSetOn = new ArrayList<>();
        public ArrayList<Long> dataSetOff = new ArrayList<>();
        private ArrayList<Double> timeDiff = new ArrayList<>();

        public TimelineAdapter(Cursor dataCursor) {
            // Walks the cursor from its last row back to the first, so position 0 shows the
            // cursor's last row.
            if (dataCursor.moveToLast()) {
                do {
                    dataSetOn.add(dataCursor.getLong(dataCursor.getColumnIndex("on_ts")));
                    dataSetOff.add(dataCursor.getLong(dataCursor.getColumnIndex("off_ts")));
                    timeDiff.add(dataCursor.getDouble(dataCursor.getColumnIndex("ts_diff")));
                } while (dataCursor.moveToPrevious());
            }
        }

        @Override
        public TimelineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate view into a Recycler View
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_view_item_timeline, parent, false);
            return new TimelineHolder(v);
        }

        @Override
        public void onBindViewHolder(TimelineHolder holder, int position) {
            // Elements to be shown

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            String timeSlot = sdf.format(new Date(dataSetOn.get(position))) + " - " + sdf.format(new Date(dataSetOff.get(position)));
            int[] hms = getHMS(timeDiff.get(position));    // Array containing the hms values
            int hr = hms[0]; int min = hms[1]; int sec = hms[2];

            // Both branches set visibility because holders are reused, and a holder that showed
            // hours for an earlier row must hide them again.
            if (hr > 0) {
                holder.hoursTV.setVisibility(View.VISIBLE);
                holder.hoursTV.setText(hr + "");
                holder.hourTVLabel.setVisibility(View.VISIBLE);
            } else {
                holder.hoursTV.setVisibility(View.GONE);
                holder.hourTVLabel.setVisibility(View.GONE);
            }

            holder.timeSlotTV.setText(timeSlot);
            holder.minutesTV.setText(min + "");
            holder.secondsTV.setText(sec + "");
        }

        void getClickingTaskDone(int position) {
            return;
        }

        @Override
        public int getItemCount() {
            // All three lists have the same length, so any of them gives the count.
            return dataSetOn.size();
        }
    }

    /**
     * Looks up the item's views once when the item is inflated, so onBindViewHolder can set them
     * directly.
     */
    public class TimelineHolder extends RecyclerView.ViewHolder {

        public ImageView sideIV;
        public TextView timeSlotTV;
        public TextView hoursTV;
        public TextView hourTVLabel;
        public TextView minutesTV;
        public TextView secondsTV;

        public TimelineHolder(View itemView) {
            super(itemView);
            sideIV = itemView.findViewById(R.id.bullet_timeline_list_image_view);
            timeSlotTV = itemView.findViewById(R.id.timeslot_timeline_list_text_view);
            hoursTV = itemView.findViewById(R.id.hours_timeline_list_text_view);
            hourTVLabel = itemView.findViewById(R.id.hours_timeline_list_label_text_view);
            minutesTV = itemView.findViewById(R.id.minutes_timeline_list_text_view);
            secondsTV = itemView.findViewById(R.id.seconds_timeline_list_text_view);
        }
    }
}
