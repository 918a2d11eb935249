// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here (JitPack only).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A straight line through each data set's entries. */
public class LineChart extends BarLineChartBase {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        // Only the line is drawn, two dp wide, with none of the circles that MPAndroidChart draws
        // at each value by default.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(toX(e.getX()), toY(e.getY()));
                else path.lineTo(toX(e.getX()), toY(e.getY()));
            }
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
    }
}
