// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A line through each data set's entries (curved in HORIZONTAL_BEZIER mode), with circles and values. */
public class LineChart extends BarLineChartBase {
    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas, float phaseX, float phaseY) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (shown == 0) continue;
            Path path = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toX(e.getX()), y = toY(e.getY() * phaseY);
                if (i == 0) path.moveTo(x, y);
                else if (line != null && line.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER)
                    path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                else path.lineTo(x, y);
                px = x;
                py = y;
            }
            if (line != null && line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px, toY(0));
                fill.lineTo(toX(set.getEntryForIndex(0).getX()), toY(0));
                fill.close();
                int c = set.getColor(0);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(65, Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((line == null ? 1f : line.getLineWidth()) * density);
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            float r = (line == null ? 4f : line.getCircleRadius()) * density;
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toX(e.getX()), y = toY(e.getY() * phaseY);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line == null ? set.getColor(0) : line.getCircleColor());
                canvas.drawCircle(x, y, r, paint);
                paint.setColor(line == null ? Color.WHITE : line.getCircleHoleColor());
                canvas.drawCircle(x, y, r / 2, paint);
                addHit(new RectF(x - 3 * r, y - 3 * r, x + 3 * r, y + 3 * r), e, e.getX(), s);
                drawValue(canvas, set, e.getY(), x, y - r - 2 * density);
            }
        }
    }
}
