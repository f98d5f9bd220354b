// Stand-in for MPAndroidChart's LineChart: each data set as a line through its entries with a filled circle and its value at each.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    private final Legend mLegend = new Legend();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Ignored, like the scale, highlight-per-drag and friction setters below; MPAndroidChart's
     * LineChart uses these settings for drag and scale gestures.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Draws at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected float xSpace() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            List<Entry> entries = set.getValues();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mPaint.setColor(set.getColor());
            for (int j = 1; j < entries.size(); j++) {
                canvas.drawLine(mLeftAxisTransformer.pixelX(entries.get(j - 1).getX()), mLeftAxisTransformer.pixelY(entries.get(j - 1).getY()),
                        mLeftAxisTransformer.pixelX(entries.get(j).getX()), mLeftAxisTransformer.pixelY(entries.get(j).getY()), mPaint);
            }
            for (Entry e : entries) {
                float x = mLeftAxisTransformer.pixelX(e.getX()), y = mLeftAxisTransformer.pixelY(e.getY());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * mDensity, mPaint);
                drawValue(canvas, e, i, x, y - set.getCircleRadius() * mDensity);
            }
        }
    }
}
