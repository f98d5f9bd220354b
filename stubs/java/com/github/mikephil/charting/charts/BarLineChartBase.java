// Stand-in for MPAndroidChart's BarLineChartBase: lays out the data area and draws grid, limit lines, axis labels and the subclass's data on the view's canvas; no legend, description, touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mLeftAxisTransformer;
    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mDensity;
    private float yStep;
    private float yFirst;
    private float yLast;
    private boolean hasEntries;
    private float xLow;
    private float xHigh;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mDensity = getResources().getDisplayMetrics().density;
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mXAxis = new XAxis();
        mDescription = new Description();
        mViewPortHandler = new ViewPortHandler();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    /**
     * Only redraws, because this stub recomputes ranges on every draw; MPAndroidChart recalculates
     * its axis ranges and offsets in this call.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored, so no background is drawn; MPAndroidChart fills the content area with the grid
     * background colour when this is true.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Half the room each x value takes at both ends of the x range. */
    protected abstract float xSpace();

    /** Draws the data and its values inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Lays out the content area and the value-to-pixel transform before anything is drawn. */
    @Override
    public void draw(Canvas canvas) {
        float xMin = 0, xMax = 0, yMin = 0, yMax = 0;
        boolean any = false;
        for (int i = 0; mData != null && i < mData.getDataSetCount(); i++) {
            for (Entry e : mData.getEntries(i)) {
                xMin = any ? Math.min(xMin, e.getX()) : e.getX();
                xMax = any ? Math.max(xMax, e.getX()) : e.getX();
                yMin = any ? Math.min(yMin, e.getY()) : e.getY();
                yMax = any ? Math.max(yMax, e.getY()) : e.getY();
                any = true;
            }
        }
        hasEntries = any;
        float room = Math.max(yMax - yMin, 1f) * 0.1f;
        yMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : yMin - room;
        yMax = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : yMax + room;
        if (yMax <= yMin) yMax = yMin + 1;
        yStep = Math.max(niceStep((yMax - yMin) / Math.max(mAxisLeft.getLabelCount() - 1, 1)), mAxisLeft.getGranularity());
        yFirst = (float) Math.ceil(yMin / yStep) * yStep;
        yLast = yMax;

        float labelWidth = 0;
        setTextStyle(mAxisLeft.getTypeface(), mAxisLeft.getTextSize(), Color.DKGRAY);
        for (float v = yFirst; mAxisLeft.isEnabled() && v <= yLast + yStep / 1000; v += yStep) {
            labelWidth = Math.max(labelWidth, mPaint.measureText(mAxisLeft.getFormattedLabel(v)));
        }
        float gap = 6 * mDensity;
        float bottom = mXAxis.getTextSize() * mDensity + 2 * gap;
        mViewPortHandler.setContent(labelWidth + 2 * gap, 2 * gap + 12 * mDensity, getWidth() - 2 * gap - mXAxis.getTextSize() * mDensity, getHeight() - bottom);
        xLow = xMin - xSpace();
        xHigh = Math.max(xMax + xSpace(), xLow + 1);
        mLeftAxisTransformer.prepare(xLow, xHigh, yMin, yMax);
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        ViewPortHandler vp = mViewPortHandler;
        Transformer t = mLeftAxisTransformer;
        mPaint.setStrokeWidth(mDensity);
        for (float v = yFirst; v <= yLast + yStep / 1000; v += yStep) {
            float y = t.pixelY(v);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(vp.contentLeft(), y, vp.contentRight(), y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                setTextStyle(mAxisLeft.getTypeface(), mAxisLeft.getTextSize(), Color.DKGRAY);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), vp.contentLeft() - 6 * mDensity, y + mPaint.getTextSize() / 3, mPaint);
            }
        }
        if (hasEntries && mXAxis.isEnabled()) {
            float from = (float) Math.ceil(xLow - 0.001f), to = (float) Math.floor(xHigh + 0.001f);
            float step = Math.max(1f, (float) Math.ceil((to - from + 1) / Math.max(mXAxis.getLabelCount(), 1) - 0.001f));
            for (float v = from; v <= to; v += step) {
                float x = t.pixelX(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, vp.contentTop(), x, vp.contentBottom(), mPaint);
                }
                setTextStyle(mXAxis.getTypeface(), mXAxis.getTextSize(), Color.DKGRAY);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mXAxis.getFormattedLabel(v), x, vp.contentBottom() + 6 * mDensity + mPaint.getTextSize(), mPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(vp.contentLeft(), vp.contentBottom(), vp.contentRight(), vp.contentBottom(), mPaint);
            }
        }
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            mPaint.setColor(line.getLineColor());
            float y = t.pixelY(line.getLimit());
            canvas.drawLine(vp.contentLeft(), y, vp.contentRight(), y, mPaint);
        }
        drawData(canvas);
    }

    /** Writes the value of entry e of data set i centred above (x, y). */
    protected void drawValue(Canvas canvas, Entry e, int i, float x, float y) {
        String text = mData.getValueFormatter() != null
                ? mData.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler) : String.valueOf(e.getY());
        setTextStyle(mData.getValueTypeface(), mData.getValueTextSize(), mData.getValueTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - 4 * mDensity, mPaint);
    }

    private void setTextStyle(Typeface typeface, float sizeDp, int color) {
        mPaint.setTypeface(typeface);
        mPaint.setTextSize(sizeDp * mDensity);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static float niceStep(float rough) {
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(rough)));
        float f = rough / magnitude;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude;
    }
}
