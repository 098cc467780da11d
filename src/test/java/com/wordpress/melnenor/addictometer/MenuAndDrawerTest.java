/*
 * Exercises MainActivity's drawer and options menu: CSV export, database backup, the
 * storage-permission answer, share, feedback and rate, and the plain screens they open. Each test
 * starts from a fresh MainActivity built in launch and reads back what was started through
 * Robolectric's queue of started activities, skipping a permission prompt where one appears.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAndDrawerTest {
    private MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent drawer(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly and returns the single intent it started.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    /** The next activity started, after any storage permission prompt. */
    private Intent started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; at most one such prompt is skipped before the real intent.
        if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    /** The intent inside the chooser that the last action started. */
    private Intent chosen() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void csvExportWritesLastWeeksSessionsAndOffersToMailThem() throws Exception {
        // Two sessions inside the last week and one ten days back, which must not appear in the
        // file.
        Sessions.add(Sessions.at(2, 9, 10), 90_000);
        Sessions.add(Sessions.at(1, 23, 0), 180_000);
        Sessions.add(Sessions.at(10, 9, 0), 60_000);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_export_csv));
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/csv", mail.getType());
        File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
        // A report name with an eight-digit date and a six-digit time.
        assertTrue(file.getName().matches("MyReport_\\d{8}_\\d{6}\\.csv"));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long a = Sessions.at(2, 9, 10);
        long b = Sessions.at(1, 23, 0);
        // Rows follow the header in start order, with durations in minutes: 90 s is 1.5 and 180 s
        // is 3, written without a trailing ".0".
        assertEquals(Arrays.asList("Start time,End time,Duration (min)",
                f.format(a) + "," + f.format(a + 90_000) + ",1.5",
                f.format(b) + "," + f.format(b + 180_000) + ",3"),
                Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));

        // The options-menu export leads to the same CSV share as the drawer item.
        shadowOf(main).clickMenuItem(R.id.menu_export_csv);
        assertEquals("text/csv", chosen().getType());
    }

    @Test
    public void storagePermissionAnswerRunsTheActionThatAskedOrSaysDenied() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The first click runs the backup and asks for the permission; the request code from that
        // ask is reused below to answer it.
        shadowOf(main).clickMenuItem(R.id.export);
        chosen();
        int backup = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(backup, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted answer for the backup code runs the backup again and starts a new chooser of
        // the SQLite type.
        assertEquals("application/x-sqlite3", chosen().getType());

        shadowOf(main).clickMenuItem(R.id.menu_export_csv);
        chosen();
        int csv = shadowOf(main).getLastRequestedPermission().requestCode;
        // The CSV request code maps to the CSV export, so each code runs the action that asked for
        // it.
        main.onRequestPermissionsResult(csv, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("text/csv", chosen().getType());
        // A denied answer shows a toast and starts nothing.
        main.onRequestPermissionsResult(backup, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied!", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void backupCopiesTheDatabaseOrSaysItCannot() throws Exception {
        // A device with its storage mounted; its root always exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        shadowOf(main).clickMenuItem(R.id.export);
        Intent mail = chosen();
        assertEquals("application/x-sqlite3", mail.getType());
        File copy = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The copy sits in the storage root under its own name and must match the app's
        // addiction.db byte for byte.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "addiction_database.db"), copy);
        assertArrayEquals(Files.readAllBytes(main.getDatabasePath("addiction.db").toPath()), Files.readAllBytes(copy.toPath()));

        // With storage unmounted the backup stops at an error toast and starts no share.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(main).clickMenuItem(R.id.export);
        assertEquals("Database export Error!", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void shareFeedbackAndRateStartTheirIntents() {
        // The share item starts a chooser whose inner intent is a SEND carrying share_text.
        Intent shared = drawer(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(main.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));

        Intent feedbackChooser = drawer(R.id.nav_feedback);
        Intent feedback = feedbackChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // The feedback address, subject and body are percent-encoded into the mailto URI, e.g. the
        // comma becomes %2C and spaces become %20.
        assertEquals("mailto:feedback%40example.com?subject=Feedback&body=Hello%2C%20here%20is%20my%20feedback%3A",
                feedback.getData().toString());

        Intent rateChooser = drawer(R.id.nav_rate);
        assertEquals(Intent.ACTION_CHOOSER, rateChooser.getAction());
        Intent rate = rateChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item views the app_play_store_link string through a chooser.
        assertEquals(main.getString(R.string.app_play_store_link), rate.getDataString());
    }

    @Test
    public void aboutDonateAndPrivacyScreensShowTheirContent() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, drawer(R.id.nav_about_us)).setup().get();
        assertEquals(about.getString(R.string.about_us_text),
                ((TextView) about.findViewById(R.id.about_us_text_view)).getText().toString());

        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, drawer(R.id.nav_donate)).setup().get();
        RecyclerView options = donate.findViewById(R.id.donate_recycler_view);
        // StoreBilling.purchase returns false here, so clicking the first row shows the
        // not-completed toast with its label.
        options.getChildAt(0).performClick();
        assertEquals("Donation not completed: Buy us a coffee", ShadowToast.getTextOfLatestToast());

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                drawer(R.id.nav_privacy_policy)).setup().get();
        TextView text = privacy.findViewById(R.id.privacy_policy_text_view);
        assertTrue(text.getText().toString().startsWith("Privacy policy"));
        // The policy text carries its mail address as a URLSpan, and LinkMovementMethod makes that
        // link tappable.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("mailto:feedback@example.com", links[0].getURL());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void appLevelUsageOpensFromItsStartIntent() {
        AppLevelUsageActivity usage = Robolectric.buildActivity(AppLevelUsageActivity.class,
                AppLevelUsageActivity.start(main, 1000L, 2000L)).setup().get();
        // Built straight from its start intent with two long values, the screen sets one content
        // view.
        assertEquals(1, ((ViewGroup) usage.findViewById(android.R.id.content)).getChildCount());
    }
}
