// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { HORIZONTAL_BEZIER }

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** The stand-in draws a plain straight line. */
    public void setMode(Mode mode) { }
    public void setLineWidth(float width) { }
    public void setCircleRadius(float radius) { }
    public void setCircleColor(int color) { }
    public void setCircleHoleColor(int color) { }
    public void setDrawFilled(boolean filled) { }
    public void disableDashedLine() { }
    public void setHighLightColor(int color) { }
    public void setDrawHighlightIndicators(boolean draw) { }
}
