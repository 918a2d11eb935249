// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.animation;

/** The easings the app names; the stand-in does not animate. */
public enum Easing { Linear, EaseInOutQuad }
