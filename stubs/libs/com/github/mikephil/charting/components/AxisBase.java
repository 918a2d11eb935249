// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis; the stand-in does not draw axes, and fits them to the data. */
public abstract class AxisBase extends ComponentBase {
    public void setAxisLineColor(int color) { }
    public void setAxisMaximum(float max) { }
    public void setAxisMinimum(float min) { }
    public void setDrawGridLines(boolean draw) { }
    public void setGranularity(float granularity) { }
    public void setGranularityEnabled(boolean enabled) { }
    public void setGridColor(int color) { }
    public void setValueFormatter(ValueFormatter formatter) { }
}
