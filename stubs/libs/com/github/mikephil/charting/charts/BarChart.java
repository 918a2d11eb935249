// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Bars from zero to each value, centred on the entry's x; bar width from the BarData. */
public class BarChart extends BarLineChartBase {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in always fits the bars inside the x range and draws no highlight. */
    public void setFitBars(boolean fit) { }
    public void setHighlightFullBarEnabled(boolean enabled) { }

    private float barWidth() {
        return ((BarData) data).getBarWidth();
    }

    /**
     * Puts the data sets' bars side by side: group i (the i-th entry of every set) starts at fromX + i * group width,
     * with barSpace between bars and groupSpace between groups (entries' x values are changed).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = data.getDataSetCount();
        float slot = barWidth() + barSpace, group = sets * slot + groupSpace;
        for (int s = 0; s < sets; s++) {
            IDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++)
                set.getEntryForIndex(i).setX(fromX + i * group + groupSpace / 2 + s * slot + slot / 2);
        }
    }

    @Override
    protected float xMargin() { return barWidth() / 2; }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = barWidth() / 2;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect(toX(e.getX() - half), toY(e.getY()), toX(e.getX() + half), toY(0), paint);
            }
        }
    }
}
