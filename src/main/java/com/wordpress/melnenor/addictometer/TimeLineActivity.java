/*
 * Hosts the timeline screen: onCreate sets the layout and adds a TimeLineFragment to its
 * container, and start builds the intent that opens this activity.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class TimeLineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container_timeline);

        // The fragment is only added when the container is empty; after re-creation the fragment
        // manager already holds the earlier fragment, and adding again would stack a second copy.
        if (fragment == null) {
            fragment = TimeLineFragment.getFragmentInstance(this);
            fragmentManager.beginTransaction().add(R.id.fragment_container_timeline, fragment).commit();
        }
    }

    public static Intent start(Context context) {
        return new Intent(context, TimeLineActivity.class);
    }
}
