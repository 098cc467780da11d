/*
 * Settings: the user name and e-mail shown in the drawer, the usage limit that
 * PhoneOverUseService reads, and the way to the pie chart colours.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    public static Intent start(Context context) {
        return new Intent(context, SettingsActivity.class);
    }
}
