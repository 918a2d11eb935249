// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its line, grid lines, range (NaN = from the data), label step and label formatter. */
public abstract class AxisBase extends ComponentBase {
    protected int axisLineColor = Color.GRAY, gridColor = Color.LTGRAY;
    protected float axisMaximum = Float.NaN, axisMinimum = Float.NaN, granularity = 1f;
    protected boolean drawGridLines = true, granularityEnabled;
    protected ValueFormatter valueFormatter;

    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    /** The least step between two labels: the granularity when enabled, else 0 (any). */
    public float getLabelStep() { return granularityEnabled ? granularity : 0f; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
}
