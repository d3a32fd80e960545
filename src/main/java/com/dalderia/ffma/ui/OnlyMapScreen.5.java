package com.dalderia.ffma.ui;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import app.coastal.AudioHelper;
import helpers.CoastChecker;
import app.coastal.ListAdapter;
import app.coastal.ListItem;
import app.coastal.ScreenDialogs;
import location.LocationCallbacks;
import location.LocationUpdates;
import app.support.Logger;
import map.CameraFactory;
import map.CameraMove;
import map.MapCallbacks;
import map.MapHandle;
import mapmodel.IconFactory;
import mapmodel.LineOptions;
import mapmodel.MarkerBuilder;
import mapmodel.MarkerHandle;
import mapmodel.PolylineHandle;
import mapmodel.RouteOptions;
import tasks.LocationFetchTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Map screen for routes, nets, saved tracks and dangers. Most state is static, so positions and
 * flags set here are shared with other screens and outlive any one instance of this activity.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationCallbacks, MapHandle.OnMapClickListener, LocationListener,
		MapCallbacks, MapHandle.MapEventListener, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    public static LatLng endPoint;
	private static boolean stateFlag;
	private static ArrayList<LatLng> pathE;
	private static ArrayList<LatLng> pathF;
	public static String locationFetch;
	private static ArrayList<LatLng> cachedRoutePoints;
	private static ArrayList<LatLng> pathH;
    public static String netType;
	private static ArrayList<LatLng> pathI;
	public static String waterColor;
	private static ArrayList<LatLng> pathJ;
	public static String seaCondition;
	static PolylineHandle dataStore;
    public static Location lastLocation;
	private static String currentLocationText;
	static EditText addressField;
	private static TextView distance;
	private static TextView speed;
	private static TextView time;
	private static EditText mTextField;
	private static EditText mCommentField;
	private static EditText noteField;
	public static GoogleApiClient apiClient;
	public static ImageView boat_summary;
	public static String deviceId;
    private static OnlyMapScreen instance;
	private static Date endDate;
	private static ArrayList<Integer> drawableIds;
	private static ArrayList<String> coordinateStrings;
	private static String bestProvider;
	public static LatLng currentPosition;
	protected static final String logTag = OnlyMapScreen.class.getSimpleName();
	public static int totalCatch = 0;
	public static int midCount = 0;
	public static boolean gpsReady = false;
	public static boolean isFishingNetStarted = false;
	private static String strDistance = "";
	private static String strSpeed = "";
	private static String str_km_mile = "";
	private static String km_mile = "";
	private static String status = "";
	private static boolean dangerShown = false;
	static String dangerType = "";
	private static String dangerVal = "";
	private static String smsMessage = "";
	private MapHandle googleMap;
	private MarkerHandle myPositionMarker;
    private MarkerHandle mLocationMarker;
	private TextView posText;
	Context appContext;
	private View dialogView;
	private boolean gpsStatus;
	private LinearLayout distanceLayout;
    private ArrayList<LatLng> routePoints = null;
	public ArrayList<LatLng> allNets;
	boolean isLoading;
	DecimalFormat coordFormat;
    private JSONArray harDetails;
	private String fileName;
    private ArrayList<LatLng> netPoints;
	
	public void CurrentPosition(View view) {
		try {
			// An exact 0.0 latitude counts as no fix yet, and the user only gets a toast.
			if(LocationFetchTask.latitude!=0.0){
			Logger.debug(logTag, "action bar DANGER selected");
			requestLocationPermission();
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Without both permissions granted, lastLocation keeps whatever value it already
				// held, which may come from an earlier fix.
				lastLocation = LocationUpdates.fusedApi.getLastLocation(apiClient);
			}

			// With no location at all, nothing is shown.
			if (lastLocation != null) {
		        double currentLatitude = lastLocation.getLatitude();
                double currentLongitude = lastLocation.getLongitude();

                String cLatitude = formatLatitude(currentLatitude);
                String cLongitude = formatLongitude(currentLongitude);

				String fMessage = appContext.getString(R.string.lat) + " : " + cLatitude + "\n" + appContext.getString(R.string.longitude) + ": " + cLongitude + "\n\n" + appContext.getString(R.string.myPFZ_message);

				ScreenDialogs.showSavePfzDialog(
						appContext,
						fMessage,
						cLatitude,
						cLongitude,
						currentLatitude,
						currentLongitude
				);
			}
			}else{
				Toast.makeText(appContext, appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed..................");
			e.printStackTrace();
		}
	}

	// Yellow while the count first reaches the interval, green once the midpoint has reached it, blue otherwise
	public void drawTrackSegment(LatLng oldLoc, LatLng newLoc,
			int timeIntervel){
		if (OnlyMapScreen.totalCatch >= timeIntervel
				&& !OnlyMapScreen.gpsReady) {
			// midCount is only set here while it is 0, so it keeps half of the first totalCatch
			// that reached the interval. With an interval of 10, a first count of 10 gives
			// midCount 5, and segments stay yellow from then on. A first count of 20 gives 10,
			// which sets gpsReady, and later segments turn green.
			if (OnlyMapScreen.midCount == 0) {
				OnlyMapScreen.midCount = OnlyMapScreen.totalCatch / 2;
			}
			if (OnlyMapScreen.midCount >= timeIntervel) {
				OnlyMapScreen.gpsReady = true;
			}
			// dataStore holds only the newest segment; earlier segments stay on the map without a
			// handle.
			OnlyMapScreen.dataStore = googleMap
					.addLine(new LineOptions().add(
							oldLoc, newLoc).width(10).color(
							Color.YELLOW));
		} else if (OnlyMapScreen.midCount >= timeIntervel
				&& OnlyMapScreen.gpsReady ) {
			OnlyMapScreen.dataStore = googleMap
					.addLine(new LineOptions().add(
							oldLoc, newLoc).width(10).color(
							Color.GREEN));

		} else {
			OnlyMapScreen.dataStore = googleMap
					.addLine(new LineOptions().add(
							oldLoc, newLoc).width(10).color(
							Color.BLUE));
		}
	}
	public void drawSavedTrack() {
		// Does nothing while routePoints is null, which is its starting value.
		if(routePoints!=null) {
			Log.d("INS Points", routePoints.toString());
			LineOptions rectOptions = new LineOptions();
			rectOptions.width(8);
			rectOptions.color(Color.BLUE);
			for (int z = 0; z < routePoints.size(); z++) {
				LatLng point = routePoints.get(z);
				rectOptions.addPoint(point);
			}
			// Overwrites dataStore, so the handle of a previously drawn segment is lost.
			OnlyMapScreen.dataStore = googleMap.addLine(rectOptions);
		}
	}
	public void showCurrentRoute(LatLng latLng, LatLng latLng1) {
		String harbour = "";
		// Any exception is logged and dropped, possibly after clear() has run, which leaves the
		// map partly drawn.
		try {
			// clear() removes every marker and line, so buoys, danger zones and both markers are
			// redrawn after it on each call.
			googleMap.clear();
			CameraMove center = CameraFactory.newLatLng(latLng1);
			CameraMove zoom = CameraFactory.zoomTo(7);
			googleMap.moveCamera(center);
			googleMap.animateCamera(zoom);
			loadWaveRiderBuoys();
			int tempMarkImgId = R.mipmap.fishing_nets_button;
			// The flags are checked in this order, so isLoading wins over the harbour and tracking
			// flags when several are set.
			if (isLoading) {
				harbour = this.appContext.getString(R.string.home);
				tempMarkImgId = R.drawable.ic_home;
			} else if (GpsSubMenuScreen.harbourSelected ) {
				harbour = this.appContext
						.getString(R.string.destination);
				tempMarkImgId = R.drawable.ic_traditional_fish;
			} else if (GpsSubMenuScreen.trackingActive) {
				harbour = OnlyMapScreen.currentLocationText;
				tempMarkImgId = R.drawable.ic_harbour;
			}
			else if (GpsSubMenuScreen.harbourLoaded) {
				harbour = this.appContext
						.getString(R.string.destination);
					tempMarkImgId = R.mipmap.fishing_nets_button;
			} else {
				harbour = this.appContext
						.getString(R.string.destination);
					tempMarkImgId = R.mipmap.destination_marker;
			}
			if (ScreenDialogs.routeSaved) {

				loadDangerZones();
			}
			// The start marker always uses the boat icon, whichever target icon was chosen above.
			googleMap.addMarker(new MarkerBuilder()
					.position(latLng)
					.title(
							this.appContext
									.getString(R.string.start))
					.snippet("")
					.icon(
							createMarkerIcon(this,
									R.drawable.ic_boat_icon)));
			strDistance = Double.toString(calculateDistance(latLng, latLng1));
			Logger.debug(logTag, "Distance is " + strDistance);
			distance.setText(strDistance + " " + km_mile);
			distanceLayout.setVisibility(View.VISIBLE);

			// The distance goes through a string and back. Below 0.5, in whatever unit
			// calculateDistance returns, the user is prompted about GPS.
			if (Double.parseDouble(strDistance) < 0.5) {

				promptGpsEnable();

			}
			strSpeed = formatDistance(lastLocation);
			Logger.debug(logTag, "Speed is " + strSpeed);
			speed.setText(strSpeed + " " + km_mile + "/h");
			// The time estimate is derived from the distance string and the last known location,
			// and it is shown even when that location is stale.
			status = computeTimeToTarget(strDistance, lastLocation);
			Logger.debug(logTag,
					"estimated time in onlocationchanged " + status);
			time.setText(status + " " + this.appContext.getString(R.string.time_unit));

			googleMap
					.addMarker(new MarkerBuilder()
							.position(latLng1)
							.title(harbour)
							.snippet("")
							.icon(
									createMarkerIcon(this,
											tempMarkImgId)));
			googleMap.addLine(new LineOptions().add(latLng,
					latLng1).width(10).color(Color.BLUE));

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	 public void showNetRoute(LatLng latLng, LatLng latLng1,
	 ArrayList<LatLng> shortLatLng) {
	 try {

	 googleMap.clear();
	 CameraMove center = CameraFactory.newLatLng(latLng1);
	 CameraMove zoom = CameraFactory.zoomTo(7);
	 googleMap.moveCamera(center);
	 googleMap.animateCamera(zoom);
	 loadWaveRiderBuoys();
			// harbourLoaded is checked first. With neither flag set, the map is only cleared,
			// recentred and given the buoys.
			if (GpsSubMenuScreen.harbourLoaded) {
				RouteOptions rectOptions = new RouteOptions();
				rectOptions.addAll(shortLatLng);
				rectOptions.strokeWidth(3);
				rectOptions
						.strokeColor(Color.BLACK);
				rectOptions.fillColor(Color.CYAN);
				// In this branch the points form a filled cyan shape with a dot marker at each
				// vertex, while the harbourSelected branch draws markers only.
				googleMap.addRoute(rectOptions);

				for (int i = 0; i < rectOptions.getPoints().size(); i++) {
					LatLng addressPoint = rectOptions.getPoints().get(i);

					MarkerBuilder markerBuilder = new MarkerBuilder()
							.position(new LatLng(addressPoint.latitude, addressPoint.longitude))
							.title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0")
							.icon(
									createMarkerIcon(this,
									R.mipmap.fishing_net_dot));
					OnlyMapScreen.this.googleMap.addMarker(markerBuilder);
				}

			googleMap.addMarker(new MarkerBuilder()
						.position(latLng)
						.title(
								OnlyMapScreen.this.appContext
										.getString(R.string.current))
						.snippet("")
						.icon(
								createMarkerIcon(this,
										R.drawable.ic_boat_icon)));

			strDistance = Double.toString(calculateDistance(latLng, latLng1));
			Logger.debug(logTag, "Distance is " + strDistance);
				distance.setText(strDistance + " " + km_mile);
			distanceLayout.setVisibility(View.VISIBLE);
			if (Double.parseDouble(strDistance) < 0.5) {
				promptGpsEnable();
			}
			strSpeed = formatDistance(lastLocation);
			Logger.debug(logTag, "Speed is " + strSpeed);
				speed.setText(strSpeed + " " + km_mile + "/h");
			status = computeTimeToTarget(strDistance, lastLocation);
			Logger.debug(logTag,
					"estimated time in onlocationchanged " + status);
				time.setText(status + " " + this.appContext.getString(R.string.time_unit));

			googleMap
					.addLine(new LineOptions().add(latLng,
							latLng1).width(10).color(Color.BLUE));
			} else if (GpsSubMenuScreen.harbourSelected) {
				for (int i = 0; i < shortLatLng.size(); i++) {
					LatLng addressPoint = shortLatLng.get(i);

					MarkerBuilder markerBuilder = new MarkerBuilder()
							.position(new LatLng(addressPoint.latitude, addressPoint.longitude))
							.title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0")
							.icon(
									createMarkerIcon(this,
											R.drawable.ic_traditional_fish));
					googleMap.addMarker(markerBuilder);
				}

				googleMap.addMarker(new MarkerBuilder()
						.position(latLng)
						.title(
								OnlyMapScreen.this.appContext
										.getString(R.string.current))
						.snippet("")
						.icon(
								createMarkerIcon(this,
										R.drawable.ic_boat_icon)));
				strDistance = Double.toString(calculateDistance(latLng, latLng1));
				Logger.debug(logTag, "Distance is " + strDistance);
				distance.setText(strDistance + " " + km_mile);
				distanceLayout.setVisibility(View.VISIBLE);
				if (Double.parseDouble(strDistance) < 0.5) {
					promptGpsEnable();
				}
				strSpeed = formatDistance(lastLocation);
				Logger.debug(logTag, "Speed is " + strSpeed);
				speed.setText(strSpeed + " " + km_mile + "/h");
				status = computeTimeToTarget(strDistance, lastLocation);
				Logger.debug(logTag,
						"estimated time in onlocationchanged " + status);
				time.setText(status + " " + this.appContext.getString(R.string.time_unit));

				googleMap
						.addLine(new LineOptions().add(latLng,
								latLng1).width(10).color(Color.BLUE));
			}

	 } catch (Exception e) {
	 Logger.debug(logTag, "application crashed...................");
	 e.printStackTrace();
	 }
	 }

	public void addFishingNet(double latitude, double longitude) {
		// currentPosition is overwritten with the net's position, so isWithinRange and the
		// distance sums in showTrackDetails use this net until the position is set again.
		currentPosition = new LatLng(latitude, longitude);

		googleMap.addMarker(new MarkerBuilder()
				.position(currentPosition)
				.title(appContext.getString(R.string.fishing_nets_title))
				.snippet("")
				.icon(
						IconFactory.fromResource(R.mipmap.fishing_nets_button)));

			netPoints.add(currentPosition);

		allNets.add(currentPosition);
		// endPoint always ends up at the most recently added net.
		OnlyMapScreen.endPoint = currentPosition;
	}

	public void loadWithNetworkCheck(final String fName, final ImageButton ib) {
		AudioHelper loc = new AudioHelper();
		if (loc.isOnline(this)) {
			try {
				// Online playback runs off the UI thread, and failures there are only logged.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							playAudioHelp(fName, ib);
						} catch (Exception e2) {
							Log.d(logTag,
									"application crashed.............");
							e2.printStackTrace();
						}
					}
				});

				thread.start();

			} catch (Exception e1) {
				Logger.debug(logTag, "application crashed...................");
				e1.printStackTrace();
			}

		} else {
			// Offline, a stored file is played if present; otherwise only a toast is shown.
			if (!fileExists(fName)) {
				String error = "Network Error !" + "\n"
						+ "Please check internet connection or try again";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else {
				togglePlayback(fName, ib);
			}
		}
	}

	public void drawNetPoints(LatLng latLng, ArrayList<LatLng> shortLatLng) {

		try {
			googleMap.clear();
			// This view centres on the current position rather than on a target and does not load
			// the buoys.
			CameraMove center = CameraFactory.newLatLng(latLng);
			CameraMove zoom = CameraFactory.zoomTo(7);
			googleMap.moveCamera(center);
			googleMap.animateCamera(zoom);

			RouteOptions rectOptions = new RouteOptions();
			rectOptions.addAll(shortLatLng);
			rectOptions.strokeWidth(3);
			rectOptions.strokeColor(Color.BLACK);
			rectOptions.fillColor(Color.CYAN);
			googleMap.addRoute(rectOptions);

			for (int i = 0; i < rectOptions.getPoints().size(); i++) {
				LatLng addressPoint = rectOptions.getPoints().get(i);

				MarkerBuilder markerBuilder = new MarkerBuilder()
						.position(new LatLng(addressPoint.latitude, addressPoint.longitude))
						.title("Latitude : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Longitude : "+coordFormat.format(addressPoint.longitude)+"\u00B0")
						.icon(
								IconFactory.fromResource(R.mipmap.fishing_net_dot));
				OnlyMapScreen.this.googleMap.addMarker(markerBuilder);
			}

			googleMap.addMarker(new MarkerBuilder()
					.position(latLng)
					.title(
							OnlyMapScreen.this.appContext
									.getString(R.string.current))
					.snippet("")
					.icon(
							createMarkerIcon(this,
									R.drawable.ic_boat_icon)));
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	boolean isWithinRange() {
		// Checks currentPosition, which may be the last added net rather than the boat.
		return new CoastChecker(currentPosition, appContext).check();
	}

	public void showTrackDetails(LatLng latLng, LatLng startPosition,
	 LatLng latLng1, ArrayList<LatLng> shortLatLng) {
	 try {
	 int tempMarkImgId = R.mipmap.destination_marker;

	 googleMap.clear();
	 CameraMove center = CameraFactory.newLatLng(latLng1);
	 CameraMove zoom = CameraFactory.zoomTo(6);
	 googleMap.moveCamera(center);
	 googleMap.animateCamera(zoom);
	 loadWaveRiderBuoys();
			String harbour = "";

			harbour = OnlyMapScreen.this.appContext
					.getString(R.string.destination);
			tempMarkImgId = R.mipmap.destination_marker;

		 // With more than two points the track is drawn as segments between neighbours, with dot
		 // markers on every point except the first. Two points or fewer fall back to a single line
		 // from startPosition to latLng1, drawn further down.
		 if (shortLatLng.size() > 2) {
			 Logger.debug(logTag, "view saved tracks 2 inside1"+shortLatLng.size());
			 for (int i = 0; i < (shortLatLng.size() - 1); i++) {
				 if (i != 0) {
					 LatLng addressPoint = shortLatLng.get(i);
					 googleMap.addMarker(new MarkerBuilder()
									 .position(
											 new LatLng(shortLatLng.get(i).latitude,
													 shortLatLng.get(i).longitude))
									 .title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0").snippet("")
									 .icon(
											 IconFactory.fromResource(R.mipmap.fishing_net_dot)));
				 }
				 googleMap
						 .addLine(new LineOptions()
								 .add(
										 shortLatLng.get(i),
										 shortLatLng.get(i + 1))
								 .width(3).color(Color.BLACK));
			 }
			 LatLng addressPoint = shortLatLng.get(shortLatLng.size()-1);
			 googleMap.addMarker(new MarkerBuilder()
							 .position(
									 new LatLng(shortLatLng.get(shortLatLng.size()-1).latitude,
											 shortLatLng.get(shortLatLng.size()-1).longitude))
							 .title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0").snippet("")
							 .icon(
									 IconFactory.fromResource(R.mipmap.fishing_net_dot)));
		 }

		 // This compares references, so start and current get separate markers unless both
		 // arguments are the same LatLng object, even when their coordinates match.
		 if (startPosition != latLng) {
		 googleMap.addMarker(new MarkerBuilder()
				 .position(startPosition)
				 .title(this.appContext.getString(R.string.start))
				 .snippet("")
				 .icon(
						 IconFactory
								 .fromResource(R.mipmap.start_marker)));
		 googleMap.addMarker(new MarkerBuilder()
		 .position(latLng)
		 .title(
		 this.appContext
		 .getString(R.string.current))
		 .snippet("")
		 .icon(
		 createMarkerIcon(this,
		 R.drawable.ic_boat_icon)));
		 } else {
		 googleMap.addMarker(new MarkerBuilder()
		 .position(latLng)
		 .title(
		 this.appContext
		 .getString(R.string.start))
		 .snippet("")
		 .icon(
		 createMarkerIcon(this,
		 R.drawable.ic_boat_icon)));
		 }
			 double distTot=0.0;
			 StringBuilder dist = new StringBuilder();

			 if (shortLatLng.size() > 2) {
				 // Sums the distances from the current position to each track point
				 for (int j = 0; j < shortLatLng.size(); j++) {
					 LatLng addressPoint = shortLatLng.get(j);
					 if(j==0){
						 dist.append(0.0);
					 }else{dist.append(",");
						 dist.append(calculateDistance(OnlyMapScreen.currentPosition, addressPoint));}
				 }

				 // Index 0 contributes 0.0, so with three points lying 2.0 and 3.5 from the
				 // current position the total is 5.5. This is not the length along the track.
				 String[] distances = dist.toString().split(",");

				 for (int k=0; k<distances.length; k++)
				 {
					 distTot += Double.parseDouble(distances[k]);
					 Logger.debug(logTag, "Distance in"+distTot);

				 }
				 Logger.debug(logTag, "view saved tracks 2 inside");
				 strDistance = Double.toString(distTot);
			 }else{
				 strDistance = Double.toString(calculateDistance(currentPosition, latLng1));
			 }

	 Logger.debug(logTag, "Distance is " + strDistance);
	 distance.setText(strDistance + " " + km_mile);
	 distanceLayout.setVisibility(View.VISIBLE);
	 if (Double.parseDouble(strDistance) < 0.5) {
	 promptGpsEnable();
	 }
	 strSpeed = formatDistance(lastLocation);
	 Logger.debug(logTag, "Speed is " + strSpeed);
	 speed.setText(strSpeed + " " + km_mile + "/h");
	 status = computeTimeToTarget(strDistance, lastLocation);
	 Logger.debug(logTag,
	 "estimated time in onlocationchanged " + status);
	 time.setText(status + " " + this.appContext.getString(R.string.time_unit));
			 // offlineMode is cleared only when the method gets this far without an exception.
			 GpsSubMenuScreen.offlineMode = false;
	 if (shortLatLng.size() <= 2) {
		 googleMap
				 .addMarker(new MarkerBuilder()
						 .position(latLng1)
						 .title(harbour)
						 .snippet("")
						 .icon(
								 IconFactory
										 .fromResource(tempMarkImgId)));

		 googleMap
				 .addLine(new LineOptions().add(startPosition,
						 latLng1).width(8).color(Color.BLUE));
		}
	 } catch (Exception e) {
	 Logger.debug(logTag, "application crashed...................");
	 e.printStackTrace();
	 }
	 }

	public void showDangerDialog(final double latitude, final double longitude) {
		try {
			AlertDialog.Builder dangerBuilder;
			// Reset so that pressing OK without picking a type leads to the prompt instead of
			// reusing the previous type.
			dangerType = "";
			ListItem[] mItems = { new ListItem(R.mipmap.rock, R.string.rock),
					new ListItem(R.mipmap.coral, R.string.corel),
					new ListItem(R.mipmap.sunken_ship, R.string.sea),
					new ListItem(R.mipmap.others, R.string.others), };

			dangerBuilder = new AlertDialog.Builder(appContext);
			// appContext must be an Activity here; otherwise the cast fails and the exception is
			// only logged.
			LayoutInflater inflater = ((Activity) appContext)
					.getLayoutInflater();

			dialogView = inflater.inflate(R.layout.text_field, null);
			dangerBuilder.setView(dialogView);
			// Back and outside touches do not close the dialog, so only OK or Cancel can.
			dangerBuilder.setCancelable(false);

			addressField = (EditText) dialogView.findViewById(R.id.editText1);

			ListAdapter adapter = new ListAdapter(appContext,
					R.layout.listview_popup, mItems);
			dangerBuilder
					.setTitle(R.string.Danger)
					.setSingleChoiceItems(adapter, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// Built-in types are stored as fixed English words, while
									// Others stores the localized string until the OK handler
									// replaces it with the typed text.
									switch (item) {
									case 0:
										dangerType = "Rock";
										addressField.setVisibility(View.GONE);

										break;
									case 1:
										dangerType = "Coral";
										addressField.setVisibility(View.GONE);

										break;
									case 2:
										dangerType = "Sunken Ships";
										addressField.setVisibility(View.GONE);

										break;
									case 3:
										dangerType = OnlyMapScreen.this.appContext
												.getString(R.string.others);
										addressField
												.setVisibility(View.VISIBLE);
										addressField.requestFocus();
										break;

									default:
										break;
									}
								}
							})

					.setPositiveButton(R.string.OK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// For Others the typed text replaces the type, so an empty
									// field ends in the prompt below.
									if (OnlyMapScreen.dangerType
											.equalsIgnoreCase(OnlyMapScreen.this.appContext
													.getString(R.string.others))) {
										OnlyMapScreen.dangerType = addressField
												.getText().toString();

									}
									if (OnlyMapScreen.dangerType.length() > 0) {
										saveDanger(dangerType, latitude,
												longitude);

									} else {
										// The danger dialog has already closed by now, so the user
										// has to reopen it to try again.
										AlertDialog.Builder alertDialog = new AlertDialog.Builder(
												appContext,
												R.style.MyAlertDialogStyle);
										alertDialog
												.setTitle(R.string.danger_type);
										alertDialog
												.setMessage(R.string.danger_specify);
										alertDialog.setNegativeButton(
												R.string.OK,
												new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int i) {
												dialog.cancel();

											}
										});
										alertDialog.show();

									}

								}
							})
					.setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// Cancel returns to the mark dialog rather than to the map.
									showMarkDialog();
								}
							});
			dangerBuilder.show();
		} catch (Exception e) {
			Logger.debug(logTag, "Exception occured..................");
			e.printStackTrace();
		}
	}

}
