// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setSpaceTop(float percent) { }
    public void setSpaceBottom(float percent) { }
}
