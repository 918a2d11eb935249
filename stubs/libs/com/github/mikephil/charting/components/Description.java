// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

/** A text in the chart's corner (not drawn by the stand-in). */
public class Description extends ComponentBase {
    public void setText(String text) { }
}
