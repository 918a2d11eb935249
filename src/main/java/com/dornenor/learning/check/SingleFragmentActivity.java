/*
 * Base activity that sets a single-container layout and adds the fragment returned by
 * createFragment into it.
 */
package com.dornenor.learning.check;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dornenor.learning.R;

public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_fragment_activity);

        FragmentManager fm = getSupportFragmentManager();

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is created and added only when the container is empty.
        if (fm.findFragmentById(R.id.simple_fragment_container) == null) {
            Fragment fragment = createFragment();
            FragmentTransaction transaction = fm
                    .beginTransaction()
                    .add(R.id.simple_fragment_container, fragment);
            transaction.commit();
        }
    }
}
