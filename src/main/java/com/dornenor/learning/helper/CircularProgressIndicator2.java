/*
 * Text view that shows a progress value as a whole-number percentage; reset shows "0%".
 */
package com.dornenor.learning.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The test result's score indicator: shows its percentage (0-100). */
public class CircularProgressIndicator2 extends AppCompatTextView {

    private double progress;

    public CircularProgressIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the indicator at 0. */
    public void reset() {
        setCurrentProgress(0);
    }

    public void setCurrentProgress(double progress) {
        this.progress = progress;
        // Math.round rounds half up and no range check is made, so 66.6 shows as "67%" and 12.5 as
        // "13%".
        setText(Math.round(progress) + "%");
    }
}
