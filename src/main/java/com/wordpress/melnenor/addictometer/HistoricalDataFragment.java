/*
 * Declares a fragment with no members of its own, so all its behaviour comes from Fragment.
 */
package com.wordpress.melnenor.addictometer;

import android.support.v4.app.Fragment;

public class HistoricalDataFragment extends Fragment {
}
