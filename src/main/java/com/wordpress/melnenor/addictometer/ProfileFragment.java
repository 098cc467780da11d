/*
 * Shows and edits a single user profile (name, birthday, gender, occupation and specialization)
 * kept in the ad_user_profile table. onCreateView opens the database and wires the date, gender
 * and occupation pickers. It then either loads the existing row into the views or marks that a new
 * row must be inserted. Every onPause writes the current view values back through
 * updateDatabaseEntries and recomputes the message held in ProfileActivity.completion_status. The
 * options menu switches the inputs on or off, and that flag is kept in shared preferences so
 * onCreate can restore it next time.
 */
package com.wordpress.melnenor.addictometer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ProfileFragment
        extends Fragment {
    private static final String LOG_TAG = ProfileFragment.class.getSimpleName();
    /**
     * Request code handed to the date picker through setTargetFragment and checked again in
     * onActivityResult to recognise its result.
     */
    private static final int REQUEST_DATE = 0;
    // Database helper
    AddictionDbHelper addictionDbHelper;
    // SQLite database reference
    SQLiteDatabase addictionDb;
    // UI related
    ImageView userImage;
    EditText userNameEditText;
    EditText birthdayEditText;
    EditText genderEditText;
    Spinner occupationSpinner;
    Spinner specializationSpinner;
    // If profile activity is completed or not for the first time
    SharedPreferences pref;
    SharedPreferences.Editor prefEditor;
    /**
     * Read in onCreate from the preference that editMode writes; true means the inputs start
     * enabled.
     */
    private boolean isEditing;
    // To determine if we need to insert values or update values in the database
    private boolean insertValues = false;
    // For setting the image depending on gender selected
    final int[] userImages = {R.drawable.ic_user_male, R.drawable.ic_user_female,
            R.drawable.ic_user_neutral};
    // To bind the specialization spinner with the options of occupation
    final int[] specializations = {R.array.profile_specialization_spinner_no_item,
            R.array.profile_specialization_spinner_student,
            R.array.profile_specialization_spinner_professional,
            R.array.profile_specialization_spinner_entrepreneur};
    /**
     * Position of the saved specialization within the array chosen for the saved occupation, found
     * with indexOf, so it is -1 when the saved text is not in that array.
     */
    int indexForSpecialization = 0;
    /**
     * Counts occupation selection callbacks; the first one, fired when the spinner first lays out,
     * is ignored so the specialization list loaded from the database is not replaced.
     */
    int occupationSelectionCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get preference value for profile activity completion
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so on the first run the inputs start disabled until the edit menu
        // item is chosen.
        isEditing = pref.getBoolean(getActivity()
                .getString(R.string.pref_profile_is_saved_key), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        // Instantiate the SQLite database helper
        addictionDbHelper = new AddictionDbHelper(getActivity());
        // Read and write into the SQLite database
        addictionDb = addictionDbHelper.getWritableDatabase();


        // To retrieve references to all the views in the fragment
        userImage = view.findViewById(R.id.profile_user_image_view);
        userNameEditText = view.findViewById(R.id.profile_user_name_edit_text);
        birthdayEditText = view.findViewById(R.id.profile_birthday_edit_text);
        genderEditText = view.findViewById(R.id.profile_gender_edit_text);
        occupationSpinner = view.findViewById(R.id.profile_occupation_spinner);
        specializationSpinner = view.findViewById(R.id.profile_specialization_spinner);

        // To disable / enable components based on the preference value
        editMode(isEditing);

        // To enable the user to choose date-of-birth
        birthdayEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern that onActivityResult uses to write the field, so text written
                // there parses back here.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String previousDate;
                // An empty field opens the picker on today's date; otherwise the stored dd/MM/yyyy
                // text is reused.
                if (birthdayEditText.getText().toString().equals("")) {
                    // Taking current time
                    previousDate = sdf.format(System.currentTimeMillis());
                } else {
                    previousDate = birthdayEditText.getText().toString();
                }
                // Initializing the DatePickerDialog with date initially shown as current date ...
                DatePickerFragment dateDialog = DatePickerFragment.newInstance(new Date
                        (System.currentTimeMillis()), "Select DOB");
                // If the text cannot be parsed, the dialog built just above on the current time
                // stays in use.
                try {
                    // Getting dialog with previous date entry shown   
                    dateDialog = DatePickerFragment.newInstance
                            (sdf.parse(previousDate), "Select DOB");
                } catch (ParseException pe) {
                    Log.e(LOG_TAG, pe.getMessage());
                }
                // The target fragment and REQUEST_DATE let the picker hand its chosen date back
                // through onActivityResult.
                dateDialog.setTargetFragment(ProfileFragment.this, REQUEST_DATE);
                FragmentManager fragmentManager = getFragmentManager();
                dateDialog.show(fragmentManager, "datePicker");
            }
        });

        // Enable the user to choose gender; sets the image icon according to the gender
        genderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order must match userImages (0 male, 1 female, 2 neutral), because the chosen
                // index picks both the text and the image.
                final String[] genders = {getString(R.string.profile_gender_choice_male),
                        getString(R.string.profile_gender_choice_female),
                        getString(R.string.profile_gender_choice_neutral)};
                // To display the gender choices in a popup
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(getString(R.string.profile_gender_dialog_title));
                // -1 means no item starts checked; a click fires at once, so the handler sets the
                // values and dismisses the dialog itself without an OK button.
                dialogBuilder.setSingleChoiceItems(genders, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set text and image as per the user's choice
                        genderEditText.setText(genders[which]);
                        userImage.setImageDrawable(getActivity().getDrawable(userImages[which]));
                        dialog.cancel();
                    }
                });
                AlertDialog dia = dialogBuilder.create();
                dia.show();
            }
        });

        // To load correct specialization options depending upon the occupation selected
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Incremented on every selection; only from the second callback on is the
                // specialization list rebuilt, with its first entry selected.
                occupationSelectionCount++;
                if (occupationSelectionCount > 1)
                    setAdapterOnSpecializationSpinner(position, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Cursor to hold user information
        Cursor data = Query.getUserProfileData(addictionDb);

        // User information exists; so put them into the views
        if (data.moveToFirst()) {
            // Columns are read by name, and these names must match the keys updateDatabaseEntries
            // writes.
            userNameEditText.setText(data.getString((data.getColumnIndex("uname"))));
            birthdayEditText.setText(data.getString(data.getColumnIndex("ubirthday")));
            final String gender = data.getString(data.getColumnIndex("ugender"));
            genderEditText.setText(gender);
            // Any stored gender other than the male or female text, including an empty one, shows
            // the neutral image.
            if (gender.equals(getString(R.string.profile_gender_choice_male)))
                userImage.setImageDrawable(getActivity().getDrawable(userImages[0]));
            else if (gender.equals(getString(R.string.profile_gender_choice_female)))
                userImage.setImageDrawable(getActivity().getDrawable(userImages[1]));
            else
                userImage.setImageDrawable(getActivity().getDrawable(userImages[2]));
            final String occupation = data.getString(data.getColumnIndex("uoccupation"));
            final String specialization = data.getString(data.getColumnIndex("uspecialization"));
            // Occupation text picks both the spinner position and the matching specializations
            // entry; anything other than Select, Student or Professional falls to position 3. For
            // example, Student selects position 1, loads specializations[1] and looks up the saved
            // specialization in that array.
            switch (occupation) {
                case "Select":
                    occupationSpinner.setSelection(0);
                    String[] arraySpecializationEntries = getResources().getStringArray(specializations[0]);
                    indexForSpecialization = Arrays.asList(arraySpecializationEntries).indexOf(specialization);
                    setAdapterOnSpecializationSpinner(0, indexForSpecialization);
                    break;
                case "Student":
                    occupationSpinner.setSelection(1);
                    arraySpecializationEntries = getResources().getStringArray(specializations[1]);
                    indexForSpecialization = Arrays.asList(arraySpecializationEntries).indexOf(specialization);
                    setAdapterOnSpecializationSpinner(1, indexForSpecialization);
                    break;
                case "Professional":
                    occupationSpinner.setSelection(2);
                    arraySpecializationEntries = getResources().getStringArray(specializations[2]);
                    indexForSpecialization = Arrays.asList(arraySpecializationEntries).indexOf(specialization);
                    setAdapterOnSpecializationSpinner(2, indexForSpecialization);
                    break;
                default:
                    occupationSpinner.setSelection(3);
                    arraySpecializationEntries = getResources().getStringArray(specializations[3]);
                    indexForSpecialization = Arrays.asList(arraySpecializationEntries).indexOf(specialization);
                    setAdapterOnSpecializationSpinner(3, indexForSpecialization);
                    break;
            }
            Log.v("Special: ", specialization + " index " + indexForSpecialization);
            specializationSpinner.setSelection(indexForSpecialization);
        }

        // User information does not exist; so the values will be inserted into the database
        else {
            // No row exists yet, so the next onPause inserts instead of updating.
            this.insertValues = true;
            // Starts the specialization spinner on the no-occupation list at its first entry.
            setAdapterOnSpecializationSpinner(0, 0);
        }
        data.close();
        return view;
    }

    // To set the adapter on the specialization spinner to have options according to
    //      occupation that was selected
    private void setAdapterOnSpecializationSpinner(int position, int index) {
        // position indexes specializations, so it must be 0 to 3. The new adapter replaces any
        // previous list, and index selects the entry shown.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
                (getActivity(), specializations[position], android.R.layout
                        .simple_spinner_item);
        adapter.setDropDownViewResource(android
                .R.layout.simple_spinner_dropdown_item);
        specializationSpinner.setAdapter(adapter);
        specializationSpinner.setSelection(index, true);
    }

    // To update the database whenever onPause() is called
    private void updateDatabaseEntries(String uname, String ubday, String gender,
                                       String occupation, String specialization,
                                       boolean insertValues) {
        // Values to be insterted into the database
        ContentValues values = new ContentValues();
        // Keys are the same column names that onCreateView reads back.
        values.put("uname", uname);
        values.put("ubirthday", ubday);
        values.put("ugender", gender);
        values.put("uoccupation", occupation);
        values.put("uspecialization", specialization);

        // If user information does not exist; so insert into the user profile table
        if (insertValues) {
            addictionDb.insert("ad_user_profile", null, values);
            // The row exists now, so a later pause in the same visit updates it.
            this.insertValues = false;
        }
        // User information exists; so update the user profile table
        else {
            // Only the row whose _id is 1 is updated, so the profile is kept as a single row.
            addictionDb.update("ad_user_profile", values, "_id = ?",
                    new String[]{("1")});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // User entered values
        String uname = userNameEditText.getText().toString();
        String ubday = birthdayEditText.getText().toString();
        String ugender = genderEditText.getText().toString();
        String uoccupation = occupationSpinner.getSelectedItem().toString();
        String uspecialization = specializationSpinner.getSelectedItem().toString();

        // To update database with the user's entered information
        updateDatabaseEntries(uname, ubday, ugender, uoccupation, uspecialization, insertValues);

        // Called after saving so the message reflects the values just written.
        setCompletionStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed here, after onPause has done its last write.
        addictionDb.close();
        addictionDbHelper.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // To deal with result from the DatePickerFragment
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DATE) {
            // The date comes back as a Serializable extra under DatePickerFragment.EXTRA_DATE. It
            // is written in the same dd/MM/yyyy form that the click handler parses.
            Date date = (Date) data.getSerializableExtra(DatePickerFragment.EXTRA_DATE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            birthdayEditText.setText(sdf.format(date));
        }
    }

    /**
     * Counts four filled fields: name, birthday, an occupation other than Select, and a
     * specialization other than the placeholders Select Occupation or Select. Gender is not
     * counted.
     */
    public void setCompletionStatus() {
        Log.v(LOG_TAG, "called");
        int completion_fraction = 0;

        // Name
        if (!userNameEditText.getText().toString().equals("")) {
            completion_fraction++;
        }
        // Birthday
        if (!birthdayEditText.getText().toString().equals("")) {
            completion_fraction++;
        }
        // Occupation
        if (!occupationSpinner.getSelectedItem().toString().equals("Select")) {
            completion_fraction++;
        }
        // Specialization
        if (!specializationSpinner.getSelectedItem().toString().equals("Select Occupation") &&
                !specializationSpinner.getSelectedItem().toString().equals("Select")) {
            completion_fraction++;
        }

        // If profile is not complete yet
        if (completion_fraction != 4) {
            // Integer division gives whole percentages: three filled fields give 3 * 100 / 4 = 75,
            // so the text reads 75% completed.
            ProfileActivity.completion_status = "Complete your profile (" +
                    ((completion_fraction * 100 / 4)) + "% completed)";
        } else {
            ProfileActivity.completion_status = "Yay ... you've completed your profile !!!";
        }
        Log.v(LOG_TAG, ProfileActivity.completion_status);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items only switch the inputs on or off; the values themselves are saved in onPause.
        switch (item.getItemId()) {
            case R.id.profile_edit:
                editMode(true);
                break;
            case R.id.profile_save:
                editMode(false);
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns every input on or off and stores the same flag under pref_profile_is_saved_key.
     * onCreate reads that flag back, so the screen reopens in the mode last chosen.
     */
    void editMode(boolean editing) {
        // To disable/enable the user information entered by the user
        userImage.setEnabled(editing);
        userNameEditText.setEnabled(editing);
        birthdayEditText.setEnabled(editing);
        genderEditText.setEnabled(editing);
        occupationSpinner.setEnabled(editing);
        specializationSpinner.setEnabled(editing);

        // To update the status in the Preference file about profile completion
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(getActivity().getString(R.string.pref_profile_is_saved_key), editing);
        prefEditor.apply();
    }

}
