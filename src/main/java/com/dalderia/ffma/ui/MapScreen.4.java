package com.dalderia.ffma.ui;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalderia.ffma.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;

import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.data.StringHolder;
import app.coastal.CoastChecker;
import app.coastal.ListAdapter;
import app.coastal.ListItem;
import app.coastal.ScreenDialogs;
import app.location.FetchTask;
import app.network.ApiService;
import app.support.Logger;
import app.support.ProgressHud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		com.google.android.gms.location.LocationListener, GoogleMap.e_2,
		LocationListener, OnMapReadyCallback,
		AdapterView.OnItemSelectedListener,
		DialogInterface.OnCancelListener {
	protected static final String logTag = MapScreen.class.getSimpleName();

	private static FetchTask fetchTask;

	public static DecimalFormat decimalFormat;

	private static double currentLat;

	public static Timer trackingTimer;

	private static double currentLng;

	private static LocationRequest locationRequest;
	public static LocationManager locationManager;
	public static GoogleApiClient apiClient;

	private static EditText dangerNameInputA = null;
	private static EditText dangerNameInputB = null;
	private static EditText dangerNameInputC = null;

	/**
	 * These flags are static, so they outlive this activity instance. Once alertShown is true, the
	 * coast prompt is not shown again.
	 */
	private static boolean hasTarget;
	private static boolean alertShown;

	private static ArrayList<Double> extraCoordinates, distances;
	private static ArrayList<LatLng> extraLatLngs, dangerZonePoints;

	private static ArrayList<String> harbourList, dangerCategories, dangerLabels,
			dangerZoneNames, dangerZoneTypes, dangerZoneLabels, savedList4;

	private static Hashtable<String, String> typeTable, dangerTable;

	private static LatLng currentLatLng, lastLatLng, lastStoredLatLng,
			defaultLatLng, homeLatLng, pfzEndLatLng;

	public static ImageView fishingNetsIcon;

	public static String dangerLabelText, openClose, dangerZoneText, dangerTypeText;

	private static Location lastLocation;

	static EditText searchField;

	private static TextView speedView;
	private static TextView distanceView;

	public static boolean dangerReported;
	public static boolean routeTempSaved;

	private static String speedText = "";
	private static String distanceUnit = "";
	private static String distanceText = "";

	static String dangerType = "";

	/**
	 * Pads minutes to two integer digits and three decimals. Example: 5.5 becomes "05.500".
	 */
	private static DecimalFormat minuteFormat = new DecimalFormat("00.000");
	private static DecimalFormat degreeFormat = new DecimalFormat("00");

	public static boolean asyncCancelled = false;

	public static LatLng firstPoint = null;
	public static LatLng anchorPoint = null;
	public static ArrayList<LatLng> routePoints = new ArrayList<LatLng>();

	public static String currentSnippet = "", changedSnippet = "";

	private static String keyText = "";

	public static boolean isRouteMode = false;
	public static int mapMode = 0;

	Context context;

	private View dialogView;

	private String coordinateText, lngDisplay;

	private ImageView dangerButton;

	private ImageView dangerImage;

	private boolean isSearchEnabled = false;
	private boolean isRouteActive = false;

	private ImageView bannerIcon;

	private ImageView feedbackIcon;

	private GoogleMap googleMap;

	private ProgressHud loadingDialog;

	ApiService apiService;

	String requestFailed;

	public AdvisoryRepository dataWriter;

	boolean gpsEnabled = false;

	private JSONArray responseArray = null;
	private String lastAddress2 = null;

	private ArrayList<LatLng> drawnRoute = new ArrayList<LatLng>();

	private String seaLabel = "Sea";

	private boolean isMapReady = false;
	private boolean dangerPending = false;

	private ArrayList<LatLng> fishingNetPoints;

	DecimalFormat coordFormat;

	private Dialog dialog;

	/**
	 * Shows the loading dialog and starts the harbour request. doInBackground only enqueues the
	 * call, so the task finishes before the response arrives.
	 */
	private class HarbourLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				fetchHarbourData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	public void CurrentPosition(View v) {

		try {

			// A latitude of 0.0 in FetchTask means no fix yet, so a toast is shown instead of the
			// save dialog.
			if (FetchTask.latitude != 0.0) {

				Logger.debug(logTag, "action bar DANGER selected");

				requestLocationPermission();

				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(this,
								android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// If permission is missing, lastLocation keeps whatever value the static field
					// already held.
					lastLocation = LocationServices.FusedLocationApi
							.getLastLocation(apiClient);
				}

				if (lastLocation != null) {
					double latitude = lastLocation.getLatitude();
					double longitude = lastLocation.getLongitude();

					String latitudeStr = formatLatitude(latitude);

					String longitudeStr = formatLongitude(longitude);

					String messageText = context
							.getString(R.string.lat)
							+ " : "
							+ latitudeStr
							+ "\n"
							+ context
									.getString(R.string.longitude)
							+ ": "
							+ longitudeStr
							+ "\n\n"
							+ context
									.getString(R.string.myPFZ_message);

					ScreenDialogs.showSavePfzDialog(context, messageText, latitudeStr, longitudeStr, latitude, longitude);
				}

			} else {
				Toast.makeText(
						context,
						context
								.getString(R.string.FFMA_map),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so the field is cleared and a new one must be
	 * created.
	 */
	public void stopTimer() {
		Log.d(logTag, "Stoping Timer");

		if (trackingTimer != null) {
			trackingTimer.cancel();
			trackingTimer = null;
		}
	}

	public boolean isReady() {
		return isSearchEnabled;
	}

	public boolean isTracking() {
		return isRouteMode;
	}

	public boolean isLocated() {
		return isRouteActive;
	}

	/**
	 * Reports isMapReady, which controls whether onConnected draws danger zones.
	 */
	public boolean isNavigating() {
		return isMapReady;
	}

	/**
	 * Splits the decimal text at the point. The whole part is printed as two-digit degrees, and
	 * the fraction times 60 becomes minutes. Example: 13.5 gives "13° 30.000 N". The suffix is
	 * always N.
	 */
	public String formatLatitude(double degrees) {

		String degreeString = Double.toString(degrees);

		String degree[] = degreeString.split("\\.");

		String degreeStr = degreeFormat.format(Double
				.parseDouble(degree[0].toString()));

		double minute = (degrees - Integer
				.parseInt(degree[0].toString())) * 60;

		String minuteStr = minuteFormat.format(minute);

		coordinateText = degreeStr + "\u00B0 " + minuteStr + " N";

		return coordinateText;
	}

	public boolean isDangerPending() {

		return dangerPending;
	}

	@Override
	public void onConnected(Bundle bundle) {
		try {
			requestLocationPermission();

			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Starts the periodic updates configured in setupLocationServices, with this
				// activity as the listener.
				LocationServices.FusedLocationApi.requestLocationUpdates(
						apiClient, locationRequest, this);
				lastLocation = LocationServices.FusedLocationApi
						.getLastLocation(apiClient);
			}

			if (lastLocation != null) {
				currentLat = lastLocation.getLatitude();
				currentLng = lastLocation.getLongitude();

				FetchTask.latitude = currentLat;

				// A zero coordinate is treated as no fix, and nothing is drawn.
				if (currentLat != 0.0 && currentLng != 0.0) {

					saveCurrentLocation();

					// The first fix becomes both the home point and the current point.
					homeLatLng = currentLatLng = new LatLng(currentLat,
							currentLng);

					// Clears the map before redrawing so markers are not duplicated.
					googleMap.clear();
					refreshMapMarkers(homeLatLng, defaultLatLng);

					// Danger-type markers and markers whose snippet is the PFZ title open a
					// dialog. Any other marker goes through the coast check first, and only then
					// is passed to handleMarkerClick. Returning false keeps the map's default
					// marker behaviour in every branch.
					googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(final Marker marker) {
							Log.d("MArker", "clicked");

							if (marker.getTitle().equals(
									getString(
											R.string.rock))
									|| marker.getTitle().equals(
											getString(
													R.string.sea))
									|| marker.getTitle().equals(
											getString(
													R.string.corel))
									|| marker.getTitle().equals(
											getString(
													R.string.others))
									|| marker
											.getSnippet()
											.equals(getString(
													R.string.myPFZ_title))) {
								showMarkerDialog(marker);
							} else {
								// The coast prompt is shown while both flags are false. If the
								// position is coastal, hasTarget becomes true without a prompt.
								// After the prompt, "No" leaves hasTarget false, so later clicks
								// return early and do nothing.
								if (hasTarget == false) {
									CoastChecker checker = new CoastChecker(currentLatLng, context);
									if (alertShown == false) {
										if (!checker.isCoastal()) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													context,
													R.style.MyAlertDialogStyle);
											builder.setCancelable(false);
											builder.setTitle(context
													.getString(R.string.app_name));
											builder.setMessage(context
													.getString(R.string.away_from_caost));

											builder.setPositiveButton(
													(context
															.getString(R.string.yes)),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															try {
																Logger.info(logTag, "ok button pressed");
																dialog.cancel();
																hasTarget = true;
																handleMarkerClick(marker);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});

											builder.setNegativeButton(
													(context
															.getString(R.string.no)),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Logger.info(logTag, "cancel button pressed");
															dialog.cancel();
															hasTarget = false;
														}
													});

											alertShown = true;

											builder.show();
											return false;
										}
										hasTarget = true;
									} else {
										if (!hasTarget) {
											return false;
										}
										Logger.debug(logTag, "Route should be visible");
									}

								} else {
									Logger.debug(logTag, "Route already visible");
								}
								handleMarkerClick(marker);
							}

							return false;
						}
					});
				} else {
					Logger.debug(logTag, "null location");
				}
			}

			if (isRouteMode) {

				System.out.println("Tracking is on");

				System.out.println("netsList size " + fishingNetPoints.size());

				for (int i = 0; i < fishingNetPoints.size(); i++) {
					googleMap.addMarker((new MarkerOptions())
							.position(fishingNetPoints.get(i))
							.title("Lat : " + coordFormat.format(fishingNetPoints.get(i).latitude) + "\u00B0 , Lon : "
									+ coordFormat.format(fishingNetPoints.get(i).longitude) + "\u00B0")
							.snippet("")
							.icon(BitmapDescriptorFactory
									.fromResource(R.mipmap.fishing_net_dot)));
				}

				// Joins each point to the next one. With zero or one net point, no line is drawn.
				for (int i = 0; i < fishingNetPoints.size() - 1; i++) {
					googleMap.addPolyline((new PolylineOptions())
							.add(fishingNetPoints.get(i),
									fishingNetPoints.get(i + 1)).width(3)
							.color(Color.BLUE));
				}

			} else {
				// Outside route mode, a route saved earlier is redrawn from the stored points.
				if (ScreenDialogs.routeSaved) {
					Logger.debug(logTag, "route already drawn");
					drawRouteWithNets(currentLatLng, firstPoint, anchorPoint,
							drawnRoute);
				}
			}

			if (isNavigating()) {
				drawDangerZones();
			}

			if (isDangerPending()) {
				loadTfzData();
			}
			// Restricted zones are added on every connection, whatever the mode.
			addRestrictedZones();

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed........");
			e.printStackTrace();
		}
	}

	public void startFetch() {
		try {
			new HarbourLoadTask().execute();
			Logger.debug(logTag, " makeRequest :Send message to worker thread ");
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}

	/**
	 * Same split as formatLatitude, with a fixed E suffix. Example: 80.25 gives "80° 15.000 E".
	 */
	public String formatLongitude(double degrees) {

		String degreeString = Double.toString(degrees);

		String degree[] = degreeString.split("\\.");

		String degreeStr = degreeFormat.format(Double
				.parseDouble(degree[0].toString()));

		double minute = (degrees - Integer
				.parseInt(degree[0].toString())) * 60;

		String minuteStr = minuteFormat.format(minute);

		lngDisplay = degreeStr + "\u00B0 " + minuteStr + " E";

		return lngDisplay;
	}

	public void fetchHarbourData() {

		final String url = "http://www.fisherportal.example/portal/harbour-location-lat";

		// enqueue returns at once and the result arrives in the callback. So the loading dialog is
		// dismissed there, not in HarbourLoadTask.onPostExecute.
		apiService.get(url).enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				requestFailed = "false";

				lastAddress2 = response.body();

				Log.d("Response: ", "> " + lastAddress2);

				// stateId chooses which localized name key to read. For a value not listed,
				// nameObj stays "". Only the Bengali, Marathi and Gujarati branches fall back to
				// HarbourName when the local name is empty.
				int languageSelection = MainMenuScreen.stateId;
				String nameObj = "";
				ArrayList<String> stringArray = new ArrayList<String>();

				if (lastAddress2 != null) {
					try {
						JSONObject jsonObj = new JSONObject(lastAddress2);

						responseArray = jsonObj.getJSONArray("FFMAResponse");

						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject jsonObject = responseArray
									.getJSONObject(i);

							JSONObject mainObj = jsonObject
									.getJSONObject("HarbourDetails");
							String name = mainObj.getString("HarbourName");

							// harbour name in the language of the selected state
							if (languageSelection == 2) {
								nameObj = mainObj.getString("Harbour Name (tamil)");
							} else if (languageSelection == 1) {
								nameObj = mainObj.getString("Harbour Name (Telugul)");
							} else if (languageSelection == 3) {
								nameObj = mainObj.getString("Harbour Name (malaya)");
							} else if (languageSelection == 394) {
								nameObj = mainObj.getString("Harbour Name (Bengali)");
								Log.e("State  bengali", "data " + nameObj);
								if (nameObj.equalsIgnoreCase("")) {
									nameObj = mainObj.getString("HarbourName");
								}

							} else if (languageSelection == 612) {
								nameObj = mainObj.getString("Harbour Name (Odiya)");
							} else if (languageSelection == 1183) {
								nameObj = mainObj.getString("Harbour Name (Marathi)");
								Log.e("State  marathi", "data " + nameObj);
								if (nameObj.equalsIgnoreCase("")) {
									nameObj = mainObj.getString("HarbourName");
								}
							} else if (languageSelection == 1467) {
								nameObj = mainObj.getString("Harbour Name (Kannada)");
							}else if (languageSelection == 1636) {
								nameObj = mainObj.getString("Harbour Name (Gujarti)");
								Log.e("State  gujarat", "data "+nameObj);
								if (nameObj.equalsIgnoreCase("")) {
									nameObj = mainObj.getString("HarbourName");
								}
							}
							String lat = mainObj.getString("Latitude");
							String longt = mainObj.getString("longitude");

							// Each harbour adds four strings in this order: name, local name,
							// latitude, longitude. Two harbours give a list of eight.
							stringArray.add(name);
							stringArray.add(nameObj);
							stringArray.add(lat);
							stringArray.add(longt);
						}

						// harbourList is replaced only after every entry parses. A missing key
						// throws JSONException and leaves the earlier list in place.
						harbourList = stringArray;
						loadingDialog.dismiss();
						openHarbourScreen();
						// Returns so that the dismiss and screen switch below do not run a second
						// time.
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
				}
				// Reached on an empty body or a parse error. openHarbourScreen then decides from
				// harbourList and requestFailed.
				loadingDialog.dismiss();
				openHarbourScreen();
			}

			@Override
			public void onFailure(Call<String> call, Throwable throwable) {
				call.cancel();
				requestFailed = "true";
				Log.e("ServiceHandler",
						"Couldn't get any data from the url");
				loadingDialog.dismiss();
				openHarbourScreen();
			}
		});
	}

	public void setupLocationServices() {
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Without Play services, nothing below is set up, including apiClient and locationRequest.
		if (!checkPlayServices()) {
			return;
		}
		extraLatLngs = new ArrayList<>();

		setupMapFragment();

		// Returns only when both permissions are denied. Granting either one is enough to enable
		// the location layer.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		googleMap.setMyLocationEnabled(true);
		googleMap.o(this);

		// coordinates are stored as latitude, longitude pairs
		if (extraCoordinates != null) {
			// Reads two entries per pass, so the list must hold an even number of entries. With an
			// odd count, the last get throws.
			for (int i = 0; i < extraCoordinates.size();) {
				double lat = extraCoordinates.get(i).doubleValue();
				i++;
				double lon = extraCoordinates.get(i).doubleValue();
				i++;
				lastLatLng = new LatLng(lat, lon);
				extraLatLngs.add(lastLatLng);
			}
		} else {
			Logger.debug(logTag, "extra array is nullll");
		}

		dangerZonePoints = new ArrayList<>();

		// distances is also read as latitude, longitude pairs, two per pass. Unlike
		// extraCoordinates, it must not be null here.
		for (int i = 0; i < distances.size();) {
			lastStoredLatLng = new LatLng(distances.get(i).doubleValue(),
					distances.get(i + 1));
			dangerZonePoints.add(lastStoredLatLng);
			i++;
			i++;
		}

		int K = dangerCategories.size();
		for (int k = 0; k < K; k++) {
			Logger.debug(logTag, "danget types stores are.............. "
					+ dangerCategories.get(k));
		}

		for (int j = 0; j < extraLatLngs.size();) {
			Logger.debug(logTag, "data of extra arraylist is " + ((LatLng) extraLatLngs.get(j)).latitude
					+ "===="
					+ ((LatLng) extraLatLngs.get(j)).longitude);
			j++;
		}

		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

		locationRequest = LocationRequest.create();
		// Updates every 1000 ms. Updates may come as often as every 500 ms when available.
		locationRequest.setInterval(1000L);
		locationRequest.setPriority(100);
		locationRequest.setFastestInterval(500L);

		googleMap.clear();

		if (gpsEnabled) {
			Logger.debug(logTag, "GPS Enabled");

			// Cleared before a new FetchTask starts so the new task does not see a stale cancel
			// flag.
			asyncCancelled = false;
			fetchTask = new FetchTask(context);
			fetchTask.execute();
		} else {
			// Without GPS, a dialog is shown instead of starting FetchTask.
			ScreenDialogs.showTwoButtonDialog(context, 2);
		}
	}

	public void openHarbourScreen() {
		try {

			Log.d("Timout true", "" + requestFailed);

			String tempResult = lastAddress2;

			try {
				if (harbourList == null || harbourList.size() < 1) {
					if (requestFailed == "true") {
						ScreenDialogs
								.showNetworkError(context);
					}

				} else {
					// Saves the list, then opens the harbour screen and closes this one.
					DataWriter.saveHarbourLocations(harbourList);
					Intent intent = new Intent(MapScreen.this,
							HarbourLocationScreen.class);
					startActivity(intent);
					MapScreen.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveToFile(String snippet) {
		try {
			dataWriter.open();
			dataWriter.write(new StringHolder(snippet));
			dataWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centres the map immediately, then animates the zoom to level 6 as a separate update.
	 */
	void moveCamera(LatLng latLng) {
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newLatLng(latLng);
		CameraUpdate cameraZoom = CameraUpdateFactory
				.zoomTo(6);

		googleMap.moveCamera(cameraUpdate);
		googleMap.animateCamera(cameraZoom);
	}

	/**
	 * Only the first position is stored. Once the file exists, it is never overwritten here.
	 */
	void saveCurrentLocation() {

		File file = new File("/data/data/com.dalderia.ffma/files/PFZData",
				"currentLocationData.txt");

		if (file.exists()) {
			Logger.debug(logTag, "File already exists...... no need to save coordinates");
		} else {
			DataWriter.saveCurrentLocation(currentLat,
					currentLng);
		}

	}

	/**
	 * Returns distance divided by the speed text, or "0.0" when the speed text is "0.0", so a
	 * stopped boat never divides by zero. When location is null, the speed from the previous call
	 * is reused because speedText is static.
	 */
	String estimateTravelTime(String distance, Location location) {
		String defaultTime = "0.0";

		if (location != null) {
			if (location.hasSpeed()) {
				speedText = decimalFormat.format(location.getSpeed() * 3.0F);
			} else {
				speedText = "0.0";
			}
		}

		if (distanceUnit.equalsIgnoreCase("Kms")) {
			Logger.debug(logTag, "Distance is in Kms");
		} else if (distanceUnit.equalsIgnoreCase("Nms")) {
			Logger.debug(logTag, "Distance is in nautical miles");
			// 0.539957 converts kilometres to nautical miles
			speedText = decimalFormat.format(location.getSpeed() * 3.0F * 0.539957);
			// Kilometres become nautical miles. Example: 10 km becomes 5.39957.
			distance = String.valueOf(Double.valueOf(distance).doubleValue() * 0.539957);
		}

		return !speedText.equalsIgnoreCase("0.0")
				? decimalFormat.format(Double.valueOf(distance).doubleValue() / Double.valueOf(speedText).doubleValue())
				: defaultTime;
	}

	public void showDangerDialog(final double latitude,
			final double longitude) {
		try {
			
			// Reset so a choice from an earlier dialog does not carry over.
			dangerType = "";

			// The order of items must match the switch indices 0 to 3 below.
			ListItem items[] = new ListItem[4];

			items[0] = new ListItem(R.mipmap.rock, R.string.rock);
			items[1] = new ListItem(R.mipmap.coral, R.string.corel);
			items[2] = new ListItem(R.mipmap.sunken_ship, R.string.sea);
			items[3] = new ListItem(R.mipmap.others, R.string.others);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();

			dialogView = inflater.inflate(R.layout.text_field, null);

			builder.setView(dialogView);
			builder.setCancelable(false);
			searchField = (EditText) dialogView.findViewById(R.id.editText1);

			ListAdapter adapter = new ListAdapter(context,
					R.layout.listview_popup, items);
			builder.setTitle(R.string.Danger)
					.setSingleChoiceItems(adapter, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case 0:
											dangerType = "Rock";
											// The free-text field is shown only for "others".
											searchField.setVisibility(8);
											break;
										case 1:
											dangerType = "Coral";
											searchField.setVisibility(8);
											break;
										case 2:
											dangerType = "Sunken Ships";
											searchField.setVisibility(8);
											break;
										case 3:
											// Stored as the localized "others" text so the OK
											// handler can recognise it and replace it with the
											// typed text.
											dangerType = context.getString(R.string.others);
											searchField.setVisibility(0);
											searchField.requestFocus();
											break;
									}
								}
							})
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (dangerType.equalsIgnoreCase(context.getString(R.string.others))) {
								dangerType = searchField.getText().toString();
							}

							// An empty type shows a prompt instead of a report. This happens when
							// nothing was picked or when the "others" text was left blank.
							if (dangerType.length() > 0) {
								showReportDialog(dangerType, latitude, longitude);
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context, R.style.MyAlertDialogStyle);
								builder.setTitle(R.string.danger_type);
								builder.setMessage(R.string.danger_specify);
								builder.setNegativeButton((R.string.OK),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								builder.show();
							}
						}
					}).setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								// Cancelling opens the manual mark dialog instead.
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									showManualMarkDialog();
								}
							});

			builder.show();
		} catch (Exception e) {
			Logger.debug(logTag, "Exception occured..................");
			e.printStackTrace();
		}
	}

}
