// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** How a chart animation runs over its time. */
public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = t -> t;

    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
}
