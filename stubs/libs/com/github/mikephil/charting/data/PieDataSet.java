// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** The stand-in draws plain slices without gaps, value lines or picked slices pulled out. */
    public void setSliceSpace(float space) { }
    public void setSelectionShift(float shift) { }
    public void setXValuePosition(ValuePosition position) { }
    public void setYValuePosition(ValuePosition position) { }
    public void setValueLineColor(int color) { }
    public void setValueLinePart1OffsetPercentage(float percent) { }
    public void setValueLinePart1Length(float length) { }
    public void setValueLinePart2Length(float length) { }
}
