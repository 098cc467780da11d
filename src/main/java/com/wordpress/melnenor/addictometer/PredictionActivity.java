/*
 * Hosts the prediction screen: a single PredictionFragment in a container, plus an options menu
 * that leads to settings.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class PredictionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prediction);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.prediction_fragment_container);

        // A fragment is made only when the container is empty. After recreation, the fragment
        // restored by the FragmentManager is kept instead of being added a second time.
        if (fragment == null) {
            fragment = PredictionFragment.getFragmentInstance(this);
            fm.beginTransaction().add(
                    R.id.prediction_fragment_container,
                    fragment)
                    .commit();
        }
    }

    /**
     * Builds the explicit intent callers use to open this screen. It does not start the activity.
     */
    public static Intent start(Context context) {
        return new Intent(context,PredictionActivity.class);
    }

    /* Settings Activity related settings */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemSelected = item.getItemId();

        // Only the settings item is handled here. Any other id falls through to the superclass,
        // which returns its own result.
        switch (itemSelected) {
            case R.id.settings : {
                startActivity(SettingsActivity.start(this));
                result = true;
                break;
            }
            default:{
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }
}
