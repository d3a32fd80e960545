/*
 * Signs a user in by phone number with Firebase phone authentication, then loads their account
 * from a portal service to choose the next screen. A 10-digit number typed by the user is sent
 * with a +91 prefix, and the callbacks built in initialize either show the code-entry layout or
 * report success directly. A typed code becomes a credential that signInWithCredential checks.
 * Both success paths go through onPhoneVerified to fetchUserInfo, which either saves the returned
 * profile to a file and opens a profile screen, or opens the user information screen. initialize
 * must run before any button works, and the static appContext and phoneNumber are shared with the
 * static saveUserProfile.
 */
package com.dalderia.ffma.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dalderia.ffma.R;

import com.google.firebase.FirebaseTooManyRequestsException;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import retrofit2.Response;

import app.data.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import api.ApiService;
import api.ServiceLocator;

import app.coastal.FileDb;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;
import app.support.Logger;
import app.support.SavedPaths;

import app.databinding.ActivityMobileNumberAuthenticationBinding;

public class FirebaseMobileVerification1 extends AppCompatActivity {

    protected static final String TAG = "FirebaseMobileVerification1";

    /**
     * Set to this activity in initialize and cleared in onDestroy; saveUserProfile is static and
     * casts it to Activity to finish the screen, so it relies on this reference still pointing at
     * a live instance.
     */
    private static Context appContext;

    /**
     * Starts at 1; fetchUserInfo sets 0 when the service returns a non-empty name and 1 when the
     * name is empty, and leaves it unchanged when parsing throws.
     */
    public static int profileState = 1;

    private FirebaseAuth firebaseAuth;

    ActivityMobileNumberAuthenticationBinding binding;

    /**
     * Holds the 10 typed characters without the country prefix; written by submitPhoneNumber and
     * read later by onPhoneVerified, so it must be set before verification succeeds.
     */
    private static String phoneNumber = "";

    /**
     * Filled by onCodeSent; verifyCode builds its credential from it, and any exception raised
     * while doing so lands in verifyCode's catch, which shows the failure toast.
     */
    String verificationId;

    com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken resendToken;

    com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    ApiService apiService;

