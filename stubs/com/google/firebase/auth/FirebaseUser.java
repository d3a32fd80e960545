package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser (Firebase Auth is a sign-in service these machines
 * lack): the user a phone sign-in signs in. The app reads nothing from it.
 */
public final class FirebaseUser {

    FirebaseUser() {
    }
}
