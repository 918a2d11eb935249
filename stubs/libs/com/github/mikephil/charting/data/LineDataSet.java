// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import java.util.List;

/** A line through the entries, with a circle at each and, if asked, the area below it filled. */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor, circleHoleColor = 0xFFFFFFFF;
    private boolean drawFilled;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        circleColor = getColor(0);
    }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public float getCircleRadius() { return circleRadius; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setCircleHoleColor(int color) { circleHoleColor = color; }
    public int getCircleHoleColor() { return circleHoleColor; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }

    /** The stand-in draws solid lines and marks no picked value. */
    public void disableDashedLine() { }
    public void setHighLightColor(int color) { }
    public void setDrawHighlightIndicators(boolean draw) { }
}
