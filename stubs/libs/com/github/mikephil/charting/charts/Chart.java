// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A view that keeps the data it is given and draws it with plain Canvas calls, with its description and legend;
 * a tap tells the listener which value it hit. Offsets are in dp.
 */
public abstract class Chart extends View {
    protected ChartData<?> data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    private final RectF legendBox = new RectF();
    protected final float density;
    /** Where each drawn value lies, to find what a tap hit. */
    protected final List<RectF> hitBoxes = new ArrayList<>();
    protected final List<Entry> hitEntries = new ArrayList<>();
    protected final List<Highlight> hitValues = new ArrayList<>();
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTap = true;
    private String noDataText = "No chart data available.";
    private final float[] offsets = new float[4];
    private long animStart;
    private int animDuration;
    private boolean animX, animY;
    private Easing.EasingFunction easing;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(ChartData<?> data) {
        this.data = data;
        invalidate();
    }

    public ChartData<?> getData() { return data; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setNoDataText(String text) { noDataText = text; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setExtraTopOffset(float offset) { offsets[1] = offset; }
    public void setExtraBottomOffset(float offset) { offsets[3] = offset; }

    /** The stand-in draws no markers, does not fling, and does not mark picked values. */
    public void setDrawMarkers(boolean draw) { }
    public void setDragDecelerationFrictionCoef(float coef) { }
    public void highlightValues(Highlight[] highs) { invalidate(); }

    public void notifyDataSetChanged() { invalidate(); }

    public void animateX(int durationMillis, Easing.EasingFunction easing) { runAnimation(durationMillis, easing, true, false); }
    public void animateY(int durationMillis, Easing.EasingFunction easing) { runAnimation(durationMillis, easing, false, true); }

    private void runAnimation(int duration, Easing.EasingFunction easing, boolean x, boolean y) {
        animStart = SystemClock.uptimeMillis();
        animDuration = duration;
        this.easing = easing;
        animX = x;
        animY = y;
        invalidate();
    }

    private float phase() {
        if (animDuration <= 0) return 1f;
        float t = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) animDuration);
        return easing == null ? t : easing.getInterpolation(t);
    }

    /** Writes the chart's drawing as a JPEG into the public Pictures folder; false if that fails. */
    public boolean saveToGallery(String fileName, int quality) {
        if (getWidth() <= 0 || getHeight() <= 0) return false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        hitBoxes.clear();
        hitEntries.clear();
        hitValues.clear();
        if (data == null || data.getEntryCount() == 0) {
            text.setColor(Color.DKGRAY);
            text.setTextSize(12 * density);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        content.set(getPaddingLeft() + offsets[0] * density, getPaddingTop() + offsets[1] * density,
                getWidth() - getPaddingRight() - offsets[2] * density, getHeight() - getPaddingBottom() - offsets[3] * density);
        float phase = phase();
        placeLegend();
        float right = content.right, bottom = content.bottom;
        drawData(canvas, animX ? phase : 1f, animY ? phase : 1f);
        drawLegend(canvas);
        if (description.isEnabled() && !description.getText().isEmpty()) {
            useText(description.getTextSize(), description.getTextColor(), Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - text.descent(), text);
        }
        if (phase < 1f) postInvalidateOnAnimation();
    }

    /** Draws the data into {@link #content}, revealed up to phaseX along x and scaled by phaseY. */
    protected abstract void drawData(Canvas canvas, float phaseX, float phaseY);

    protected void useText(float sizeDp, int color, Paint.Align align) {
        text.setTextSize(sizeDp * density);
        text.setColor(color);
        text.setTextAlign(align);
    }

    protected void drawValue(Canvas canvas, IDataSet set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        useText(set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, text);
    }

    /** The widths of the legend's entries; the text paint is left set for the legend. */
    private float[] legendWidths() {
        useText(legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
        List<? extends IDataSet> sets = data.getDataSets();
        float[] widths = new float[sets.size()];
        for (int i = 0; i < widths.length; i++) {
            String label = sets.get(i).getLabel();
            widths[i] = text.getTextSize() * 1.5f + (label == null ? 0 : text.measureText(label));
        }
        return widths;
    }

    /** Takes the room for the legend off the top or bottom of the content (or places it over the middle). */
    private void placeLegend() {
        legendBox.setEmpty();
        if (!legend.isEnabled()) return;
        float[] widths = legendWidths();
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0, gap = text.getTextSize();
        for (float w : widths) width = vertical ? Math.max(width, w) : width + w + gap;
        float height = text.getFontSpacing() * (vertical ? widths.length : 1);
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? content.left
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? content.right - width
                : content.centerX() - width / 2;
        float y = content.centerY() - height / 2;
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = content.top;
            content.top += height + gap / 2;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            y = content.bottom - height;
            content.bottom -= height + gap / 2;
        }
        legendBox.set(x, y, x + width, y + height);
    }

    private void drawLegend(Canvas canvas) {
        if (legendBox.isEmpty()) return;
        float[] widths = legendWidths();
        float line = text.getFontSpacing(), box = text.getTextSize(), x = legendBox.left, y = legendBox.top;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (int i = 0; i < widths.length; i++) {
            IDataSet set = data.getDataSetByIndex(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y + (line - box) / 2, x + box, y + (line + box) / 2, paint);
            if (set.getLabel() != null) canvas.drawText(set.getLabel(), x + box * 1.5f, y + line - text.descent(), text);
            if (vertical) y += line;
            else x += widths[i] + box;
        }
    }

    /** The index in the hit lists of the value drawn at (x, y), or -1. */
    protected int findHit(float x, float y) {
        for (int i = hitBoxes.size() - 1; i >= 0; i--) if (hitBoxes.get(i).contains(x, y)) return i;
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int hit = highlightPerTap ? findHit(event.getX(), event.getY()) : -1;
            if (listener != null) {
                if (hit < 0) listener.onNothingSelected();
                else listener.onValueSelected(hitEntries.get(hit), hitValues.get(hit));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected void addHit(RectF box, Entry e, float x, int dataSetIndex) {
        hitBoxes.add(box);
        hitEntries.add(e);
        hitValues.add(new Highlight(x, e.getY(), dataSetIndex));
    }
}
