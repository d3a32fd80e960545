/*
 * Shows the moon phase, moon age and distance, and sun and moon rise and set times for one day,
 * with previous and next buttons, plus a seven-day phase grid starting today. computePhaseAge
 * turns the date in the shared calendar field into a day count within the lunar cycle; updatePhase
 * and fillWeekEntry floor it to an index from 0 to 29 that picks both an image and a phase name.
 * Rise and set times come from the suncalc library and use the latitude and longitude fields, so
 * those must be read from LocationTracker before updateSunMoonTimes runs. The week entries go into
 * three static parallel arrays that PhaseAdapter reads for the grid.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalderia.ffma.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import astronomy.MoonAgeCalculator;
import org.shredzone.commons.suncalc.MoonTimes;
import org.shredzone.commons.suncalc.SunTimes;
import app.coastal.LocationTracker;
import app.support.Logger;

/**
 * Activity for the moon phase screen; the day view and the week grid both take their data from the
 * calendar field, which is replaced or moved in a fixed order in onCreate.
 */
@SuppressWarnings("ALL")
public class MoonPhaseScreen extends AppCompatActivity {

    /**
     * Parallel arrays with one slot per grid day, index 0 being today: day label, phase name
     * string id and moon drawable id. They are static, so every instance of the screen writes to
     * the same arrays.
     */
    public static String[] phaseNames = new String[7];
    public static int[] phaseTextIds = new int[7];
    public static int[] phaseImages = new int[7];

    /**
     * Thirty drawables indexed by the floored moon age, 0 to 29, from computePhaseAge.
     */
    private static final int[] moonImages = {R.drawable.moon0, R.drawable.moon1, R.drawable.moon2, R.drawable.moon3, R.drawable.moon4, R.drawable.moon5, R.drawable.moon6, R.drawable.moon7,
            R.drawable.moon8, R.drawable.moon9, R.drawable.moon10, R.drawable.moon11, R.drawable.moon12, R.drawable.moon13, R.drawable.moon14, R.drawable.moon15,
            R.drawable.moon16, R.drawable.moon17, R.drawable.moon18, R.drawable.moon19, R.drawable.moon20, R.drawable.moon21, R.drawable.moon22, R.drawable.moon23,
            R.drawable.moon24, R.drawable.moon25, R.drawable.moon26, R.drawable.moon27, R.drawable.moon28, R.drawable.moon29};
    /**
     * Date shown by the day view; computePhaseAge reads this field rather than taking a parameter,
     * so callers assign it first.
     */
    private Calendar calendar;
    /**
     * Date parts used in onCreate; month stays 0-based as Calendar returns it, and 1 is added
     * where it is passed to updateSunMoonTimes.
     */
    private int year, month, day;
    private double latitude;
    private double longitude;


    TextView sunriseText;
    TextView sunsetText;
    TextView moonriseText;
    TextView moonsetText;

    private TextView phaseText;
    private TextView moonAgeText;
    private TextView moonDistanceText;
    private ImageView moonImage;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView dateText;
    private SimpleDateFormat displayFormat, isoDateFormat;

    /**
     * Last label built by getDayLabel; if parsing throws, the method returns whatever value this
     * field already holds, or null at first.
     */
    private String dayLabel = null;
    LocationTracker locationHelper;

    /**
     * Moon age is shown with no decimals, so 14.6 days appears as "15". The distance is multiplied
     * by 3959, cut to an int, multiplied by 1.60934 and rounded to two places. A distance of 60
     * gives 237540, then 382282.6236, shown as 382282.62 Km.
     */
    private void updateMoonAge(Calendar calendar) {

        MoonAgeCalculator mac = new MoonAgeCalculator();
        mac.setDate(calendar.getTime());

        System.out.println("Moon's age from new (days): " + mac.getAge());
        System.out.println("Distance (Earth radii): " + (int) mac.getDistance());
        System.out.println("Distance (KM): " + (int) (mac.getDistance() * 3959) * 1.60934);

        moonAgeText.setText("Moon Age: " + String.format("%.0f", mac.getAge()) + " Days");
        double distance = ((int) (mac.getDistance() * 3959) * 1.60934);
        distance = Math.round(distance * 100.0) / 100.0;
        moonDistanceText.setText("Distance: " + distance + " Km");
    }

