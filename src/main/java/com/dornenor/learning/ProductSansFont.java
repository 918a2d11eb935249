/*
 * Text view meant for XML layouts that sets its typeface from a bundled asset font as soon as it
 * is constructed; only the two-argument constructor that inflation uses exists.
 */
package com.dornenor.learning;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the Product Sans font (assets fonts/productsans.ttf). */
public class ProductSansFont extends AppCompatTextView {

    public ProductSansFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/productsans.ttf"));
    }
}
