package com.dornenor.learning;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that shows its content fully (expanded) or not at all (collapsed), animating the height in between. */
public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;
    private static final int DURATION = 300;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    /** The same listener under the name ReportActivity uses. */
    public interface ExpansionUpdateListener extends OnExpansionUpdateListener {
    }

    private float expansion;
    private int state = COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    // the short names MenuActivity/SubjectAdapter calls
    public boolean g() {
        return isExpanded();
    }

    public void c() {
        collapse();
    }

    public void e() {
        expand();
    }

    private void setExpanded(final boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate || expansion == target) {
            setExpansion(target, expand);
            return;
        }
        state = expand ? EXPANDING : COLLAPSING;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue(), expand);
            }
        });
        animator.start();
    }

    private void setExpansion(float value, boolean expanding) {
        expansion = value;
        if (expanding) {
            state = value == 1f ? EXPANDED : EXPANDING;
        } else {
            state = value == 0f ? COLLAPSED : COLLAPSING;
        }
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value, state);
        }
    }
}
