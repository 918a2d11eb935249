// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

/** One slice's value. */
public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }
}
