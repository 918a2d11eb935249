package com.dornenor.learning;

/** Generic "something went wrong" dialog shown on server or parsing errors: the same dialog as IncorrectUsernameDialogFragment. */
public class AlertDialogFragment extends IncorrectUsernameDialogFragment {
}
