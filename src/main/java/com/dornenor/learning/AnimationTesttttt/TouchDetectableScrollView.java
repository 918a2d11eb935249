/*
 * Reports scroll direction and end, but only for scrolls started by a fling. fling sets the
 * scrolling flag. While it is set and a change listener exists, onScrollChanged reports direction
 * and detects the end.
 */
package com.dornenor.learning.AnimationTesttttt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TouchDetectableScrollView extends ScrollView {
    private boolean scrolling;
    private ScrollEndListener endListener;
    ScrollChangeListener changeListener;

    public TouchDetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        scrolling = true;
    }
    public ScrollChangeListener getMyScrollChangeListener() {
        return changeListener;
    }

    public ScrollEndListener getOnEndScrollListener() {
        return endListener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (changeListener != null && scrolling) {
            if (scrollY>oldScrollY){
                // A growing offset calls onScrollUp and a shrinking one calls onScrollDown.
                changeListener.onScrollUp();
            }
            if (scrollY<oldScrollY){
                changeListener.onScrollDown();
            }
            // The end is a step under 2 px, an offset at or past the view's measured height, or an
            // offset back at 0; the flag is then cleared, so later non-fling scrolls report
            // nothing. onScrollEnd also needs a change listener set, because this check sits
            // inside that test.
            if (Math.abs(scrollY - oldScrollY) < 2 || scrollY >= (getMeasuredHeight()) || scrollY == 0) {
                if (endListener != null) {
                    endListener.onScrollEnd();
                }
                scrolling = false;
            }
        }
    }

    public void setMyScrollChangeListener(ScrollChangeListener listener) {
        this.changeListener = listener;
    }
    public void setOnEndScrollListener(ScrollEndListener listener) {
        this.endListener = listener;
    }

    public interface ScrollEndListener {
        public void onScrollEnd();
    }

    public interface ScrollChangeListener {
        public void onScrollUp();
        public void onScrollDown();
    }

}
