// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.highlight;

/** A picked value (the stand-in picks none). */
public class Highlight {
}
