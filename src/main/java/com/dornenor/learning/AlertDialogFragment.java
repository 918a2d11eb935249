package com.dornenor.learning;

import androidx.fragment.app.FragmentTransaction;

/** Generic "something went wrong" dialog shown on server or parsing errors: the same dialog as IncorrectUsernameDialogFragment. */
public class AlertDialogFragment extends IncorrectUsernameDialogFragment {

    // the name its callers show it by
    public void k(FragmentTransaction transaction, String tag) {
        show(transaction, tag);
    }
}
