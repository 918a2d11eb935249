// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.components;

/** The data sets' colours and labels; the stand-in always draws them in a row along the bottom. */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP }
    public enum LegendHorizontalAlignment { RIGHT }
    public enum LegendOrientation { VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { }
    public void setOrientation(LegendOrientation orientation) { }
    public void setDrawInside(boolean drawInside) { }
}
