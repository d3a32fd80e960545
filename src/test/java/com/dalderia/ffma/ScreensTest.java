package com.dalderia.ffma;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final File PROFILE = new File("/data/data/com.dalderia.ffma/files/ProfileData/profileInfo.txt");

    @After
    public void removeProfile() {
        PROFILE.delete();
    }

    @Test
    public void everyDeclaredScreenOpensWithItsLayout() throws Exception {
        PROFILE.getParentFile().mkdirs();
        Files.write(PROFILE.toPath(), "English\nKerala\nErnakulam\nFort Kochi\n9400000001\n3011\nFort Kochi\n\\n\n3011"
                .getBytes(StandardCharsets.UTF_8));
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.dalderia.ffma", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo screen : screens) {
            try {
                Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                // the extra the sea-safety menu sends with each page
                intent.putExtra("FOR_CONTENT", "SAFETY_kits");
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (!activity.isFinishing() && content.getChildCount() == 0) {
                    failed.add(screen.name + ": no layout");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(screen.name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
