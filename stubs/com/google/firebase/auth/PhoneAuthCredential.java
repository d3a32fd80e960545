package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (Firebase Auth is a sign-in service these
 * machines lack): a verification id with the code the user typed, made by
 * PhoneAuthProvider.getCredential.
 */
public final class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
