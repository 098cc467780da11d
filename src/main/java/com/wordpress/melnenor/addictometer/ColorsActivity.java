/*
 * Lets the user edit the three pie-chart colours (usage, free and text) as strings kept in the
 * default shared preferences. Each colour has an EditText and a tester view. On start, the stored
 * or default string fills the field and paints the tester. Typing saves the string once it is long
 * enough and parses as a colour, and leaving the field repaints the tester from whatever was typed.
 * Any string that Color.parseColor rejects paints the tester with that colour's default instead,
 * so the preview never throws.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ColorsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colors);

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is shared by all three watchers, and each save calls apply, so every
        // qualifying keystroke queues its own asynchronous write.
        final SharedPreferences.Editor prefEditor = pref.edit();

        final EditText usageColor = findViewById(R.id.colors_usage_pie_chart_edit_text);
        final View usageTester = findViewById(R.id.colors_usage_tester_view);
        final EditText freeColor = findViewById(R.id.colors_free_pie_chart_edit_text);
        final View freeTester = findViewById(R.id.colors_free_tester_view);
        final EditText textColor = findViewById(R.id.colors_text_pie_chart_edit_text);
        final View textTester = findViewById(R.id.colors_text_tester_view);

        // The fallback strings here are the same ones used in the catch blocks below, so a missing
        // preference and an unparseable one show the same colour.
        String usage_color = pref.getString(getString(R.string.pref_key_usage_color_pie),"#34495E");
        String free_color = pref.getString(getString(R.string.pref_key_free_color_pie),"#95A5A6");
        String text_color = pref.getString(getString(R.string.pref_key_text_color_pie),"#AED6F1");
        // The text is set before any TextWatcher is attached, so filling the fields here does not
        // write back to the preferences.
        usageColor.setText(usage_color);
        freeColor.setText(free_color);
        textColor.setText(text_color);
        // The watchers below save only strings that parse, but a stored value is still checked
        // before it paints a tester.
        try
        {
            usageTester.setBackgroundColor(Color.parseColor(usage_color));
        }catch(IllegalArgumentException e){
            usageTester.setBackgroundColor(Color.parseColor("#34495E"));
        }
        try
        {
            freeTester.setBackgroundColor(Color.parseColor(free_color));
        }catch(IllegalArgumentException e){
            freeTester.setBackgroundColor(Color.parseColor("#95A5A6"));
        }
        try
        {
            textTester.setBackgroundColor(Color.parseColor(text_color));
        }catch(IllegalArgumentException e){
            textTester.setBackgroundColor(Color.parseColor("#AED6F1"));
        }
        usageColor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // '#34495E' has seven characters and parses, so it is saved, while a partial '#3449'
                // or a mistyped '#12G45Z' is not.
                if(s.toString().length()>6 && isColor(s.toString())){
                    prefEditor.putString(getString(R.string.pref_key_usage_color_pie), s.toString());
                    prefEditor.apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        usageColor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tester is repainted only when focus leaves the field, not while typing. An
                // invalid entry shows the default colour but stays in the field; the preferences
                // keep the last valid colour.
                if(!hasFocus)
                {
                    String col = usageColor.getText().toString();
                    try
                    {
                        usageTester.setBackgroundColor(Color.parseColor(col));
                    }catch(IllegalArgumentException e){
                        usageTester.setBackgroundColor(Color.parseColor("#34495E"));
                    }
                }
            }
        });
        freeColor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the usage field: the text is saved only once it exceeds six
                // characters and parses.
                if(s.toString().length()>6 && isColor(s.toString())){
                    prefEditor.putString(getString(R.string.pref_key_free_color_pie), s.toString());
                    prefEditor.apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        freeColor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    String col = freeColor.getText().toString();
                    try
                    {
                        freeTester.setBackgroundColor(Color.parseColor(col));
                    }catch(IllegalArgumentException e){
                        freeTester.setBackgroundColor(Color.parseColor("#95A5A6"));
                    }
                }
            }
        });
        textColor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule, applied to the text-colour key.
                if(s.toString().length()>6 && isColor(s.toString())){
                    prefEditor.putString(getString(R.string.pref_key_text_color_pie), s.toString());
                    prefEditor.apply();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textColor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    String col = textColor.getText().toString();
                    try
                    {
                        textTester.setBackgroundColor(Color.parseColor(col));
                    }catch(IllegalArgumentException e){
                        textTester.setBackgroundColor(Color.parseColor("#AED6F1"));
                    }
                }
            }
        });

    }

    // True when Color.parseColor accepts the text.
    private static boolean isColor(String col) {
        try
        {
            Color.parseColor(col);
            return true;
        }catch(IllegalArgumentException e){
            return false;
        }
    }

    /**
     * Plain launch intent; the screen needs no extras because it reads everything from
     * preferences.
     */
    public static Intent start(Context context) {
        return new Intent(context, ColorsActivity.class);
    }
}
