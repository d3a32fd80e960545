/*
 * Feeds push intents to FirebaseNotificationService and checks which of them become notifications.
 * push builds the message with the title, text and optional state and version extras, then
 * creates, starts and destroys the service. Each test starts from the saved profile with state 3,
 * and the files are removed afterwards. State messages show as notification 1 opening the main
 * menu, and version messages as notification 2.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalderia.ffma.ui.MainMenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void profile() throws Exception {
        Fixtures.saveProfile(app); // Kerala: state 3
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    private void push(String stateId, String type, String version) {
        // notification_id carries the message type: 1 for a state message, 2 for a version message
        // in these tests.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("notification_id", type)
                .putExtra("title", "Cyclone warning").putExtra("message", "Return to the harbour by noon");
        // A null state or version leaves the extra out entirely, rather than putting a null value.
        if (stateId != null) {
            message.putExtra("Stateid", stateId);
        }
        if (version != null) {
            message.putExtra("version_no", version);
        }
        // The whole service life runs in one call, so any notification is posted by the time push
        // returns.
        Robolectric.buildService(FirebaseNotificationService.class, message).create().startCommand(0, 1).destroy();
    }

    /** Whether a push notification is showing (other notifications aside). */
    private boolean shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Matched on title, so other notifications the app posts do not count.
            if ("Cyclone warning".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aStateMessageIsShownToThatStatesUsers() {
        // State 3 matches the saved profile, so the message is shown.
        push("3", "1", null);
        Notification notification = Steps.notification(1);
        assertEquals("Cyclone warning", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Return to the harbour by noon", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the main menu.
        assertEquals(MainMenuScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void otherStatesAndTheCurrentVersionAreNotShownANewVersionIs() {
        push("2", "1", null);
        push(null, "1", null);
        push(null, "2", "5.6");
        // Neither a state 2 message, a message without a state, nor version 5.6 gives a
        // notification.
        assertFalse(shown());
        push(null, "2", "5.7");
        // Version 5.7 is shown as notification 2, and its content intent carries the data string
        // asserted below.
        Notification update = Steps.notification(2);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalderia.ffma",
                shadowOf(update.contentIntent).getSavedIntent().getDataString());
    }
}
