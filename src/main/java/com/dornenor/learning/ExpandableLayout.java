/*
 * Hides its children by reporting a zero height. expand and collapse both go through setExpanded,
 * which stores the flag, asks for a new layout and tells the listener. onMeasure then measures the
 * children normally and, while collapsed, keeps the width but reports a height of 0.
 */
package com.dornenor.learning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that shows its content fully (expanded) or not at all (collapsed). */
public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            // The children are still measured with the full spec; only this layout's own height is
            // zeroed, so the content keeps its size but is given no room.
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void collapse(boolean animate) {
        setExpanded(false);
    }

    // the listener is told the fraction shown and the state: 0 collapsed, 3 expanded
    private void setExpanded(boolean expand) {
        expanded = expand;
        // requestLayout makes onMeasure run again with the new flag; without it, the old height
        // would stay until some other layout pass.
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expand ? 1f : 0f, expand ? 3 : 0);
        }
    }
}
