/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.highlight;

/** A selected value; the stand-in selects none, so it holds nothing. */
public class Highlight {
}
