/*
 * Shows the privacy policy string resource as HTML in a text view, with its links made clickable.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyPolicyActivity extends AppCompatActivity {

    TextView privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);

        privacyText = findViewById(R.id.privacy_policy_text_view);
        // The resource is parsed as HTML, so its markup is shown as formatting, not as plain tags.
        privacyText.setText(Html.fromHtml(getString(R.string.privacy_policy_text)));
        // Without a link movement method, links in the text would show but not respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns an explicit intent for this screen; the caller starts it.
     */
    public static Intent start(Context context) {
        return new Intent( context, PrivacyPolicyActivity.class);
    }
}
