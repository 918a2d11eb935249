/*
 * Dialog fragment that shows one subscription's code plus two vertical lists, one of class names
 * and one of package names. They are read from its argument bundle under "code", "array" and
 * "array2". UserProfileActivity.showSubscriptionDetails builds those arguments and shows the
 * fragment under the "dialog" tag. The content is inflated in onCreateView and filled in
 * onViewCreated. That step copies the argument lists into the fragment's own lists and creates
 * fresh adapters, which are also stored in the static fields.
 */
package com.dornenor.learning.UserCredintial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubscriptionDetailsDialog extends DialogFragment {
    public static PackageNameAdapter packageAdapter;
    public static ClassNameAdapter classAdapter;
    List<String> classNames=new ArrayList<>();
    List<String> packageNames=new ArrayList<>();
    TextView codeView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When "notAlertDialog" is true, as showSubscriptionDetails sets it, the base dialog is
        // returned so the view from onCreateView becomes its content. Otherwise an empty
        // AlertDialog is built from the activity.
        if (getArguments() != null && getArguments().getBoolean("notAlertDialog")) {
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        return dialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("API123", "onCreate");

        // The style is applied in onCreate because DialogFragment.setStyle only takes effect if it
        // is called before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialognewwwww);
        if (getArguments() != null) {
            boolean fullScreen = getArguments().getBoolean("fullScreen");
        }

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_subs_details, container, false);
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
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerView packageList = (RecyclerView) view.findViewById(R.id.recyclerview2);
        codeView=view.findViewById(R.id.idddd);

        // setHasFixedSize tells RecyclerView that its own size does not depend on adapter
        // contents, so item changes do not force a relayout of the whole list.
        recyclerView.setHasFixedSize(true); // This recommended if your RecyclerView
        // doesn't change size
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        packageList.setHasFixedSize(true); // This recommended if your RecyclerView
        // doesn't change size
        packageList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));


if (getArguments()!=null) {
    // requireNonNull makes a missing "array" or "array2" fail at once with NullPointerException.
    // addAll copies the entries into this fragment's list, so later changes to the caller's list
    // do not reach these rows.
    classNames.addAll(Objects.requireNonNull(getArguments().getStringArrayList("array")));
    classAdapter = new ClassNameAdapter((classNames), getContext());
    recyclerView.setAdapter(classAdapter);

    packageNames.addAll(Objects.requireNonNull(getArguments().getStringArrayList("array2")));
    packageAdapter = new PackageNameAdapter((packageNames), getContext());
    packageList.setAdapter(packageAdapter);
    // The code text is set last; without arguments, all three views stay empty.
    codeView.setText(getArguments().getString("code"));
}
    }
}
