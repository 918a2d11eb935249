/*
 * Shows the cd_desktop_failure layout as a dialog whose back control closes it, finishes the
 * activity held in CDDesktop.currentActivity and starts a fresh CDDesktop. onCreate sets the
 * custom style first, then onCreateDialog picks the dialog type from the arguments, and the view
 * from onCreateView becomes that dialog's content.
 */
package com.dornenor.learning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dornenor.learning.MenuActivity.CDDesktop;

public class FailureDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With no arguments, or when "notAlertDialog" is missing or false, getBoolean yields false
        // and a blank AlertDialog is built; only an explicit true returns the default
        // DialogFragment dialog.
        if (getArguments() != null) {
            boolean useAppCompat = getArguments().getBoolean("notAlertDialog");

            if (useAppCompat) {
                return super.onCreateDialog(savedInstanceState);
            }
        }
        // Create a new instance of AlertDialog and return it
        return new AlertDialog.Builder(getActivity()).create();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("API123","onCreate");
        // setStyle has to run here, before the dialog is created, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.CustomDialognewwwww);
        boolean fullScreen = false;
        if (getArguments() != null) {
            fullScreen = getArguments().getBoolean("fullScreen");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cd_desktop_failure,
                container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The stored activity is finished and then CDDesktop is started again, which
                // reopens the desktop screen from scratch.
                CDDesktop.currentActivity.finish();
                Intent desktopIntent =  new Intent(getContext(), CDDesktop.class);
                startActivity(desktopIntent);
            }
        });
    }
}
