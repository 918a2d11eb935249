// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

/** The list of data set colours and labels, placed in a corner or along an edge of the chart. */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment vertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontal = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setVerticalAlignment(LegendVerticalAlignment a) { vertical = a; }
    public LegendVerticalAlignment getVerticalAlignment() { return vertical; }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { horizontal = a; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontal; }
    public void setOrientation(LegendOrientation o) { orientation = o; }
    public LegendOrientation getOrientation() { return orientation; }

    /** The stand-in always draws the legend over the chart's own area. */
    public void setDrawInside(boolean drawInside) { }
}
