package com.dornenor.learning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

/** Generic "something went wrong" dialog shown on server or parsing errors. */
public class AlertDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            boolean useAppCompat = getArguments().getBoolean("notAlertDialog");

            if (useAppCompat) {
                return super.onCreateDialog(savedInstanceState);
            }
        }
        return new AlertDialog.Builder(getActivity()).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialognewwwww);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_alert,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button ok = (Button) view.findViewById(R.id.alert_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // the name its callers show it by
    public void k(FragmentTransaction transaction, String tag) {
        show(transaction, tag);
    }
}
