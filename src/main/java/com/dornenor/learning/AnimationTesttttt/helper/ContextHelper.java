package com.dornenor.learning.AnimationTesttttt.helper;

import android.content.Context;

// What PathBezier calls of the journey screen's context helper: it is only built
public class ContextHelper {

    public ContextHelper(Context context) {
    }
}
