/*
 * Declares an activity with no members of its own, so all its behaviour comes from
 * AppCompatActivity.
 */
package com.wordpress.melnenor.addictometer;

import android.support.v7.app.AppCompatActivity;

public class HistoricalDataActivity extends AppCompatActivity {
}
