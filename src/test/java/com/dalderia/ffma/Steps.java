package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.OnlyMapScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** A device with the saved Kerala profile, for the services and background-alert tests. */
public final class Steps {

    private static final List<ServiceController<?>> running = new ArrayList<>();

    private Steps() {
    }

    /**
     * WorkManager on this test's application, as a new process starts it (AppStart's keeps the
     * first test's application, and Robolectric makes one per test).
     */
    public static void startWorkManager() {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** The main menu opened on the saved profile (the Kerala one unless the test saved it), its permissions granted beforehand. */
    public static MainMenuScreen openMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!new File(Fixtures.FILES, "ProfileData/profileInfo.txt").exists()) {
            Fixtures.saveProfile(app);
        }
        startWorkManager();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        return Robolectric.buildActivity(MainMenuScreen.class).setup().get();
    }

    /** The nets map, which keeps the boat's position for the alert services, open at a GPS fix. */
    static OnlyMapScreen openMapAt(double lat, double lng) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixtures.saveProfile(app);
        MainMenuScreen.stateId = 3;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<OnlyMapScreen> controller = Robolectric.buildActivity(OnlyMapScreen.class);
        move(controller.get(), lat, lng);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A fix, as the device reports it to the screen and to the app's services (Robolectric keeps a location manager per context). */
    static void move(Context screen, double lat, double lng) {
        for (Context context : new Context[] {screen, RuntimeEnvironment.getApplication()}) {
            LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a service with the intent it was started with; stopAll stops it. */
    static <T extends Service> T run(Class<T> type, Intent intent) {
        ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        running.add(service);
        return service.get();
    }

    /**
     * Runs the map's foreground location service, which starts the alert service on each fix; then
     * runs the alert service it started (it looks at the boat's position 10 seconds later).
     */
    static <T extends Service> T track(Class<? extends Service> tracking, Class<T> alert, OnlyMapScreen map) {
        Application app = RuntimeEnvironment.getApplication();
        Service foreground = run(tracking, new Intent(app, tracking).setAction("startLocationService"));
        assertNotNull(shadowOf(foreground).getLastForegroundNotification());
        move(map, OnlyMapScreen.getLastLocation().latitude, OnlyMapScreen.getLastLocation().longitude);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(alert.getName(), started.getComponent().getClassName());
        return run(alert, started);
    }

    static void stopAll() {
        for (ServiceController<?> service : running) {
            service.destroy();
        }
        running.clear();
        Fixtures.removeAppFiles();
    }

    /** The alert dialog whose message starts with this, waiting up to 15 seconds for it. */
    static AlertDialog alert(String message) throws InterruptedException {
        for (int wait = 0; wait < 150; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith(message)) {
                    return (AlertDialog) dialog;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The notification posted under this id, if any. */
    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }
}
