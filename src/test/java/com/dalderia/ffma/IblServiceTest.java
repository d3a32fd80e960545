package com.dalderia.ffma;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.OnlyMapScreen;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coastal.CoastPoints;

@RunWith(RobolectricTestRunner.class)
public class IblServiceTest {

    @After
    public void stopServices() {
        Steps.stopAll();
    }

    private LatLng point;

    /** The IBL alert switched on, and the main menu following a boat about 1.1 km off the coast line. */
    private MainMenuScreen menuNearTheCoast() throws Exception {
        File choices = new File(Fixtures.FILES, "ProfileData/userchoice.txt");
        choices.getParentFile().mkdirs();
        Files.write(choices.toPath(), "accepted\nverified\ndisabled\ndisabled\nenabled\nC\nKms\nNms\n".getBytes(StandardCharsets.UTF_8));
        MainMenuScreen.saveAlertChoice(true); // the IBL alert switch
        // a fresh process: the nets map has not been opened, the main menu has no location client yet
        OnlyMapScreen.currentPosition = null;
        MainMenuScreen.mGoogleApiClient = null;
        CoastPoints.load();
        point = CoastPoints.getCoastPoints().get(0);
        MainMenuScreen menu = Steps.openMainMenu();
        Steps.move(menu, point.latitude + 0.01, point.longitude); // about 1.1 km off
        return menu;
    }

    @Test
    public void theMainMenusAlertWarnsWithin2KmOfTheCoastLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the main menu follows the boat and starts the alert
        menuNearTheCoast();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!IblService.class.getName().equals(started.getComponent().getClassName()));
        Steps.run(IblService.class, started);
        assertNotNull(Steps.alert(app.getString(R.string.alertBody_dis) + " 1.11"));
    }

    @Test
    public void afterOkTheRepeatCheckTellsTheNewDistance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainMenuScreen menu = menuNearTheCoast();
        IblService service = Steps.run(IblService.class, new Intent(app, IblService.class));
        AlertDialog first = Steps.alert(app.getString(R.string.alertBody_dis) + " 1.11");
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the boat keeps closing in, and the repeat check takes over as the next main tick hands over
        Steps.move(menu, point.latitude + 0.005, point.longitude); // about 560 m off
        service.scheduleRepeatCheck(IblService.allDistances, 0);
        assertNotNull(Steps.alert(app.getString(R.string.alertBody_dis) + " 0.56"));
    }
}
