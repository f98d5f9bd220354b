// Stand-in for MPAndroidChart's DataSet: the entries of one series (its label is not drawn).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private List<E> values;

    /**
     * The label is dropped here, while the library keeps it for getLabel and the legend.
     */
    public DataSet(List<E> values, String label) {
        this.values = values != null ? values : new ArrayList<E>();
    }

    public List<E> getValues() {
        return values;
    }

    public void setValues(List<E> values) {
        this.values = values;
    }
}
