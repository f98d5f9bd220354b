// Stand-in for MPAndroidChart's Transformer: turns values of the x range and of its y axis into pixels of the content area.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPort;
    private float xMin, xMax = 1, yMin, yMax = 1;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public float pixelX(float x) {
        return viewPort.contentLeft() + (x - xMin) / (xMax - xMin) * (viewPort.contentRight() - viewPort.contentLeft());
    }

    public float pixelY(float y) {
        return viewPort.contentBottom() - (y - yMin) / (yMax - yMin) * (viewPort.contentBottom() - viewPort.contentTop());
    }

    /** Turns each value of the axis into its pixel y position, in place. */
    public void pointValuesToPixel(float[] values) {
        // Maps each entry as y; MPAndroidChart maps x,y pairs.
        for (int i = 0; i < values.length; i++) values[i] = pixelY(values[i]);
    }
}
