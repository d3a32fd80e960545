package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth's FirebaseAuth (Firebase Auth is a sign-in service these machines
 * lack): phone sign-in against the codes that PhoneAuthProvider.verifyPhoneNumber made. The
 * answers are completed Tasks.
 */
public final class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Succeeds only with the code made for the credential's verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!PhoneAuthProvider.matches(credential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid"));
        }
        final FirebaseUser user = new FirebaseUser();
        return Tasks.forResult(() -> user);
    }
}
