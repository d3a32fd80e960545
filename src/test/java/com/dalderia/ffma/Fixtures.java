package com.dalderia.ffma;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import android.os.Looper;

import org.junit.function.ThrowingRunnable;
import org.junit.rules.ExternalResource;

import api.ServiceLocator;
import app.data.AdvisoryRepository;
import portal.PortalServer;

/** What the tests set up as a device would have it: the portal, a saved profile. */
public final class Fixtures {

    /** The app's files live under this real path while Robolectric runs. */
    public static final File FILES = new File("/data/data/com.dalderia.ffma/files");

    private Fixtures() {
    }

    /** The portal stand-in on a copy of its shipped data, with the app pointed at it. */
    public static class Portal extends ExternalResource {
        public Path data;
        private HttpServer server;

        @Override
        protected void before() throws IOException {
            data = Files.createTempDirectory("portal");
            try (Stream<Path> records = Files.list(Paths.get("stubs/server-data"))) {
                for (Path record : (Iterable<Path>) records::iterator) {
                    Files.copy(record, data.resolve(record.getFileName()));
                }
            }
            server = PortalServer.start(0, data);
            System.setProperty(ServiceLocator.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        }

        @Override
        protected void after() {
            System.clearProperty(ServiceLocator.SERVER_SETTING);
            server.stop(0);
            delete(data.toFile());
        }
    }

    /**
     * A Kerala profile (Ernakulam, landing centre Fort Kochi) as the profile screens' confirmation
     * leaves it: the profile file and the district and state ids in the database.
     */
    public static void saveProfile(Context context) throws IOException {
        File profile = new File(FILES, "ProfileData/profileInfo.txt");
        profile.getParentFile().mkdirs();
        Files.write(profile.toPath(), "English\nKerala\nErnakulam\nFort Kochi\n9400000001\n3011\nFort Kochi\n\\n\n3011"
                .getBytes(StandardCharsets.UTF_8));
        AdvisoryRepository database = new AdvisoryRepository(context);
        database.addDistrict("301");
        database.addState("3");
        database.close();
    }

    /** Runs a case with the number format of a phone that writes a decimal comma. */
    public static void withDecimalComma(ThrowingRunnable testCase) throws Throwable {
        Locale phone = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
        try {
            testCase.run();
        } finally {
            Locale.setDefault(Locale.Category.FORMAT, phone);
        }
    }

    /** Removes every file the app wrote, so that the next test starts on a fresh install. */
    public static void removeAppFiles() {
        delete(FILES);
    }

    /** Writes one of the app's files, by its path under the app's files folder. */
    public static void write(String path, String text) throws IOException {
        File file = new File(FILES, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads one of the app's files, by its path under the app's files folder. */
    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(FILES, path).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds, giving the app's threads and the portal ten seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static void delete(File file) {
        if (file.exists()) {
            try (Stream<Path> paths = Files.walk(file.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
