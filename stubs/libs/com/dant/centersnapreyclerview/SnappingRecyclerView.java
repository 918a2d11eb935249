// Stand-in for SnappingRecyclerView (com.dant.centersnapreyclerview), not served here:
// a RecyclerView whose scrolling settles with the nearest item in the centre.
package com.dant.centersnapreyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingRecyclerView extends RecyclerView {
    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
