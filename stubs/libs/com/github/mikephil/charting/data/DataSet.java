// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with the colours and value texts to draw them with. */
public abstract class DataSet<T extends Entry> implements IDataSet {
    protected final List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private ValueFormatter formatter = new DefaultValueFormatter(1);
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 12f;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
        colors.add(ColorTemplate.getHoloBlue());
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return values.size(); }
    @Override public T getEntryForIndex(int index) { return values.get(index); }
    @Override public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColor(int color, int alpha) {
        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public void setColors(List<Integer> colors) {
        if (colors == null || colors.isEmpty()) return;
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setDrawValues(boolean draw) { drawValues = draw; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    @Override public ValueFormatter getValueFormatter() { return formatter; }
    @Override public void setValueFormatter(ValueFormatter f) { if (f != null) formatter = f; }
    @Override public int getValueTextColor() { return valueTextColor; }
    @Override public void setValueTextColor(int color) { valueTextColor = color; }
    @Override public float getValueTextSize() { return valueTextSize; }
    @Override public void setValueTextSize(float size) { valueTextSize = size; }

    /** Icons and highlighting of picked values are not drawn by the stand-in. */
    public void setDrawIcons(boolean draw) { }
    public void setHighlightEnabled(boolean enabled) { }
}
