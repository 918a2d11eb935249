// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart on x and y axes, fitted to the data's x range and to its y range from zero; the axes are not drawn. */
public abstract class BarLineChartBase extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final RectF area = new RectF();
    private float xMin, xMax, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    /** The stand-in neither zooms nor scrolls and draws no grid background. */
    public void setVisibleXRangeMaximum(float range) { }
    public void setViewPortOffsets(float left, float top, float right, float bottom) { }
    public void setPinchZoom(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean draw) { }

    /** Half the room a value takes along x (bars are wider than points). */
    protected float xMargin() { return 0f; }

    protected float toX(float x) { return area.left + (x - xMin) / Math.max(1e-6f, xMax - xMin) * area.width(); }
    protected float toY(float y) { return area.bottom - y / Math.max(1e-6f, yMax) * area.height(); }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        this.area.set(area);
        xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE; yMax = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX() - xMargin());
                xMax = Math.max(xMax, e.getX() + xMargin());
                yMax = Math.max(yMax, e.getY());
            }
        }
        drawValues(canvas);
    }

    /** Draws the data sets with {@link #toX}/{@link #toY}. */
    protected abstract void drawValues(Canvas canvas);
}
