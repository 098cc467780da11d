/*
 * A ListPreference whose dialog tracks the radio selection itself and commits it only when OK is
 * pressed. onPrepareDialogBuilder records the current value's index twice, and radio clicks move
 * only the working index. onClick then either restores the recorded index, or stores the chosen
 * one, notifies the change listener and shows a toast.
 */
package com.wordpress.melnenor.addictometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

public class CustomListPreference extends ListPreference implements DialogInterface.OnClickListener {
    /**
     * Working index, updated on every radio click; mClickedDialogEntryIndexPrev keeps the index
     * from when the dialog opened.
     */
    private int mClickedDialogEntryIndex;
    private int mClickedDialogEntryIndexPrev;

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        mClickedDialogEntryIndex = this.findIndexOfValue(this.getValue());
        mClickedDialogEntryIndexPrev = this.findIndexOfValue(this.getValue());
        builder.setSingleChoiceItems(super.getEntries(), mClickedDialogEntryIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mClickedDialogEntryIndex = which;
            }

        });
        builder.setPositiveButton(android.R.string.ok, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.v("Custom", "ok clicked");
        // For the negative button the value from when the dialog opened is written back.
        if(which==DialogInterface.BUTTON_NEGATIVE)
            this.setValue("" + getEntryValues()[mClickedDialogEntryIndexPrev]);
        else
        {
            String value = "" + getEntryValues()[mClickedDialogEntryIndex];
            this.setValue(value);
            // The value is already stored before the listener hears of it, and the listener's
            // boolean result is not checked.
            callChangeListener(value);
            Toast.makeText(MainActivity.getInstance(),"New usage limit set. To be used from next session.",Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
