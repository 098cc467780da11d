/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.utils;

/** The drawing area handed to value formatters; the stand-in keeps no state in it. */
public class ViewPortHandler {
}
