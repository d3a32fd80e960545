package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseException (Firebase stands for servers and a sign-in service
 * these machines lack): the base of the errors the Firebase stand-ins report.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
