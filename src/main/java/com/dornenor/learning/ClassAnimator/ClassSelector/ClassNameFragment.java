/*
 * Builds one page of the class picker. The factory packs a class name and a position string into
 * the fragment's arguments. onCreateView inflates the card layout and writes that name into two
 * text views. Those views sit in static fields, so each page that is created overwrites them, and
 * they end up pointing at the last page's views.
 */
package com.dornenor.learning.ClassAnimator.ClassSelector;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dornenor.learning.R;

public class ClassNameFragment extends Fragment {

    public static TextView classNameView, classNameAltView;

    public ClassNameFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle so they survive when the framework recreates the fragment through
     * the empty constructor. The keys "class" and "integer" must match the reads in onCreateView.
     */
    public static ClassNameFragment newInstance(String className, String i) {
        Bundle bundle = new Bundle();
        ClassNameFragment fragment = new ClassNameFragment();
        bundle.putString("class", className);
        bundle.putString("integer", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.class_frag_one, container, false);

        //Display classs name in the view
        classNameView = view.findViewById(R.id.classname2);
        classNameAltView = view.findViewById(R.id.classname);

        String data = getArguments().getString("integer",null);
        // Both text views get the same name, so an empty name gives a blank card.
        if(getArguments() != null){
            classNameView.setText(getArguments().getString("class",null));
            classNameAltView.setText(getArguments().getString("class",null));
        }

        CardView cardView_selected = view.findViewById(R.id.selected);
        CardView cardView_unselected = view.findViewById(R.id.unselected);

        return view;
    }

}
