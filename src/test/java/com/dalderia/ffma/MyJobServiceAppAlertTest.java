/*
 * Covers the promotional alert. Opening the main menu schedules an alarm eight days ahead, and
 * firing it posts notification 1, titled FFMA, with the text for the saved analytics language.
 * With no profile saved, a direct broadcast to the receiver gives the English text.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceAppAlertTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theMainMenusAlarmPostsThePromotionInTheUsersLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataWriter.saveAnalyticsProfile("Malayalam", "Kerala", "Ernakulam", "Fort Kochi", "9400000001");
        // offline, so that the PFZ worker the main menu starts posts nothing; the alert does not ask the network
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Taken before the menu opens, so the offset is measured from no later than the
        // scheduling. Dividing by a day's milliseconds gives 8 for any trigger between 8 and 9
        // days on, so a few seconds of delay still passes.
        long opened = System.currentTimeMillis();
        Steps.openMainMenu();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(8, (alarm.getTriggerAtMs() - opened) / 86400000L); // eight days on
        alarm.operation.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper delivers it,
        // so the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = Steps.notification(1);
        assertEquals("FFMA", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.ten_days_malayalam), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void beforeAnyProfileIsSavedThePromotionIsInEnglish() {
        Application app = RuntimeEnvironment.getApplication();
        // Targets the receiver class directly, without the alarm, while no analytics profile
        // exists in this test.
        app.sendBroadcast(new Intent(app, MyJobServiceAppAlert.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.ten_days_eng), Steps.notification(1).extras.getString(Notification.EXTRA_TEXT));
    }
}
