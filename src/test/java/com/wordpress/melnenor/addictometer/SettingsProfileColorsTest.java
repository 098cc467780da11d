/*
 * Walks from MainActivity into the settings, profile and colour screens and checks that what the
 * user enters reaches default preferences, the database and other screens. Robolectric does not
 * launch activities, so each helper clicks in MainActivity, pauses it, and builds the next screen
 * from the intent that was recorded. Resuming MainActivity later lets it re-read what the child
 * screen saved. Dialogs are driven through their buttons and list items, and the main looper is
 * idled so their listeners run.
 */
package com.wordpress.melnenor.addictometer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsProfileColorsTest {
    /**
     * Kept as a controller so tests can pause and resume MainActivity around visits to other
     * screens.
     */
    private ActivityController<MainActivity> main;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        prefs = PreferenceManager.getDefaultSharedPreferences(main.get());
    }

    private SettingsActivity openSettings() {
        shadowOf(main.get()).clickMenuItem(R.id.settings);
        main.pause();
        // The menu click only records an intent; the settings screen is built from it.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /** Clicks row {@code position} of the settings list. */
    private static void clickRow(SettingsActivity settings, int position) {
        ListView list = settings.getListView();
        // A null view is enough for the list's click listener, which looks up the preference by
        // position and id.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Shows the dialog the preference opens, so ShadowDialog can find it.
        shadowOf(settings.getMainLooper()).idle();
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button's listener posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userNameTypedInSettingsShowsInTheDrawer() {
        SettingsActivity settings = openSettings();
        // Row 0 is the user-name preference; its edit dialog opens and the text is typed into that
        // dialog's field.
        clickRow(settings, 0);
        ((EditTextPreference) settings.findPreference(settings.getString(R.string.pref_username_key)))
                .getEditText().setText("Asha");
        ok(ShadowDialog.getLatestDialog());
        // Resuming MainActivity refreshes the drawer header from the saved name.
        main.resume();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        assertEquals("Asha", ((TextView) nav.getHeaderView(0).findViewById(R.id.user_name_nav_header)).getText().toString());
    }

    @Test
    public void usageLimitIsStoredOnlyWhenOkIsPressed() {
        SettingsActivity settings = openSettings();
        String key = settings.getString(R.string.pref_usage_limit_key);
        clickRow(settings, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 0 of the usage-limit dialog is the "1" choice, as the later assert shows.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel discards the choice, so the default "30" is still stored.
        assertEquals("30", prefs.getString(key, null));

        clickRow(settings, 2);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        ok(dialog);
        assertEquals("1", prefs.getString(key, null));
        assertEquals("New usage limit set. To be used from next session.", ShadowToast.getTextOfLatestToast());
    }

    private ActivityController<ProfileActivity> openProfile() {
        // The profile-status text on the home screen opens the profile.
        main.get().findViewById(R.id.main_profile_status_text_view).performClick();
        main.pause();
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static String selected(ProfileActivity profile, int id) {
        return ((Spinner) profile.findViewById(id)).getSelectedItem().toString();
    }

    @Test
    public void profileFilledInIsStoredShownAgainAndUpdatedInTheSameVisit() {
        ActivityController<ProfileActivity> controller = openProfile();
        ProfileActivity profile = controller.get();
        // The edit menu item makes the fields editable.
        shadowOf(profile).clickMenuItem(R.id.profile_edit);
        ((EditText) profile.findViewById(R.id.profile_user_name_edit_text)).setText("Asha");
        profile.findViewById(R.id.profile_birthday_edit_text).performClick();
        shadowOf(profile.getMainLooper()).idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 4 is May, shown later as 17/05/1995.
        datePicker.updateDate(1995, 4, 17);
        ok(datePicker);
        profile.findViewById(R.id.profile_gender_edit_text).performClick();
        ListView genders = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the gender list is the female choice.
        genders.performItemClick(null, 1, 1);
        ((Spinner) profile.findViewById(R.id.profile_occupation_spinner)).setSelection(1);
        // Runs the occupation spinner's selection callback before the specialization is chosen.
        shadowOf(profile.getMainLooper()).idle();
        ((Spinner) profile.findViewById(R.id.profile_specialization_spinner)).setSelection(2);
        // A pause in mid-visit saves once, and the rename after it must update that save, not add
        // a second row.
        controller.pause().resume();
        ((EditText) profile.findViewById(R.id.profile_user_name_edit_text)).setText("Asha R");
        controller.pause().stop().destroy();
        // One profile row despite two saves in the same visit.
        assertEquals(1, Sessions.count("ad_user_profile"));
        main.resume();
        assertEquals("Yay ... you've completed your profile !!!",
                ((TextView) main.get().findViewById(R.id.main_profile_status_text_view)).getText().toString());

        // A fresh visit shows the latest saved values, including the second name.
        profile = openProfile().get();
        assertEquals("Asha R", text(profile, R.id.profile_user_name_edit_text));
        assertEquals("17/05/1995", text(profile, R.id.profile_birthday_edit_text));
        assertEquals(profile.getString(R.string.profile_gender_choice_female), text(profile, R.id.profile_gender_edit_text));
        assertEquals("Student", selected(profile, R.id.profile_occupation_spinner));
        assertEquals("Undergraduate", selected(profile, R.id.profile_specialization_spinner));
    }

    @Test
    public void halfFilledProfileSavesItsCompletion() {
        ActivityController<ProfileActivity> controller = openProfile();
        shadowOf(controller.get()).clickMenuItem(R.id.profile_edit);
        ((EditText) controller.get().findViewById(R.id.profile_user_name_edit_text)).setText("Asha");
        ((EditText) controller.get().findViewById(R.id.profile_birthday_edit_text)).setText("17/05/1995");
        controller.pause().stop().destroy();
        // Name and birthday filled in, with the rest empty, give 50% completion, which is saved in
        // preferences when the screen goes.
        assertEquals("Complete your profile (50% completed)",
                prefs.getString(main.get().getString(R.string.pref_profile_key), null));
    }

    @Test
    public void typedColourIsUsedByThePredictionPiesAndABadOneIsNeitherPreviewedNorSaved() {
        SettingsActivity settings = openSettings();
        // Row 3 starts ColorsActivity instead of opening a dialog.
        clickRow(settings, 3);
        ColorsActivity colors = Robolectric.buildActivity(ColorsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText usage = colors.findViewById(R.id.colors_usage_pie_chart_edit_text);
        EditText free = colors.findViewById(R.id.colors_free_pie_chart_edit_text);
        usage.setText("#112233");
        free.requestFocus();
        free.setText("no colour");
        // Moving focus away from a field previews its colour; the bad text in the free field
        // leaves that tester at its earlier colour.
        usage.requestFocus();
        assertEquals(Color.parseColor("#112233"),
                ((ColorDrawable) colors.findViewById(R.id.colors_usage_tester_view).getBackground()).getColor());
        assertEquals(Color.parseColor("#95A5A6"),
                ((ColorDrawable) colors.findViewById(R.id.colors_free_tester_view).getBackground()).getColor());
        // The valid free colour and the bad usage text are typed without a focus change; the pies
        // below still get the free colour and keep the last good usage colour.
        free.setText("#445566");
        usage.setText("#12G45Z");

        main.resume();
        main.get().findViewById(R.id.main_prediction_button).performClick();
        PredictionActivity prediction = Robolectric.buildActivity(PredictionActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView pies = prediction.findViewById(R.id.line_chart_recycler_view);
        PieChart pie = pies.getLayoutManager().findViewByPosition(0).findViewById(R.id.pie_chart);
        // Slice 0 of the first prediction pie uses the usage colour, and slice 1 the free colour.
        assertEquals(Color.parseColor("#112233"), pie.getData().getDataSetByIndex(0).getColor(0));
        assertEquals(Color.parseColor("#445566"), pie.getData().getDataSetByIndex(0).getColor(1));
    }
}
