package com.dornenor.learning;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the Product Sans font (assets fonts/productsans.ttf). */
public class ProductSansFont extends AppCompatTextView {

    public ProductSansFont(Context context) {
        super(context);
        applyFont(context);
    }

    public ProductSansFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ProductSansFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/productsans.ttf"));
        } catch (RuntimeException e) {
            // the font file is not shipped: keep the default typeface
        }
    }
}
