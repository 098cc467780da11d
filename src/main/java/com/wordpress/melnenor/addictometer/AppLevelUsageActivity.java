/*
 * Screen for per-app usage whose launch intent carries a time window. onCreate only sets the
 * layout, so this class never reads the window extras.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class AppLevelUsageActivity extends AppCompatActivity {

    public static String BEGIN_TIME = "begin_time";
    public static String END_TIME = "end_time";
    static PackageManager appLevelActivityPackageManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applevelusage);
    }

    /**
     * Builds the launch intent with fromTime and toTime stored as long extras under BEGIN_TIME and
     * END_TIME; the caller still has to pass it to startActivity.
     */
    public static Intent start(Context context, long fromTime, long toTime) {
        Intent appLevelUsageIntent = new Intent(context, AppLevelUsageActivity.class);
        appLevelUsageIntent.putExtra(BEGIN_TIME,fromTime);
        appLevelUsageIntent.putExtra(END_TIME,toTime);
        return appLevelUsageIntent;
    }
}
