package com.dalderia.ffma.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.c_2;

import com.google.firebase.auth.FirebaseAuth;
import com.dalderia.ffma.R;

import d5.g_2;

import h5.a0_2;
import h5.j_2;

import k8.l_2;

import app.data.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p4.d_2;
import p4.i_2;

import app.network.ApiService;
import app.network.ServiceLocator;

import app.coastal.FileDb;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;
import app.support.Logger;
import app.support.SavedPaths;

import app.databinding.ActivityMobileNumberAuthenticationBinding;

public class FirebaseMobileVerification1 extends c_2 {

    protected static final String TAG = "FirebaseMobileVerification1";

    private static Context appContext;

    public static int profileState = 1;

    private FirebaseAuth firebaseAuth;

    ActivityMobileNumberAuthenticationBinding binding;

    private static String phoneNumber = "";

    String verificationId;

    com.google.firebase.auth.b_2.a_2 resendToken;

    ApiService apiService;

    private void verifyCode(View view) {
        try {
            if (ScreenDialogs.isNetworkAvailable(appContext)) {
                binding.progressBar.setVisibility(View.VISIBLE);
                signInWithCredential(com.google.firebase.auth.b_2.a(verificationId, binding.otpInput.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCodeEntry(View view) {
        try {
            binding.phoneLayout.setVisibility(View.VISIBLE);
            binding.otpLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLoginScreen(View view) {
        try {
            final Intent login = new Intent(FirebaseMobileVerification1.this, LoginScreen.class);
            startActivity(login);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitPhoneNumber(View view) {

        try {
            if (binding.phoneInput.getText().toString().length() == 10) {
                phoneNumber = binding.phoneInput.getText().toString();
                System.out.println("your number is..... " + phoneNumber);
                onPhoneVerified();
            } else {
                String mobileNumValidation = appContext.getString(R.string.msg_validate_phonenum);
                Toast.makeText(appContext, mobileNumValidation, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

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
        if (selectedLanguage.matches("^English*")||selectedLanguage.matches("^english*")){
            final Intent verifyScreen = new Intent().setClass(appContext, ProfileCreationScreen.class);
            verifyScreen.putExtra("activity", "VerifyNumberScreen");
            appContext.startActivity(verifyScreen);
            ((Activity) appContext).finish();
        }else {
            final Intent verifyScreen = new Intent().setClass(appContext, ProfileCreationRegionalScreen.class);
            verifyScreen.putExtra("activity", "VerifyNumberScreen");
            appContext.startActivity(verifyScreen);
            ((Activity) appContext).finish();
        }
    }

    private void signInWithCredential(a0_2 credential) {
        firebaseAuth.e(credential)
                .b(FirebaseMobileVerification1.this, new d_2<h5.d_2>() {

                    @Override
                    public void a(i_2<h5.d_2> task) {

                        if (task.r()) {
                            try {
                                onPhoneVerified();//after verification//
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            task.n().v0();
                        } else {
                            if (task.m() instanceof j_2) {
                            }
                        }
                    }
                });
    }

    public void initialize() {
        apiService = ServiceLocator.getClient().d(ApiService.class);
        appContext = this;
        if (M() != null) {
            M().l();
        }
        firebaseAuth = FirebaseAuth.getInstance();
        String selectedLanguage = appContext.getResources().getConfiguration().locale.getDisplayName();

        // Built here but not handed to any verification request
        com.google.firebase.auth.b_2.b_3 mCallbacks = new com.google.firebase.auth.b_2.b_3() {
            @Override
            public void b(String s, com.google.firebase.auth.b_2.a_2 forceResendingToken) {

                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.phoneLayout.setVisibility(View.INVISIBLE);
                binding.otpLayout.setVisibility(View.VISIBLE);

                verificationId = s;
                resendToken = forceResendingToken;
            }

            @Override
            public void c(a0_2 phoneAuthCredential) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                try {
                    onPhoneVerified();//after verification//
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void d(d5.c_2 e) {

                binding.progressBar.setVisibility(View.INVISIBLE);

                try {
                    onPhoneVerified();//after verification//
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                if (e instanceof j_2) {
                }
                else if (e instanceof g_2) {
                }
            }

        };

        binding.verifyButton.setOnClickListener(v -> verifyCode(v));

        binding.editNumberButton.setOnClickListener(v -> showCodeEntry(v));

        binding.loginButton.setOnClickListener(v -> openLoginScreen(v));

        binding.submitButton.setOnClickListener(v -> submitPhoneNumber(v));
    }

    void fetchUserInfo(String phonnum) {
        binding.progressBar.setVisibility(View.VISIBLE);
        String userauth_url =
                "http://portal.example/portal/user-authentication?phoneno=";
        apiService.getData(userauth_url+phonnum).R0(new k8.d_2<String>() {
            @Override
            public void a(k8.b_2<String> call, Throwable throwable) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            @Override
            public void b(k8.b_2<String> call, l_2<String> response) {
                binding.progressBar.setVisibility(View.INVISIBLE);
                String jsonStr = response.a();

                Log.d("Response USER_AUTH: ", "> " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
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
                            String landing = userAuth.getString("Landingcenter ");
                            String occupatoin = userAuth.getString("Occupation");
                            String ownership = userAuth.getString("Boatownership ");
                            String bType = userAuth.getString("Boattype ");
                            String regTime = userAuth.getString("RegDate");

                            if (name != null) {
                                if (!name.isEmpty()) {
                                    profileState = 0;
                                    saveUserProfile(name, phoneno, gender, state, district, occupatoin, bType, ownership, "");
                                } else {
                                    profileState = 1;
                                    final Intent verifyScreen = new Intent().setClass(FirebaseMobileVerification1.this, UserInformationScreen.class);
                                    startActivity(verifyScreen);
                                    finish();
                                }
                            } else {
                                profileState = 1;
                                final Intent verifyScreen = new Intent().setClass(FirebaseMobileVerification1.this, UserInformationScreen.class);
                                startActivity(verifyScreen);
                                finish();
                            }
                        } catch (JSONException e) {
                            final Intent verifyScreen = new Intent().setClass(FirebaseMobileVerification1.this, UserInformationScreen.class);
                            startActivity(verifyScreen);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    void onPhoneVerified() {
        SplashScreen.userLanguage = phoneNumber;
        DataWriter.saveRegisteredUserId(phoneNumber);
        final String verified = "verified";
        DataWriter.saveVerificationStatus(verified);
        fetchUserInfo(phoneNumber);
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = androidx.databinding.e_2.d(this, R.layout.activity_mobile_number_authentication);
        try {
            initialize();
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            Logger.debug(TAG, "VerifyNumberScreen::onDestroy");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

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
