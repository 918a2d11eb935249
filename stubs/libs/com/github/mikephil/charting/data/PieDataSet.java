// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** The slices of a pie; the gap between slices is in dp. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) { sliceSpace = space; }
    public float getSliceSpace() { return sliceSpace; }

    /** The stand-in draws each value inside its slice, without lines, and does not pull picked slices out. */
    public void setSelectionShift(float shift) { }
    public void setXValuePosition(ValuePosition position) { }
    public void setYValuePosition(ValuePosition position) { }
    public void setValueLineColor(int color) { }
    public void setValueLinePart1OffsetPercentage(float percent) { }
    public void setValueLinePart1Length(float length) { }
    public void setValueLinePart2Length(float length) { }
}
