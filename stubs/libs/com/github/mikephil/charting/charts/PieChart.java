// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A pie of the first data set's values. */
public class PieChart extends Chart {
    private boolean drawHole = true, roundedSlices, slicesUnderHole;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean draw) { drawHole = draw; }
    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setDrawRoundedSlices(boolean rounded) { roundedSlices = rounded; }
    public boolean isDrawRoundedSlicesEnabled() { return roundedSlices; }
    public void setDrawSlicesUnderHole(boolean under) { slicesUnderHole = under; }
    public boolean isDrawSlicesUnderHoleEnabled() { return slicesUnderHole; }

    /** The stand-in draws plain slices from angle 0: no hole, centre text, labels or turning by touch. */
    public void setUsePercentValues(boolean use) { }
    public void setCenterText(CharSequence text) { }
    public void setDrawCenterText(boolean draw) { }
    public void setHoleColor(int color) { }
    public void setHoleRadius(float percent) { }
    public void setTransparentCircleColor(int color) { }
    public void setTransparentCircleAlpha(int alpha) { }
    public void setTransparentCircleRadius(float percent) { }
    public void setRotationAngle(float angle) { }
    public void setEntryLabelColor(int color) { }
    public void setRotationEnabled(boolean enabled) { }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        IDataSet set = data.getDataSetByIndex(0);
        float total = 0, angle = 0, r = Math.min(area.width(), area.height()) / 2;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        if (total == 0) return;
        RectF oval = new RectF(area.centerX() - r, area.centerY() - r, area.centerX() + r, area.centerY() + r);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360 * set.getEntryForIndex(i).getY() / total;
            paint.setColor(set.getColor(i));
            // Angle 0 on a Canvas is three o'clock and sweeps run clockwise, so the first slice
            // starts there; MPAndroidChart starts at 270, the top, by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
