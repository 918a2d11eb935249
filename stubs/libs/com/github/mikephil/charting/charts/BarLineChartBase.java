// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart on x and y axes: it fits the axes to the data (or to the ranges set on them) and draws labels and grid. */
public abstract class BarLineChartBase extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private float visibleXRangeMaximum = Float.NaN;
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setVisibleXRangeMaximum(float range) { visibleXRangeMaximum = range; invalidate(); }
    public void setViewPortOffsets(float left, float top, float right, float bottom) { setExtraOffsets(left, top, right, bottom); }

    /** The stand-in neither zooms nor scales by touch and draws no grid background. */
    public void setPinchZoom(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean draw) { }

    /** Half the room a value takes along x (bars are wider than points). */
    protected float xMargin() { return 0f; }

    public float toX(float x) { return content.left + (x - xMin) / Math.max(1e-6f, xMax - xMin) * content.width(); }
    public float toY(float y) { return content.bottom - (y - yMin) / Math.max(1e-6f, yMax - yMin) * content.height(); }

    @Override
    protected void drawData(Canvas canvas, float phaseX, float phaseY) {
        xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE; yMin = 0; yMax = 0;
        for (IDataSet set : data.getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX(), y = set.getEntryForIndex(i).getY();
                xMin = Math.min(xMin, x - xMargin()); xMax = Math.max(xMax, x + xMargin());
                yMin = Math.min(yMin, y); yMax = Math.max(yMax, y);
            }
        if (!Float.isNaN(xAxis.getAxisMinimum())) xMin = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) xMax = xAxis.getAxisMaximum();
        if (!Float.isNaN(visibleXRangeMaximum)) xMax = Math.min(xMax, xMin + visibleXRangeMaximum);
        float range = Math.max(1e-6f, yMax - yMin);
        yMax += range * axisLeft.getSpaceTop() / 100f;
        if (yMin < 0) yMin -= range * axisLeft.getSpaceBottom() / 100f;
        if (!Float.isNaN(axisLeft.getAxisMinimum())) yMin = axisLeft.getAxisMinimum();
        if (!Float.isNaN(axisLeft.getAxisMaximum())) yMax = axisLeft.getAxisMaximum();

        useText(axisLeft.getTextSize(), axisLeft.getTextColor(), Paint.Align.RIGHT);
        if (axisLeft.isEnabled()) content.left += text.measureText(format(axisLeft, yMax, step(axisLeft, yMax - yMin))) + 4 * density;
        useText(axisRight.getTextSize(), axisRight.getTextColor(), Paint.Align.LEFT);
        if (axisRight.isEnabled()) content.right -= text.measureText(format(axisRight, yMax, step(axisRight, yMax - yMin))) + 4 * density;
        useText(xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) content.top += text.getFontSpacing();
            else content.bottom -= text.getFontSpacing();
        }
        drawAxes(canvas);
        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, getHeight());
        drawValues(canvas, phaseX, phaseY);
        canvas.restore();
    }

    private static String format(AxisBase axis, float value, float step) {
        ValueFormatter f = axis.getValueFormatter();
        if (f == null) f = new DefaultValueFormatter(step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step)));
        return f.getFormattedValue(value);
    }

    /** A round label step (1, 2 or 5 times a power of ten) giving about six labels, at least the axis' granularity. */
    private static float step(AxisBase axis, float range) {
        double raw = range / 6.0, mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
        float step = (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag);
        float g = axis.getLabelStep();
        return g > 0 ? (float) Math.ceil(step / g) * g : step;
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        if (xAxis.isEnabled()) {
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float y = top ? content.top : content.bottom;
            useText(xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
            float step = xAxis.getLabelStep() > 0 ? step(xAxis, xMax - xMin) : Math.max(1f, (float) Math.ceil((xMax - xMin) / 10));
            for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
                float px = toX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(xAxis.getGridColor());
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
                canvas.drawText(format(xAxis, x, step), px, top ? y - text.descent() : y - text.ascent(), text);
            }
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        YAxis[] sides = {axisLeft, axisRight};
        for (int s = 0; s < 2; s++) {
            YAxis axis = sides[s];
            if (!axis.isEnabled()) continue;
            float x = s == 0 ? content.left : content.right;
            useText(axis.getTextSize(), axis.getTextColor(), s == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float step = step(axis, yMax - yMin);
            for (float y = (float) Math.ceil(yMin / step) * step; y <= yMax && step > 0; y += step) {
                float py = toY(y);
                if (axis.isDrawGridLinesEnabled()) {
                    paint.setColor(axis.getGridColor());
                    canvas.drawLine(content.left, py, content.right, py, paint);
                }
                canvas.drawText(format(axis, y, step), x + (s == 0 ? -2 : 2) * density, py - (text.ascent() + text.descent()) / 2, text);
            }
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    /** Draws the data sets with {@link #toX}/{@link #toY}. */
    protected abstract void drawValues(Canvas canvas, float phaseX, float phaseY);
}
