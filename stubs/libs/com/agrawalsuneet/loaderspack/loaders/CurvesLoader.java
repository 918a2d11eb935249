// Stand-in for LoadersPack's CurvesLoader (com.agrawalsuneet.androidlibs:loaderspack; the code's d.a.b.b.a_2),
// not served here: concentric arcs that turn while the view is shown.
package com.agrawalsuneet.loaderspack.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class CurvesLoader extends View {
    private final int noOfCurves, outermostCurveRadius, curveWidth, distanceBetweenCurves;
    private final float curveSweepAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int animDuration = 1000;
    private Interpolator interpolator = new LinearInterpolator();

    public CurvesLoader(Context context, int noOfCurves, int outermostCurveRadius, int curveWidth,
                        int distanceBetweenCurves, float curveSweepAngle, int curveColor) {
        super(context);
        this.noOfCurves = noOfCurves;
        this.outermostCurveRadius = outermostCurveRadius;
        this.curveWidth = curveWidth;
        this.distanceBetweenCurves = distanceBetweenCurves;
        this.curveSweepAngle = curveSweepAngle;
        paint.setColor(curveColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(curveWidth);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = Math.max(1, animDuration);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 2 * outermostCurveRadius;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float turn = interpolator.getInterpolation((SystemClock.uptimeMillis() % animDuration) / (float) animDuration);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = 0; i < noOfCurves; i++) {
            float r = outermostCurveRadius - curveWidth / 2f - i * (curveWidth + distanceBetweenCurves);
            if (r <= 0) break;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            float angle = 360f * turn * (i % 2 == 0 ? 1 : -1); // neighbouring curves turn opposite ways
            canvas.drawArc(oval, angle, curveSweepAngle, false, paint);
        }
        if (isShown()) postInvalidateOnAnimation();
    }
}
