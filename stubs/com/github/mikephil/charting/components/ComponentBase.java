/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * that this app calls, written from its callers. See README.md.
 */
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off and moved. */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float xOffset;
    private float yOffset;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
