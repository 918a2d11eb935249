// Stand-in for LoadersPack's CurvesLoader (com.agrawalsuneet.androidlibs:loaderspack),
// not served here: concentric arcs that turn while the view is shown.
package com.agrawalsuneet.loaderspack.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;

public class CurvesLoader extends View {
    private final int noOfCurves, outermostCurveRadius, curveWidth, distanceBetweenCurves;
    private final float curveSweepAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int animDuration;
    private Interpolator interpolator;

    /**
     * Only this code constructor exists here, unlike the library, whose loader can also be
     * inflated from XML attributes.
     */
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
        this.animDuration = animDuration;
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
        float angle = 360f * interpolator.getInterpolation((SystemClock.uptimeMillis() % animDuration) / (float) animDuration);
        for (int i = 0; i < noOfCurves; i++) {
            float r = outermostCurveRadius - curveWidth / 2f - i * (curveWidth + distanceBetweenCurves);
            canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r,
                    i % 2 == 0 ? angle : -angle, curveSweepAngle, false, paint); // neighbouring curves turn opposite ways
        }
        if (isShown()) postInvalidateOnAnimation();
    }
}
