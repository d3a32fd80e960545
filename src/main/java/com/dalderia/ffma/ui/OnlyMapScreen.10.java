package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import beacon.BeaconHandler;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.BouyService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import location.LocationCallbacks;
import location.LocationUpdates;

import maps.MapCallbacks;
import maps.MapHandle;
import app.support.Logger;
import tasks.LocationFetchTask;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Activity showing the map with the user's location. Also collects the fishing report
 * choices made in its spinners.
 */
public class OnlyMapScreen extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationCallbacks, MapHandle.MapEventListener,
        LocationListener, MapCallbacks, MapHandle.MapGestureListener,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    /**
     * Report choices shared as statics so other screens can read them without a reference to this
     * activity. Each string is meaningful only while its matching *Selected flag is true; picking
     * position 0 clears the flag but leaves the last string in place.
     */
    public static String fishSpecies;
    public static String totalCatch;
    public static String fishingType;
    public static String netType;
    public static String seaCondition;
    public static String waterColor;
    public static String skyCondition;
    public static String windDirection;
    public static boolean fishSelected;
    public static boolean catchSelected;
    public static boolean boatSelected;
    public static boolean netSelected;
    public static boolean conditionSelected;
    public static boolean colorSelected;
    private static Location lastLocation;
    public static boolean smellSelected;
    public static LocationManager locationManager;
    private static EditText latitudeInput;
    public static GoogleApiClient apiClient;
    private static EditText longitudeInput;
    public static ImageView fishingNetsIcon;
    private static LocationFetchTask backgroundTask;
    private static double lastValue;
    private static Date startDate;
    private static Date lastUpdate;
    private static String bestProvider;
    protected static final String logTag = OnlyMapScreen.class
            .getSimpleName();
    private static int counter = 0;
    /**
     * Two-digit zero padding, e.g. 5 formats as "05" and 12 as "12".
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    /**
     * Starts empty rather than null so it can be appended to or compared without a null check.
     */
    private static String cachedNotes = "";
    public static boolean windSelected = false;
    private MapHandle map;
    Context appContext;
    private String selectedItem;
    private BeaconHandler connectionHelper;

    /** Created on initial activity load. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the slide-in animation for the transition into this screen; it takes effect only
        // when called during creation.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {
            // The instance must be registered before the alert services receive this activity and
            // before appContext is read from it.
            setInstance(this);
            appContext = getInstance();
            IblService.setActivity(this);
            TurtleService.setActivity(this);
            BorderService.setActivity(this);
            BouyService.setActivity(this);
            // The layout must be inflated before initUI() looks up its views.
            setContentView(R.layout.activity_map);
            initUI();
            fetchLastLocation();
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Passing false lets a provider be chosen even when it is currently disabled, so
            // bestProvider may name a provider that returns no fix.
            bestProvider = locationManager.getBestProvider(criteria, false);
            // checkSelfPermission returns 0 when granted. Setup stops here only when both fine and
            // coarse are denied. In that case apiClient stays unset, the map is not set up,
            // running alert services are not stopped and the mode logic is skipped.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
            apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationUpdates.API).build();
            // Replaces the provider-based fix from just above. lastLocation holds the fused value
            // whenever this line runs.
            lastLocation = LocationUpdates.FUSED_API.getLastLocation(apiClient);
            setUpMap();
            // Stop alert services (and their sounds) that are still running
            if (TurtleService.running) {
                stopService(new Intent(getApplicationContext(), TurtleService.class));
                TurtleService.running = false;
                SoundPool pool = TurtleService.soundPool;
                if (pool != null) {
                    pool.stop(TurtleService.streamId);
                    TurtleService.soundPool = null;
                }
            }
            if (BorderService.running) {
                stopService(new Intent(getApplicationContext(), BorderService.class));
                BorderService.running = false;
                SoundPool pool = BorderService.soundPool;
                if (pool != null) {
                    pool.stop(BorderService.streamId);
                    BorderService.soundPool = null;
                }
            }
            if (BouyService.running) {
                stopService(new Intent(getApplicationContext(), BouyService.class));
                BouyService.running = false;
                SoundPool pool = BouyService.soundPool;
                if (pool != null) {
                    pool.stop(BouyService.streamId);
                    BouyService.soundPool = null;
                }
            }
            // Modes 1, 394 and 612 take the else branch. Only 394 and 612 also start the alert
            // service. Mode 2 starts tracking only when the menu dialog is not showing and the
            // track service is not already running, so it is never started twice.
            int mode = MainMenuScreen.getMode();
            if (mode != 1 && mode != 394 && mode != 612) {
                if (mode == 2 && !MainMenuScreen.dialogShown && !isTrackServiceRunning()) {
                    startTrackService();
                }
            } else {
                isLocationServiceRunning();
                if ((mode == 394 || mode == 612) && !isAlertServiceRunning()) {
                    startAlertService();
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed.................");
            e.printStackTrace();
        }
    }

    /** Inflates the map screen's options menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_screen, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        try {
            // Teardown order: report the exit, reset shared screen flags, release resources, then
            // detach location updates.
            reportStandaloneMapEntry();
            // These static flags are cleared so the other screens rebuild their data on next entry
            // instead of reusing state from this session.
            GpsSubMenuScreen.active = false;
            connectionHelper.stop();
            ViewMyPFZScreen.listReady = false;
            MyTracker.dataChanged = false;
            MyFishingNets.loaded = false;
            releaseResources();
            if(apiClient != null){
                // Fused updates are left in place while the location service is running. They are
                // removed and the client disconnected only when that service is not running and
                // the client is connected.
                if(!isLocationServiceRunning() && apiClient.isConnected()){
                    LocationUpdates.FUSED_API.removeLocationUpdates(apiClient, this);
                    apiClient.disconnect();
                }
                // Unlike the early return in onCreate, this requires both fine and coarse
                // permission to be granted before the my-location layer is turned off.
                if (map != null && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                        && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    map.setMyLocationEnabled(false);
                }
            }
            // super.onDestroy() sits inside the try, so it runs only if every earlier step
            // completed without throwing.
            super.onDestroy();
            Logger.debug(logTag, "MapScreen::onDestroy");
        } catch (Exception e) {
            // Failures during teardown are logged and swallowed, so destruction never propagates
            // an exception.
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Handles every spinner on the screen, dispatching on the view id. In each list, position 0 is
     * the "nothing chosen" entry: it clears the flag only. The numbered cases must stay in the
     * same order as the spinner's entries; a position beyond the last case falls to default and
     * changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {

            Logger.debug(logTag, "onItemSelected");
            // The cast assumes this listener is only registered on Spinner views; anything else
            // throws and is caught below.
            Spinner spinner = (Spinner) parent;
            if (spinner.getId() == R.id.spinner_fish) {
                Logger.debug(logTag, "Gender Selected");
                // Positions 1 to 23 map to species names; 0 marks no species chosen.
                switch (position) {
                    case 0:
                        fishSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        fishSelected = true;
                        fishSpecies = "Lesser sardine";
                        Logger.debug(logTag, "Male");
                        break;

                    case 2:
                        fishSelected = true;
                        fishSpecies = "Indian oil Sardine";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:
                        fishSelected = true;
                        fishSpecies = "Indian mackeral";
                        Logger.debug(logTag, "Male");
                        break;
                    case 4:
                        fishSelected = true;
                        fishSpecies = "Indian anchovy";
                        break;
                    case 5:
                        fishSelected = true;
                        fishSpecies = "Commerson's anchovy";
                        Logger.debug(logTag, "Male");
                        break;
                    case 6:
                        fishSelected = true;
                        fishSpecies = "Anchovy";
                        Logger.debug(logTag, "Female");
                        break;
                    case 7:
                        fishSelected = true;
                        fishSpecies = "Little Tuna";
                        Logger.debug(logTag, "Male");
                        break;
                    case 8:
                        fishSelected = true;
                        fishSpecies = "Yellowfin Tuna";
                        break;
                    case 9:
                        fishSelected = true;
                        fishSpecies = "Striped bonito";
                        Logger.debug(logTag, "Male");
                        break;
                    case 10:
                        fishSelected = true;
                        fishSpecies = "Barracudas";
                        Logger.debug(logTag, "Female");
                        break;
                    case 11:
                        fishSelected = true;
                        fishSpecies = "Queen fish";
                        Logger.debug(logTag, "Male");
                        break;
                    case 12:
                        fishSelected = true;
                        fishSpecies = "Seer fish (Spotted mackerel)";
                        break;
                    case 13:
                        fishSelected = true;
                        fishSpecies = "Ribbon fish";
                        Logger.debug(logTag, "Male");
                        break;
                    case 14:
                        fishSelected = true;
                        fishSpecies = "Ribbon fish/Cutlass/Hairtail";
                        Logger.debug(logTag, "Female");
                        break;
                    case 15:
                        fishSelected = true;
                        fishSpecies = "Carangids";
                        Logger.debug(logTag, "Male");
                        break;
                    case 16:
                        fishSelected = true;
                        fishSpecies = "Indian threadfish";
                        break;
                    case 17:
                        fishSelected = true;
                        fishSpecies = "Yellowtail scad";
                        Logger.debug(logTag, "Male");
                        break;
                    case 18:
                        fishSelected = true;
                        fishSpecies = "Sail fish";
                        Logger.debug(logTag, "Female");
                        break;
                    case 19:
                        fishSelected = true;
                        fishSpecies = "Black marlin";
                        Logger.debug(logTag, "Male");
                        break;
                    case 20:
                        fishSelected = true;
                        fishSpecies = "Croakers";
                        break;
                    case 21:
                        fishSelected = true;
                        fishSpecies = "Pig-face breams";
                        break;
                    case 22:
                        fishSelected = true;
                        fishSpecies = "Silverbellies";
                        break;
                    case 23:
                        fishSelected = true;
                        fishSpecies = "Trigger fish";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_boat) {
                // Positions 1 to 8 map to craft types stored in fishingType.
                switch (position) {
                    case 0:
                        boatSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        boatSelected = true;
                        fishingType = "Catamaran";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:
                        boatSelected = true;
                        fishingType = "Vallam";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:
                        boatSelected = true;
                        fishingType = "Trawlers";
                        Logger.debug(logTag, "Female");
                        break;
                    case 4:
                        boatSelected = true;
                        fishingType = "Gillnetter";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:
                        boatSelected = true;
                        fishingType = "FRB boat";
                        Logger.debug(logTag, "Female");
                        break;
                    case 6:
                        boatSelected = true;
                        fishingType = "Kalla Dhoni";
                        Logger.debug(logTag, "Female");
                        break;
                    case 7:
                        boatSelected = true;
                        fishingType = "Masula boat";
                        Logger.debug(logTag, "Female");
                        break;
                    case 8:
                        boatSelected = true;
                        fishingType = "Masted plank built";
                        Logger.debug(logTag, "Female");
                        break;
                    default:
                        break;
                }

            } else if (spinner.getId() == R.id.spinner_net) {
                // Positions 1 to 11 map to gear types stored in netType.
                switch (position) {
                    case 0:
                        netSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        netSelected = true;
                        netType = "Shore Seine";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:
                        netSelected = true;
                        netType = "Ring seine";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:
                        netSelected = true;
                        netType = "Gill net";
                        Logger.debug(logTag, "Male");
                        break;
                    case 4:
                        netSelected = true;
                        netType = "Trawl Nets";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:
                        netSelected = true;
                        netType = "hook and lines";
                        Logger.debug(logTag, "Male");
                        break;
                    case 6:
                        netSelected = true;
                        netType = "bottom set gillnets";
                        break;
                    case 7:
                        netSelected = true;
                        netType = "Gillnetter";
                        break;
                    case 8:
                        netSelected = true;
                        netType = "Boat seine";
                        break;
                    case 9:
                        netSelected = true;
                        netType = "purse seine";
                        break;
                    case 10:
                        netSelected = true;
                        netType = "Bag Nets";
                        break;
                    case 11:
                        netSelected = true;
                        netType = "pole and lines and troll lines";
                        break;
                    default:
                        break;
                }

            } else if (spinner.getId() == R.id.spinner_catch) {
                // Catch ranges are stored as labels, e.g. position 3 gives "10-50kgs"; no numeric
                // value is kept.
                switch (position) {
                    case 0:
                        catchSelected = false;
                        break;
                    case 1:
                        catchSelected = true;
                        totalCatch = "0-5kgs";
                        break;
                    case 2:
                        catchSelected = true;
                        totalCatch = "5-10kgs";
                        break;
                    case 3:
                        catchSelected = true;
                        totalCatch = "10-50kgs";
                        break;
                    case 4:
                        catchSelected = true;
                        totalCatch = "50-100kgs";
                        break;
                    case 5:
                        catchSelected = true;
                        totalCatch = "100-500kgs";
                        break;
                    case 6:
                        catchSelected = true;
                        totalCatch = "500-1000kgs";
                        break;
                    case 7:
                        catchSelected = true;
                        totalCatch = "Above-1000kgs";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_condition) {
                // Positions 1 to 5 give the sea condition label.
                switch (position) {
                    case 0:
                        conditionSelected = false;
                        break;
                    case 1:
                        conditionSelected = true;
                        seaCondition = "Calm";
                        break;
                    case 2:
                        conditionSelected = true;
                        seaCondition = "Moderate";
                        break;
                    case 3:
                        conditionSelected = true;
                        seaCondition = "Rough";
                        break;
                    case 4:
                        conditionSelected = true;
                        seaCondition = "Turbid";
                        break;
                    case 5:
                        conditionSelected = true;
                        seaCondition = "Other";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_color) {
                // Positions 1 to 5 give the water colour label.
                switch (position) {
                    case 0:
                        colorSelected = false;
                        break;
                    case 1:
                        colorSelected = true;
                        waterColor = "Green";
                        break;
                    case 2:
                        colorSelected = true;
                        waterColor = "Blue";
                        break;
                    case 3:
                        colorSelected = true;
                        waterColor = "Brownish Yellow";
                        break;
                    case 4:
                        colorSelected = true;
                        waterColor = "Red";
                        break;
                    case 5:
                        colorSelected = true;
                        waterColor = "Other";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_smell) {
                // The smell spinner writes its label into skyCondition and sets smellSelected;
                // readers of the smell choice must use those two fields.
                switch (position) {
                    case 0:
                        smellSelected = false;
                        break;
                    case 1:
                        smellSelected = true;
                        skyCondition = "Fishy";
                        break;
                    case 2:
                        smellSelected = true;
                        skyCondition = "Seaweed";
                        break;
                    case 3:
                        smellSelected = true;
                        skyCondition = "Seawage";
                        break;
                    case 4:
                        smellSelected = true;
                        skyCondition = "Bad";
                        break;
                    case 5:
                        smellSelected = true;
                        skyCondition = "Other";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_wind) {
                // Positions 1 to 8 give compass directions; the four cardinal points come first,
                // then the diagonals.
                switch (position) {
                    case 0:
                        windSelected = false;
                        break;
                    case 1:
                        windSelected = true;
                        windDirection = "East";
                        break;
                    case 2:
                        windSelected = true;
                        windDirection = "West";
                        break;
                    case 3:
                        windSelected = true;
                        windDirection = "South";
                        break;
                    case 4:
                        windSelected = true;
                        windDirection = "North";
                        break;
                    case 5:
                        windSelected = true;
                        windDirection = "South East";
                        break;
                    case 6:
                        windSelected = true;
                        windDirection = "North East";
                        break;
                    case 7:
                        windSelected = true;
                        windDirection = "South West";
                        break;
                    case 8:
                        windSelected = true;
                        windDirection = "North West";
                        break;
                    default:
                        break;
                }
            } else {
                // any other spinner: pass on the selected item's text
                selectedItem = parent.getItemAtPosition(position).toString();
                // The item text is forwarded as is; a spinner not listed above whose entries are
                // not time values still ends up here.
                setSelectedTime(selectedItem);
            }

        } catch (Exception e) {
            // A bad cast or a null item is logged and the selection is ignored, leaving earlier
            // choices unchanged.
            Logger.debug(logTag, "application crashed.................");
            e.printStackTrace();
        }
    }


}
