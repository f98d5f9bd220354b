// Stand-in for MPAndroidChart's LineData: line data sets.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    @Override
    public List<Entry> getEntries(int i) {
        return dataSets.get(i).getValues();
    }
}