    /**
     * month is 1-based here, which is why callers add 1 to Calendar.MONTH. The results depend on
     * the latitude and longitude fields as they are at call time.
     */
    private void updateSunMoonTimes(int year, int month, int day) {

        SunTimes t = SunTimes.compute()
                .on(year, month, day)
                .at(latitude, longitude)
                .oneDay()
                .execute();

        System.out.println("Sunrise: " + t.getRise());
        System.out.println("Sunset: " + t.getSet());

        sunriseText.setText(getResources().getString(R.string.sunrise) + ": " + formatTime(t.getRise().toString()));
        sunsetText.setText(getResources().getString(R.string.sunset) + ": " + formatTime(t.getSet().toString()));

        MoonTimes mt = MoonTimes.compute()
                .on(year, month, day)
                .at(latitude, longitude)
                .oneDay()
                .execute();

        System.out.println("Moonrise: " + mt.getRise());
        System.out.println("Moonset: " + mt.getSet());

        // A day with no moonrise or moonset gives a null time, so toString throws and the catch
        // shows "--:--" in place of a time.
        try {
            moonriseText.setText(getResources().getString(R.string.moonrise) + ": " + formatTime(mt.getRise().toString()));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            moonriseText.setText(getResources().getString(R.string.moonrise) + ": " + "--:--");
        }

        try {
            moonsetText.setText(getResources().getString(R.string.moonset) + ": " + formatTime(mt.getSet().toString()));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            moonsetText.setText(getResources().getString(R.string.moonset) + ": " + "--:-- ");
        }
    }

    /**
     * Works out a day number from the calendar's year, month and day, takes its distance from a
     * reference value in synodic months, and keeps the fraction. That fraction times the cycle
     * length is the moon's age in days, from 0 up to just under 29.53.
     */
    private double computePhaseAge() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH is 0-based
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Derived constants
        final double lunarCycleDays = 29.530588853; // synodic month
        final double julianEpoch = 2451550.1;       // Julian Date reference for new moon

        // Compute intermediate values
        double j = year - Math.floor((12 - month) / 10);
        Log.i("MoonPhaseScreen", "transformedYear: " + j);
        Log.i("MoonPhaseScreen", "transformedMonth: " + (month + 9 >= 12 ? month + 9 - 12 : month + 9));
        // (12 - month) / 10 is integer division, so j above is year - 1 for January and February
        // and year otherwise. k shifts the month so March is 0 and February is 11; month 1 gives k
        // = 10 and month 3 gives k = 0.
        double k = month + 9 >= 12 ? month + 9 - 12 : month + 9;

        // For j = 1999 and k = 10, j1 = floor(6711 * 365.25) = 2451192, k1 = floor(306.5) = 306,
        // and k2 = floor(68 * 0.75) - 38 = 13.
        double j1 = Math.floor((4712.0 + j) * 365.25);
        double k1 = Math.floor(30.6 * k + 0.5);
        double k2 = Math.floor(Math.floor((j / 100) + 49) * 0.75) - 38;

        // Continuing with day 6: 2451192 + 306 + 6 + 59 = 2451563. That is above 2299160, so k2 is
        // subtracted, leaving 2451550.
        double intermediate = j1 + k1 + day + 59;
        if (intermediate > 2299160) {
            intermediate -= k2;
        }
        Log.i("MoonPhaseScreen", "intermediate: " + intermediate);

        // Fractional lunar phase
        double rawPhase = (intermediate - julianEpoch) / lunarCycleDays;
        // Subtracting the floor keeps only the fraction, even for negative input. An intermediate
        // of 2451550 gives rawPhase = -0.1 / 29.53 ≈ -0.0034, and -0.0034 - (-1) = 0.9966, which
        // is about 29.43 days.
        double normalizedPhase = rawPhase - Math.floor(rawPhase);
        if (normalizedPhase < 0) normalizedPhase += 1;
        Log.i("MoonPhaseScreen", "normalizedPhase: " + normalizedPhase);

