// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What a chart reads from a data set to draw it. */
public interface IDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor(int index);
}
