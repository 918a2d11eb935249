// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: a sign-in service.
// Nobody signs in through it in this app; it only signs out, which leaves no one signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