        // Convert to days
        return normalizedPhase * lunarCycleDays;
    }

    /**
     * Maps the index from 0 to 29 to a phase name: 0 new, 1 to 6 waxing crescent, 7 first quarter,
     * 8 to 14 waxing gibbous, 15 full, 16 to 22 waning gibbous, 23 third quarter. Any other value,
     * including 24 to 29, gives waning crescent.
     */
    private int phaseNameResource(int moonPhaseIndex) {
        if (moonPhaseIndex == 0) return R.string.new_moon;
        if (moonPhaseIndex > 0 && moonPhaseIndex < 7) return R.string.waxing_crescent;
        if (moonPhaseIndex == 7) return R.string.first_quarter;
        if (moonPhaseIndex > 7 && moonPhaseIndex < 15) return R.string.waxing_gibbous;
        if (moonPhaseIndex == 15) return R.string.full_moon;
        if (moonPhaseIndex > 15 && moonPhaseIndex < 23) return R.string.waning_gibbous;
        if (moonPhaseIndex == 23) return R.string.third_quarter;
        return R.string.waning_crescent;
    }

    /**
     * Returns false when neither fine nor coarse location permission is granted, and otherwise
     * checks only the network provider's cached location.
     */
    private boolean hasLocationFix() {
        LocationManager locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        Location l = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // True only when a cached location exists and its longitude is above zero.
        return l != null && l.getLongitude() > 0.0;
    }

    /**
     * Formatting Date
     */
    @SuppressLint("SimpleDateFormat")
    public String formatTime(String pattern) {
        // The input must follow the Date.toString() layout. Parsing uses the English locale, so
        // English day and month names are expected. A ParseException leaves the result null, which
        // string concatenation in the callers turns into "null".
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        java.text.SimpleDateFormat if2 = new SimpleDateFormat("h:mm a");
        String actualDate = null;

        try {
            Date myDate = sdf.parse(pattern);
            if2 = new SimpleDateFormat("h:mm a");

            // The output pattern uses the default locale, so a parsed time of 18:42:10 comes out
            // as "6:42 PM".
            actualDate = if2.format(myDate);

            Log.d("Time : ", actualDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return actualDate;

    }

    /**
     * Asks for fine location when it is missing. The return value only tells whether the
     * permission is held right now; a grant arrives later in onRequestPermissionsResult under
     * request code 789.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkLocationPermission() {

        // Below Android M, permissions are granted at install time, so the method returns true
        // with no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest
                    .permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, a dialog explains the need
                // first and asks only if the user taps yes. Cancelling the dialog makes no
                // request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest
                        .permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder alertDialog =
                            new AlertDialog.Builder(this);
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Permission necessary");
                    alertDialog.setMessage("To get location from details," +
                            " permission needed!!!");
                    alertDialog.setPositiveButton(android.R.string.yes, new
                            DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivityCompat
                                            .requestPermissions(MoonPhaseScreen.this, new
                                                    String[]{
                                                    android.Manifest
                                                            .permission
                                                            .ACCESS_FINE_LOCATION},
                                                    789);

                                }
                            });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    ActivityCompat
                            .requestPermissions(MoonPhaseScreen.this, new String[]{android.Manifest
                                            .permission.ACCESS_FINE_LOCATION},
                                    789);

                }
                // Returns false even though a request or dialog is now pending, because the answer
                // comes back asynchronously.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Turns a "yyyy-MM-dd" string into "today", "tomorrow" or a weekday name from resources. The
     * check runs against the device clock, not the calendar field.
     */
    public String getDayLabel(String dateString) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(dateString);
            DateFormat Dateformat = new SimpleDateFormat("EEEE");
            String day = Dateformat.format(date);

            Calendar calendar = Calendar.getInstance();

            Date todayDate = calendar.getTime();

            // A local Calendar that shadows the field, so adding a day here leaves the screen's
            // date unchanged.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrowDate = calendar.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sdf.format(todayDate);
            String tomorrow = sdf.format(tomorrowDate);


            // Plain string equality works because both sides use the same "yyyy-MM-dd" pattern,
            // which fillWeekEntry also uses through isoDateFormat.
            if (dateString.equals(today)) {
                dayLabel = getResources().getString(R.string.today);

            } else if (dateString.equals(tomorrow)) {
                dayLabel = getResources().getString(R.string.tomorrow);

            } else {

                // The weekday name is formatted in the default locale, so these English cases
                // match only when that locale gives English names.
                switch (day) {
                    case "Monday":
                        dayLabel = getResources().getString(R.string.monday);
                        break;
                    case "Tuesday":
                        dayLabel = getResources().getString(R.string.tuesday);
                        break;
                    case "Wednesday":
                        dayLabel = getResources().getString(R.string.wednesday);
                        break;
                    case "Thursday":
                        dayLabel = getResources().getString(R.string.thursday);
                        break;
                    case "Friday":
                        dayLabel = getResources().getString(R.string.friday);
                        break;
                    case "Saturday":
                        dayLabel = getResources().getString(R.string.saturday);
                        break;
                    case "Sunday":
                        dayLabel = getResources().getString(R.string.sunday);
                        break;
                    default:
                        // Non-English locales keep the formatted day name
                        dayLabel = day;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dayLabel;
    }

    /**
     * Moves the shared calendar forward a day in place, then redraws the phase, times and age from
     * it. updatePhase stores the same object back into the field.
     */
    public void showNextDay() {
        // Add one day
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // Update UI fields for the new day
        updatePhase(calendar, hasLocationFix());
        updateSunMoonTimes(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        updateMoonAge(calendar);
    }

    /**
     * Mirror of showNextDay, one day back.
     */
    public void showPreviousDay() {
        // Subtract one day
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        // Update UI fields for the new day
        updatePhase(calendar, hasLocationFix());
        updateSunMoonTimes(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        updateMoonAge(calendar);
    }

    /**
     * Both parameters are used only to set the field and read the phase; the index sets the phase
     * text, image and date label of the day view.
     */
    public void updatePhase(Calendar calendar, boolean hasLocationFix) {
        this.calendar = calendar;

        // Compute age in days (double)
        double ageDays = computePhaseAge();
        Log.i("MoonPhaseScreen", "Computed moon phase: " + ageDays);

        // Convert to int for discrete phase indexing (0-29)
        int age = (int) Math.floor(ageDays);
        age = age % 30;  // safety net to keep in range
        // ageDays stays below 29.53, so its floor is 0 to 29 and fits moonImages. For example,
        // 29.43 becomes 29, which gives moon29 and waning crescent.
        Log.i("MoonPhaseScreen", "Discrete phase value: " + age);

        // Display the phase text
        phaseText.setText(phaseNameResource(age));
        // Display moon image
        moonImage.setImageResource(moonImages[age]);
        // Display the date
        dateText.setText(displayFormat.format(this.calendar.getTime()));
    }

    /**
     * Same phase computation as updatePhase, but the result goes into slot index of the static
     * arrays, for the grid, instead of into views.
     */
    public void fillWeekEntry(Calendar calendar, boolean hasLocationFix, int index) {
        this.calendar = calendar;

        // Compute age in days (double)
        double ageDays = computePhaseAge();
        Log.i("MoonPhaseScreen", "Computed moon phase: " + ageDays);

        // Convert to int for discrete phase indexing (0-29)
        int age = (int) Math.floor(ageDays);
        age = age % 30;  // safety net to keep in range
        Log.i("MoonPhaseScreen", "Discrete phase value: " + age);

        System.out.println("Day: " + (isoDateFormat.format(this.calendar.getTime())));
        // The label is worked out from the ISO string, so the first entry reads "today" and the
        // second "tomorrow" when the loop starts from the current date.
        dayLabel = getDayLabel(isoDateFormat.format(this.calendar.getTime()));

        // All three arrays are written at the same index, which keeps them parallel for
        // PhaseAdapter.
        phaseNames[index] = dayLabel;
        phaseImages[index] = moonImages[age];

        phaseTextIds[index] = phaseNameResource(age);
    }

    /**
     * Method to return back the Previous menu
     */
    @Override
    public void onBackPressed() {
        // Back always opens GpsSubMenuScreen and closes this screen, not the previous entry of the
        // back stack.
        try {
            startActivity(new Intent(MoonPhaseScreen.this, GpsSubMenuScreen.class));
            finish();
        } catch (Exception iie) {
            Logger.debug("MoonPhaseScreen", "application crashed...................");
            iie.printStackTrace();
        }
    }

    /**
     * Sets up the toolbar, the day view and the weekly phase grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set; any dialog or permission result arrives after onCreate
        // has finished.
        checkLocationPermission();

        setContentView(R.layout.activity_moon_phase_screen);

        // display toolbar with Back Navigation button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar calls assume the activity theme provides one; getSupportActionBar
        // returning null would throw here.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Set ActionBar Title
        getSupportActionBar().setTitle(R.string.moon_phase);
        // Set ActionBar color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorSecondary));
        }

        GridView gridView = (GridView) findViewById(R.id.gridView_weekPhase);

        // Created before the coordinates are read below; both must exist before updateSunMoonTimes
        // runs.
        locationHelper = new LocationTracker(this);

        // Initialize the calendar to today's date and the formatter
        // for
        // displaying the date.
        calendar = Calendar.getInstance();

        // Month is 0-based here; the call to updateSunMoonTimes adds 1.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        displayFormat = new SimpleDateFormat("EEEE, MMMM d");

        sunriseText = (TextView) findViewById(R.id.tvSUNrise);
        sunsetText = (TextView) findViewById(R.id.tvSUNset);
        moonriseText = (TextView) findViewById(R.id.tvMOONrise);
        moonsetText = (TextView) findViewById(R.id.tvMOONset);

        phaseText = (TextView) findViewById(R.id.tv_phaseText);
        dateText = (TextView) findViewById(R.id.tv_dateText);
        moonImage = (ImageView) findViewById(R.id.iv_moonImage);
        moonAgeText = (TextView) findViewById(R.id.tv_moonAge);
        moonDistanceText = (TextView) findViewById(R.id.tv_moonDist);

        previousButton = (ImageView) findViewById(R.id.iv_previous);
        nextButton = (ImageView) findViewById(R.id.iv_next);

        // Tell the buttons what to do when clicked
        previousButton
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        showPreviousDay();
                    }
                });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                showNextDay();
            }
        });

        // The phase comes only from the date, so it can be drawn before the coordinates are
        // loaded.
        updatePhase(calendar, hasLocationFix());

        // get latitude and longitude from Latlong
        latitude = locationHelper.getLatitude();
        // The coordinates must be set before the call below, which reads these fields; before this
        // point they are still 0.0.
        longitude = locationHelper.getLongitude();

        // Sunset and Sunrise Time here
        updateSunMoonTimes(year, month + 1, day);

        // The day view is complete here; the code below builds the week from a separate calendar.
        updateMoonAge(calendar);

        // A new instance for the week. fillWeekEntry stores it into the calendar field, so the
        // field moves along with the loop.
        calendar = Calendar.getInstance();
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Entry 0 uses today's date, and each later pass adds one day before filling, so the seven
        // entries cover today through today plus six.
        for (int i = 0; i < 7; i++) {
            if (i != 0)
                if (i > 0) calendar.add(Calendar.DAY_OF_MONTH, 1);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            fillWeekEntry(calendar, hasLocationFix(), i);
        }
        // The week moved the day view's calendar to today + 6; the day buttons start from today.
        calendar = Calendar.getInstance();

        // The adapter gets references to the static arrays that the loop just filled.
        gridView.setAdapter(new PhaseAdapter(this, phaseNames, phaseImages, phaseTextIds));
    }

    /**
     * Handles the Back Navigation button in the Toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Result of the Location Permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 789 is the request code used by both request paths in checkLocationPermission.
        if (requestCode == 789) {
            // An empty result array also counts as a denial. In that case the times keep the
            // coordinates that were read in onCreate.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager
                    .PERMISSION_GRANTED) {
                Log.d("Permission Request : ", "Deny");
            } else {
                // After a grant, a new tracker is built to read the coordinates, and the times are
                // redrawn for the date the day view shows.
                locationHelper = new LocationTracker(this);
                latitude = locationHelper.getLatitude();
                longitude = locationHelper.getLongitude();
                updateSunMoonTimes(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Grid adapter over three parallel arrays, one cell per entry: day label, moon image and phase
     * name.
     */
    class PhaseAdapter extends BaseAdapter {
        String[] phaseNames;
        int[] phaseTextIds;
        int[] phaseImages;
        private LayoutInflater inflater = null;

        /**
         * Keeps the array references as given, so the cells show whatever the arrays hold when
         * each one is drawn.
         */
        public PhaseAdapter(Context context, String[] days, int[] drawableIds, int[] textIds) {
            phaseNames = days;
            this.phaseTextIds = textIds;
            this.phaseImages = drawableIds;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count follows the label array, so the other two arrays must be at least as long.
            return this.phaseNames.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; this adapter holds no item objects.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhaseViewHolder holder = new PhaseViewHolder();
            // Each call inflates a new row and fills it from the three arrays at the same
            // position; convertView is not used.
            View rowView = inflater.inflate(R.layout.phaselist, null);

            holder.titleText = (TextView) rowView.findViewById(R.id.textView1);
            holder.phaseImage = (ImageView) rowView.findViewById(R.id.imageView1);
            holder.phaseText = (TextView) rowView.findViewById(R.id.phaseText);

            holder.titleText.setText(phaseNames[position]);


            holder.phaseImage.setImageResource(phaseImages[position]);
            // phaseTextIds holds string resource ids, so this calls the setText overload that
            // takes a resource id.
            holder.phaseText.setText(phaseTextIds[position]);


            return rowView;
        }

        /**
         * Holds the three views of one cell; it is filled and used only inside getView.
         */
        public class PhaseViewHolder {
            ImageView phaseImage;
            TextView titleText, phaseText;
        }
    }
}