    /**
     * Does nothing at all when ScreenDialogs reports no network, with no message shown. Otherwise
     * the progress bar stays visible until the sign-in callback or the catch below hides it.
     */
    private void verifyCode(View view) {
        try {
            if (ScreenDialogs.isNetworkAvailable(appContext)) {
                binding.progressBar.setVisibility(View.VISIBLE);
                signInWithCredential(com.google.firebase.auth.PhoneAuthProvider.getCredential(verificationId, binding.otpInput.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            binding.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(appContext, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns to phone-number entry by showing the phone layout and hiding the code layout, so the
     * user can submit a different number.
     */
    private void showCodeEntry(View view) {
        try {
            binding.phoneLayout.setVisibility(View.VISIBLE);
            binding.otpLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish() removes this screen, so pressing back from the login screen does not return here.
     */
    private void openLoginScreen(View view) {
        try {
            final Intent login = new Intent(FirebaseMobileVerification1.this, LoginScreen.class);
            startActivity(login);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts input only when it is exactly 10 characters long; this method does not check that
     * they are digits. For example, 1234567890 is sent as +911234567890 with a 60-second timeout.
     * Passing this activity ties the Firebase callbacks to its lifecycle.
     */
    private void submitPhoneNumber(View view) {

        try {
            if (binding.phoneInput.getText().toString().length() == 10) {
                phoneNumber = binding.phoneInput.getText().toString();
                System.out.println("your number is..... " + phoneNumber);
                PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60, TimeUnit.SECONDS, this, mCallbacks);
            } else {
                String mobileNumValidation = appContext.getString(R.string.msg_validate_phonenum);
                Toast.makeText(appContext, mobileNumValidation, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Logs each field, joins them with newlines and writes the result to userProfile.txt under
     * SavedPaths.userInfoDir. It then opens the English or regional profile screen. finder is
     * appended directly after boatOwnership on the last line; fetchUserInfo passes an empty
     * finder.
     */
    public static void saveUserProfile(String name, String phoneno, String gender, String state,
                                       String district, String occupation, String boatType, String boatOwnership, String finder) {
        Logger.debug(TAG, "Name: " + name);
        Logger.debug(TAG, "Phone: " + phoneno);
        Logger.debug(TAG, "Gender: " + gender);
        Logger.debug(TAG, "State: " + state);
        Logger.debug(TAG, "District: " + district);
        Logger.debug(TAG, "Occupation: " + occupation);
        Logger.debug(TAG, "boatType: " + boatType);
        Logger.debug(TAG, "ownership: " + boatOwnership);
        Logger.debug(TAG, "finder: " + finder);
        String text =
                name + "\n" +
                        phoneno + "\n" +
                        gender + "\n" +
                        state + "\n" +
                        district + "\n" +
                        occupation + "\n" +
                        boatType + "\n" +
                        boatOwnership +
                        finder;
        Logger.debug(TAG, "User Information: " + text);
        FileDb.writeToFileWithLog(SavedPaths.userInfoDir, "userProfile.txt", text);
        String selectedLanguage = LanguageSelectionScreen.selectedLanguage;
        // matches() needs the whole string to fit the pattern, so only values such as "English",
        // "english" or "Englis" with trailing h's pick the English screen; anything longer, such
        // as "English (India)", takes the regional branch.
        if (selectedLanguage.matches("^English*")||selectedLanguage.matches("^english*")){
            final Intent profileIntent = new Intent().setClass(appContext, ProfileCreationScreen.class);
            // The "activity" extra tells the profile screen which screen started it.
            profileIntent.putExtra("activity", "VerifyNumberScreen");
            appContext.startActivity(profileIntent);
            ((Activity) appContext).finish();
        }else {
            final Intent profileIntent = new Intent().setClass(appContext, ProfileCreationRegionalScreen.class);
            profileIntent.putExtra("activity", "VerifyNumberScreen");
            appContext.startActivity(profileIntent);
            ((Activity) appContext).finish();
        }
    }

    /**
     * Passing this activity to addOnCompleteListener ties the listener to this screen's lifecycle.
     * On success, exceptions from onPhoneVerified are caught here so they do not escape the
     * callback.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(FirebaseMobileVerification1.this, new OnCompleteListener<com.google.firebase.auth.AuthResult>() {

                    @Override
                    public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {

                        if (task.isSuccessful()) {
                            try {
                                onPhoneVerified();//after verification//
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            task.getResult().getUser();
                        } else {
                            // Only failure hides the progress bar here; on success fetchUserInfo
                            // keeps it visible until the server replies.
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(appContext, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            }
                        }
                    }
                });
    }

    /**
     * Called from onCreate after the data binding is created, because every listener below uses
     * binding views. It also creates the Retrofit service that fetchUserInfo needs.
     */
    public void initialize() {
        apiService = ServiceLocator.getInstance().create(ApiService.class);
        appContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        firebaseAuth = FirebaseAuth.getInstance();
        String selectedLanguage = appContext.getResources().getConfiguration().locale.getDisplayName();

        // submitPhoneNumber hands these to the verification request
        mCallbacks = new com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Moves from the phone layout to the code layout and stores the verification id for
            // verifyCode.
            @Override
            public void onCodeSent(String s, com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken forceResendingToken) {

                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.phoneLayout.setVisibility(View.INVISIBLE);
                binding.otpLayout.setVisibility(View.VISIBLE);

                verificationId = s;
                resendToken = forceResendingToken;
            }

            // Firebase can complete verification without the user typing the code. This path calls
            // onPhoneVerified directly and does not call signInWithCredential.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                try {
                    onPhoneVerified();//after verification//
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Hides the progress bar and shows one generic toast for every failure type; the
            // current layout stays, so the user can resubmit.
            @Override
            public void onVerificationFailed(com.google.firebase.FirebaseException e) {

                binding.progressBar.setVisibility(View.INVISIBLE);

                Toast.makeText(FirebaseMobileVerification1.this, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                }
                else if (e instanceof FirebaseTooManyRequestsException) {
                }
            }

        };

        // Each button only delegates to one private handler, so the screen does nothing until
        // initialize has run.
        binding.verifyButton.setOnClickListener(v -> verifyCode(v));

        binding.editNumberButton.setOnClickListener(v -> showCodeEntry(v));

        binding.loginButton.setOnClickListener(v -> openLoginScreen(v));

        binding.submitButton.setOnClickListener(v -> submitPhoneNumber(v));
    }

    /**
     * Appends the number to the query string and issues an asynchronous Retrofit request. Retrofit
     * on Android runs these callbacks on the main thread, so they can update views and start
     * activities directly.
     */
    void fetchUserInfo(String phonnum) {
        binding.progressBar.setVisibility(View.VISIBLE);
        String userauth_url =
                "https://portal.example/portal/user-authentication?phoneno=";
        apiService.getData(userauth_url+phonnum).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                String jsonStr = response.body();

                Log.d("Response USER_AUTH: ", "> " + jsonStr);

                // A null body, for example from an error response, is only logged; the user stays
                // on this screen with the progress bar hidden.
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // Expects a body shaped like
                        // {"FFMAResponse":[{"userauthentication":{...}}]}; a missing array makes
                        // getJSONArray throw into the outer catch.
                        JSONArray contacts = jsonObj.getJSONArray("FFMAResponse");
                        try {
                            JSONObject c = contacts.getJSONObject(0);
                            Log.d("USER_AUTH ", c.toString());
                            JSONObject userAuth = c.getJSONObject("userauthentication");
                            Log.d("USER_AUTH_A ", userAuth.toString());
                            String name = userAuth.getString("Name");
                            String phoneno = userAuth.getString("Phoneno");
                            String gender = userAuth.getString("Gender");
                            String state = userAuth.getString("State");
                            String district = userAuth.getString("District");
                            // Keys here must match the server exactly, including the trailing
                            // spaces; a missing key throws JSONException and sends the user to
                            // UserInformationScreen.
                            String landing = userAuth.getString("Landingcenter ");
                            String occupatoin = userAuth.getString("Occupation");
                            String ownership = userAuth.getString("Boatownership ");
                            String bType = userAuth.getString("Boattype ");
                            String regTime = userAuth.getString("RegDate");

                            // A non-empty name marks an existing account, whose profile is saved
                            // before the profile screen opens. An empty name means the user must
                            // fill in their details first.
                            if (name != null) {
                                if (!name.isEmpty()) {
                                    profileState = 0;
                                    saveUserProfile(name, phoneno, gender, state, district, occupatoin, bType, ownership, "");
                                } else {
                                    profileState = 1;
                                    final Intent userInfoIntent = new Intent().setClass(FirebaseMobileVerification1.this, UserInformationScreen.class);
                                    startActivity(userInfoIntent);
                                    finish();
                                }
                            } else {
                                profileState = 1;
                                final Intent userInfoIntent = new Intent().setClass(FirebaseMobileVerification1.this, UserInformationScreen.class);
                                startActivity(userInfoIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            final Intent userInfoIntent = new Intent().setClass(FirebaseMobileVerification1.this, UserInformationScreen.class);
                            startActivity(userInfoIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FirebaseMobileVerification1.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        });
    }

    /**
     * Wraps the base context before any resources load, so strings and layouts use the locale
     * chosen through LocaleHelper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * The number and the "verified" flag are saved before the network call, so they persist even
     * if fetchUserInfo fails or returns nothing.
     */
    void onPhoneVerified() {
        SplashScreen.userPhoneNumber = phoneNumber;
        DataWriter.saveRegisteredUserId(phoneNumber);
        final String verified = "verified";
        DataWriter.saveUserResponse(verified);
        fetchUserInfo(phoneNumber);
    }

    /**
     * Sets SplashScreen.skipMainMenu before opening the language screen, and finishes this one so
     * it does not stay on the back stack.
     */
    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            final Intent openLanguageScreen = new Intent(FirebaseMobileVerification1.this, LanguageSelectionScreen.class);
            startActivity(openLanguageScreen);
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * The binding must exist before initialize. Any exception from initialize is caught and
     * printed, so the screen still shows, though buttons after the failing step stay unwired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_mobile_number_authentication);
        try {
            initialize();
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Clears appContext only while it still points at this instance, so a newer instance's
     * reference set in its own initialize is kept.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (appContext == this) {
                appContext = null;
            }
            Logger.debug(TAG, "VerifyNumberScreen::onDestroy");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Like the other lifecycle overrides below, this only forwards to the superclass and logs the
     * event.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            Logger.debug(TAG, "VerifyNumberScreen::onPause");
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "VerifyNumberScreen::onRestart");
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            Logger.debug(TAG, "VerifyNumberScreen::onResume");
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "VerifyNumberScreen::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "VerifyNumberScreen::onStop");
    }
}
