package com.dalderia.ffma.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import app.coastal.AudioHelper;
import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.LocationTracker;
import app.coastal.ScreenDialogs;
import app.coastal.TimeSpentTracker;
import app.coastal.WeatherDay;
import config.AppConfig;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import api.ApiService;
import api.ServiceLocator;
import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready callback, so getMapAsync in initViews ends in onMapReady. It is also
 * the cancel listener that showLoading hands to ProgressHud, so cancelling the loading indicator
 * comes back to onCancel.
 */
public class WeatherMapScreen extends FragmentActivity implements OnMapReadyCallback, DialogInterface.OnCancelListener {

    /**
     * Draws the drawable resource onto a canvas backed by a new ARGB_8888 bitmap of the drawable's
     * intrinsic width and height, then wraps that bitmap as a marker icon. Both the
     * current-position marker and the tapped-point marker get their icons here. If loading or
     * drawing throws, the stack trace is printed and whatever bitmap was reached, possibly null,
     * is still passed to fromBitmap.
     */
    private BitmapDescriptor getMarkerIcon(Context context, int i) {
        Bitmap bitmap = null;
        try {
            Drawable drawable = context.getDrawable(i);
            // Bounds must be set before draw: a drawable paints only inside its bounds, so without
            // this call the canvas would stay blank.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Created anew by every showMediaPlayer call. onPause dismisses it when it is showing, which
     * releases the player through its dismiss listener.
     */
    Dialog mediaDialog;
    private SeekBar audioSeekBar;
    private String helpCategory = "Weather";
    private ImageButton playButton;
    /**
     * Labels in the media dialog that the runnable posted by updateSeekProgress refreshes each
     * second with the elapsed and total time as HH:MM:SS.
     */
    private TextView playerCurrentTime, playerLastTime;
    /**
     * The current playback instance, or null after completion or after a stop from the play
     * button; the play handler creates a fresh one when it finds null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Track length in milliseconds from getDuration, read when playback starts; updateSeekProgress
     * divides the current position by it to get a percentage.
     */
    private int audioDuration;
    /**
     * Queried by downloadAudio for the audio help URL last stored for a help category.
     */
    public AdvisoryRepository databaseHelper;
    private RelativeLayout weatherLayout;
    /**
     * Boxed so that null means no position has been chosen yet, which reverseGeocode tests.
     * Written by the last-location callback, the info-window click and startSosFlow, and read when
     * building the forecast URL and the SOS text.
     */
    private Double latitude, longitude;
    /**
     * Application context, assigned in initViews; the location callback, the marker icons, the
     * toasts and the SOS code all read it, so it must be set before those run.
     */
    private Context appContext;
    protected static final String TAG = WeatherDataDisplayScreen.class.getSimpleName();
    /**
     * Rebuilt from sosContact.txt on each sendSosToContacts call; the entries alternate name and
     * number.
     */
    public static ArrayList<String> sosContacts;
    /**
     * The numbers the last SOS went to, each followed by a comma; sendSosAnalytics strips the
     * final comma.
     */
    public static StringBuilder sosSentContacts;
    /**
     * Replaced with a new LocationTracker each time startSosFlow runs.
     */
    public static LocationTracker locationHelper;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Pads whole degrees to at least two digits: 5 becomes 05, while 100 stays 100.
     */
    private static DecimalFormat wholeFormat = new DecimalFormat("00");
    /**
     * Formats minutes with at least two integer digits and exactly three fractional digits: 7.5
     * becomes 07.500.
     */
    private static DecimalFormat fractionFormat = new DecimalFormat("00.000");
    /**
     * Static SOS state shared across calls. showDangerDialog sets the danger message,
     * sendSosToContacts fills the link, coordinates and contact number, and the SMS text and
     * sendSosAnalytics read them afterwards.
     */
    private static String sosMapsLink = "",
            sosCoordinates = "",
            sosDangerMessage = "",
            sosLatitudeText = "",
            sosLongitudeText = "",
            sosContactNumber = "";

    /**
     * Hold the last strings built by formatLatitude and formatLongitude.
     */
    private String latitudeText, longitudeText;
    /**
     * Null until onMapReady runs; the location callback and the map listeners use it.
     */
    private GoogleMap googleMap;
    /**
     * Set by showLoading; dismissed by onWeatherLoaded or onCancel.
     */
    private ProgressHud progressDialog;
    private ImageView helpIcon;
    /**
     * Controls the forecast bottom sheet; toggleFab and showWeatherData switch it between expanded
     * and collapsed.
     */
    private BottomSheetBehavior bottomSheet;
    private LinearLayout bottomSheetLayout, dayOneLayout, dayTwoLayout, dayThreeLayout, dayFourLayout, dayFiveLayout;
    private TextView latestUpdateText, dayTempText, weatherDescriptionText, maxAndMinTempText, dateOneText,
            dateTwoText, dateThreeText, dateFourText, dateFiveText, dayOneName, dayTwoName, dayThreeName, dayFourName,
            dayFiveName, tempOneText, tempTwoText, tempThreeText, tempFourText, tempFiveText;
    /**
     * Humidity label, filled with the humidity title, a colon and the value followed by a percent
     * sign.
     */
    private static TextView humidityText;
    private ImageView weatherIcon, dayOneIcon, dayTwoIcon, dayThreeIcon, dayFourIcon, dayFiveIcon;
    /**
     * Static timestamps: onResume sets resumeTime and onPause sets pauseTime, and the gap between
     * them in seconds is appended to pauseDurations.
     */
    private static Date resumeTime, pauseTime;
    /**
     * One entry per onPause, holding the whole seconds since the latest onResume. Together with
     * resumeTime it goes to TimeSpentTracker.computeTimeSpent when usage is reported. initViews
     * recreates it empty.
     */
    private static ArrayList<Integer> pauseDurations;
    /**
     * True when forecasts for districtId are available. It is set after a parse that yields at
     * least one day, and by loadCachedWeather when the cached key set's text contains districtId.
     */
    private static boolean hasCachedData;
    private CoordinatorLayout coordinatorLayout;
    private FirebaseAnalytics analytics;
    /**
     * Set by onBackPressed after it reports usage, so that onDestroy does not report a second
     * time.
     */
    private boolean reportSent = false;
    private FloatingActionButton weatherLandingButton, toggleFab;
    /**
     * The only marker this class keeps on the map. The location callback and the map-click
     * listener both remove it before adding a replacement.
     */
    private Marker selectedMarker;
    /**
     * The last HTTP body received, shared by the forecast callback and the audio help callback, so
     * it holds whichever answered last.
     */
    private String responseBody = null;
    /**
     * The last JSON array parsed: the forecast list from parseForecastResponse, or the
     * FFMAResponse array from fetchAudioHelpUrl. onWeatherLoaded shows forecasts only when its
     * length is at least one.
     */
    private JSONArray forecastList = null;
    /**
     * Forecast days per district id. Created empty in initViews, filled by parseForecastResponse,
     * and replaced wholesale by loadCachedWeather with the deserialized file contents.
     */
    private HashMap<String, ArrayList<WeatherDay>> cachedForecasts;
    /**
     * The key under which forecasts are stored in and read from cachedForecasts; nothing in this
     * class changes it.
     */
    private String districtId = "10";
    /**
     * Selects which last-updated text showForecast displays. With 0 it uses the stamp stored with
     * the cached forecast; with 1 it uses the current time. onWeatherLoaded sets 1 and the offline
     * path sets 0.
     */
    private int loadMode = 0;
    ApiService apiService;
    /**
     * True while waiting for the first SOS tap. sendSOS clears it on the first tap, and the second
     * tap or the countdown task sets it back.
     */
    public boolean isFirstTap = true;


    /**
     * Checks only ACCESS_FINE_LOCATION. The result decides whether requestLocationUpdates creates
     * the fused client and whether onMapReady turns on the my-location layer.
     */
    private boolean hasLocationPermission() {
        Log.d(TAG, "checkPermission()");
        return ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns a Unix time in seconds, given as text, into a clock time. The formatted text starts
     * with twelve characters of month, day and year (two digits, space, two digits, comma, space,
     * four digits, space), so characters 12 to 18 are hh:mm plus the two-letter marker, for
     * example 09:05PM in an English locale.
     */
    private String formatTimestamp(String dt) {
        // The API gives seconds and Date expects milliseconds, hence the factor 1000. A
        // non-numeric dt throws NumberFormatException, which parseForecastResponse catches.
        long timestamp = Long.valueOf(dt) * 1000;
        Date date = new Date(timestamp);
        // Uses the device's default locale and time zone, so the same dt can show different clock
        // times on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("MM dd, yyyy hh:mma");
        String outputText = sdf.format(date);
        return outputText.substring(12, 19);
    }


    /**
     * Converts decimal degrees to degrees, minutes and seconds text for the SOS message. Degrees
     * are the digits before the dot in Double.toString, so the sign stays with them. The fraction
     * is made positive, times 60 gives minutes, and the fraction of the minutes times 60 gives
     * seconds, both truncated. For 12.5: degrees 12, minutes 30.0, seconds 0, giving 12° 30'0''.
     * For -12.5 the fraction is still 0.5, giving -12° 30'0''.
     */
    private String formatCoordinateDms(double value) {
        // get the whole number part (Degrees)
        String degrees = (Double.toString(value)).split("\\.")[0];

        // get the digits after the dot only
        double min = Math.abs(value - Double.parseDouble(degrees));

        // multiply by 60 to get minutes
        min *= 60.0;

        // get seconds
        String seconds = Integer.toString((int) ((min - (int) min) * 60));

        // get minutes
        String minutes = Integer.toString((int) min);

        // Seconds are marked with two apostrophes. For 12.125 the fraction is 0.125, the minutes
        // are 7.5, and so 7 minutes and 30 seconds, giving 12° 7'30''.
        String output = degrees + "\u00B0 " + minutes + "'" + seconds + "''";
        Logger.info(TAG, "value returned..... " + output);
        return output;

    }

    /*****
     * Looks up the address of a selected point
     ******/

    private void reverseGeocode(LatLng point) {

        // Runs only once a position has been stored in latitude, but it geocodes the tapped point
        // passed in, not the stored position. It asks the platform Geocoder for at most one
        // address and writes that address's locality to the log. I/O failures and out-of-range
        // coordinates are caught and logged.
        if (latitude != null) {

            // The default locale makes the returned address fields use the device language.
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

            try {
                List<Address> listAddressValues = null;

                // getFromLocation is synchronous and returns only after the lookup, which here
                // runs inside the map-click listener.
                listAddressValues = geocoder.getFromLocation(point.latitude, point.longitude, 1);

                Log.d("My Address full", "" + listAddressValues);

                // Null and empty both mean no address matched; only the first element is read
                // because at most one was requested.
                if (listAddressValues != null && listAddressValues.size() > 0) {

                    Address _Address = listAddressValues.get(0);
                    Logger.info(TAG, "Address12" + _Address.getLocality());
                    _Address.getLocality();

                } else {
                    Log.d("My Address", "No Address returned!");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException a) {
                Logger.info(TAG, "Illegal arguments passed address service");
                a.printStackTrace();
            }

        } else {
            Logger.error(TAG, "No location found");
            return;
        }
    }

    /*****
     * AsyncTask class to get json by making HTTP call
     ******/
    private class WeatherFetchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Wraps the forecast request. onPreExecute shows the loading indicator on the UI thread.
         * doInBackground only builds the URL and enqueues an asynchronous Retrofit call, so it
         * returns at once; one of the call's callbacks later reaches onWeatherLoaded, which
         * dismisses the indicator.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // Asks the daily forecast endpoint for five days (cnt=5), in metric units, as
                // JSON, at the stored latitude and longitude. The count matters because
                // showForecast reads entries 0 through 4.
                String url = "http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + String.valueOf(latitude) + "&lon=" + String.valueOf(longitude) + "&cnt=5&units=metric&mode=json&APPID=YOUR_OPENWEATHERMAP_APP_ID";
                // keep the API key out of the log
                Log.d("URL", "" + url.replaceAll("APPID=[^&]*", "APPID=***"));
                // On success the body goes to parseForecastResponse; on failure parsing is skipped
                // and onWeatherLoaded is called directly, so the loading indicator still closes.
                apiService.getWeather(url).enqueue(new retrofit2.Callback<String>() {

                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        // Retrofit's body() is null for a non-2xx response, which
                        // parseForecastResponse treats as no data.
                        responseBody = response.body();
                        Log.d("Openweather data", "" + responseBody);
                        parseForecastResponse();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        call.cancel();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                        // No new parse happens here, so onWeatherLoaded acts on whatever
                        // forecastList held before, and it still dismisses the loading indicator.
                        onWeatherLoaded();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /*****
     * Parses the forecast JSON returned by the weather API.
     ******/

    public void parseForecastResponse() {
        // Parses the daily forecast JSON in responseBody into WeatherDay objects, stores them
        // under districtId in cachedForecasts and sets hasCachedData. Each list item is read for
        // dt, humidity, temp.day, temp.min, temp.max and a weather array with icon and
        // description. Every path ends in one onWeatherLoaded call: the success path calls it and
        // returns, while a null body or a JSON or other error falls through to the call at the
        // end.
        Log.d("Response: ", "> " + responseBody);

        // A fresh list per response, so a new fetch replaces the stored days rather than extending
        // them.
        ArrayList<WeatherDay> data = new ArrayList<WeatherDay>();

        if (responseBody != null) {

            try {

                JSONObject jsonObj = new JSONObject(responseBody);

                // Assigned to the field rather than a local because onWeatherLoaded checks its
                // length afterwards.
                forecastList = jsonObj.getJSONArray("list");

                // An empty list stores an empty day list for the district and clears hasCachedData
                // instead of leaving older days in place.
                if (forecastList.length() >= 1) {

                    for (int i = 0; i < forecastList.length(); i++) {

                        WeatherDay weather = new WeatherDay();
                        JSONObject c = forecastList.getJSONObject(i);

                        // getString also returns numeric JSON values as their text form, so times
                        // and temperatures arrive as strings.
                        String dt = c.getString("dt");
                        weather.setDt(dt);
                        // Converts the forecast's seconds into the hh:mm plus AM/PM text described
                        // at formatTimestamp.
                        String date = formatTimestamp(dt);
                        weather.setTime(date);

                        String humidity = c.getString("humidity");
                        weather.setHumidity(humidity);

                        // temp holds the day, min and max values, in Celsius because the request
                        // asks for metric units.
                        JSONObject main = c.getJSONObject("temp");

                        String dayTemp = main.getString("day");
                        weather.setDayTemp(dayTemp);

                        String minTemp = main.getString("min");
                        weather.setMinTemp(minTemp);

                        String maxTemp = main.getString("max");
                        weather.setMaxTemp(maxTemp);

                        JSONArray weatherObject = c.getJSONArray("weather");

                        // When an entry has several weather conditions, each one overwrites the
                        // previous, so the last condition's icon and description are kept.
                        for (int j = 0; j < weatherObject.length(); j++) {

                            JSONObject k = weatherObject.getJSONObject(j);

                            String icon = k.getString("icon");
                            weather.setIcon(icon);
                            String description = k.getString("description");
                            weather.setDescription(description);

                        }
                        // Every day in this batch is stamped with the local time of parsing in
                        // dd/MM/yyyy, HH:mm form; showForecast displays this stamp when it shows
                        // cached data.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
                        String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                        weather.setLastUpdated(currentDateTimeString);
                        data.add(weather);
                    }
                    //cache the forecasts for this district
                    cachedForecasts.put(districtId, data);
                    // Only a batch with at least one day marks data as available.
                    hasCachedData = true;

                } else {
                    //no forecasts returned, clear data
                    cachedForecasts.put(districtId, new ArrayList<WeatherDay>());
                    hasCachedData = false;
                }

                // Called before the return so that the call after the catch blocks does not run a
                // second time.
                onWeatherLoaded();
                return;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // Reached on a null body or on any parsing exception; it still dismisses the loading
        // indicator.
        onWeatherLoaded();
    }

    /*****
     * Request weather forecast from openweathermap
     */
    public void requestWeatherForecast() {
        // Starts a new WeatherFetchTask each time, because an AsyncTask instance can be executed
        // only once.
        try {
            new WeatherFetchTask().execute();
            Logger.debug(TAG, " makeWeatherInfoRequest :Send message to worker thread ");

        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }

    /*****
     * Called after weather data retrieved
     *****/
    private void onWeatherLoaded() {
        // Dismisses the loading indicator and marks the data as freshly fetched. When the last
        // parsed list had at least one day, it shows that list through showForecast and then
        // expands and saves it through showWeatherData. Any exception, such as a null forecastList
        // when no response has been parsed yet, is caught and printed, and the screen stays as it
        // was.
        try {
            progressDialog.dismiss();
            //indicate the data was freshly retrieved
            loadMode = 1;
            // showForecast fills the views and makes the weather layout visible; showWeatherData
            // then expands the bottom sheet and hands cachedForecasts to DataWriter.
            if (forecastList.length() >= 1) {
                showForecast();
                showWeatherData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****
     * Helper: displays a media player
     ****/

    private void showMediaPlayer(final String uri) {
        // Opens a non-cancelable dialog that plays the audio at uri. It has a play/stop button, a
        // seek bar that only displays progress, and elapsed and total time labels. A new
        // MediaPlayer is created each time, and the same start-or-stop logic as the play button
        // runs once right after show, so playback begins as soon as the dialog opens. Closing the
        // dialog releases the current player through the dismiss listener.
        mediaDialog = new Dialog(WeatherMapScreen.this);
        mediaDialog.setContentView(R.layout.dialog_media_player);
        mediaDialog.setCancelable(false);
        mediaPlayer = new MediaPlayer();
        // On completion the player is stopped, reset, released and dropped, the one-second
        // progress loop is cancelled, and the button returns to the play icon; the next tap builds
        // a new player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.reset();
                mp.release();
                mediaPlayer = null;
                uiHandler.removeCallbacksAndMessages(null);
                playButton.setImageResource(R.drawable.ic_play_24);
            }
        });
        ImageButton btnClose = (ImageButton) mediaDialog.findViewById(R.id.ib_dialog_player_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaDialog.dismiss();
            }
        });

        playButton = (ImageButton) mediaDialog.findViewById(R.id.ib_dialog_player_play);
        playerCurrentTime = (TextView) mediaDialog.findViewById(R.id.tv_dialog_player_current);
        playerLastTime = (TextView) mediaDialog.findViewById(R.id.tv_dialog_player_last);
        audioSeekBar = (SeekBar) mediaDialog.findViewById(R.id.seekbar_dialog_player);
        // Consuming every touch keeps the user from dragging the seek bar, so its position only
        // follows playback.
        audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Releases whatever player is current when the dialog goes away, including a dismissal
        // from onPause.
        mediaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Three states. A playing player is stopped and released. An existing idle
                    // player gets the uri as its data source and starts. With no player, one is
                    // created first. prepare() is synchronous, so the click handler waits until
                    // the source is ready.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        uiHandler.removeCallbacksAndMessages(null);
                        mediaPlayer = null;
                        playButton.setImageResource(R.drawable.ic_play_24);
                    } else if (mediaPlayer != null) {
                        mediaPlayer.setDataSource(uri);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.ic_pause_24);
                        // Duration is read after prepare so the divisor in updateSeekProgress is
                        // the real track length.
                        audioDuration = mediaPlayer.getDuration();
                        updateSeekProgress();
                    } else if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(uri);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.ic_pause_24);
                        audioDuration = mediaPlayer.getDuration();
                        updateSeekProgress();
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The dialog is shown before playback starts; the block below repeats the play-button
        // logic, so audio starts without a tap.
        mediaDialog.show();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                uiHandler.removeCallbacksAndMessages(null);
                mediaPlayer = null;
                playButton.setImageResource(R.drawable.ic_play_24);
            } else if (mediaPlayer != null) {
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause_24);
                audioDuration = mediaPlayer.getDuration();
                updateSeekProgress();
            } else if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause_24);
                audioDuration = mediaPlayer.getDuration();
                updateSeekProgress();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the seek bar to the percentage played. While the player is playing, it posts a runnable
     * to uiHandler one second later that calls this method again and refreshes both time labels,
     * so progress updates about once a second until playback stops. A position of 30000 ms in a
     * 120000 ms track sets the bar to 25. removeCallbacksAndMessages(null) on stop or completion
     * ends the loop.
     */
    private void updateSeekProgress() {
        try {
            // The float cast keeps the division from truncating to 0 before the multiplication by
            // 100.
            audioSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / audioDuration) * 100));
            if (mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        updateSeekProgress();
                        try {
                            long totalDuration = mediaPlayer.getDuration();
                            long currentDuration = mediaPlayer.getCurrentPosition();
                            playerCurrentTime.setText(formatDuration(currentDuration));
                            playerLastTime.setText(formatDuration(totalDuration));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                uiHandler.postDelayed(notification, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to at least two
     * digits: 3725000 ms gives 01:02:05. Hours do not wrap, so 100 hours prints as 100.
     */
    private String formatDuration(long millis) {
        StringBuffer buf = new StringBuffer();
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).
                append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

    /**
     * Created on the thread that constructs the activity, so posted runnables run on that thread's
     * looper. updateSeekProgress schedules itself here, and the stop paths clear it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler uiHandler = new Handler();

    /****
     * Helper: Sends a SMS to a given address
     ****/
    private void sendSms(String number, String message) {
        // Opens the device's SMS app with recipients and body filled in, through an ACTION_SENDTO
        // intent on an smsto URI. number may hold several numbers joined by semicolons, as
        // sendSosToContacts builds it. When no app can handle the intent, nothing is opened and
        // only a log line is written.
        try {
            String uri = String.format("smsto: %s", number);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse(uri));
            smsIntent.putExtra("sms_body", message);
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
                // The toast appears as soon as the SMS app has been launched, before the user has
                // actually sent the message.
                Toast.makeText(appContext, appContext.getString(R.string.SOS_sent_msg), Toast.LENGTH_SHORT).show();
            } else {
                Log.e(TAG, "Can't resolve app for ACTION_SENDTO Intent.");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * Maps an OpenWeatherMap icon code to a bundled image. Day (d) and night (n) variants share
     * one image, and codes 02 and 03 both map to the partly cloudy image. An unknown code returns
     * without touching the image view, which keeps its previous image.
     */
    private void setWeatherIcon(ImageView iconId, String icon) {

        int id;
        if (icon.equals("10d") || icon.equals("10n")) {
            id = R.mipmap.moderaterain;
        } else if (icon.equals("02d") || icon.equals("02n") || icon.equals("03n") || icon.equals("03d")) {

            id = R.mipmap.partlycloudyy;
        } else if (icon.equals("04n") || icon.equals("04d")) {
            id = R.mipmap.cloudy;
        } else if (icon.equals("09d") || icon.equals("09n")) {
            id = R.mipmap.heavyrain;
        } else if (icon.equals("01d") || icon.equals("01n")) {
            id = R.mipmap.sunny;
        } else if (icon.equals("11d") || icon.equals("11n")) {
            id = R.mipmap.thunder;
        } else if (icon.equals("13d") || icon.equals("13n")) {
            id = R.mipmap.snowy;
        } else if (icon.equals("50d") || icon.equals("50n")) {
            id = R.mipmap.mist;
        } else {
            return;
        }

        iconId.setImageDrawable(getResources().getDrawable(id));
    }

    /**
     * Replaces an incoming description with its matching display string. Each branch compares the
     * description, ignoring case, against a string resource ending in _wet and substitutes the
     * paired resource. A description that matches none is shown unchanged. Both clear_sky_wet and
     * clear2_sky_wet lead to clear_sky. A null description throws inside the try, and the label
     * keeps its old text.
     */
    void setWeatherDescription(TextView item, String description) {

        try {

            // The comparisons run in order and the first match wins, so if two _wet resources held
            // the same text, only the earlier branch would apply.
            if (description.equalsIgnoreCase(getResources().getString(R.string.clear_sky_wet))) {
                description = getResources().getString(R.string.clear_sky);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.few_clouds_wet))) {
                description = getResources().getString(R.string.few_clouds);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.scattered_clouds_wet))) {
                description = getResources().getString(R.string.scattered_clouds);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.broken_clouds_wet))) {
                description = getResources().getString(R.string.broken_clouds);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.shower_rain_wet))) {
                description = getResources().getString(R.string.shower_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.rain_weather_wet))) {
                description = getResources().getString(R.string.rain_weather);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunderstorm_weather_wet))) {
                description = getResources().getString(R.string.thunderstorm_weather);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.snow_wet))) {
                description = getResources().getString(R.string.snow);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.mist_wet))) {
                description = getResources().getString(R.string.mist);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunder_with_light_rain_wet))) {
                description = getResources().getString(R.string.thunder_with_light_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunderstorm_with_rain_wet))) {
                description = getResources().getString(R.string.thunderstorm_with_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunderstorm_with_heavy_rain_wet))) {
                description = getResources().getString(R.string.thunderstorm_with_heavy_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.light_thunderstorm_wet))) {
                description = getResources().getString(R.string.light_thunderstorm);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.heavy_thunderstorm_wet))) {
                description = getResources().getString(R.string.heavy_thunderstorm);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.ragged_thunderstorm_wet))) {
                description = getResources().getString(R.string.ragged_thunderstorm);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunderstorm_with_light_drizzle_wet))) {
                description = getResources().getString(R.string.thunderstorm_with_light_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunderstorm_with_drizzle_wet))) {
                description = getResources().getString(R.string.thunderstorm_with_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.thunderstorm_with_heavy_drizzle_wet))) {
                description = getResources().getString(R.string.thunderstorm_with_heavy_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.light_intensity_drizzle_wet))) {
                description = getResources().getString(R.string.light_intensity_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.drizzle_wet))) {
                description = getResources().getString(R.string.drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.heavy_intensity_drizzle_wet))) {
                description = getResources().getString(R.string.heavy_intensity_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.light_intensity_drizzle_rain_wet))) {
                description = getResources().getString(R.string.light_intensity_drizzle_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.drizzle_rain_wet))) {
                description = getResources().getString(R.string.drizzle_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.heavy_intensity_drizzle_rain_wet))) {
                description = getResources().getString(R.string.heavy_intensity_drizzle_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.shower_rain_and_drizzle_wet))) {
                description = getResources().getString(R.string.shower_rain_and_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.heavy_shower_rain_and_drizzle_wet))) {
                description = getResources().getString(R.string.heavy_shower_rain_and_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.shower_drizzle_wet))) {
                description = getResources().getString(R.string.shower_drizzle);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.moderate_rain_wet))) {
                description = getResources().getString(R.string.moderate_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.heavy_intensity_rain_wet))) {
                description = getResources().getString(R.string.heavy_intensity_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.very_heavy_rain_wet))) {
                description = getResources().getString(R.string.very_heavy_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.extreme_rain_wet))) {
                description = getResources().getString(R.string.extreme_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.freezing_rain_wet))) {
                description = getResources().getString(R.string.freezing_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.light_intensity_shower_rain_wet))) {
                description = getResources().getString(R.string.light_intensity_shower_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.heavy_intensity_shower_rain_wet))) {
                description = getResources().getString(R.string.heavy_intensity_shower_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.ragged_shower_rain_wet))) {
                description = getResources().getString(R.string.ragged_shower_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.smoke_wet))) {
                description = getResources().getString(R.string.smoke);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.haze_wet))) {
                description = getResources().getString(R.string.haze);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.sand_dust_whirls_wet))) {
                description = getResources().getString(R.string.sand_dust_whirls);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.fog_wet))) {
                description = getResources().getString(R.string.fog);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.sand_wet))) {
                description = getResources().getString(R.string.sand);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.dust_wet))) {
                description = getResources().getString(R.string.dust);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.volcanic_ash_wet))) {
                description = getResources().getString(R.string.volcanic_ash);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.squalls_wet))) {
                description = getResources().getString(R.string.squalls);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.tornado_wet))) {
                description = getResources().getString(R.string.tornado);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.overcast_clouds_wet))) {
                description = getResources().getString(R.string.overcast_clouds);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.light_rain_wet))) {
                description = getResources().getString(R.string.light_rain);
            } else if (description.equalsIgnoreCase(getResources().getString(R.string.clear2_sky_wet))) {
                description = getResources().getString(R.string.clear_sky);
            }

            item.setText(description);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the label exactly as given; callers append the degree unit themselves.
     */
    void setTemperatureText(TextView item, String temp) {

        item.setText(temp);

    }


    /*****
     * Shows the loading dialog
     *****
     */
    private void showLoading() {

        // Shows the loading indicator with this activity as its cancel listener, and keeps it so
        // onWeatherLoaded and onCancel can dismiss it.
        progressDialog = ProgressHud.showProgressHud(this,
                R.string.loading, true, false, this);
    }

    /**
     * Runs when the user cancels the loading indicator and dismisses the stored indicator; the
     * forecast request itself keeps running.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    /**
     * Static timer state for the SOS double-tap window; createCountdownTask builds the task and
     * startCountdown schedules it.
     */
    public static TimerTask countdownTask;

    public static Timer countdownTimer;

    /**
     * Schedules the countdown task once, 1000 ms from now, on a new Timer thread. If no second tap
     * arrives before it fires, the tap state is reset.
     */
    private void startCountdown() {
        Log.d(TAG, "Starting Timer");
        countdownTimer = new Timer();

        createCountdownTask();

        countdownTimer.schedule(countdownTask, 1000);
    }

    /**
     * Builds the task that closes the double-tap window. If the first tap has happened and no
     * second tap has reset the state, the task sets isFirstTap back to true, zeroes both tap times
     * and cancels the timer. It runs on the Timer's background thread, not the UI thread.
     */
    private void createCountdownTask() {
        countdownTask = new TimerTask() {

            @Override
            public void run() {
                if (!isFirstTap) {
                    Log.d(TAG, "Time Over Reseting Value");

                    isFirstTap = true;
                    firstTapTime = 0;
                    previousTapTime = 0;
                    stopCountdown();
                } else {
                    Log.d(TAG, "It's not first Tap");
                }
            }
        };
    }

    /**
     * Creates the fused location client when fine location is granted and, if the client exists,
     * asks for the last known location. For a non-null location the previous marker is replaced by
     * a current-position marker, the camera moves there and zooms to level 6, and the coordinates
     * are stored. A forecast is then fetched when the network is available; otherwise the cached
     * forecast is loaded and shown. The listener touches googleMap, appContext and the views, so
     * onMapReady and initViews must have set them first; otherwise the exception is caught and
     * nothing is shown.
     */
    protected void requestLocationUpdates() {

        if (hasLocationPermission()) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }

        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(100);
        // The client only exists once location permission is granted.
        if (fusedLocationClient == null) {
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can succeed with a null location when no fix is known, and then
                // nothing happens.
                if (location != null) {
                    try {
                        Log.d("LocClient", "" + location.getLongitude());

                        if (selectedMarker != null) {
                            selectedMarker.remove();
                        }

                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        MarkerOptions options = new MarkerOptions();
                        options.position(latLng);
                        options.title("Current Position");
                        options.icon(getMarkerIcon(appContext, R.drawable.ic_person_live));
                        selectedMarker = googleMap.addMarker(options);
                        // center the map on the current position and zoom in
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(6.0F));

                        // These local doubles shadow the fields, so writing the fields needs the
                        // qualified WeatherMapScreen.this form.
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        WeatherMapScreen.this.latitude = latitude;
                        WeatherMapScreen.this.longitude = longitude;
                        if (ScreenDialogs.isNetworkAvailable(appContext)) {
                            requestWeatherForecast();
                        } else {

                            // Offline, the serialized forecast file is read into cachedForecasts;
                            // loadMode 0 then makes showForecast show the stored last-updated time
                            // instead of the current time.
                            loadCachedWeather();

                            if (hasCachedData) {
                                loadMode = 0;
                                showForecast();
                            } else {
                                Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Reads the forecast map serialized in a fixed file in the app's internal files directory and
     * replaces cachedForecasts with it. It stores in hasCachedData, and returns, whether the map
     * has an entry for districtId. A missing file, a file of at most one byte, or a failed read
     * leaves hasCachedData false. When the read fails, cachedForecasts keeps its previous value.
     */
    public boolean loadCachedWeather() {

        hasCachedData = false;

        File landingFile = new File("/data/data/com.dalderia.ffma/files/WeatherData", "WeatherData.txt");
        System.out.println("File exists");
        // length() is 0 for a missing file, so this test also rules out files of zero or one byte
        // as absent.
        if (landingFile.exists() && landingFile.length() > 1) {
            String location = "/data/data/com.dalderia.ffma/files/WeatherData" + "/" + "WeatherData.txt";

            try (FileInputStream fis = new FileInputStream(location);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // The cast is unchecked, so a map with other element types passes here and fails
                // only later, when its values are used.
                cachedForecasts = (HashMap<String, ArrayList<WeatherDay>>) ois.readObject();

                // Tests the text of the key set rather than the keys themselves, so a key set
                // printed as [110, 12] also counts as containing 10.
                if (cachedForecasts.keySet().toString().contains(districtId)) {
                    hasCachedData = true;
                } else {
                    hasCachedData = false;
                    Logger.debug(TAG, " LandingCenter does not exist " + "WeatherData.txt");
                }
            } catch (Exception ex) {
                Logger.debug(TAG, " Exception " + "WeatherData.txt", ex);
            }

        } else {
            hasCachedData = false;
            Logger.debug(TAG, " File does not exist " + "WeatherData.txt");
        }

        return hasCachedData;
    }


    /**
     * Fills the forecast panel from the day list stored under districtId. It sets the first day's
     * details in the large fields, a temperature and icon for each of the five rows, the dates and
     * weekday names, and the last-updated line. It also adds row click listeners that switch the
     * details to that day and highlight its row. It needs at least five entries, matching cnt=5 in
     * the request: with fewer, the first missing index throws IndexOutOfBoundsException to the
     * caller. The weather layout is made visible only at the end.
     */
    public void showForecast() {

        // Captured as final, so every click listener reads this same list even if cachedForecasts
        // is replaced later.
        final ArrayList<WeatherDay> forecasts = cachedForecasts.get(districtId);

        // Each row listener copies that day's temperature, max | min, description, humidity and
        // icon into the detail fields, then gives its own row the focus colour and makes the other
        // four transparent.
        dayOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTempText.setText(forecasts.get(0).getDayTemp() + " °C");
                maxAndMinTempText.setText(forecasts.get(0).getMaxTemp() + " °C" + " | " + forecasts.get(0).getMinTemp() + " °C");
                setWeatherDescription(weatherDescriptionText, forecasts.get(0).getDescription());
                humidityText.setText(getResources().getString(R.string.humidity_title) + ": " + forecasts.get(0).getHumidity() + "%");
                setWeatherIcon(weatherIcon, forecasts.get(0).getIcon());

                dayOneLayout.setBackgroundColor(getResources().getColor(R.color.focus));
                dayTwoLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayThreeLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFourLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFiveLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
            }
        });

        dayTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTempText.setText(forecasts.get(1).getDayTemp() + " °C");
                maxAndMinTempText.setText(forecasts.get(1).getMaxTemp() + " °C" + " | " + forecasts.get(1).getMinTemp() + " °C");
                setWeatherDescription(weatherDescriptionText, forecasts.get(1).getDescription());
                humidityText.setText(getResources().getString(R.string.humidity_title) + ": " + forecasts.get(1).getHumidity() + "%");
                setWeatherIcon(weatherIcon, forecasts.get(1).getIcon());

                dayTwoLayout.setBackgroundColor(getResources().getColor(R.color.focus));
                dayOneLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayThreeLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFourLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFiveLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
            }
        });

        dayThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTempText.setText(forecasts.get(2).getDayTemp() + " °C");
                maxAndMinTempText.setText(forecasts.get(2).getMaxTemp() + " °C" + " | " + forecasts.get(2).getMinTemp() + " °C");
                setWeatherDescription(weatherDescriptionText, forecasts.get(2).getDescription());
                humidityText.setText(getResources().getString(R.string.humidity_title) + ": " + forecasts.get(2).getHumidity() + "%");
                setWeatherIcon(weatherIcon, forecasts.get(2).getIcon());

                dayThreeLayout.setBackgroundColor(getResources().getColor(R.color.focus));
                dayOneLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayTwoLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFourLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFiveLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
            }
        });

        dayFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTempText.setText(forecasts.get(3).getDayTemp() + " °C");
                maxAndMinTempText.setText(forecasts.get(3).getMaxTemp() + " °C" + " | " + forecasts.get(3).getMinTemp() + " °C");
                setWeatherDescription(weatherDescriptionText, forecasts.get(3).getDescription());
                humidityText.setText(getResources().getString(R.string.humidity_title) + ": " + forecasts.get(3).getHumidity() + "%");
                setWeatherIcon(weatherIcon, forecasts.get(3).getIcon());

                dayFourLayout.setBackgroundColor(getResources().getColor(R.color.focus));
                dayOneLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayTwoLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayThreeLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFiveLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
            }
        });
        dayFiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTempText.setText(forecasts.get(4).getDayTemp() + " °C");
                maxAndMinTempText.setText(forecasts.get(4).getMaxTemp() + " °C" + " | " + forecasts.get(4).getMinTemp() + " °C");
                setWeatherDescription(weatherDescriptionText, forecasts.get(4).getDescription());
                humidityText.setText(getResources().getString(R.string.humidity_title) + ": " + forecasts.get(4).getHumidity() + "%");
                setWeatherIcon(weatherIcon, forecasts.get(4).getIcon());
                dayFiveLayout.setBackgroundColor(getResources().getColor(R.color.focus));
                dayTwoLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayThreeLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayFourLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
                dayOneLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
            }
        });


        // The initial state matches a click on the first row: day 0 details here, and the first
        // row highlighted below.
        dayTempText.setText(forecasts.get(0).getDayTemp() + " °C");
        maxAndMinTempText.setText(forecasts.get(0).getMaxTemp() + " °C" + " | " + forecasts.get(0).getMinTemp() + " °C");
        setWeatherDescription(weatherDescriptionText, forecasts.get(0).getDescription());
        humidityText.setText(getResources().getString(R.string.humidity_title) + ": " + forecasts.get(0).getHumidity() + "%");
        setWeatherIcon(weatherIcon, forecasts.get(0).getIcon());

        // With cached data the line shows the last-updated title, a colon and the stamp stored
        // during parsing; with fresh data it shows the current time in the same dd/MM/yyyy, HH:mm
        // form.
        if (loadMode == 0) {
            latestUpdateText.setText(getResources().getString(R.string.last_updated) + ":" + forecasts.get(0).getLastUpdated());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
            String currentDateTimeString1 = sdf.format(Calendar.getInstance().getTime());
            latestUpdateText.setText(getResources().getString(R.string.last_updated) + ":" + currentDateTimeString1);

        }

        setTemperatureText(tempOneText, forecasts.get(0).getDayTemp() + " °C");
        setTemperatureText(tempTwoText, forecasts.get(1).getDayTemp() + " °C");
        setTemperatureText(tempThreeText, forecasts.get(2).getDayTemp() + " °C");
        setTemperatureText(tempFourText, forecasts.get(3).getDayTemp() + " °C");
        setTemperatureText(tempFiveText, forecasts.get(4).getDayTemp() + " °C");

        setWeatherIcon(dayOneIcon, forecasts.get(0).getIcon());
        setWeatherIcon(dayTwoIcon, forecasts.get(1).getIcon());
        setWeatherIcon(dayThreeIcon, forecasts.get(2).getIcon());
        setWeatherIcon(dayFourIcon, forecasts.get(3).getIcon());
        setWeatherIcon(dayFiveIcon, forecasts.get(4).getIcon());

        dayOneLayout.setBackgroundColor(getResources().getColor(R.color.focus));
        dayTwoLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
        dayThreeLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
        dayFourLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
        dayFiveLayout.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
        // The row labels come from the device calendar, not from the forecast dt values, so row
        // one is labelled with today's date.
        populateDates();
        weatherLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Labels the five rows with today and the next four days, each as day/month with a
     * three-letter weekday. Calendar.add with DAY_OF_YEAR carries over month and year ends, so the
     * row after the last day of a month shows day 1 of the next month.
     */
    void populateDates() {

        Calendar cal = Calendar.getInstance();

        Date currentTime = cal.getTime();
        int date = currentTime.getDate();
        // getMonth is zero-based, so 1 is added; January shows as 1.
        int month = currentTime.getMonth() + 1;
        // getDay returns 0 for Sunday through 6 for Saturday, the range dayName expects.
        int day = currentTime.getDay();

        dayOneName.setText(dayName(day));
        dateOneText.setText(date + "/" + month);

        cal.add(Calendar.DAY_OF_YEAR, 1);
        currentTime = cal.getTime();
        date = currentTime.getDate();
        month = currentTime.getMonth() + 1;
        day = currentTime.getDay();
        dayTwoName.setText(dayName(day));
        dateTwoText.setText(date + "/" + month);


        cal.add(Calendar.DAY_OF_YEAR, 1);
        currentTime = cal.getTime();
        date = currentTime.getDate();
        month = currentTime.getMonth() + 1;
        day = currentTime.getDay();
        dayThreeName.setText(dayName(day));
        dateThreeText.setText(date + "/" + month);


        cal.add(Calendar.DAY_OF_YEAR, 1);
        currentTime = cal.getTime();
        date = currentTime.getDate();
        month = currentTime.getMonth() + 1;
        day = currentTime.getDay();
        dayFourName.setText(dayName(day));
        dateFourText.setText(date + "/" + month);

        cal.add(Calendar.DAY_OF_YEAR, 1);
        currentTime = cal.getTime();
        date = currentTime.getDate();
        month = currentTime.getMonth() + 1;
        day = currentTime.getDay();
        dayFiveName.setText(dayName(day));
        dateFiveText.setText(date + "/" + month);


    }

    /**
     * Turns a getDay value into a short English weekday name: 1 is Mon through 6 is Sat, and 0,
     * like any other value, falls through to Sun.
     */
    private String dayName(int day) {

        if (day == 1) {
            return "Mon";
        } else if (day == 2) {
            return "Tue";
        } else if (day == 3) {
            return "Wed";
        } else if (day == 4) {
            return "Thu";
        } else if (day == 5) {
            return "Fri";
        } else if (day == 6) {
            return "Sat";
        } else {
            return "Sun";
        }
    }

    /**
     * Handles taps on the SOS control. The first tap starts the SOS flow immediately, records its
     * uptime and opens a one-second window through startCountdown. If the next tap finds
     * isFirstTap still false and comes at most 1000 ms later, the flow starts again; if it comes
     * later, the state is only reset. For example, a first tap at uptime 5000 ms and a second at
     * 5600 ms differ by 600, so startSosFlow runs again. Always returns false.
     */
    public boolean sendSOS(View v) {
        try {
            if (isFirstTap) {
                startSosFlow();
                Log.d(TAG, "Its First Tap");
                // SystemClock.uptimeMillis is monotonic, so the gap between taps is not affected
                // by wall-clock changes.
                firstTapTime = SystemClock.uptimeMillis();
                isFirstTap = false;
                startCountdown();

            } else {

                Log.d(TAG, "Its Second tap Tap");
                previousTapTime = firstTapTime;
                firstTapTime = SystemClock.uptimeMillis();
                // The first test guards against a zero or later stored time; the second is the
                // 1000 ms double-tap limit.
                if (firstTapTime > previousTapTime && (firstTapTime - previousTapTime) <= 1000) {
                    startSosFlow();
                    isFirstTap = true;
                    firstTapTime = 0;
                    previousTapTime = 0;
                } else {
                    isFirstTap = true;
                    firstTapTime = 0;
                    previousTapTime = 0;
                }
                // Either outcome of the second tap cancels the pending countdown so it cannot
                // reset a later sequence.
                stopCountdown();
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Static tap times in uptime milliseconds; both are zero whenever no window is open.
     */
    public static long firstTapTime = 0;
    public static long previousTapTime = 0;

    /**
     * Gets the current position from a new LocationTracker. When both coordinates are non-zero and
     * the SOS contact file yields lines, it opens the danger message chooser; otherwise it opens
     * the contact setup screen and finishes this one. A zero coordinate only shows a toast, and
     * when no location can be obtained a two-button dialog from ScreenDialogs is shown.
     */
    protected void startSosFlow() {
        try {
            locationHelper = new LocationTracker(appContext);
            if (locationHelper.canGetLocation()) {
                Log.d(TAG, "Got the Location");
                latitude = locationHelper.getLatitude();
                longitude = locationHelper.getLongitude();
                // A latitude or longitude of exactly zero is treated as having no fix.
                if (latitude != 0 && longitude != 0) {
                    String[] strings = FileLines.readLinesFromFile(
                            "sosContact.txt", SavedPaths.sosInfoDir);
                    if (strings != null) {
                        showDangerDialog();
                    } else {
                        Intent contactsIntent = new Intent().setClass(this,
                                SosAddContactScreen.class);
                        startActivity(contactsIntent);
                        finish();
                    }
                } else {
                    Toast.makeText(appContext, appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(TAG, "can't get location");
                ScreenDialogs.showTwoButtonDialog(appContext, 2);
                return;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }

    }

    // Formats a latitude as DD° MM.mmm N
    public String formatLatitude(double latitude) {
        // Formats a latitude as two-digit degrees and minutes to three decimals, for the map info
        // window. The degrees are the text before the dot, and the remainder times 60 gives the
        // minutes: 12.5 gives 12° 30.000 N, and 5.25 gives 05° 15.000 N. The hemisphere letter is
        // fixed at N, and a negative input keeps its minus sign in both the degrees and the
        // minutes.
        String decimalData = (Double.toString(latitude));

        // get the whole number part (Degrees)
        String degrees = decimalData.split("\\.")[0];

        String wholeDegrees = wholeFormat.format(Double.parseDouble(degrees));

        // get the digits after the dot only
        double min = latitude - Integer.parseInt(degrees);

        // multiply by 60 to get minutes
        min *= 60.0;

        String minutes = fractionFormat.format(min);
        latitudeText = wholeDegrees + "\u00B0 " + minutes + " N";

        return latitudeText;
    }

    // Formats a longitude as DD° MM.mmm E
    public String formatLongitude(double longitude) {
        // Works like formatLatitude for a longitude, with a fixed E suffix: 80.25 gives 80° 15.000
        // E and 100.5 gives 100° 30.000 E.
        String decimalData = (Double.toString(longitude));

        // get the whole number part (Degrees)
        String degrees = decimalData.split("\\.")[0];

        String wholeDegrees = wholeFormat.format(Double.parseDouble(degrees));

        // get the digits after the dot only
        double min = longitude - Integer.parseInt(degrees);

        // multiply by 60 to get minutes
        min *= 60.0;

        String minutes = fractionFormat.format(min);

        longitudeText = wholeDegrees + "\u00B0 " + minutes + " E";

        return longitudeText;
    }

    /**
     * Wires the screen. It shows the help icon only for state ids 1, 2, 3 and 1467, requests the
     * map asynchronously and asks for the last location. It then binds the views, the bottom sheet
     * and analytics, creates the forecast map, sets up the two action buttons, and finally creates
     * the API service and advisory repository. getMapAsync and requestLocationUpdates start before
     * most fields below are assigned; their callbacks come later and rely on those fields.
     */
    void initViews() {

        this.helpIcon = (ImageView) findViewById(R.id.HELPIcon);

        switch (MainMenuScreen.stateId) {

            case 1:
                helpIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                helpIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                helpIcon.setVisibility(View.VISIBLE);
                break;
            case 1467:
                helpIcon.setVisibility(View.VISIBLE);
                break;
            default:
                helpIcon.setVisibility(View.GONE);
                break;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady receives the map once it is ready; until then googleMap is null.
        mapFragment.getMapAsync(this);

        requestLocationUpdates();

        bottomSheetLayout = (LinearLayout) findViewById(R.id.bottom_sheet);

        toggleFab = findViewById(R.id.fab);
        weatherLandingButton = findViewById(R.id.weatherLanding);

        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        analytics = FirebaseAnalytics.getInstance(this);
        appContext = getApplicationContext();

        // Recreated on every initViews, so time tracking starts over for each new activity
        // instance even though the field is static.
        pauseDurations = new ArrayList<Integer>();
        // Starts empty; parseForecastResponse fills it and loadCachedWeather may replace it.
        cachedForecasts = new HashMap<String, ArrayList<WeatherDay>>();
        weatherLayout = (RelativeLayout) findViewById(R.id.weather);

        maxAndMinTempText = (TextView) findViewById(R.id.maxAndMinTemp);
        dayTempText = (TextView) findViewById(R.id.dayTemp);
        weatherDescriptionText = (TextView) findViewById(R.id.weatherDescription);
        humidityText = (TextView) findViewById(R.id.humidity);
        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);

        dayOneIcon = (ImageView) findViewById(R.id.image_day_one);
        dayTwoIcon = (ImageView) findViewById(R.id.image_day_two);
        dayThreeIcon = (ImageView) findViewById(R.id.image_day_three);
        dayFourIcon = (ImageView) findViewById(R.id.image_day_four);
        dayFiveIcon = (ImageView) findViewById(R.id.image_day_five);

        dayOneLayout = (LinearLayout) findViewById(R.id.day_one_layout);
        dayTwoLayout = (LinearLayout) findViewById(R.id.day_two_layout);
        dayThreeLayout = (LinearLayout) findViewById(R.id.day_three_layout);
        dayFourLayout = (LinearLayout) findViewById(R.id.day_four_layout);
        dayFiveLayout = (LinearLayout) findViewById(R.id.day_five_layout);

        dateOneText = (TextView) findViewById(R.id.date_one);
        dateTwoText = (TextView) findViewById(R.id.date_two);
        dateThreeText = (TextView) findViewById(R.id.date_three);
        dateFourText = (TextView) findViewById(R.id.date_four);
        dateFiveText = (TextView) findViewById(R.id.date_five);

        dayOneName = (TextView) findViewById(R.id.day_one);
        dayTwoName = (TextView) findViewById(R.id.day_two);
        dayThreeName = (TextView) findViewById(R.id.day_three);
        dayFourName = (TextView) findViewById(R.id.day_four);
        dayFiveName = (TextView) findViewById(R.id.day_five);

        tempOneText = (TextView) findViewById(R.id.temp_one);
        tempTwoText = (TextView) findViewById(R.id.temp_two);
        tempThreeText = (TextView) findViewById(R.id.temp_three);
        tempFourText = (TextView) findViewById(R.id.temp_four);
        tempFiveText = (TextView) findViewById(R.id.temp_five);

        latestUpdateText = (TextView) findViewById(R.id.latestUpdate);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        //Will show snack bar when the page load initially
        Snackbar.make(coordinatorLayout, getResources().getString(R.string.weather_msg), Snackbar.LENGTH_LONG).show();


        // Opens WeatherDataDisplayScreen and finishes this activity, so it leaves the back stack.
        weatherLandingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(WeatherMapScreen.this, WeatherDataDisplayScreen.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Toggles the bottom sheet. Any state other than expanded, including collapsed or
        // dragging, expands it with the close icon; expanded collapses it with the list icon.
        toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    toggleFab.setImageResource(R.drawable.ic_close);


                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    toggleFab.setImageResource(R.drawable.ic_view_list);

                }
            }
        });


        // The forecast and audio help requests that use this service are started from callbacks
        // and taps that come after initViews returns.
        apiService = ServiceLocator.getInstance().create(ApiService.class);
        databaseHelper = new AdvisoryRepository(this);
    }

    /**
     * Click entry point that forwards to playHelpAudio and swallows any exception.
     */
    public void helpAUDIO(View view) {
        try {
            playHelpAudio();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, runs fetchAudioHelpUrl on a new thread; that method only enqueues the request.
     * Offline, it plays the previously downloaded Weather help file in the media dialog, or shows
     * a network error toast when that file is missing or has at most one byte.
     */
    public void playHelpAudio() {
        boolean network = new AudioHelper().isOnline(WeatherMapScreen.this);
        if (network) {
            Log.d("ROWAN_NETWORK: ", "yes");
            try {
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            fetchAudioHelpUrl();
                        } catch (Exception e) {
                            Log.d(TAG, "application crashed.............");
                            e.printStackTrace();
                        }

                    }
                });
                t.start();
            } catch (Exception e) {
                Logger.debug(TAG, "application crashed...................");
                e.printStackTrace();
            }
        } else {
            Log.d("ROWAN_NETWORK: ", "no");
            boolean exists = cacheFileExists(helpCategory);
            if (!exists) {
                Toast.makeText(this, "Network Error !\n" + "Please check internet connection or try again", Toast.LENGTH_LONG).show();
            } else {
                // The path is the media directory plus the category name, the same file that
                // cacheFileExists checks.
                showMediaPlayer(SavedPaths.mediaFilesDir + "/" + helpCategory);
            }
        }
    }

    /**
     * Requests the audio help list for the current state id. It scans the FFMAResponse array for
     * an Audio help entry whose Help category is Weather and takes its Audio Advisory URL; if
     * several match the last wins, and if none does an empty string is passed on. downloadAudio
     * then decides between playing the cached file and downloading. This callback overwrites
     * responseBody and forecastList, which the forecast code also reads.
     */
    public void fetchAudioHelpUrl() {
        String url = "http://www.advisory-portal.example/portal/audio-help?state_id=" + MainMenuScreen.stateId;
        apiService.get(url).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                responseBody = response.body();
                Log.d("Response: ", "> " + responseBody);
                Log.d("state id: ", "> " + MainMenuScreen.stateId);
                if (responseBody != null) {
                    try {

                        JSONObject jsonObj = new JSONObject(responseBody);

                        forecastList = jsonObj.getJSONArray("FFMAResponse");
                        String helpUrl = "";

                        for (int i = 0; i < forecastList.length(); i++) {

                            JSONObject c = forecastList.getJSONObject(i);
                            JSONObject audiohelp = c.getJSONObject("Audio help");

                            String stateID = audiohelp.getString("State");

                            // This local shadows the helpCategory field, so the comparison below
                            // uses the entry's own category.
                            String helpCategory = audiohelp.getString("Help category");

                            if (helpCategory.equals("Weather")) {
                                helpUrl = audiohelp.getString("Audio Advisory");
                            }
                            Log.d("Help URL: ", helpUrl);
                        }
                        downloadAudio(helpUrl);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }


        });
    }

    /**
     * Decides between playing and downloading the help audio. The URL last stored for the category
     * is read from the repository, and an SQLite error counts as no stored URL. Only when a stored
     * URL is present, equals serverUrl and the cached file exists is the file played directly. A
     * matching URL without a file, a different URL, or no stored URL all start
     * AudioHelper.DownloadTask with serverUrl and the category.
     */
    public void downloadAudio(String serverUrl) {
        String helpUrl = null;
        try {
            String helpcategory = helpCategory;
            Log.d("ROWAN_URL: ", "Server URL" + serverUrl);
            helpUrl = databaseHelper.findByCategory(helpcategory).getUrl();
        } catch (SQLiteException e) {
            Log.d(TAG, "no url in db");
            helpUrl = "";
        }
        if (helpUrl != null && helpUrl != "null" && helpUrl != "") {
            if (helpUrl.equals(serverUrl)) {
                boolean exists = cacheFileExists(helpCategory);
                if (!exists) {
                    String category = helpCategory;
                    AudioHelper download = new AudioHelper();
                    download.new DownloadTask(WeatherMapScreen.this).execute(serverUrl, category);
                } else {
                    try {
                        new AudioHelper().playAudio(WeatherMapScreen.this, SavedPaths.mediaFilesDir + "/" + helpCategory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                String category = helpCategory;
                AudioHelper download = new AudioHelper();
                download.new DownloadTask(WeatherMapScreen.this).execute(serverUrl, category);
            }
        } else {
            String category = helpCategory;
            AudioHelper download = new AudioHelper();
            download.new DownloadTask(WeatherMapScreen.this).execute(serverUrl, category);
        }
    }

    /**
     * Reports whether the media file named after the category is larger than one byte. File.length
     * returns 0 for a file that does not exist, so a missing file also yields false.
     */
    boolean cacheFileExists(String category) {
        String caheFilePath = SavedPaths.mediaFilesDir;
        File file = new File(caheFilePath, category);
        if (file.length() > 1) {
            System.out.println("file already exists");
            return true;
        }
        return false;
    }


    /**
     * Appends one SOS record to sosMessage.txt in the SOS info directory, one item per line: the
     * contact name, the To label with the number, the SMS label, the map link, and a dd-MM-yyyy
     * HH:mm:ss timestamp. Exceptions are logged here, so the caller's loop continues with the next
     * contact.
     */
    public void saveSosMessage(String name, String sosPhone, String point) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = new Date();
            String sosInfoDir = SavedPaths.sosInfoDir;

            System.out.println(sdf.format(date));

            //save the SOS message to file storage
            FileDb.appendToFile(sosInfoDir, "sosMessage.txt",
                    name + "\n"
                            + appContext.getString(R.string.SOS_To) + sosPhone
                            + "\n"
                            + appContext.getString(R.string.SOS_SMS) + "\n" + point + "\n" + sdf.format(date));

            if (appContext instanceof SOSHistoryScreen) {
                SOSHistoryScreen historyScreen = (SOSHistoryScreen) appContext;
                historyScreen.restartScreen();
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }

    }

    /**
     * Lists the danger_Message string array in a dialog. Choosing an item stores its text in
     * sosDangerMessage and immediately runs sendSosToContacts, so that message heads the SMS.
     */
    public void showDangerDialog() {
        try {
            final CharSequence[] messages = appContext.getResources().getStringArray(
                    R.array.danger_Message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.sos_msg));
            builder.setItems(messages, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    sosDangerMessage = messages[which].toString();

                    sendSosToContacts();

                }
            });
            builder.create().show();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }

    }

    /**
     * Reports time spent on this screen. TimeSpentTracker.computeTimeSpent turns resumeTime and
     * pauseDurations into text, which goes into a log line of fields separated by *** and saved
     * through DataWriter, and then into a CustomReport analytics event. The text must parse as a
     * float; otherwise the NumberFormatException reaches the caller after the local log line has
     * been saved.
     */
    public void sendUsageAnalytics() {
        //Generate TimeSpent
        String timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, pauseDurations);
        //Record the usage entry
        String entry = DateUtil.getCurrentTimestamp() + " --- New Entry -----" + "   " + "Weather Forecast" + " *** " + MainMenuScreen.analyticsLanguage + " *** " +
                MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";

        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, entry);

        //Send Data to Firebase
        Float time_Spent = Float.parseFloat(timeSpent);
        // The event carries the screen name, the MainMenuScreen analytics fields and the time
        // spent. The same fields are then set as Firebase user properties, which later events
        // carry as well.
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Weather Forecast");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", time_Spent);
        analytics.logEvent("CustomReport", bundle);

        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");

    }

    /**
     * Loads the SOS contacts, records one message per name and number pair in the message file,
     * and sends a single SMS to all of them, followed by an analytics entry. Blank lines are
     * dropped first, and the rest alternate name and number. If the contact file yields nothing,
     * the SOS dialog from ScreenDialogs is shown and nothing is sent.
     */
    public void sendSosToContacts() {
        try {
            String[] data = FileLines.readLinesFromFile(
                    "sosContact.txt", SavedPaths.sosInfoDir);
            sosContacts = new ArrayList<String>();
            sosSentContacts = new StringBuilder();
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i].length() > 0) {
                        sosContacts.add(data[i]);
                    }
                }
            } else {
                Logger.debug(TAG, "File does not exists");
                ScreenDialogs.showSosDialog(appContext);
                return;
            }

            // contacts are stored as name/number pairs
            StringBuilder smsRecipients = new StringBuilder();
            // Steps through pairs: i starts at 1 and rises twice per pass, once below and once in
            // the loop header, so it visits 1, 3, 5 with the name at i-1 and the number at i. For
            // [A, 111, B, 222] the recipients become 111;222; and sosSentContacts becomes 111,222,
            // with its trailing comma. An odd trailing line is ignored.
            for (int i = 1; i < sosContacts.size(); i++) {
                try {
                    // The coordinates and link depend only on the stored position, so every pass
                    // produces the same values; the values from the last pass go into the SMS
                    // text.
                    sosLatitudeText = formatCoordinateDms(latitude);
                    sosLongitudeText = formatCoordinateDms(longitude);

                    String sosMapName = sosContacts.get(i - 1);
                    sosContactNumber = sosContacts.get(i);
                    sosMapsLink = "http://maps.google.com/?q=" + latitude + "," + longitude;
                    sosCoordinates = appContext.getString(
                            R.string.lat)
                            + ": "
                            + sosLatitudeText
                            + "\n"
                            + appContext.getString(
                            R.string.longitude)
                            + ": " + sosLongitudeText;

                    Logger.debug(TAG, sosCoordinates + "\n"
                            + appContext.getString(R.string.SOS_SMS)
                            + sosMapsLink);
                    // Each contact gets its own record in the message file, even though a single
                    // SMS is opened for all of them.
                    saveSosMessage(sosMapName, sosContactNumber, sosMapsLink);
                    sosSentContacts.append(sosContactNumber);
                    sosSentContacts.append(",");
                    smsRecipients.append(sosContactNumber);
                    smsRecipients.append(";");
                } catch (Exception e) {
                    Logger.debug(TAG, "application crashed......");
                    e.printStackTrace();

                }

                i++;

            }
            // appending with SMS notification message
            sendSms(smsRecipients.toString(), sosDangerMessage + "\n" + sosCoordinates + "\n" + appContext.getString(R.string.SOS_SMS) + " " + sosMapsLink);
            //send analytics info
            sendSosAnalytics();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }

    }

    /**
     * Saves an SOS analytics line through DataWriter with the language, the numbers sent to minus
     * the trailing comma, and the map link. If no number was appended, substring(0, -1) throws,
     * the catch only logs it, and no line is saved.
     */
    public void sendSosAnalytics() {
        try {
            String deviceInfo = DateUtil.getCurrentTimestamp();
            new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
            String entry;
            entry = deviceInfo + " --- New Entry -----" + "   " + "SOS" + " *** " + MainMenuScreen.analyticsLanguage + " *** " +
                    sosSentContacts.toString().substring(0, sosSentContacts.length() - 1) + " *** " + sosMapsLink + " *** " + "\n";
            System.out.println("Data to send in analytics is : " + entry);
            DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, entry);


        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
    }


    /*****
     * on back press event of device
     *****/
    @Override
    public void onBackPressed() {
        // Reports usage before leaving and marks it sent so onDestroy skips a second report, then
        // opens OsfSubMenuScreen and finishes. All of this shares one try block, so an exception
        // from the report also skips the navigation.
        try {
            sendUsageAnalytics();
            reportSent = true;
            Intent intent = new Intent(this, OsfSubMenuScreen.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the map, enables the my-location layer when fine location is granted, and installs
     * three listeners. A map click drops a single Selected Position marker, shows its info window
     * and reverse-geocodes the point. The info window shows the marker position, formatted by
     * formatLatitude and formatLongitude, in a custom layout. Clicking the info window makes that
     * position the forecast location and requests a forecast when online.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        if (hasLocationPermission()) {
            // setMyLocationEnabled needs the location permission, so it is called only after the
            // check.
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                if (selectedMarker != null) {
                    selectedMarker.remove();
                    selectedMarker.hideInfoWindow();
                }
                MarkerOptions options = new MarkerOptions();
                options.title("Selected Position");
                options.position(point);
                options.icon(getMarkerIcon(appContext, R.drawable.ic_location));
                selectedMarker = googleMap.addMarker(options);
                selectedMarker.showInfoWindow();
                reverseGeocode(point);
            }
        });
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // The map calls getInfoWindow first and uses its view for the whole window.
            // getInfoContents is consulted only when that returns null, and returning null here as
            // well gives the default window.
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {

                View v = null;
                try {
                    v = getLayoutInflater().inflate(
                            R.layout.custom_infowindow, null);
                    TextView item_latitude = (TextView) v
                            .findViewById(R.id.item_latitude);
                    TextView item_longitude = (TextView) v
                            .findViewById(R.id.item_longitude);
                    String latitude_text = formatLatitude(marker.getPosition().latitude);
                    String longitude_text = formatLongitude(marker.getPosition().longitude);

                    item_latitude.setText(getString(R.string.lat) + "   : " + latitude_text);
                    item_longitude.setText(getString(R.string.longitude) + " : " + longitude_text);

                } catch (Exception e) {
                    System.out.print(e.getMessage());
                }
                // If inflating or formatting fails, v may be null or only partly filled; a null
                // makes the map fall back to getInfoContents and then to the default window.
                return v;
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                try {
                    marker.hideInfoWindow();
                    double d_latitude = marker.getPosition().latitude;
                    double d_longitude = marker.getPosition().longitude;
                    latitude = d_latitude;
                    longitude = d_longitude;
                    // Offline taps only show a toast; unlike the location callback, this path does
                    // not fall back to the cached forecast.
                    if (ScreenDialogs.isNetworkAvailable(appContext)) {
                        requestWeatherForecast();
                    } else {
                        Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports usage only when onBackPressed has not already done so. super.onDestroy sits outside
     * the try, so a reporting failure cannot skip it.
     */
    @Override
    public void onDestroy() {
        try {
            if (!reportSent) {
                sendUsageAnalytics();
            }
            Logger.debug(TAG, "WeatherForecast::onDestroy");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // stop the timer
    public void stopCountdown() {
        // Cancels and drops the timer. The null check lets both the countdown task and sendSOS
        // call this whether or not the timer is still running.
        Log.d(TAG, "Stoping Timer");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * When the forecast map has at least one entry, it expands the bottom sheet, switches the
     * toggle icon to close, and passes the whole map to DataWriter.saveWeatherData. When the map
     * is empty, whether ScreenDialogs.showNetworkError is shown depends on responseBody and
     * AppConfig.flag.
     */
    public void showWeatherData() {
        try {
            String flag = AppConfig.flag;
            if (cachedForecasts != null && cachedForecasts.size() >= 1) {

                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                toggleFab.setImageResource(R.drawable.ic_close);
                DataWriter.saveWeatherData(cachedForecasts);
            } else {

                if (responseBody != null && flag != "true") {
                } else {
                    ScreenDialogs.showNetworkError(appContext);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records pauseTime and appends the whole seconds since the last onResume to pauseDurations,
     * then dismisses the media dialog if it is showing, which releases the player. If no media
     * dialog has been created yet, the inner catch absorbs the null reference.
     */
    @Override
    protected void onPause() {
        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);
            // For example, a resume and a pause 65500 ms apart give 65; the fraction of a second
            // is dropped.
            int difference = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
            pauseDurations.add(difference);
            super.onPause();
            try {
                if (mediaDialog.isShowing()) {
                    mediaDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the start of a visible interval; onPause measures from this time.
     */
    @Override
    protected void onResume() {
        try {
            resumeTime = Calendar.getInstance().getTime();
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The layout is inflated before initViews because every findViewById there depends on it. A
     * failure in initViews is printed, and the activity stays open with whatever had been bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_map_screen);

        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
