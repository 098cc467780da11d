/*
 * Hosts ProfileFragment and, on every pause, copies the shared static completion_status into
 * default shared preferences under the profile key. The static field is public, so whatever code
 * sets it before the pause decides what gets saved. A fragment is added only when the container
 * holds none, so recreation keeps the restored one.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class ProfileActivity extends AppCompatActivity {

    public static final String PROFILE_COMPLETION_STATUS = "completion_status";

    private static final String LOG_TAG = ProfileActivity.class.getSimpleName();

    /**
     * Static and public, so one value is shared by every instance. It stays null until something
     * assigns it.
     */
    public static String completion_status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentById(R.id.profile_fragment_container);

        // Skipped after recreation, because the FragmentManager has already restored the earlier
        // fragment.
        if (f == null) {
            f = new ProfileFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.profile_fragment_container, f)
                    .commit();
        }
    }

    public static Intent start(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v(LOG_TAG, completion_status);
        Log.v(LOG_TAG, "sending -1");

        // Runs on every pause, so the preference always holds the latest value of
        // completion_status, null included.
        SharedPreferences settingsPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settingsPref.edit();

        editor.putString( getString( R.string.pref_profile_key), completion_status);
        // apply writes in the background without blocking the pause.
        editor.apply();
    }
}
