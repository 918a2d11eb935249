/*
 * Builds the exam-preparation slide of the French intro. It inflates french_slide_two, fills the
 * title and description with fixed text about the DELF, DALF and TEF exams, and applies the Black
 * and Book Gotham fonts from assets. newInstance stores a layout id in the arguments, and onCreate
 * looks for it. This slide sets the host window's no-limits flag after styling the text.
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

public class ExamPrepSlideFragment extends Fragment {
    TextView titleText, descText;
    /**
     * Putting the id in the arguments bundle lets it survive when the system recreates the
     * fragment.
     */
    public static ExamPrepSlideFragment newInstance(int layoutResId) {
        ExamPrepSlideFragment ExamPrepSlideFragment = new ExamPrepSlideFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        ExamPrepSlideFragment.setArguments(args);

        return ExamPrepSlideFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without newInstance, so it is checked
        // before any read.
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            getArguments().getInt("layoutResId");
        }

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.french_slide_two, container, false);

        titleText = (TextView)view.findViewById(R.id.txt);
        descText = (TextView)view.findViewById(R.id.txtdesc);

        titleText.setText("DELF DALF TEF");
        descText.setText("Prepare for DELF DALF and TEF Exams for your French Immigration.");

        // Both fonts are read from the asset files each time a view is created.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GothamSSm-Black.otf");
        Typeface bookTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GothamSSm-Book.otf");

        titleText.setTypeface(typeface);
        descText.setTypeface(bookTypeface);

        // FLAG_LAYOUT_NO_LIMITS lets the activity's window draw beyond the screen bounds; it is
        // applied only from KITKAT up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        return view;
    }
}
