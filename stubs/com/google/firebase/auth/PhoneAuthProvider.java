package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's PhoneAuthProvider (Firebase Auth is a sign-in service these
 * machines lack). No SMS is sent: verifyPhoneNumber makes a six-digit code for the number, writes
 * it to the log under the tag PhoneAuthProvider, and hands a verification id to onCodeSent;
 * FirebaseAuth.signInWithCredential accepts only that code for that id. A number that is not 10
 * to 15 digits (an optional leading +) fails with FirebaseAuthInvalidCredentialsException.
 */
public final class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    /** The code made for each verification id. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Lets a later verifyPhoneNumber send the code again. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    /** Told, on the main thread, how a verifyPhoneNumber request goes. */
    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** There is no SMS to read automatically, so the timeout passes unused. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+?[0-9]{10,15}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The phone number is not valid: " + phoneNumber)));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(verificationId, code);
        }
        Log.i(TAG, "verification code for " + phoneNumber + ": " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** Whether the credential's code is the one made for its verification id. */
    static boolean matches(PhoneAuthCredential credential) {
        synchronized (codes) {
            String code = codes.get(credential.verificationId);
            return code != null && code.equals(credential.smsCode);
        }
    }
}
