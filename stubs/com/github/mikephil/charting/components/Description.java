/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.components;

/** The text in a corner of a chart. */
public class Description extends ComponentBase {
}
