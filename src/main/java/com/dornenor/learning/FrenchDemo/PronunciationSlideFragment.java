/*
 * Builds the pronunciation slide of the French intro. It inflates french_slide_one, sets a fixed
 * title and description about speaking French, and styles them with the Black and Book Gotham
 * fonts from assets. newInstance stores a layout id in the arguments, and onCreate checks for it.
 * The view setup also lets the host window lay out without limits.
 */
package com.dornenor.learning.FrenchDemo;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornenor.learning.R;

public class PronunciationSlideFragment extends Fragment {
    TextView titleText, descText;
    /**
     * The id goes into the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static PronunciationSlideFragment newInstance(int layoutResId) {
        PronunciationSlideFragment PronunciationSlideFragment = new PronunciationSlideFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        PronunciationSlideFragment.setArguments(args);

        return PronunciationSlideFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null when the fragment was made without newInstance, so it is checked
        // before getInt.
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            getArguments().getInt("layoutResId");
        }



    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.french_slide_one, container, false);

        // FLAG_LAYOUT_NO_LIMITS on the host activity's window lets its content extend under the
        // system bars, and is set only from KITKAT up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        titleText = (TextView)view.findViewById(R.id.txt);
        descText = (TextView)view.findViewById(R.id.txtdesc);

        titleText.setText("Pronounciations");
        descText.setText("Learn to speak French with appropriate pronunciation.");

        // The two typefaces are created from asset files every time the view is built; the Black
        // face styles the title and the Book face the description.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GothamSSm-Black.otf");
        Typeface bookTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GothamSSm-Book.otf");

        titleText.setTypeface(typeface);
        descText.setTypeface(bookTypeface);

        // The view was inflated with attachToRoot false, so the fragment manager attaches it to
        // the container itself.
        return view;
    }
}
