package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseTooManyRequestsException (Firebase stands for servers and a
 * sign-in service these machines lack): the error of a project that has sent too many requests.
 * Its base, FirebaseException, is the real one of play-services-basement.
 */
public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
