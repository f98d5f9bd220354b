/*
 * Paints horizontal colour bands behind a line chart, one per limit line on the left axis, then
 * draws the chart on top. Each band runs from the previous limit, starting at the value 100, to
 * the current limit.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;

import java.util.List;

public class CustomLineChart extends LineChart {
    /**
     * Colours are picked by limit-line index: five translucent fills, then an opaque white.
     */
    int[] rgbColors = new int[]{Color.argb(84, 63, 169, 245), Color.argb(84, 103, 229, 103), Color.argb(84, 252, 238, 33),
            Color.argb(84, 247, 137, 30), Color.argb(84, 255, 0, 0), Color.rgb(255, 255, 255)};
    protected Paint mYAxisZonePaint;

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void init() {
        super.init();
        mYAxisZonePaint = new Paint();
        mYAxisZonePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LimitLine> limitLines = mAxisLeft.getLimitLines();
        // Holds two (x, y) pairs; only the y values at indexes 1 and 3 are set and used, and the x
        // values stay 0.
        float[] f = new float[4];
        float bottomLimitlineValue = 100;
        for(int i = 0; i < limitLines.size(); i++){
            f[1] = limitLines.get(i).getLimit();
            f[3] = bottomLimitlineValue;
            // Turns the two values into pixel y positions in place, f[1] for this limit and f[3]
            // for the band top.
            mLeftAxisTransformer.pointValuesToPixel(f);
            mYAxisZonePaint.setColor(rgbColors[i]);
            canvas.drawRect(mViewPortHandler.contentLeft(), f[3], mViewPortHandler.contentRight(),
                    f[1], mYAxisZonePaint);
            // The next band starts where this one ended: with limits 80 and 60, the first band
            // covers 100 to 80 and the second 80 to 60.
            bottomLimitlineValue = limitLines.get(i).getLimit();
        }
        // Drawn after the bands so the grid, axes and lines appear over them.
        super.onDraw(canvas);

    }
}
