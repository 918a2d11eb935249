// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.Collections;
import java.util.List;

/** A labelled list of entries with the colours to draw them in (taken in turn). */
public abstract class DataSet<T extends Entry> implements IDataSet {
    private final List<T> values;
    private final String label;
    private List<Integer> colors = Collections.singletonList(ColorTemplate.getHoloBlue());

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return values.size(); }
    @Override public T getEntryForIndex(int index) { return values.get(index); }
    @Override public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setColor(int color) { colors = Collections.singletonList(color); }
    public void setColor(int color, int alpha) { setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))); }
    public void setColors(List<Integer> colors) { this.colors = colors; }

    /** The stand-in draws no value texts, icons or highlights. */
    public void setDrawValues(boolean draw) { }
    public void setValueFormatter(ValueFormatter f) { }
    public void setValueTextColor(int color) { }
    public void setValueTextSize(float size) { }
    public void setDrawIcons(boolean draw) { }
    public void setHighlightEnabled(boolean enabled) { }
}
