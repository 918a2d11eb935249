// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Bars from zero to each value, centred on the entry's x; bar width from the BarData. */
public class BarChart extends BarLineChartBase {
    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in always fits the bars inside the x range and draws no highlight. */
    public void setFitBars(boolean fit) { }
    public void setHighlightFullBarEnabled(boolean enabled) { }

    private float barWidth() {
        return data instanceof BarData ? ((BarData) data).getBarWidth() : 0.85f;
    }

    /**
     * Puts the data sets' bars side by side: group i (the i-th entry of every set) starts at fromX + i * group width,
     * with barSpace between bars and groupSpace between groups (entries' x values are changed).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) return;
        int sets = data.getDataSetCount();
        float slot = barWidth() + barSpace, group = sets * slot + groupSpace;
        for (int s = 0; s < sets; s++) {
            IDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++)
                set.getEntryForIndex(i).setX(fromX + i * group + groupSpace / 2 + s * slot + slot / 2);
        }
        invalidate();
    }

    @Override
    protected float xMargin() { return barWidth() / 2; }

    @Override
    protected void drawValues(Canvas canvas, float phaseX, float phaseY) {
        float half = barWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float y = e.getY() * phaseY;
                RectF bar = new RectF(toX(e.getX() - half), toY(Math.max(0, y)), toX(e.getX() + half), toY(Math.min(0, y)));
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                addHit(bar, e, e.getX(), s);
                drawValue(canvas, set, e.getY(), bar.centerX(), bar.top - 2 * density);
            }
        }
    }
}
