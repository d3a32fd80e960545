/*
 * Checks the moon phase screen for a device in India's time zone with a GPS fix near Kochi. The
 * expected moon age is computed independently from a fixed new-moon instant and the synodic month,
 * and allows a tolerance. Rise and set times are matched by loose patterns rather than exact
 * values, because the test runs on the real current date. It also checks the seven-day grid and
 * that the next and previous arrows move the shown date and phase consistently.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.ui.ForecastSupport.day;
import static com.dalderia.ffma.ui.ForecastSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalderia.ffma.R;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoonPhaseScreenTest {

    private TimeZone zone;

    @Before
    public void inKochi() {
        // TimeZone.setDefault affects the whole JVM, so the previous default is kept here and
        // restored in restoreZone. Otherwise later tests would run in this zone.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9658);
        fix.setLongitude(76.2421);
        // Location permission is granted first, and the fix is injected into Robolectric's
        // LocationManager shadow before the activity is built, so the screen finds a position when
        // it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The phase names of a moon age in days, 0 to 29, as the screen names them. */
    private static int phaseName(int age) {
        int[] names = {R.string.new_moon, R.string.waxing_crescent, R.string.first_quarter, R.string.waxing_gibbous,
                R.string.full_moon, R.string.waning_gibbous, R.string.third_quarter, R.string.waning_crescent};
        int[] from = {0, 1, 7, 8, 15, 16, 23, 24, 30};
        int i = 0;
        while (age >= from[i + 1]) {
            i++;
        }
        return names[i];
    }

    @Test
    public void showsThePhaseAgeDistanceSunAndMoonTimesAndTheWeek() throws Exception {
        Activity screen = Robolectric.buildActivity(MoonPhaseScreen.class).setup().get();
        // the age since a known new moon (2000-01-06 18:14 UTC), in days of the synodic month
        double age = ((System.currentTimeMillis() - 947182440000L) / 86400000.0) % 29.530588853;
        int shownAge = Integer.parseInt(text(screen, R.id.tv_moonAge).replaceAll("\\D", ""));
        double gap = Math.abs(shownAge - age);
        // The gap is measured both ways round the cycle. For example, a shown age of 0 against a
        // computed 29.3 gives a gap of 29.3, but 29.53 − 29.3 = 0.23 passes.
        assertTrue("moon age " + shownAge + " for " + age, Math.min(gap, 29.53 - gap) <= 1.5);
        // Accepts the phase for the computed day or either neighbour, because the boundaries can
        // fall on either side. For age 0.4 the earlier neighbour is (int) 28.93 = 28, which is
        // waning crescent. For age 29.2 the later neighbour is (int) 30.2 % 30 = 0, which is new
        // moon.
        List<String> near = Arrays.asList(screen.getString(phaseName((int) (age + 29.53 - 1) % 30)),
                screen.getString(phaseName((int) age)), screen.getString(phaseName((int) (age + 1) % 30)));
        assertTrue(text(screen, R.id.tv_phaseText) + " at " + age, near.contains(text(screen, R.id.tv_phaseText)));
        double km = Double.parseDouble(text(screen, R.id.tv_moonDist).replaceAll("[^0-9.]", ""));
        // The distance is accepted between 356,000 and 407,000 km. The digits are taken after
        // stripping everything except digits and points.
        assertTrue(km + " Km", km > 356000 && km < 407000);
        // The sunrise must fall between 5:40 and 6:59 AM. The sunset must be in the 6 PM hour.
        // Moonrise may show "--:--" when there is none.
        assertTrue(text(screen, R.id.tvSUNrise), text(screen, R.id.tvSUNrise).matches("Sunrise: (5:[45]\\d|6:\\d\\d) AM"));
        assertTrue(text(screen, R.id.tvSUNset), text(screen, R.id.tvSUNset).matches("Sunset: 6:\\d\\d PM"));
        assertTrue(text(screen, R.id.tvMOONrise).matches(".*: (\\d{1,2}:\\d\\d [AP]M|--:--)"));
        assertEquals(day("EEEE, MMMM d", 0), text(screen, R.id.tv_dateText));

        GridView week = screen.findViewById(R.id.gridView_weekPhase);
        assertEquals(7, week.getAdapter().getCount());
        // Grid rows are inflated directly from the adapter. Row 0 is labelled today, row 1
        // tomorrow, and later rows use the weekday name.
        View today = week.getAdapter().getView(0, null, week);
        assertEquals(screen.getString(R.string.today), ((TextView) today.findViewById(R.id.textView1)).getText());
        assertEquals(text(screen, R.id.tv_phaseText), ((TextView) today.findViewById(R.id.phaseText)).getText());
        View tomorrow = week.getAdapter().getView(1, null, week);
        assertEquals(screen.getString(R.string.tomorrow), ((TextView) tomorrow.findViewById(R.id.textView1)).getText());
        View third = week.getAdapter().getView(2, null, week);
        assertEquals(day("EEEE", 2), ((TextView) third.findViewById(R.id.textView1)).getText());

        String ageToday = text(screen, R.id.tv_moonAge);
        // One step forward must show tomorrow's date with the phase that the grid gave for
        // tomorrow. Two steps back reach yesterday, and one forward returns to today with the same
        // age text as at the start.
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals(day("EEEE, MMMM d", 1), text(screen, R.id.tv_dateText));
        assertEquals(((TextView) tomorrow.findViewById(R.id.phaseText)).getText(), text(screen, R.id.tv_phaseText));
        screen.findViewById(R.id.iv_previous).performClick();
        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals(day("EEEE, MMMM d", -1), text(screen, R.id.tv_dateText));
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals(ageToday, text(screen, R.id.tv_moonAge));
    }
}
