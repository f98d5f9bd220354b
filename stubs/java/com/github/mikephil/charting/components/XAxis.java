// Stand-in for MPAndroidChart's XAxis: labels at whole x values below the data.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Ignored: labels always go below the data. The library's default is above.
     */
    public void setPosition(XAxisPosition position) {
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
