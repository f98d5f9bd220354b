// Stand-in for MPAndroidChart's ComponentBase: on/off, typeface and text size of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Stored unclamped, in dp; MPAndroidChart clamps the size to 6–24 dp and keeps pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
