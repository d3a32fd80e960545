package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (Firebase Auth is a sign-in service these machines
 * lack): the outcome of a successful sign-in.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
