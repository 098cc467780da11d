/*
 * A date picker dialog that opens on the given date with the given title, and hands the chosen
 * day, as a Date at its local midnight, to its target fragment's onActivityResult.
 */
package com.wordpress.melnenor.addictometer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerFragment extends DialogFragment {

    public static final String EXTRA_DATE = "com.wordpress.melnenor.addictometer.date";
    private static final String ARG_DATE = "date";
    private static final String ARG_TITLE = "title";

    public static DatePickerFragment newInstance(Date date, String title) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, date);
        args.putString(ARG_TITLE, title);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) getArguments().getSerializable(ARG_DATE));
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A midnight instant stands for that whole day in GraphData and Query.
                Date date = new GregorianCalendar(year, month, dayOfMonth).getTime();
                Intent intent = new Intent().putExtra(EXTRA_DATE, date);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(getArguments().getString(ARG_TITLE));
        return dialog;
    }
}
