package com.dornenor.learning;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// The icon of a tab (custom_tab_icon1 in NewVideoActivity)
public class TintableImageView extends AppCompatImageView {

    public TintableImageView(Context context, AttributeSet attrs) {
        // Adds no behaviour of its own. The single constructor is the one used for inflating from
        // a layout.
        super(context, attrs);
    }
}
