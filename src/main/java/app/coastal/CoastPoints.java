/*
 * Builds a list of LatLng points from two hard-coded tables of decimal strings, one of latitudes
 * and one of longitudes, pairing entries by index. load must run before getCoastPoints, which only
 * hands back the list load last built; the tables, scratch values and result are all static and
 * shared by every caller.
 */
package app.coastal;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class CoastPoints {
    /**
     * Parallel tables: entry i of each list forms point i, so both fill methods must add the same
     * number of values in matching order.
     */
    private static ArrayList<String> latitudeStrings = new ArrayList<>();
    private static ArrayList<String> longitudeStrings = new ArrayList<>();

    /**
     * Null until load runs; each load replaces it with a new list.
     */
    private static ArrayList<LatLng> coastPoints;
    /**
     * Scratch holders for the pair being parsed; after load they keep the last pair, 5.0 and
     * 77.1767.
     */
    private static double latitude, longitude;


   /**
    * Returns the list itself, so changes a caller makes to it are seen by every other caller until
    * the next load.
    */
   public static ArrayList<LatLng> getCoastPoints() {
       return coastPoints;
   }

    /**
     * Fills both tables, then turns each index into one point; the tables below hold 85 values
     * each, giving one point per index.
     */
    public static void load() {
        addLatitudes();
        addLongitudes();

        coastPoints = new ArrayList<>();
        // The bound comes from the latitude table alone, so a longitude table shorter than it
        // would throw IndexOutOfBoundsException at get(i).
        for (int i = 0; i < latitudeStrings.size(); i++) {
            // For index 0, "11.4433" and "83.3667" parse to 11.4433 and 83.3667 and become
            // LatLng(11.4433, 83.3667); a string that is not a decimal number would throw
            // NumberFormatException and stop the load.
            latitude = Double.parseDouble(latitudeStrings.get(i));
            longitude = Double.parseDouble(longitudeStrings.get(i));
            // LatLng clamps latitude to -90..90 and wraps longitude into -180..180; every value in
            // these tables already lies inside those ranges, so it is stored as parsed.
            coastPoints.add(new LatLng(latitude, longitude));
        }
    }

   /**
    * Order matters: the position of each latitude here decides which longitude in addLongitudes it
    * is paired with.
    */
   private static void addLatitudes() {
        latitudeStrings.add("11.4433");
        latitudeStrings.add("11.2667");
        latitudeStrings.add("11.045");
        latitudeStrings.add("10.695");
        latitudeStrings.add("10.5583");
        latitudeStrings.add("10.55");
        latitudeStrings.add("10.4083");
        latitudeStrings.add("10.2833");
        latitudeStrings.add("10.2417");
        latitudeStrings.add("10.2167");
        latitudeStrings.add("10.2067");
        latitudeStrings.add("10.1833");
        latitudeStrings.add("10.1667");
        latitudeStrings.add("10.14");
        latitudeStrings.add("10.1333");
        latitudeStrings.add("10.125");
        latitudeStrings.add("10.11");
        latitudeStrings.add("10.1");
        latitudeStrings.add("10.0933");
        latitudeStrings.add("10.0967");
        latitudeStrings.add("10.0833");
        latitudeStrings.add("10.0692");
        latitudeStrings.add("10.0617");
        latitudeStrings.add("10.06");
        latitudeStrings.add("10.0533");
        latitudeStrings.add("10.0425");
        latitudeStrings.add("10.0342");
        latitudeStrings.add("10.0242");
        latitudeStrings.add("10.0133");
        latitudeStrings.add("10.0067");
        latitudeStrings.add("9.9767");
        latitudeStrings.add("9.97");
        latitudeStrings.add("9.9583");
        latitudeStrings.add("9.95");
        latitudeStrings.add("9.9483");
        latitudeStrings.add("9.925");
        latitudeStrings.add("9.9183");
        latitudeStrings.add("9.9");
        latitudeStrings.add("9.895");
        latitudeStrings.add("9.8667");
        latitudeStrings.add("9.8417");
        latitudeStrings.add("9.8083");
        latitudeStrings.add("9.7967");
        latitudeStrings.add("9.7833");
        latitudeStrings.add("9.75");
        latitudeStrings.add("9.7283");
        latitudeStrings.add("9.7033");
        latitudeStrings.add("9.6767");
        latitudeStrings.add("9.6717");
        latitudeStrings.add("9.6667");
        latitudeStrings.add("9.6458");
        latitudeStrings.add("9.585");
        latitudeStrings.add("9.5567");
        latitudeStrings.add("9.5258");
        latitudeStrings.add("9.5083");
        latitudeStrings.add("9.4942");
        latitudeStrings.add("9.4633");
        latitudeStrings.add("9.4333");
        latitudeStrings.add("9.4017");
        latitudeStrings.add("9.3725");
        latitudeStrings.add("9.3625");
        latitudeStrings.add("9.3583");
        latitudeStrings.add("9.3417");
        latitudeStrings.add("9.3083");
        // This latitude equals the one before it; the two points still differ because indices 63
        // and 64 pair with longitudes 79.5183 and 79.5233.
        latitudeStrings.add("9.3083");
        latitudeStrings.add("9.2417");
        latitudeStrings.add("9.225");
        latitudeStrings.add("9.2067");
        latitudeStrings.add("9.1733");
        latitudeStrings.add("9.14");
        latitudeStrings.add("9.1");
        latitudeStrings.add("9.0042");
        latitudeStrings.add("9.0");
        latitudeStrings.add("8.8958");
        latitudeStrings.add("8.8833");
        latitudeStrings.add("8.6667");
        latitudeStrings.add("8.62");
        latitudeStrings.add("8.52");
        latitudeStrings.add("8.37");
        latitudeStrings.add("8.2033");
        latitudeStrings.add("7.5883");
        latitudeStrings.add("7.35");
        latitudeStrings.add("6.5133");
        latitudeStrings.add("5.8983");
        // Last latitude, index 84, pairs with the last longitude, 77.1767.
        latitudeStrings.add("5.0");
    }

   /**
    * Must add exactly as many values as addLatitudes, in the same index order; a value moved here
    * moves to another point.
    */
   private static void addLongitudes() {
        longitudeStrings.add("83.3667");
        longitudeStrings.add("82.4067");
        longitudeStrings.add("81.9333");
        longitudeStrings.add("81.0417");
        longitudeStrings.add("80.7833");
        longitudeStrings.add("80.7667");
        longitudeStrings.add("80.25");
        longitudeStrings.add("80.375");
        longitudeStrings.add("80.2917");
        longitudeStrings.add("80.275");
        longitudeStrings.add("80.25");
        longitudeStrings.add("80.2217");
        longitudeStrings.add("80.19");
        longitudeStrings.add("80.1583");
        longitudeStrings.add("80.145");
        longitudeStrings.add("80.1333");
        longitudeStrings.add("80.1083");
        longitudeStrings.add("80.0833");
        longitudeStrings.add("80.075");
        longitudeStrings.add("80.0833");
        longitudeStrings.add("80.05");
        longitudeStrings.add("80.0083");
        longitudeStrings.add("79.945");
        longitudeStrings.add("79.975");
        longitudeStrings.add("79.9417");
        longitudeStrings.add("79.9083");
        longitudeStrings.add("79.875");
        longitudeStrings.add("79.8417");
        longitudeStrings.add("79.81");
        longitudeStrings.add("79.7767");
        longitudeStrings.add("79.6767");
        longitudeStrings.add("79.6467");
        longitudeStrings.add("79.6117");
        longitudeStrings.add("79.5833");
        longitudeStrings.add("79.58");
        longitudeStrings.add("79.5667");
        longitudeStrings.add("79.71");
        longitudeStrings.add("80.3222");
        longitudeStrings.add("79.7442");
        longitudeStrings.add("79.525");
        longitudeStrings.add("79.5");
        longitudeStrings.add("79.4833");
        longitudeStrings.add("79.47");
        longitudeStrings.add("79.4667");
        longitudeStrings.add("79.4417");
        longitudeStrings.add("79.425");
        longitudeStrings.add("79.4033");
        longitudeStrings.add("79.3867");
        longitudeStrings.add("79.375");
        longitudeStrings.add("79.3833");
        longitudeStrings.add("79.3917");
        longitudeStrings.add("79.4042");
        longitudeStrings.add("79.43");
        longitudeStrings.add("79.4433");
        longitudeStrings.add("79.425");
        longitudeStrings.add("79.4733");
        longitudeStrings.add("79.4667");
        longitudeStrings.add("79.48");
        longitudeStrings.add("79.4917");
        longitudeStrings.add("79.5058");
        longitudeStrings.add("79.5125");
        longitudeStrings.add("79.5083");
        longitudeStrings.add("79.5133");
        longitudeStrings.add("79.5183");
        longitudeStrings.add("79.5233");
        longitudeStrings.add("79.5275");
        longitudeStrings.add("79.5317");
        // These four equal longitudes, indices 67 to 70, pair with latitudes 9.2067, 9.1733, 9.14
        // and 9.1, so they give four separate points.
        longitudeStrings.add("79.5333");
        longitudeStrings.add("79.5333");
        longitudeStrings.add("79.5333");
        longitudeStrings.add("79.5333");
        longitudeStrings.add("79.525");
        longitudeStrings.add("79.5217");
        longitudeStrings.add("79.4875");
        longitudeStrings.add("79.4883");
        longitudeStrings.add("79.3033");
        longitudeStrings.add("79.2167");
        longitudeStrings.add("79.0783");
        longitudeStrings.add("78.9233");
        longitudeStrings.add("78.895");
        longitudeStrings.add("78.7617");
        longitudeStrings.add("78.6467");
        longitudeStrings.add("78.2033");
        longitudeStrings.add("77.845");
        // Index 84, matching the final latitude 5.0.
        longitudeStrings.add("77.1767");
    }
}
