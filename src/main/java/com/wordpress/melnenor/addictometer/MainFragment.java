/*
 * The home screen: today's screen time, the all-time details of DetailFragment, the profile
 * status that ProfileActivity saves, and the ways to the timeline and prediction screens.
 */
package com.wordpress.melnenor.addictometer;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MainFragment extends Fragment {

    /**
     * Kept as fields because onResume refills both views each time the screen comes back, not only
     * when the view is first built.
     */
    private TextView todayTextView;
    private TextView profileStatusTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        todayTextView = view.findViewById(R.id.main_today_time_text_view);
        profileStatusTextView = view.findViewById(R.id.main_profile_status_text_view);

        // The details fragment is restored by the child fragment manager after re-creation.
        if (getChildFragmentManager().findFragmentById(R.id.main_detail_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.main_detail_container, new DetailFragment())
                    .commit();
        }

        // Tapping the profile status opens ProfileActivity, whose saved status is read back in
        // onResume.
        profileStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProfileActivity.start(getActivity()));
            }
        });
        view.findViewById(R.id.main_timeline_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TimeLineActivity.start(getActivity()));
            }
        });
        view.findViewById(R.id.main_prediction_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PredictionActivity.start(getActivity()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filled in onResume rather than onCreateView, so today's total and the profile status are
        // current again after returning from any screen this fragment opened.
        todayTextView.setText(MainActivity.duration(1));
        // Falls back to main_profile_default until a status has been saved under pref_profile_key;
        // MainActivityTest expects that default on a fresh launch.
        profileStatusTextView.setText(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString(getString(R.string.pref_profile_key), getString(R.string.main_profile_default)));
    }
}
