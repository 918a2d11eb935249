/*
 * Provides a new ResourceListFragment as the single fragment that this SingleFragmentActivity
 * screen hosts.
 */
package com.dornenor.learning.Resource;

import androidx.fragment.app.Fragment;

import com.dornenor.learning.check.SingleFragmentActivity;

public class ResourcesActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {

        return new ResourceListFragment();
    }
}
