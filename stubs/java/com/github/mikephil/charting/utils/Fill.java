// Stand-in for MPAndroidChart's Fill: a bar fill running from one colour at the top to another at the bottom.
package com.github.mikephil.charting.utils;

public class Fill {
    public final int startColor;
    public final int endColor;

    public Fill(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
