/*
 * Stand-in for the app store's billing service, which can't be had here: no purchase is ever
 * completed, so every donation is answered unpaid. See README.md.
 */
package com.wordpress.melnenor.addictometer.donate;

import android.app.Activity;

public class StoreBilling {
    /** Asks the store to buy {@code item}; true only when it was paid for. */
    public static boolean purchase(Activity activity, String item) {
        return false;
    }
}
