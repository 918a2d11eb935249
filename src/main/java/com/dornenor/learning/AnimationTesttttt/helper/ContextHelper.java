package com.dornenor.learning.AnimationTesttttt.helper;

import android.content.Context;

// PathBezier builds one from its context; it keeps no state and does nothing
public class ContextHelper {

    /**
     * The context is ignored and nothing is stored.
     */
    public ContextHelper(Context context) {
    }
}
