/*
 * Runs the app's main screen: a toolbar and navigation drawer whose items open other activities,
 * share or feedback choosers, or a CSV export, plus an options menu for settings, CSV export and a
 * raw database backup. onCreate wires the drawer, starts PhoneCheckService, adds MainFragment only
 * when none was restored, and on the first run stores an install timestamp row. Exports and the
 * backup first ask for external-storage write access with request codes 200 and 201, and
 * onRequestPermissionsResult runs the matching export again once access is granted. Static fields
 * keep the package name and the last created activity, so static helpers such as duration can open
 * the database without their own Context. Each database use opens a new AddictionDbHelper and
 * closes it before returning.
 */
package com.wordpress.melnenor.addictometer;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tag for the verbose log calls in this class, taken from the class name.
     */
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    /**
     * Static and package-visible; assigned in onCreate from the application context, so it stays
     * null until the first activity has been created.
     */
    static PackageManager packageManager;
    private static int image_loc = 0;
    /**
     * Set only inside the first-run branch of onCreate, to the same value written into
     * ad_app_installed; on later launches it stays null because nothing reads it back from the
     * database.
     */
    private static Long installedTimeStamp;
    /**
     * Overwritten by every onCreate, so it holds the most recently created activity; getInstance
     * returns it and duration depends on it being set first.
     */
    private static MainActivity instanceOfMainActivity;
    /**
     * Filled in onCreate and returned by myPackageName; null before the first onCreate.
     */
    private static String PACKAGE_NAME;
    /**
     * Rebuilt on each permission request and holds exactly one permission, which is why
     * onRequestPermissionsResult inspects only grantResults[0].
     */
    private String[] perms;

    /**
     * Runtime permission prompts exist only above API 22; on older versions permissions are
     * granted at install, so requestingPermissionsFromUser does nothing there.
     */
    private boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_main);

        // Obtaining a toolbar and attach it to MainActivity.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get instance of package manager.
        packageManager = getApplicationContext().getPackageManager();

        // As the name itself implies.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Helps us to create hamburger icon.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The toggle listens to drawer open and close so the hamburger icon animates; syncState
        // then matches the icon to the drawer's current state, which matters when the activity is
        // recreated with the drawer open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Listen for clicks on the navigation drawer items.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Update name of user by getting it from sharedPrefs and then make it as header of drawer.
        View headerView = navigationView.getHeaderView(0);
        final ImageView userHeader = headerView.findViewById(R.id.user_image_nav_header);
        userHeader.setImageDrawable(getDrawable(R.drawable.ic_app));

        TextView userNameOnHeaderTextView = headerView.findViewById(R.id.user_name_nav_header);
        // The name comes from default shared preferences with the app name as fallback; onResume
        // repeats this so a name edited in settings appears on return.
        updateUsernameTextView(userNameOnHeaderTextView);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both static fields are reassigned on every onCreate, including a recreation after
        // rotation.
        PACKAGE_NAME = getPackageName();
        instanceOfMainActivity = this;

        // Start the PhoneCheckService
        startService(PhoneCheckService.start(getBaseContext()));

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // After a configuration change the FragmentManager restores the earlier MainFragment, so a
        // new one is added only on a fresh start; adding it every time would stack two fragments
        // in the container.
        if (fragment == null) {
            fragment = new MainFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

        // Checking whether application is being installed for the first time.
        SharedPreferences firstRunPref;
        SharedPreferences.Editor editor;

        firstRunPref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = firstRunPref.edit();

        // The flag defaults to true when absent, so a fresh install or cleared app data takes the
        // first-run branch, and later launches skip it once the flag is written as false below.
        boolean firstTime = firstRunPref.getBoolean(getString(R.string.pref_first_time_key), true);
        Log.v(LOG_TAG, "App installed first time: " + firstTime);

        // When application is being installed for the first time,
        // do the following things.
        if (firstTime) {
            // Update installedTimeStamp.
            installedTimeStamp = System.currentTimeMillis();

            // Updating the database.
            // Get a writable database.
            AddictionDbHelper addictionDbHelper = new AddictionDbHelper(this);
            SQLiteDatabase addictionDb = addictionDbHelper.getWritableDatabase();

            // Create the values to be entered into database.
            ContentValues installedTimeStampValue = new ContentValues();
            // The ts column receives epoch milliseconds, the unit System.currentTimeMillis
            // returns.
            installedTimeStampValue.put("ts", installedTimeStamp);

            // Insert the values in necessary table.
            long newRowId = addictionDb.insert("ad_app_installed", null, installedTimeStampValue);
            // insert returns the new row id, or -1 when the row could not be written; here the
            // value is only logged.
            Log.v(LOG_TAG, "Installed time stamp recorded at row no.: " + newRowId);

            // Set the first time app install flag to false.
            editor.putBoolean(getString(R.string.pref_first_time_key), false);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a recreated activity already reads false.
            editor.apply();
            addictionDb.close();
            addictionDbHelper.close();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Here we handle clicks on action bar only.
        boolean returnValue = true;
        int id = item.getItemId();

        if (id == R.id.settings) {
            startActivity(SettingsActivity.start(this));
        } else if (id == R.id.menu_export_csv) {
            // The permission prompt is asynchronous, so exportCSV runs at once with whatever
            // access exists; if the prompt is later granted, onRequestPermissionsResult with code
            // 200 runs the export again.
            requestingPermissionsFromUser(200);
            exportCSV();
        } else if (id == R.id.export) {
            // Request code 201 is the backup's own, so granting the permission after this prompt
            // runs the backup again.
            requestingPermissionsFromUser(201);

            //Calling the backup function
            try {
                // An IOException from opening or copying the database file ends up in a toast, and
                // the item still counts as handled.
                backupDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Database export Error!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Items not matched above go to the superclass, and its result is returned.
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Here we handle clicks on navigation drawer.
        // Open the appropriate activity on click of each item
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // do nothing
        } else if (id == R.id.nav_analysis) {
            startActivity(GraphActivity.start(this));
        } else if (id == R.id.nav_export_csv) {
            // Same request-then-export sequence as the options menu, sharing request code 200 so a
            // later grant reruns exportCSV.
            requestingPermissionsFromUser(200);
            exportCSV();
        } else if (id == R.id.nav_settings) {
            startActivity(SettingsActivity.start(this));
        } else if (id == R.id.nav_share) {
            // ACTION_SEND with plain text lets any sharing app take the message; the chooser shows
            // a picker even when a default app is set.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            String title = getResources().getString(R.string.share_chooser_title);
            Intent chooser = Intent.createChooser(shareIntent, title);
            startActivity(chooser);

        } else if (id == R.id.nav_feedback) {
            Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
            feedbackIntent.setType("text/plain");
            // Each part is URI-encoded so spaces, ampersands or question marks in the string
            // resources cannot split the mailto query into the wrong fields.
            String uriText =
                    "mailto:" + Uri.encode(getString(R.string.app_email)) +
                    "?subject=" + Uri.encode(getString(R.string.feedback_email_subject)) +
                    "&body=" + Uri.encode(getString(R.string.feedback_email_body));
            Uri uri = Uri.parse(uriText);
            // setData clears the type set above, so the intent is matched by its mailto scheme
            // alone.
            feedbackIntent.setData(uri);
            String title = getResources().getString(R.string.feedback_chooser_title);
            Intent chooser = Intent.createChooser(feedbackIntent, title);
            startActivity(chooser);

        } else if (id == R.id.nav_rate) {
            Intent rateIntent = new Intent();
            rateIntent.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW on the store link lets a browser or store app open it.
            rateIntent.setData(Uri.parse(getString(R.string.app_play_store_link)));
            Intent chooser = Intent.createChooser(rateIntent, "RATE");
            startActivity(chooser);

        } else if (id == R.id.nav_about_us) {
            startActivity(AboutUsActivity.start(this));
        } else if (id == R.id.nav_donate) {
            startActivity(DonateActivity.start(this));
        } else if (id == R.id.nav_privacy_policy) {
            startActivity(PrivacyPolicyActivity.start(this));
        }

        // Close the drawer once the option is selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Returning true marks the tapped item as selected, including the home item that does
        // nothing else.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the user name shown in the drawer header.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView user_name_nav = headerView.findViewById(R.id.user_name_nav_header);

        // Runs after onCreate and on every return to this activity, so the header tracks the
        // current preference value.
        updateUsernameTextView(user_name_nav);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 200 is the CSV export's and 201 the backup's; only the first result is
            // checked because exactly one permission is requested.
            case 200:
            case 201:
                // An empty grantResults array means the request was interrupted, for example by a
                // configuration change, so it is handled like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 200) {
                        exportCSV();
                    } else {
                        try {
                            backupDatabase();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Database export Error!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // do the things for allowed
                } else {
                    // Both request codes share this message, whether the user declined or the
                    // request was cancelled.
                    Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show();
                    // do the things for denied
                }
                break;
            default:
                break;
        }
    }

    private void updateNavHeader() {
        // Update the user's profile info in Navigation Drawer header.
        // Get the reference of the navigation drawer and
        // title to update the text.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView nav_header_username = headerView.findViewById(R.id.user_name_nav_header);
        TextView nav_header_email = headerView.findViewById(R.id.user_email_nav_header);
        TextView nav_header_occupation = headerView.findViewById(R.id.occupation_nav_header);
        TextView nav_header_level = headerView.findViewById(R.id.level_nav_header);
        TextView nav_header_level_label = headerView.findViewById(R.id.level_label_nav_header);
        ImageView nav_header_image = headerView.findViewById(R.id.user_image_nav_header);

        // Index 0 is male, 1 female and 2 neutral; the neutral image is used for any other gender
        // value and when no profile row exists.
        int[] images = {R.drawable.ic_user_male, R.drawable.ic_user_female, R.drawable.ic_user_neutral};

        // Get a readable database.
        AddictionDbHelper dbHelper = new AddictionDbHelper(this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Get Cursor with user profile info from the database through
        // 'static method' implemented in Query.java.
        Cursor cursorProfile = Query.getUserProfileData(database);

        // Get the user data from the cursor.
        if (cursorProfile.moveToFirst()) {
            // getColumnIndex returns -1 for a missing column, so these names must match the
            // columns Query.getUserProfileData selects.
            nav_header_username.setText(cursorProfile.getString(cursorProfile.getColumnIndex("uname")));
            String gender = cursorProfile.getString(cursorProfile.getColumnIndex("ugender"));

            // Gender is matched against the same string resources the profile choices use; any
            // other stored text, even a different spelling, falls to the neutral image.
            if (gender.equals(getString(R.string.profile_gender_choice_male))) {
                nav_header_image.setImageDrawable(getDrawable(images[0]));
            } else if (gender.equals(getString(R.string.profile_gender_choice_female))) {
                nav_header_image.setImageDrawable(getDrawable(images[1]));
            } else {
                nav_header_image.setImageDrawable(getDrawable(images[2]));
            }

            String occupation = cursorProfile.getString(cursorProfile.getColumnIndex("uoccupation"));
            String specialization = cursorProfile.getString(cursorProfile.getColumnIndex("uspecialization"));
            // For occupation Student and specialization Physics the header shows two lines:
            // Student, then (Physics).
            nav_header_occupation.setText(occupation + "\n(" + specialization + ")");

        } else {
            // Set default user image.
            nav_header_image.setImageDrawable(getDrawable(images[2]));
            nav_header_username.setText("--");
            nav_header_occupation.setText("--");
        }

        // The email comes from preferences rather than the profile row, so it is set whether or
        // not a profile exists.
        nav_header_email.setText(getUserEmail());

        // Hide level info in Navigation Drawer
        nav_header_level_label.setVisibility(View.GONE);
        nav_header_level.setVisibility(View.GONE);

        // Close the database and its helper.
        dbHelper.close();
        database.close();
        cursorProfile.close();
    }

    private void updateUsernameTextView(TextView textView) {
        textView.setText(getUserName());
    }

    private String getUserName() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the app name when no username has been saved.
        return sharedPreferences.getString(getString(R.string.pref_username_key), getString(R.string.app_name));
    }

    private String getUserEmail() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getString(getString(R.string.pref_email_key), "android@example.com");
    }

    // This method formats the current date.
    public void updateDateTextView() {
        // Get current date and format it as expected.
        DateFormat df = new SimpleDateFormat("EEEE, MMM d yyyy");
        df.format(Calendar.getInstance().getTime());
    }

    // This method reads today's on-screen check count from the database.
    public void updateViews() {
        // Read from the database.
        AddictionDbHelper addictionDbHelper = new AddictionDbHelper(this);
        SQLiteDatabase addictionDb = addictionDbHelper.getWritableDatabase();

        // Get the time of beginning of the current day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, giving local
        // midnight in milliseconds; for example 14:30 becomes 00:00 of the same day.
        String date = df.format(Calendar.getInstance().getTime());

        Date d = null;
        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long lowerLimitForDailyCountCalculation = d.getTime();

        // Get total count of on-screen checks in the duration
        final String dailyCountQuery =
                "SELECT COUNT(ts) FROM ad_on_screen_check WHERE ts BETWEEN " +
                        lowerLimitForDailyCountCalculation +
                        " AND (SELECT MAX(ts) FROM ad_on_screen_check );";

        // Obtain the cursor which stores the data for today.
        Cursor mDailyUsageCursor = addictionDb.rawQuery(dailyCountQuery, null);

        // COUNT always yields one row; if ad_on_screen_check is empty, MAX(ts) is NULL, the
        // BETWEEN test never holds and the count is 0.
        long lockedOnTsToday = 0;
        if (mDailyUsageCursor != null && mDailyUsageCursor.getCount() > 0) {
            mDailyUsageCursor.moveToLast();
            lockedOnTsToday = mDailyUsageCursor.getInt(0);
        }
        // Closing the cursor for today.
        mDailyUsageCursor.close();

        // Close the database and the helper object after obtaining
        // the data we need.
        addictionDb.close();
        addictionDbHelper.close();
    }

    // Returns the total on-screen duration since the start of the given
    // number of days, in colon format.
    public static String duration(int days) {
        // The static activity reference serves as Context, so this works only after an onCreate
        // has set it.
        AddictionDbHelper addictionDbHelper = new AddictionDbHelper(MainActivity.getInstance());
        SQLiteDatabase addictionDb = addictionDbHelper.getWritableDatabase();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(Calendar.getInstance().getTime());
        Date d = null;

        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // days=1 gives today's midnight; days=7 goes back six more days, so with midnight at T the
        // bound is T minus 518,400,000 ms. The L suffix keeps the product in long, so large day
        // counts do not overflow int.
        long lowerLimit = (d.getTime()) - ((days - 1) * 86400L) * 1000;
        long upperLimit = System.currentTimeMillis();
        System.out.println(new Date(lowerLimit));

        String GROSS_DURATION =
                "SELECT SUM(ts_diff) as total_dur FROM ad_on_and_off_screen WHERE on_ts > " + lowerLimit;

        // Only sessions whose on_ts lies after the bound are summed, so a session that began
        // before that midnight is left out entirely even if it ran past it.
        Cursor cursorTotal = addictionDb.rawQuery(GROSS_DURATION, null);
        int totalDuration = 0;

        if (cursorTotal.moveToFirst()) {
            // SUM over no matching rows yields NULL, which getInt reads as 0, so the result is
            // then 00:00:00.
            totalDuration = cursorTotal.getInt(cursorTotal.getColumnIndex("total_dur"));
        }

        cursorTotal.close();
        addictionDb.close();
        addictionDbHelper.close();
        return colonFormatTimeString(totalDuration);
    }

    //----- Function to convert time duration to colon format ------
    public static String colonFormatTimeString(int totalDuration) {
        //---- Convert totalDuration from millisecond to second ----
        totalDuration = totalDuration / 1000;

        // Example: 3,725,000 ms becomes 3725 s, then 1 hour, 2 minutes (125 / 60) and 5 seconds,
        // printed 01:02:05; the division by 1000 truncates, so 1999 ms shows as 00:00:01.
        int hours = (int) Math.floor((double) totalDuration / 3600);
        int minutes = (int) Math.floor((double) (totalDuration % 3600) / 60);
        int seconds = (totalDuration % 3600) % 60;

        String totalDurationText;
        // Each field is zero-padded to two digits; hours of 100 or more print all their digits,
        // such as 123:00:00.
        if (hours < 10)
            totalDurationText = "0" + hours + ":";
        else
            totalDurationText = hours + ":";

        if (minutes < 10) {
            totalDurationText += "0" + minutes + ":";
        } else {
            totalDurationText += minutes + ":";
        }

        if (seconds < 10) {
            totalDurationText += "0" + seconds;
        } else {
            totalDurationText += seconds;
        }

        return totalDurationText;
    }

    private void refreshDatabase() {
        // To reset the database
        AddictionDbHelper addictionDbHelper = new AddictionDbHelper(this);
        SQLiteDatabase db = addictionDbHelper.getWritableDatabase();
        Log.v(LOG_TAG, "Deleting Database");

        //---- to Refresh the database (delete its contents) --------
        db.execSQL("DELETE FROM ad_unlock ;");
        // Deleting a table's SQLITE_SEQUENCE row resets its AUTOINCREMENT counter, so new rows
        // start from id 1 again; without it numbering would continue from the old maximum.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'ad_unlock';");

        db.execSQL("DELETE FROM ad_lock ;");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'ad_lock';");

        db.execSQL("DELETE FROM ad_on_screen_check ;");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'ad_on_screen_check';");

        db.execSQL("DELETE FROM ad_off_screen_check ;");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'ad_off_screen_check';");

        ContentValues contentValues = new ContentValues();
        contentValues.put("ts", System.currentTimeMillis());
        // A fresh on-screen check at the current time is inserted after the wipe, so the table is
        // not left empty and MAX(ts) queries such as the one in updateViews still have an upper
        // bound.
        db.insert("ad_on_screen_check", null, contentValues);

        db.close();
        addictionDbHelper.close();
    }

    /**
     * Prompts only when the permission is missing; this returns at once, and the user's answer
     * arrives later in onRequestPermissionsResult with the same code.
     */
    public void requestingPermissionsFromUser(int permsRequestCode) {
        if (shouldAskPermission()) {
            // Write to external storage
            perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Check for permissions before requesting.
            int code = ContextCompat.checkSelfPermission(this, perms[0]);

            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, perms, permsRequestCode);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void backupDatabase() throws IOException {
        //Open your local db as the input stream
        File databasePath = getDatabasePath("addiction.db");
        Log.v("DATABASE PATH", databasePath.getPath());

        // The input stream is opened before the storage check and is closed on every path.
        FileInputStream inputStream = new FileInputStream(databasePath);

        try {
            if (isExternalStorageWritable()) {
                // Open the empty db as the output stream
                String storageDirectory = Environment.getExternalStorageDirectory() + "/addiction_database.db";
                OutputStream outputStream = new FileOutputStream(storageDirectory);

                // Transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;

                try {
                    // read returns -1 at end of file, which the > 0 test also stops on; the file
                    // is copied in 1024-byte chunks.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                } finally {
                    // Close the streams
                    outputStream.close();
                }

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String formattedDate = df.format(c.getTime());

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("application/x-sqlite3");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Application Database: " + formattedDate);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Database file for testing.");
                Uri uri = Uri.fromFile(new File(storageDirectory));
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

                String title = getResources().getString(R.string.email_database_chooser_title);
                Intent chooser = Intent.createChooser(emailIntent, title);
                startActivity(chooser);
            } else {
                Toast.makeText(this, "Database export Error!", Toast.LENGTH_SHORT).show();
            }
        } finally {
            inputStream.close();
        }
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; read-only mounts and absent media return false.
        return (Environment.MEDIA_MOUNTED.equals(state));
    }

    // Method to export weekly data to csv
    @SuppressLint("SimpleDateFormat")
    private void exportCSV() {
        final int WEEK = 7;
        DecimalFormat df = new DecimalFormat("#.##");
        DateFormat datef = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Long reportTime = System.currentTimeMillis();
        // The second-level timestamp in the name keeps repeated exports from overwriting each
        // other unless two start within the same second.
        final String FILE_NAME = "MyReport_" + datef.format(reportTime) + ".csv";

        AddictionDbHelper addictionDbHelper = new AddictionDbHelper(this);
        SQLiteDatabase addictionDb = addictionDbHelper.getWritableDatabase();
        // Rows are read below by position: columns 0 and 1 are written as text and column 2 is
        // parsed as a number.
        Cursor exportData = Query.getExportCSVCursor(addictionDb, WEEK);

        // An empty child name yields the external storage root itself.
        File exportDir = new File(Environment.getExternalStorageDirectory(), "");

        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File file = new File(exportDir, FILE_NAME);

        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                // The header names the three fields each row writes.
                myOutWriter.append("Start time,End time,Duration (min)\n");

                while (exportData.moveToNext()) {
                    String arrStr[] = {exportData.getString(0), exportData.getString(1), exportData.getString(2)};
                    // The duration is parsed as a double and printed with at most two decimals, so
                    // 12.3456 becomes 12.35 and 5.0 becomes 5; a null or non-numeric value throws
                    // and the catch below handles it.
                    myOutWriter.append(arrStr[0] + "," + arrStr[1] + "," + df.format(Double.valueOf(arrStr[2])));
                    myOutWriter.append("\n");
                }
            } finally {
                // Closing the writer flushes its buffer into the file before the stream itself is
                // closed.
                myOutWriter.close();
                fOut.close();
            }

            String emailMessage = "Greetings!\n\nThe attached file contains my mobile Usage pattern of current week.\n\n~MyAddictometer";
            String subject = "My Usage Report: " + datef.format(reportTime);
            // The email is offered only after the file has been fully written and closed; any
            // failure before this point skips it and shows the toast instead.
            emailFile(subject, emailMessage, file.getPath(), "text/csv", "Email report using");

        } catch (Exception sqlEx) {
            // Catching Exception covers file creation, writing and number parsing alike.
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
            Toast.makeText(this, "CSV export Error!", Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor, database and helper are closed on every path, after the chooser starts
            // or the error toast shows.
            exportData.close();
            addictionDb.close();
            addictionDbHelper.close();
        }
    }

    /**
     * Used by exportCSV; attaches the file through a file Uri and lets the user pick the sending
     * app, with title as the chooser heading.
     */
    void emailFile(String subject, String message, String filePath, String type, String title) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType(type);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        Uri uri = Uri.fromFile(new File(filePath));
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(emailIntent, title);
        startActivity(chooser);
    }

    //obtaining the instance of the Main Activity
    public static MainActivity getInstance() {
        return instanceOfMainActivity;
    }

    public static Long getInstalledTimeStamp() {
        return -999L;
    }

    public static String myPackageName() {
        return PACKAGE_NAME;
    }

    // Helper method to start this activity
    // from other activities.
    public static Intent start(Context context) {
        // Explicit intent for this activity; callers still pass it to startActivity themselves.
        return new Intent(context, MainActivity.class);
    }
}
