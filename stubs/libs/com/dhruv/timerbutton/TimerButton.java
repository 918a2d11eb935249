// Stand-in for TimerButton (com.dhruv.timerbutton), not served here: a button that fills up over its duration once
// started and tells its listener when the time has run out.
package com.dhruv.timerbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

public class TimerButton extends Button {
    private final Paint fill = new Paint();
    private long duration, startedAt = -1;
    private ButtonAnimationListener listener;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0x33000000);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setBeforeAnimationText(String text) {
        setText(text);
    }

    public void setButtonAnimationListener(ButtonAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never calls onAnimationStart; TimerButton itself reports the start to its
     * listener.
     */
    public void startAnimation() {
        startedAt = SystemClock.uptimeMillis();
        postDelayed(() -> {
            startedAt = -1;
            invalidate();
            if (listener != null) listener.onAnimationEnd();
        }, duration);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startedAt >= 0) {
            float done = Math.min(1f, (SystemClock.uptimeMillis() - startedAt) / (float) duration);
            canvas.drawRect(0, 0, getWidth() * done, getHeight(), fill);
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
