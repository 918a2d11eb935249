/*
 * Hosts a single SubjectChaptersFragment through the shared one-fragment activity.
 */
package com.dornenor.learning.check;

import androidx.fragment.app.Fragment;

public class MainActivityNNew extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {

        return new SubjectChaptersFragment();

    }
}
