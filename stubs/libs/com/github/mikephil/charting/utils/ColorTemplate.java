// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** Android's holo blue (android.R.color.holo_blue_light). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
