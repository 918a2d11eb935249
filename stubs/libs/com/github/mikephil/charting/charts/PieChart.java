// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of the first data set's values, starting at the rotation angle, with an optional hole (radii in percent of
 * the pie's) holding the centre text; values drawn in the slices, as percentages when asked.
 */
public class PieChart extends Chart {
    private final List<float[]> slices = new ArrayList<>(); // start angle, sweep
    private boolean usePercent, drawHole = true, drawCenterText = true, roundedSlices, slicesUnderHole;
    private CharSequence centerText = "";
    private int holeColor = Color.WHITE, circleColor = Color.WHITE, circleAlpha = 100;
    private float holeRadius = 50f, circleRadius = 55f, rotationAngle = 270f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean use) { usePercent = use; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public void setDrawCenterText(boolean draw) { drawCenterText = draw; }
    public void setDrawHoleEnabled(boolean draw) { drawHole = draw; }
    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleColor(int color) { circleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { circleAlpha = alpha; }
    public void setTransparentCircleRadius(float percent) { circleRadius = percent; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setDrawRoundedSlices(boolean rounded) { roundedSlices = rounded; }
    public boolean isDrawRoundedSlicesEnabled() { return roundedSlices; }
    public void setDrawSlicesUnderHole(boolean under) { slicesUnderHole = under; }
    public boolean isDrawSlicesUnderHoleEnabled() { return slicesUnderHole; }

    /** The entries carry no labels and the stand-in does not turn the pie by touch. */
    public void setEntryLabelColor(int color) { }
    public void setRotationEnabled(boolean enabled) { }

    @Override
    protected void drawData(Canvas canvas, float phaseX, float phaseY) {
        slices.clear();
        IDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        float r = Math.min(content.width(), content.height()) / 2, cx = content.centerX(), cy = content.centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float gap = set instanceof PieDataSet ? ((PieDataSet) set).getSliceSpace() * density : 0;
        float angle = rotationAngle, inner = drawHole ? r * holeRadius / 100 : 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float share = total == 0 ? 0 : Math.abs(e.getY()) / total;
            float sweep = 360f * share * phaseX * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (gap > 0 && sweep > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(gap);
                paint.setColor(holeColor);
                canvas.drawArc(oval, angle, sweep, true, paint);
            }
            slices.add(new float[]{angle, sweep});
            addHit(new RectF(), e, i, 0);
            angle += sweep;
        }
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(circleAlpha, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor)));
            canvas.drawCircle(cx, cy, r * circleRadius / 100, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, paint);
        }
        float valueR = (r + inner) / 2;
        for (int i = 0; i < slices.size(); i++) {
            float[] s = slices.get(i);
            if (s[1] <= 0) continue;
            double mid = Math.toRadians(s[0] + s[1] / 2);
            float y = set.getEntryForIndex(i).getY();
            float value = usePercent && total != 0 ? Math.abs(y) / total * 100 : y;
            drawValue(canvas, set, value, cx + valueR * (float) Math.cos(mid), cy + valueR * (float) Math.sin(mid));
        }
        if (drawHole && drawCenterText && centerText.length() > 0) {
            useText(12, Color.BLACK, Paint.Align.LEFT);
            int width = Math.max(1, (int) (2 * inner));
            StaticLayout layout = new StaticLayout(centerText, new TextPaint(text), width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected int findHit(float x, float y) {
        float r = Math.min(content.width(), content.height()) / 2;
        double dx = x - content.centerX(), dy = y - content.centerY(), dist = Math.hypot(dx, dy);
        if (dist > r || (drawHole && dist < r * holeRadius / 100)) return -1;
        double a = Math.toDegrees(Math.atan2(dy, dx));
        for (int i = 0; i < slices.size(); i++) {
            float[] s = slices.get(i);
            double rel = ((a - s[0]) % 360 + 360) % 360;
            if (rel < s[1]) return i;
        }
        return -1;
    }
}
