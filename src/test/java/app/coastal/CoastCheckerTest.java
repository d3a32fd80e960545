/*
 * Checks CoastChecker against a Geocoder shadow whose answer and failure switch are static, so
 * each case sets them first. The coastal helper resets the failure switch and builds a one-address
 * answer from two address lines.
 */
package app.coastal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoastCheckerTest.KnownGeocoder.class)
public class CoastCheckerTest {

    /** Answers every reverse lookup with the address set here, or fails as the service does when down. */
    @Implements(Geocoder.class)
    public static class KnownGeocoder {
        /**
         * Static because Robolectric creates the shadow itself; the values carry over between
         * tests unless they are reset.
         */
        static List<Address> answer = Collections.emptyList();
        static boolean down;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (down) {
                throw new IOException("service not available");
            }
            return answer;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The coordinates stay fixed; only the geocoded address lines vary between cases.
     */
    private boolean coastal(String line0, String line1) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line0);
        address.setAddressLine(1, line1);
        KnownGeocoder.answer = Collections.singletonList(address);
        KnownGeocoder.down = false;
        return new CoastChecker(new LatLng(13.08, 80.29), context).isCoastal();
    }

    @Test
    public void aCoastalStateInTheJoinedAddressLinesIsCoastal() {
        // The state name is split across the two lines, "Tamil " and "Nadu", so only the joined
        // text contains "Tamil Nadu".
        assertTrue(coastal("Harbour Road, Chennai, Tamil ", "Nadu 600001"));
        assertFalse(coastal("Connaught Place, New Delhi", "Delhi 110001"));
    }

    @Test
    public void aFailedLookupCountsAsCoastalButNoLocationDoesNot() {
        // With the service down the check gives true, while a null location gives false.
        KnownGeocoder.down = true;
        assertTrue(new CoastChecker(new LatLng(13.08, 80.29), context).isCoastal());
        assertFalse(new CoastChecker(null, context).isCoastal());
    }
}
