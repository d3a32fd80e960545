/*
 * Runs a feedback form screen that turns three star ratings, four Yes/No questions and a free-text
 * comment into strings, using "NA" for anything left blank, and posts them as one JSON body
 * through the Retrofit ApiService. A submit tap runs collectFeedback, which fills the static
 * answer fields and the three empty flags. submitFeedback reads those flags to either show a
 * "nothing selected" toast or send the form when the network is up. A reply carrying "nid" returns
 * the user to OtherServicesSubMenuScreen. Separately, onResume/onPause record how long each visit
 * lasts, and onDestroy writes that total to a local log and to Firebase Analytics.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import api.ApiService;
import api.ServiceLocator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import app.support.Logger;
import app.support.ProgressHud;

import app.coastal.ScreenDialogs;
import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;

public class FeedBackFormScreen
        extends AppCompatActivity
        implements DialogInterface.OnCancelListener {

    /**
     * Log tag shared by the Logger and Log calls below.
     */
    protected static final String TAG      = FeedBackFormScreen.class.getSimpleName();
    /**
     * These fields are static and shared by all instances of the screen.
     */
    private static         Date   resumeTime;
    /**
     * Stamped in onPause and used only to work out the seconds since resumeTime.
     */
    private static         Date   pauseTime;
    /**
     * Holds whole seconds, one entry per resume-to-pause interval; initViews recreates it, so
     * every new onCreate starts the count from zero.
     */
    private static         ArrayList<Integer> timeSpentList;

    /**
     * The three rating bars are bound in initViews and read only in collectRatings.
     */
    private RatingBar pfzRatingBar;

    private RatingBar tunaRatingBar;

    private RatingBar osfRatingBar;

    /**
     * Raw bar rating multiplied by scoreMultiplier; kept as a float until collectRatings truncates
     * it.
     */
    private static float pfzScore;
    private static float tunaScore;
    private static float osfScore;
    /**
     * Scales a star rating to a whole number, e.g. 3.5 stars gives 70 and 5 stars gives 100.
     */
    private static float scoreMultiplier = 20;
    /**
     * The text sent for each rating: either the truncated scaled score, such as "80", or
     * notAnswered.
     */
    private static String pfzRating;
    private static String tunaRating;
    private static String osfRating;
    /**
     * Either the user's text exactly as typed or notAnswered; sendFeedback JSON-quotes it.
     */
    private static String feedbackComment;
    /**
     * Each question answer holds yesAnswer, noAnswer or notAnswered once collectChoiceAnswers has
     * run.
     */
    private static String decisionAnswer;
    private static String riskAnswer;
    private static String economyAnswer;
    private static String awarenessAnswer  = "";
    /**
     * The marker sent for any rating, question or comment the user left blank.
     */
    private static String notAnswered      = "NA";
    private static String yesAnswer        = "Yes";
    private static String noAnswer         = "No";


    /**
     * Set to true by the collect methods when a whole section is blank; submitFeedback clears them
     * before each collection.
     */
    private        boolean             emptyRatings, emptyChoices;
    private        boolean             emptyComment = false;
    private        FirebaseAnalytics   analytics;
    private        Context             appContext;
    private        RadioGroup          decisionGroup, riskGroup, economyGroup, awarenessGroup;
    private        EditText            commentsInput;
    /**
     * Parsed body of the most recent server reply, set in onResponse.
     */
    private        JSONObject          response     = null;
    /**
     * Shown at the start of sendFeedback and dismissed in both Retrofit callbacks.
     */
    private        ProgressHud progressDialog;


    public FeedBackFormScreen() {
        new Bundle();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // The layout must be set before the findViewById calls in initViews and before the title
        // lookup just below.
        setContentView(R.layout.activity_feedack_form_screen);

        // custom title bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.feedback_screen_title);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);


        // An exception here is only printed; the screen stays open with whatever views were bound
        // before the failure.
        try {
            initViews();
            afterInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and gets the analytics instance. It also resets timeSpentList, which onPause
     * appends to later, so it has to run in onCreate before the first onPause.
     */
    public void initViews() {

        analytics = FirebaseAnalytics.getInstance(this);

        timeSpentList = new ArrayList<>();

        appContext     = getApplicationContext();
        pfzRatingBar   = (RatingBar) findViewById(R.id.ratingBarPfz);
        tunaRatingBar  = (RatingBar) findViewById(R.id.ratingBarTuna);
        osfRatingBar   = (RatingBar) findViewById(R.id.ratingBarOsf);
        decisionGroup  = (RadioGroup) findViewById(R.id.radioDecision);
        riskGroup      = (RadioGroup) findViewById(R.id.radiorisk);
        economyGroup   = (RadioGroup) findViewById(R.id.radioEconomy);
        awarenessGroup = (RadioGroup) findViewById(R.id.radioAwarness);
        commentsInput  = (EditText) findViewById(R.id.comments);

        new AdvisoryRepository(this);

    }


    /**
     * Has the public void(View) form that a layout onClick handler needs. It leaves for the
     * sub-menu screen with SplashScreen.skipMainMenu set, matching onBackPressed.
     */
    public void backScreen(View view) {

        try {

            SplashScreen.skipMainMenu = true;

            // This screen's time is reported from onDestroy after finish().
            final Intent in = new Intent(FeedBackFormScreen.this, OtherServicesSubMenuScreen.class);
            startActivity(in);
            finish();

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }


    public void afterInit() {

    }


    //after submit button is pressed

    public void submitFeedback(View view) {

        try {

            emptyRatings = false;
            emptyChoices = false;
            emptyComment = false;
            collectFeedback();

            // Sending is blocked only when all three sections are blank. For example, a single
            // one-star rating with nothing else is still sent, with every other field as "NA".
            if (emptyRatings && emptyChoices && emptyComment) {
                Logger.debug(TAG, "FEEDBACK FORM IS EMPTY");

                //reset the empty flags

                emptyRatings = false;
                emptyChoices = false;
                emptyComment = false;

                // Display empty msg
                Toast.makeText(appContext, appContext.getString(R.string.submit_noSelection), Toast.LENGTH_SHORT)
                        .show();

            }

            else {
                // When no network is found, submitIfOnline does nothing and shows no message.
                submitIfOnline();

            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @TargetApi(9)
    @SuppressLint("NewApi")
    private void collectComment() {

        try {

            if (isFilled(commentsInput.getText().toString())) {
                // The text is stored untrimmed; any quotes or line breaks in it are escaped later
                // by JSONObject.quote in sendFeedback.
                feedbackComment = commentsInput.getText().toString();
                Log.d(TAG, "Feedback Comment =" + feedbackComment);
            }
            else {
                emptyComment    = true;
                feedbackComment = notAnswered;
                Log.d(TAG, "FeedBack comment is Empety");
            }

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();

        }
    }

    /**
     * A RadioGroup reports -1 when nothing in it is checked. emptyChoices is set only when all
     * four groups report -1; otherwise each group is mapped on its own, so unanswered ones become
     * "NA".
     */
    private void collectChoiceAnswers() {

        try {
            if (decisionGroup.getCheckedRadioButtonId() == -1 && riskGroup.getCheckedRadioButtonId() == -1 &&
                    economyGroup.getCheckedRadioButtonId() == -1 &&
                    awarenessGroup.getCheckedRadioButtonId() == -1) {

                emptyChoices = true;
                Log.d(TAG, "Benifit of data is not Checked");
                decisionAnswer = notAnswered;
                riskAnswer     = notAnswered;
                economyAnswer  = notAnswered;
                awarenessAnswer = notAnswered;
            }


            else {
                if (decisionGroup.getCheckedRadioButtonId() != -1) {
                    Log.d(TAG, "Decision is checked");
                    // The checked id is looked up and mapped to Yes or No. An id matching neither
                    // case leaves decisionAnswer as it was, and because the field is static that
                    // can be the value from an earlier submission.
                    RadioButton radioButton = (RadioButton) findViewById(decisionGroup.getCheckedRadioButtonId());
                    switch (radioButton.getId()) {
                        case R.id.noDecision:
                            decisionAnswer = noAnswer;
                            Log.d(TAG, "Decision is No");
                            break;
                        case R.id.yesDecision:
                            decisionAnswer = yesAnswer;
                            Log.d(TAG, "Decision is Yes");
                            break;
                    }

                }
                else {
                    decisionAnswer = notAnswered;
                    Log.d(TAG, "Decision Not Checked = " + decisionGroup.getCheckedRadioButtonId());
                }


                if (riskGroup.getCheckedRadioButtonId() != -1) {
                    Log.d(TAG, "Risk is checked");
                    // Same mapping as for the decision group, using the risk group's own button
                    // ids.
                    RadioButton radioButton = (RadioButton) findViewById(riskGroup.getCheckedRadioButtonId());
                    switch (radioButton.getId()) {
                        case R.id.noRisk:
                            riskAnswer = noAnswer;
                            Log.d(TAG, "Risk is No");
                            break;
                        case R.id.yesRisk:
                            riskAnswer = yesAnswer;
                            Log.d(TAG, "Risk is Yes");
                            break;
                    }

                }
                else {
                    riskAnswer = notAnswered;
                    Log.d(TAG, "Risk Not Checked = " + riskGroup.getCheckedRadioButtonId());
                }


                if (economyGroup.getCheckedRadioButtonId() != -1) {
                    Log.d(TAG, "Economy is checked");
                    // Same mapping, applied to the economy question's Yes/No buttons.
                    RadioButton radioButton = (RadioButton) findViewById(economyGroup.getCheckedRadioButtonId());
                    switch (radioButton.getId()) {
                        case R.id.noEco:
                            economyAnswer = noAnswer;
                            Log.d(TAG, "Economy is No");
                            break;
                        case R.id.yesEco:
                            economyAnswer = yesAnswer;
                            Log.d(TAG, "Economy is Yes");
                            break;
                    }

                }
                else {
                    economyAnswer = notAnswered;
                    Log.d(TAG, "Economy Not Checked = " + economyGroup.getCheckedRadioButtonId());
                }


                if (awarenessGroup.getCheckedRadioButtonId() != -1) {
                    Log.d(TAG, "Awarness is checked");
                    // Same mapping, applied to the awareness question's Yes/No buttons.
                    RadioButton radioButton = (RadioButton) findViewById(awarenessGroup.getCheckedRadioButtonId());
                    switch (radioButton.getId()) {
                        case R.id.noAwarness:
                            awarenessAnswer = noAnswer;
                            Log.d(TAG, "Awarness is No");
                            break;
                        case R.id.yesAwarness:
                            awarenessAnswer = yesAnswer;
                            Log.d(TAG, "Awarness is Yes");
                            break;
                    }

                }
                else {
                    awarenessAnswer = notAnswered;
                    Log.d(TAG, "Awarness Not Checked = " + awarenessGroup.getCheckedRadioButtonId());
                }
            }

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Each score is scaled, then truncated with an int cast. For example, 0.5 stars gives 10.0,
     * which becomes "10". If all three truncate to zero, emptyRatings is set and all three become
     * "NA".
     */
    private void collectRatings() {

        try {

            //Reading the rating given for RatingBar for Pfz, Tuna and OSF
            pfzScore  = pfzRatingBar.getRating() * scoreMultiplier;
            tunaScore = tunaRatingBar.getRating() * scoreMultiplier;
            osfScore  = osfRatingBar.getRating() * scoreMultiplier;

            if ((int) pfzScore == 0 && (int) tunaScore == 0 && (int) osfScore == 0) {

                emptyRatings = true;
                pfzRating    = notAnswered;
                tunaRating   = notAnswered;
                osfRating    = notAnswered;

            }
            else {

                // When at least one bar is set, a bar left at zero is still sent as "NA". For
                // example, PFZ at 4 stars and Tuna at 0 gives PFZ "80" and Tuna "NA".
                if ((int) pfzScore <= 0 || (int) pfzScore == 0) {
                    pfzRating = notAnswered;
                    Log.d(TAG, "PFZ Rating =" + pfzRating);
                }
                else {
                    pfzRating = Integer.toString((int) pfzScore);
                    Log.d(TAG, "PFZ Rating =" + pfzRating);
                }

                if ((int) tunaScore <= 0 || (int) tunaScore == 0) {
                    tunaRating = notAnswered;
                    Log.d(TAG, "TUNA Rating =" + tunaRating);
                }
                else {
                    tunaRating = Integer.toString((int) tunaScore);
                    Log.d(TAG, "TUNA Rating =" + tunaRating);
                }

                if ((int) osfScore <= 0 || (int) osfScore == 0) {
                    osfRating = notAnswered;
                    Log.d(TAG, "OSF Rating =" + osfRating);
                }
                else {
                    osfRating = Integer.toString((int) osfScore);
                    Log.d(TAG, "OSF Rating =" + osfRating);
                }

            }


        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();

        }
    }

    //Java method to collect user feedback
    private void collectFeedback() {

        try {

            //Read users Ratings
            collectRatings();

            //Read users answers to radio buttons
            collectChoiceAnswers();

            //To collect user comments
            collectComment();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();

        }

    }


    //Method To check if data entered is null or empty
    public static boolean isFilled(String in) {
        return !(in == null || in.isEmpty() || in.trim().isEmpty());
    }


    private void showProgress() {

        // Passes this activity as the dialog's cancel listener; its onCancel does nothing.
        progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true,
                false, this);
    }




    private void sendFeedback() {
        this.showProgress();
        Log.d("Accuracy Value: ", pfzRating + " " + tunaRating + " " + osfRating);
        try {
            // The body is built by string concatenation. Every field is an object with an "und"
            // array holding a single {"value": ...} entry. The title field carries the id from
            // getRegisteredUserId. Only the comment is passed through JSONObject.quote; the other
            // values are placed inside literal quotes as they are.
            String bodyJson = " { \"type\":\"userfeedback\",\"title_field\":{\"und\":[{"+" \"value\":\"" + getRegisteredUserId() +
                    "\"}]},\"field_pfzaccuracy\":{\"und\":[{ \"value\":\"" + pfzRating + "\"}]},\"field_tunaaccuracy\":{\"und\":" +
                    "[{\"value\":\"" + tunaRating + "\"}]},\"field_osfaccuracy\":{\"und\":[{\"value\":\"" + osfRating + "\"}]},"+
                    "\"field_decisionmaking\":{\"und\":[{\"value\":\"" + decisionAnswer + "\"}]},"+
                    "\"field_riskreduction\":{\"und\":[{\"value\":\"" + riskAnswer + "\"}]},"+
                    "\"field_economicbenefit\":{\"und\":[{\"value\":\"" + economyAnswer +
                    "\"}]},\"field_generalawareness\":{\"und\":[{\"value\":\"" + awarenessAnswer + "\"}]},"+
                    "\"field_comments_feedback\":{\"und\":[{\"value\":"+JSONObject.quote(feedbackComment)+"}]},"+
                    "\"field_cipherkey_cipher\":{\"und\":[{\"value\":\"CIPHER_KEY_PLACEHOLDER\"}]}"+
                    "}";
            // Parsing into a Gson JsonObject lets Retrofit send it as a JSON body; a malformed
            // string throws here and lands in the catch at the end.
            JsonObject body = new JsonParser().parse(bodyJson).getAsJsonObject();
            Log.d("RegisterUserInfo Body: ", body.toString());
            // enqueue returns at once and the request runs in the background; Retrofit on Android
            // delivers the callbacks on the main thread, so they can touch the UI.
            ServiceLocator.getInstance().
                    create(ApiService.class).
                    postData(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed first so the dialog closes on every path through this callback.
                    progressDialog.dismiss();

                    Context context = getApplicationContext();
                    try {
                        // For a non-2xx reply response.body() is null, so this line throws, and
                        // the catch shows the network error toast.
                        FeedBackFormScreen.this.response = new JSONObject(response.body().toString());
                        String msg;

                        // JSONObject.getString throws when "nid" is absent, so a reply without it
                        // also ends in the catch. Only a reply containing "nid" closes the form
                        // and shows the success message.
                        if (FeedBackFormScreen.this.response.getString("nid")!= null) {

                            msg = context.getString(R.string.feedback_submit_msg);
                            Intent in = new Intent(FeedBackFormScreen.this, OtherServicesSubMenuScreen.class);
                            FeedBackFormScreen.this.startActivity(in);
                            finish();
                            Logger.info(TAG, "USER REGISTER" + response.body().toString());
                        }
                        else {
                            msg = context.getString(R.string.network_error);
                        }
                        Toast.makeText(context, msg,
                                Toast.LENGTH_SHORT).
                                show();
                    } catch (Exception ae) {
                        ae.printStackTrace();
                        Toast.makeText(context, context.getString(R.string.network_error),
                                Toast.LENGTH_SHORT).
                                show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a transport failure the dialog closes and the form stays as filled, with
                    // no message to the user.
                    progressDialog.dismiss();
                    call.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ScreenDialogs.isNetworkAvailable is the only gate; when it returns false the collected
     * answers are kept but nothing is sent.
     */
    private void submitIfOnline() {
        try {

            // Send only if network is available
            if (ScreenDialogs.isNetworkAvailable(this)) {

                sendFeedback();

            }

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }


    /**
     * Returns the first line of userRegisteredId.txt in the app's ProfileData folder, or "" when
     * readLinesFromFile returns null. It expects a non-empty array when the result is not null.
     */
    String getRegisteredUserId() {
        String userId = "";
        String[] contents = FileLines.readLinesFromFile("userRegisteredId.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
        if (contents != null) {
            userId = contents[0];
            return userId;
        } else {
            return userId;
        }
    }




    /**
     * Reports this screen's time to both a local analytics log and Firebase. The duration string
     * comes from TimeSpentTracker, which combines resumeTime with the per-visit seconds.
     */
    public void reportTimeSpent() {

        try {

            String duration = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);


            // One text line per visit, with the timestamp, screen name, language, state, district,
            // coast, phone and duration separated by " *** ".
            final String fileData = DateUtil.getCurrentTimestamp() + " --- New Entry -----   Feedback Form " +
                    "*** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState +
                    " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast +
                    " *** " + MainMenuScreen.analyticsPhone + " *** " + duration + "\n";


            DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, fileData);


            // The file line is written before this parse. If the duration is not numeric, the
            // NumberFormatException skips the Firebase event but leaves the file line in place.
            Float durationInSeconds = Float.parseFloat(duration);

            Bundle timeSpentByUser = new Bundle();
            timeSpentByUser.putString("ScreenName", "Feedback Form");
            timeSpentByUser.putString("UserPhone", MainMenuScreen.analyticsPhone);
            timeSpentByUser.putString("UserState", MainMenuScreen.analyticsState);
            timeSpentByUser.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
            timeSpentByUser.putString("UserCoast", MainMenuScreen.analyticsCoast);
            timeSpentByUser.putString("UserLang", MainMenuScreen.analyticsLanguage);
            timeSpentByUser.putString("UserVersion", "5.6");
            timeSpentByUser.putFloat("TimeSpent", durationInSeconds);

            // Sends the bundle as a "CustomReport" event; the setUserProperty calls after it
            // attach the same location and phone values to the user.
            analytics.logEvent("CustomReport", timeSpentByUser);


            analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
            analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
            analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
            analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
            analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
            analytics.setUserProperty("UserVersion", "5.6");


        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        try {
            SplashScreen.skipMainMenu = true;
            final Intent in = new Intent(FeedBackFormScreen.this, OtherServicesSubMenuScreen.class);
            startActivity(in);
            finish();


        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The SOS item hands control to SosManager with this activity as both context and
            // owner.
            case R.id.img_sos:
                (new SosManager(FeedBackFormScreen.this, this)).onSosButtonTap();
                return true;

            // The up arrow enabled in onCreate takes the same route as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    @Override
    public void onRestart() {

        super.onRestart();

        Logger.debug(TAG, "FeedackFormScreen::onRestart");

    }

    @Override
    public void onStart() {

        super.onStart();

        Logger.debug(TAG, "FeedackFormScreen::onStart");
    }


    @Override
    public void onStop() {

        super.onStop();

        Logger.debug(TAG, "FeedackFormScreen::onStop");

    }

    /**
     * onPause always runs before onDestroy, so the last visit's seconds are already in
     * timeSpentList when reportTimeSpent runs. reportTimeSpent catches its own errors, so
     * super.onDestroy is still reached.
     */
    @Override
    public void onDestroy() {

        try {
            reportTimeSpent();
            super.onDestroy();

            Logger.debug(TAG, "FeedackFormScreen::onDestroy");

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        try {

            // Stamped on every resume; the next onPause measures its interval from this time.
            resumeTime = Calendar.getInstance().getTime();

            Logger.debug(TAG, "resume time is............. " + resumeTime);

            super.onResume();

            Logger.debug(TAG, "FeedackFormScreen::onResume");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onPause() {

        try {

            pauseTime = Calendar.getInstance().getTime();

            Logger.debug(TAG, "pause time is............. " + pauseTime);

            //convert milliseconds to seconds
            int sec = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);

            // One entry is added per pause, so leaving and returning three times gives three
            // entries for computeTimeSpent to combine.
            timeSpentList.add(sec);

            super.onPause();

            Logger.debug(TAG, "FeedackFormScreen::onPause");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }
}
