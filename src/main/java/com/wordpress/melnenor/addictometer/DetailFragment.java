/*
 * Shows the total, average, longest and shortest values of the ts_diff column in
 * ad_on_and_off_screen, each passed through MainActivity.colonFormatTimeString. The database is
 * opened when the fragment object is constructed. onCreateView binds the four TextViews and fills
 * them, and onResume re-runs all four queries, so the figures refresh whenever the fragment
 * returns to the foreground.
 */
package com.wordpress.melnenor.addictometer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

public class DetailFragment extends Fragment {

    private static final String LOG_TAG = DetailFragment.class.getSimpleName();
    /**
     * Field initializers run at construction, so MainActivity.getInstance() must already return a
     * usable context when this fragment is created.
     */
    AddictionDbHelper addictionDbHelper = new AddictionDbHelper(MainActivity.getInstance());
    SQLiteDatabase addictionDb = addictionDbHelper.getWritableDatabase();

    private TextView totalTextView;
    private TextView averageTextView;
    private TextView maximumTextView;
    private TextView minimumTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        totalTextView = view.findViewById(R.id.detail_total_time);
        totalTextView.setText(total_duration());

        averageTextView = view.findViewById(R.id.detail_average_time);
        averageTextView.setText(average_duration());

        maximumTextView = view.findViewById(R.id.detail_maximum_time);
        maximumTextView.setText(maximum_duration());

        minimumTextView = view.findViewById(R.id.detail_minimum_time);
        minimumTextView.setText(minimum_duration());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first display, onCreateView and onResume both run, so each query executes twice. The
        // views assigned in onCreateView must exist before this point.
        totalTextView.setText(total_duration());

        averageTextView.setText(average_duration());

        maximumTextView.setText(maximum_duration());

        minimumTextView.setText(minimum_duration());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes what construction opened.
        addictionDb.close();
        addictionDbHelper.close();
    }

    private String total_duration() {
        String QUERY_TOTAL_DURATION = "SELECT SUM(ts_diff) as total_dur FROM ad_on_and_off_screen ;";
        Cursor cursor = addictionDb.rawQuery(QUERY_TOTAL_DURATION, null);
        int total_duration=0;
        // An aggregate query without GROUP BY returns one row; the initial 0 is kept only if no
        // row comes back.
        if (cursor.moveToFirst()) {
            total_duration = cursor.getInt(cursor.getColumnIndex("total_dur"));
        }
        cursor.close();
        return MainActivity.colonFormatTimeString(total_duration);
    }

    private String average_duration() {
        String QUERY_AVERAGE_DURATION = "SELECT AVG(ts_diff) as average_dur FROM ad_on_and_off_screen ;";
        Cursor cursor = addictionDb.rawQuery(QUERY_AVERAGE_DURATION, null);
        int average_duration=0;
        if (cursor.moveToFirst()) {
            // getInt truncates the average: rows of 10 and 15 average 12.5 and are shown as 12.
            average_duration = cursor.getInt(cursor.getColumnIndex("average_dur"));
        }
        cursor.close();
        return MainActivity.colonFormatTimeString(average_duration);
    }

    private String maximum_duration() {
        String QUERY_MAXIMUM_DURATION = "SELECT MAX(ts_diff) as maximum_dur FROM ad_on_and_off_screen ;";
        Cursor cursor = addictionDb.rawQuery(QUERY_MAXIMUM_DURATION, null);
        int maximum_duration=0;
        if (cursor.moveToFirst()) {
            maximum_duration = cursor.getInt(cursor.getColumnIndex("maximum_dur"));
        }
        cursor.close();
        return MainActivity.colonFormatTimeString(maximum_duration);
    }

    private String minimum_duration() {
        String QUERY_MINIMUM_DURATION = "SELECT MIN(ts_diff) as minimum_dur FROM ad_on_and_off_screen ;";
        Cursor cursor = addictionDb.rawQuery(QUERY_MINIMUM_DURATION, null);
        int minimum_duration=0;
        if (cursor.moveToFirst()) {
            minimum_duration = cursor.getInt(cursor.getColumnIndex("minimum_dur"));
        }
        // Each helper opens and closes its own cursor, so the four queries share nothing but the
        // database handle.
        cursor.close();
        return MainActivity.colonFormatTimeString(minimum_duration);
    }
}
