/*
 * Runs a five-slide French introduction on the AppIntro2 base class. The slides are added in a
 * fixed order, and skip and progress controls are shown. Finishing the slides and skipping them
 * both lead to MainActivity.
 */
package com.dornenor.learning.FrenchDemo;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.github.paolorotolo.appintro.AppIntro2;

public class IntroActivity extends AppIntro2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides appear in the order they are added. Each slide_* id only goes into the fragment's
        // arguments, while each fragment inflates its own french_slide_* layout.
        addSlide(PronunciationSlideFragment.newInstance(R.layout.slide_one));
        addSlide(ExamPrepSlideFragment.newInstance(R.layout.slide_two));
        addSlide(SkillsSlideFragment.newInstance(R.layout.slide_three));
        addSlide(LanguageOfLoveSlideFragment.newInstance(R.layout.slide_four));
        addSlide(CareerGrowthSlideFragment.newInstance(R.layout.slide_five));
        showSkipButton(true);
        setProgressButtonEnabled(true);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // The base handler runs first, then MainActivity is started on top of this activity.
        super.onDonePressed(currentFragment);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skipping leads to the same screen as finishing.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        // Only delegates to the library's handler.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
