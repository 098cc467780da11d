/*
 * Shows what the app is about.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds no state and no logic of its own; the screen is whatever the activity_about_us layout
 * shows.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    /**
     * Only builds the explicit intent; the caller still has to pass it to startActivity to open
     * the screen.
     */
    public static Intent start(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }
}
