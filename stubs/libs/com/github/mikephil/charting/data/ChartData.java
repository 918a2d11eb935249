// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart draws; value text settings given here apply to all of them. */
public class ChartData<T extends IDataSet> {
    protected final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }
    public List<T> getDataSets() { return dataSets; }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** Charts read the data afresh each time they draw, so there is nothing to recompute. */
    public void notifyDataChanged() { }

    public void setValueFormatter(ValueFormatter f) { for (T set : dataSets) set.setValueFormatter(f); }
    public void setValueTextColor(int color) { for (T set : dataSets) set.setValueTextColor(color); }
    public void setValueTextSize(float size) { for (T set : dataSets) set.setValueTextSize(size); }
}
