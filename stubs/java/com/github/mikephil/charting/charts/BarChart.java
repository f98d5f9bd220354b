// Stand-in for MPAndroidChart's BarChart: each entry as a bar from zero, filled with its data set's first Fill, with its value above.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignored here, whereas MPAndroidChart's BarChart draws a shadow behind each bar when this is
     * enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Ignored, so values always go above the bar; MPAndroidChart draws them inside the bar when
     * this is false.
     */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected float xSpace() {
        return mData != null ? mData.getBarWidth() / 2 : 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        float zero = mLeftAxisTransformer.pixelY(0);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            Fill fill = set.getFills().isEmpty() ? new Fill(Color.GRAY, Color.GRAY) : set.getFills().get(0);
            for (BarEntry e : set.getValues()) {
                float left = mLeftAxisTransformer.pixelX(e.getX() - half), right = mLeftAxisTransformer.pixelX(e.getX() + half);
                float top = mLeftAxisTransformer.pixelY(e.getY());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setShader(new LinearGradient(0, Math.min(top, zero), 0, Math.max(top, zero), fill.startColor, fill.endColor, Shader.TileMode.CLAMP));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), mPaint);
                mPaint.setShader(null);
                drawValue(canvas, e, i, (left + right) / 2, Math.min(top, zero));
            }
        }
    }
}
