// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** What a chart reads from a data set to draw it. */
public interface IDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor(int index);
    boolean isDrawValuesEnabled();
    ValueFormatter getValueFormatter();
    void setValueFormatter(ValueFormatter formatter);
    int getValueTextColor();
    void setValueTextColor(int color);
    float getValueTextSize();
    void setValueTextSize(float size);
}
