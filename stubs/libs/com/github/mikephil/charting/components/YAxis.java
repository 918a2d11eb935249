// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

/** A value axis; the space above and below the data is given in percent of the data's range. */
public class YAxis extends AxisBase {
    private float spaceTop = 10f, spaceBottom = 10f;

    public void setSpaceTop(float percent) { spaceTop = percent; }
    public float getSpaceTop() { return spaceTop; }
    public void setSpaceBottom(float percent) { spaceBottom = percent; }
    public float getSpaceBottom() { return spaceBottom; }
}
