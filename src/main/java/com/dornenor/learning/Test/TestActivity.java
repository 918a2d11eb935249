package com.dornenor.learning.Test;

import androidx.fragment.app.Fragment;

import com.dornenor.learning.Video.courses.TestListFragment;
import com.dornenor.learning.check.SingleFragmentActivity;

// The chapter's tests (chapter from prefs "data" allsubject/allch, as in the Test tab of NewVideoActivity)
public class TestActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        // A new fragment is made on each call. It finds its chapter in the prefs itself, so no
        // arguments are passed.
        return new TestListFragment();
    }
}
