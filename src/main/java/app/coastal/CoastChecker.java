/*
 * Decides whether a LatLng counts as coastal by reverse geocoding it to at most one address,
 * joining its first two address lines and searching that text for a fixed set of region names.
 * isCoastal drives the work: each call geocodes again and fills the address field on success, and
 * a geocoding failure is itself treated as a coastal result.
 */
package app.coastal;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.support.Logger;

public class CoastChecker {
    private String address;
    private LatLng location;
    private Geocoder geocoder;
    /**
     * This flag belongs to each instance, and the constructor sets it to false.
     */
    private boolean geocodeFailed;
    private Context context;

    /**
     * The address starts empty, so a null location or a lookup with no results leaves nothing for
     * the name search to match.
     */
    public CoastChecker(LatLng location, Context context) {
        this.address = "";
        this.location = location;
        this.context = context;
        this.geocodeFailed = false;
    }

    // Enables reverse geo-coding of location
    private void reverseGeocode() {
        if (location != null) {
            geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for a single result; an I/O failure or out-of-range coordinates set the
                // failure flag, which no code path clears again for this instance.
                addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            } catch (IOException e) {
                geocodeFailed = true;
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Logger.info("ReverseGeocoding", "Illegal arguments passed  address service");
                e.printStackTrace();
                geocodeFailed = true;
            }

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                String addressFragment1 = "";
                String addressFragment2 = "";
                if (address.getMaxAddressLineIndex() >= 0) {
                    addressFragment1 = address.getAddressLine(0);
                    Logger.info("ReverseGeocoding", address.getAddressLine(0));
                }
                if (address.getMaxAddressLineIndex() > 0) {
                    addressFragment2 = address.getAddressLine(1);
                    Logger.info("ReverseGeocoding", address.getAddressLine(1));
                }

                this.address = addressFragment1 + addressFragment2;
            }
        } else {
            Logger.error("ReverseGeocoding", "No location found");
        }
    }

    // Checks if the address is coastal or not.
    public boolean isCoastal() {
        reverseGeocode();
        // Plain substring search: an address line ending in "Kerala, India" returns true, as does
        // any earlier geocoding failure even if a later call found an address.
        if (this.address.contains("Tamil Nadu") || this.address.contains("Andhra Pradesh") || this.address.contains("Kerala") || this.address.contains("West Bengal") || this.address.contains("Odisha") || this.address.contains("Karnataka") || this.address.contains("Maharashtra") || this.address.contains("Gujarat") || this.address.contains("Goa") || this.geocodeFailed) {
            return true;
        } else {
            Logger.info("ReverseGeocoding", "User is far from coast");
            return false;
        }
    }
}
