package com.dornenor.learning.AnimationTesttttt.helper;

import android.content.Context;

// Keeps the application context of the journey screen for helpers that have no view at hand
public class ContextHelper {
    public static Context appContext;

    public ContextHelper(Context context) {
        appContext = context.getApplicationContext();
    }
}
