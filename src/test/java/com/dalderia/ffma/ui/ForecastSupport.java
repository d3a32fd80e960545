package com.dalderia.ffma.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the forecast screens' tests share: the saved profile and main menu, the OSF menu, time and network. */
final class ForecastSupport {

    private ForecastSupport() {
    }

    /** The saved Kerala profile and the main menu it opens, which loads the profile the screens read. */
    static void startWithProfile() throws Exception {
        Fixtures.saveProfile(RuntimeEnvironment.getApplication());
        AppStart.startLibraries();
        Robolectric.buildActivity(MainMenuScreen.class).setup();
    }

    /** Taps a row of the OSF menu and answers the screen it starts, opened with that intent. */
    static <T extends Activity> T openFromOsfMenu(int row, Class<T> screen) {
        Activity menu = Robolectric.buildActivity(OsfSubMenuScreen.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.osf_list_view)).performItemClick(row);
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void select(Activity screen, int spinnerId, int position) throws InterruptedException {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        settle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the audio advisory player shows, without a download (the app's download dialog). */
    static boolean playsWithoutDownload() throws InterruptedException {
        return Fixtures.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ib_dialog_player_play) != null)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.getClass() == ProgressDialog.class);
    }

    /** The device without mobile data or Wi-Fi. */
    static void goOffline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /** Today shifted by days, in the given pattern. */
    static String day(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /** Rewrites a portal data file, e.g. to give its records today's date. */
    static void replaceInRecords(Path data, String endpoint, String from, String to) throws Exception {
        Path file = data.resolve(endpoint + ".json");
        String records = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Files.write(file, records.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
