// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The data sets a chart draws. */
public class ChartData<T extends IDataSet> {
    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    /** Charts read the data afresh each time they draw, and the stand-in draws no value texts. */
    public void notifyDataChanged() { }
    public void setValueFormatter(ValueFormatter f) { }
    public void setValueTextColor(int color) { }
    public void setValueTextSize(float size) { }
}
