// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A view that keeps the data it is given and draws it, with a legend of the data sets along the bottom. */
public abstract class Chart extends View {
    protected ChartData<?> data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density = getResources().getDisplayMetrics().density;
    private Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ChartData<?> data) {
        this.data = data;
        invalidate();
    }

    public ChartData<?> getData() { return data; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }

    /** The stand-in draws no description, markers, highlights or empty-chart text, does not animate and takes no taps. */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setNoDataText(String text) { }
    /**
     * Offsets are ignored here, and the stub draws into the view's padded area only;
     * MPAndroidChart adds these offsets to the room it keeps around the chart.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) { }
    public void setExtraTopOffset(float offset) { }
    public void setExtraBottomOffset(float offset) { }
    public void setDrawMarkers(boolean draw) { }
    public void setDragDecelerationFrictionCoef(float coef) { }
    public void highlightValues(Highlight[] highs) { }
    public void notifyDataSetChanged() { }
    public void animateX(int durationMillis, Easing easing) { }
    public void animateY(int durationMillis, Easing easing) { }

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
        if (data == null) return;
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (legend.isEnabled()) {
            float size = 12 * density, x = area.left;
            area.bottom -= 2 * size;
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size);
            // The stub draws one legend box per data set, in that set's first colour;
            // MPAndroidChart lists each slice of a pie as its own legend entry.
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IDataSet set = data.getDataSetByIndex(i);
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, area.bottom + size / 2, x + size, area.bottom + 1.5f * size, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x + 1.5f * size, area.bottom + 1.4f * size, paint);
                x += 3 * size + paint.measureText(set.getLabel());
            }
        }
        drawData(canvas, area);
    }

    /** Draws the data into the given area. */
    protected abstract void drawData(Canvas canvas, RectF area);
}
