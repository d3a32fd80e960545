package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.d_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;
import f4.f_2;

import g4.c_2;

import i4.i_2;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import app.coastal.FileLines;
import app.coastal.ListItem;
import app.coastal.ListAdapter;
import app.coastal.ScreenDialogs;
import app.support.Logger;
import app.support.SavedPaths;
import tasks.LocationFetchTask;

public class OnlyMapScreen extends d_2 implements
		com.google.android.gms.common.api.d_2.b_2,
		com.google.android.gms.common.api.d_2.c_2, e_2,
		c_2.e_2, LocationListener,
		g4.d_2, c_2.d_2,
		AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

	private static OnlyMapScreen instance;

	private static boolean routeDrawn = false;
	public static boolean fishingNetsActive = false;
	public static boolean homeSet = false;

	static String dangerType = "";

	private ImageView dangerButton;

	private c_2 googleMap;

	private static double currentLongitude;

	private static TextView speedView;
	private static TextView angleView;

	public static com.google.android.gms.common.api.d_2 apiClient;

	public static ImageView mapIcon;

	public static String currentLabel;

	protected static final String logTag = OnlyMapScreen.class
			.getSimpleName();

	boolean isLoading = false;

	private JSONObject feedbackResponse;

	private JSONArray resultArray;

	private View dialogView;

	Context appContext;

	private static String distanceUnit = "";
	private static String distanceUnitLabel = "";
	private static String statusText = "";

	private static int toastDuration = 0;

	private static int countC = 0;

	private static Location lastLocation;

	public static LatLng currentPosition = null;
	public static LatLng currentLocation = null;
	public static LatLng geoPointOne;

	private static String bestProvider;
	private static LocationRequest locationRequest;

	private boolean dangerShown;


	private static boolean dangerEnabled = false;
	private static boolean dangerConfirmed;

	public static boolean drawingRoute;


	// creating arraylist for storing user added LatLng points
	private ArrayList<LatLng> routePoints = null;

	public ArrayList<LatLng> selectedPoints;


	private static EditText latitudeInput, longitudeInput, latDecimalInput,
			lngDegInput, courseField;
	private static EditText commentInput;
	static EditText addressField;


	private static Date lastUpdate;

	private static String cachedNotes = "";

	private i_2 currentMarker, coralMarker, overlayA, firstMarker;

	private TextView titleView;


	@SuppressLint("InflateParams")
	/**
	 * calls when danger zone is added by user
	 * 
	 */
	public void dangerZone(View v) {
		try {

			// A mapStatus of 0 blocks the dialog and shows the FFMA_map toast. Any other value
			// lets it proceed.
			if (LocationFetchTask.mapStatus != 0) {
				{
					Logger.debug(logTag, "action bar DANGER selected");

					requestLocationPermission();
					// lastLocation is static and is only overwritten when both permissions are
					// granted. Without them, a position from an earlier call is reused. If there
					// never was one, the method ends with no dialog and no message.
					if (androidx.core.content.a_2.a(this,
							Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
							androidx.core.content.a_2.a(this,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						lastLocation = f_2.b.a(apiClient);
					}
					if (lastLocation != null) {
						double latitude = lastLocation.getLatitude();
						double longitude = lastLocation.getLongitude();

						// Reset so a choice from an earlier dialog does not carry over. If OK is
						// pressed with no row picked, the submit listener receives the empty
						// string.
						dangerType = "";

						ListItem[] items = new ListItem[]{
								new ListItem(R.mipmap.rock, R.string.rock),
								new ListItem(R.mipmap.coral, R.string.corel),
								new ListItem(R.mipmap.sunken_ship, R.string.sea),
								new ListItem(R.mipmap.others, R.string.others)};

						AlertDialog.Builder builder = new AlertDialog.Builder(
								appContext);
						dialogView = ((Activity) appContext).getLayoutInflater()
								.inflate(R.layout.text_field, null);
						builder.setView(dialogView);
						// Not cancelable, so the dialog closes only through its buttons.
						builder.setCancelable(false);

						// The field is kept in a static so code outside this method can read the
						// typed text. It is hidden for the three fixed types and shown only for
						// "others".
						addressField = dialogView.findViewById(R.id.editText1);

						ListAdapter adapter = new ListAdapter(
								appContext,
								R.layout.listview_popup, items);
						builder.setTitle(R.string.Danger)
								.setSingleChoiceItems(adapter, -1,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The indexes follow the order of the items array.
												// The first three cases store the fixed English keys
												// that loadDangerZones matches. Case 3 stores the
												// localized "others" text, so such entries later
												// fall to the loader's final branch and get the
												// others marker.
												switch (which) {

													case 0:
														dangerType = "Rock";
														addressField
																.setVisibility(View.GONE);
														break;
													case 1:
														dangerType = "Coral";
														addressField
																.setVisibility(View.GONE);
														break;
													case 2:
														dangerType = "Sunken Ships";
														addressField
																.setVisibility(View.GONE);
														break;
													case 3:
														dangerType = appContext.getString(R.string.others);
														addressField
																.setVisibility(View.VISIBLE);
														addressField
																.requestFocus();
														break;

												}
											}
										})
								.setPositiveButton(R.string.OK,
										new DangerSubmitListener(this, latitude,
												longitude, v))

								.setNegativeButton(R.string.Cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.show();
					}
				}

			} else {
				Toast.makeText(appContext,appContext.getString(R.string.FFMA_map),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public void drawRoute(View v) {
		try {
			// A new target is only offered when no route is saved, no nets are active and no route
			// is being drawn. Otherwise the checks run in order: fishing nets first, then route
			// drawing, then the saved-route case.
			if (!ScreenDialogs.routeSaved && !fishingNetsActive
					&& !drawingRoute) {

				// These flags are cleared before the dialog appears, even if the user then cancels
				// it.
				isLoading = false;
				GpsSubMenuScreen.harbourSelected = false;
				GpsSubMenuScreen.harbourLoaded = false;
				homeSet = false;

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getInstance());
				LayoutInflater inflater = getInstance().getLayoutInflater();

				builder.setIcon(R.mipmap.route);
				builder.setTitle(appContext.getString(R.string.route));
				dialogView = inflater.inflate(R.layout.dailogue_route, null);
				latitudeInput = dialogView.findViewById(R.id.latTextdeg);
				longitudeInput = dialogView.findViewById(R.id.latTextmin);
				latDecimalInput = dialogView.findViewById(R.id.latTextminDec);
				lngDegInput = dialogView.findViewById(R.id.longTextdeg);
				courseField = dialogView.findViewById(R.id.longTextmin);
				commentInput = dialogView.findViewById(R.id.longTextminDec);
				addCoordinateAutoAdvance();

				builder.setView(dialogView)
						.setCancelable(false)
						.setPositiveButton(R.string.draw,	new DialogInterface.OnClickListener()
						{
							@Override public void onClick(DialogInterface dialog, int which)
							{
								if (LocationFetchTask.mapStatus != 0)
								{
									requestLocationPermission();
									if (androidx.core.content.a_2.a(OnlyMapScreen.this,
											Manifest.permission.ACCESS_FINE_LOCATION) ==
											PackageManager.PERMISSION_GRANTED &&
											androidx.core.content.a_2.a(OnlyMapScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
											PackageManager.PERMISSION_GRANTED)
									{
										lastLocation = f_2.b.a(apiClient);
									}

									if (lastLocation != null) {
										double latitude = lastLocation.getLatitude();
										double longitude = lastLocation.getLongitude();

										// currentPosition holds the device fix. currentLocation
										// and geoPointOne both hold the typed target, and the
										// distance is measured between the two.
										currentPosition = new LatLng(latitude,
												longitude);

										double latit;
										double longit;
										latit = readLatitudeInput();
										longit = readLongitudeInput();

										// A zero in either coordinate counts as invalid input. Any
										// target on the equator or the prime meridian is refused
										// with the correct_value toast, and the dialog stays
										// dismissed.
										if (latit != 0 && longit != 0) {
											try {
												currentLocation = new LatLng(
														latit, longit);
												routeDrawn = true;

												geoPointOne = new LatLng(
														latit, longit);
												Double dis = calculateDistance(
														currentPosition,
														currentLocation);
												String distance = Double
														.toString(dis);
												Logger.debug(logTag,
														"Distance is "
																+ distance);

												dialog.cancel();
												// With dangerEnabled the range check is skipped.
												// Otherwise a position out of range needs a Yes
												// before the distance is shown. Yes also sets
												// dangerConfirmed to true, and No sets it to false
												// and shows nothing.
												if (dangerEnabled) {
													showDistanceDialog(
															distance, dis);
												} else {
													if (!isWithinRange()) {
														AlertDialog.Builder builder = new AlertDialog.Builder(
																appContext, R.style.MyAlertDialogStyle);
														builder.setCancelable(false);
														builder.setTitle(appContext.getString(R.string.app_name));
														builder.setMessage(appContext.getString(R.string.away_from_caost));
														builder.setPositiveButton(
																appContext.getString(R.string.yes),
																new  DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																		try {
																			Logger.info(
																					logTag,
																					"ok button pressed");

																			showDistanceDialog(
																					distance,
																					dis);
																			dangerConfirmed = true;
																			dialog.cancel();
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																});
														builder.setNegativeButton(
																appContext.getString(R.string.no),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		Logger.info(
																				logTag,
																				"cancel button pressed");
																		dangerConfirmed = false;
																		dialog.cancel();

																	}

																});
														builder.show();
													} else {
														showDistanceDialog(
																distance, dis);
													}

												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											Toast.makeText(
													appContext,
													appContext.getString(R.string.correct_value),
													toastDuration)
													.show();
											return;
										}

									} else {
										showToast(appContext.getString(R.string.FFMA_map));
									}
								}

								else
								{
									showToast(appContext.getString(R.string.FFMA_map));
								}
							}
						})
						.setNegativeButton(R.string.Cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})

				.setNeutralButton(R.string.manual_mark,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										// The current position is added only when the list is
										// empty, so pressing Manual Mark again does not duplicate
										// the start point. Once drawingRoute is set, later calls
										// to drawRoute go to the stop dialog instead.
										if (routePoints.isEmpty()) {
											drawingRoute = true;
											routePoints.add(currentPosition);
										}

									}
								});

				builder.show();

			}

		else if (fishingNetsActive) {

				showStopFishingNetsDialog();

			}

			else if (drawingRoute) {

				showStopTrackerDialog();
			}

			else {

				showNewTrackerDialog();
			}

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed..................");
			e.printStackTrace();
		}

	}


	// updates the km / nm label shown in dialogs
	void updateUnitLabel() {
		// If distanceUnit is neither "Kms" nor "Nms", including the initial empty value, the
		// previous label is kept.
		if (distanceUnit.equalsIgnoreCase("Kms"))
			distanceUnitLabel = appContext.getString(R.string.kilo_meters);
		else if (distanceUnit.equalsIgnoreCase("Nms"))
			distanceUnitLabel = appContext.getString(R.string.nautical_miles);
	}

	public void loadDangerZones() {

		HashMap<String, ArrayList<LatLng>> hmap = new HashMap<String, ArrayList<LatLng>>();
		ArrayList<LatLng> rockData = new ArrayList<LatLng>();

		try {
			String[] dataArray1 = FileLines.readLinesFromFile(
					"dangerZone.txt",
					SavedPaths.dangerZoneDir);
			String[] dataArray2 = FileLines.readLinesFromFile(
					"dangerZoneData.txt",
					SavedPaths.dangerZoneDir);

			// Only when both files are absent is the no-danger-zone toast shown. One missing file
			// is enough to go on with the other.
			if (dataArray1 == null && dataArray2 == null) {

				Toast.makeText(appContext, appContext.getString(R.string.no_danger_zone),
						toastDuration).show();
				Logger.debug(logTag, "My Danger Zone File does not exist");

			} else {
				if (dataArray1 != null) {

					for (int i = 0; i < dataArray1.length; i++) {
						if (dataArray1[i].length() > 0) {
							System.out.println("data array " + dataArray1[i]);
							String[] dataArray1SplitValue = dataArray1[i]
									.split("\\$");
							String dangerType = dataArray1SplitValue[1];
							String[] dataArray1Value = dataArray1SplitValue[0]
									.split(",");
							double lat = Double
									.parseDouble(dataArray1Value[0]);
							double lon = Double
									.parseDouble(dataArray1Value[1]);

							// Points are grouped by type across both files, so entries of the same
							// type from dangerZone.txt and dangerZoneData.txt end up in one list.
							if (!hmap.containsKey(dangerType)) {
								ArrayList<LatLng> rockCorel = new ArrayList<LatLng>();
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
							} else {
								ArrayList<LatLng> rockCorel = hmap
										.get(dangerType);
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
								continue;
							}
						}

					}

				}

				if (dataArray2 != null) {

					for (int i = 0; i < dataArray2.length; i++) {
						if (dataArray2[i].length() > 0) {
							System.out.println("data array " + dataArray2[i]);
							String[] dataArray2SplitValue = dataArray2[i]
									.split("\\$");
							String dangerType = dataArray2SplitValue[1];
							String[] dataArray2Value = dataArray2SplitValue[0]
									.split(",");
							double lat = Double
									.parseDouble(dataArray2Value[0]);
							double lon = Double
									.parseDouble(dataArray2Value[1]);

							if (!hmap.containsKey(dangerType)) {
								ArrayList<LatLng> rockCorel = new ArrayList<LatLng>();
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
							} else {
								ArrayList<LatLng> rockCorel = hmap
										.get(dangerType);
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
								continue;
							}
						}

					}

				}

				if (hmap.size() >= 1) {

					System.out.println("danger zone map " + hmap.toString());

					Set<String> set = hmap.keySet();
					for (String zoneKey : set) {
						// Keys are compared ignoring case. Anything that is not Rock, Coral or
						// Sunken Ships, including the localized "others" text, gets the others
						// marker.
						if (zoneKey.equalsIgnoreCase("Rock")) {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);
							for (int i = 0; i < rockCorelValue.size(); i++)
							{
								googleMap.c(new i4.j_2()
										.z1(
												rockCorelValue.get(i))
												.B1(appContext.getString(R.string.rock))
												.A1(appContext.getString(R.string.danger_det))
												.v1(i4.b_2.b(R.mipmap.rock_marker)));
							}
						} else if (zoneKey.equalsIgnoreCase("Coral")) {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);
							for (int i = 0; i < rockCorelValue.size(); i++)
								googleMap.c(new i4.j_2()
										.z1(
												rockCorelValue.get(i))
										.B1(appContext.getString(R.string.corel))
										.A1(appContext.getString(R.string.danger_det))
										.v1(i4.b_2.b(R.mipmap.coral_marker)));

						} else if (zoneKey
								.equalsIgnoreCase("Sunken Ships")) {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);

							for (int i = 0; i < rockCorelValue.size(); i++)
								googleMap.c(new i4.j_2()
										.z1(
												rockCorelValue.get(i))
										.B1(appContext.getString(R.string.sea))
										.A1(appContext.getString(R.string.danger_det))
										.v1(i4.b_2.b(R.mipmap.sunken_ship_marker)));

						} else {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);

							for (int i = 0; i < rockCorelValue.size(); i++)
								googleMap.c(new i4.j_2()
										.z1(
												rockCorelValue.get(i))
										.B1(appContext.getString(R.string.others))
										.A1(appContext.getString(R.string.danger_det))
										.v1(i4.b_2.b(R.mipmap.others_marker)));

						}

					}
					// The click listener holds this hmap and its keys. Re-showing zones later
					// redraws these loaded points and does not read the files again.
					final Set<String> mapKeys = set;
					dangerButton
							.setImageResource(R.mipmap.danger_active);
					// The toggle listener is only installed when at least one zone was loaded.
					// With no zones, the button keeps whatever image and listener it had before.
					setGpsStarted(true);
					setShowSos(true);
					dangerButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// The button toggles between two states. One state calls q1 on
									// the map fragment, shows the passive image and clears both
									// flags. The other redraws every stored marker and sets both
									// flags again.
									if (isTracking()) {
										System.out.println("Inside If loop");
										isLoading = false;

										((SupportMapFragment)B()
												.c(R.id.map)).q1(
												OnlyMapScreen.this);

										dangerButton
												.setImageResource(R.mipmap.danger_passive);

										setGpsStarted(false);
										setShowSos(false);

									} else {
										System.out.println("Inside else loop");

										for (String zoneKey : mapKeys) {
											if (zoneKey
													.equalsIgnoreCase("Rock")) {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												// Each of these fields keeps only the last marker
												// added for its type. Earlier markers of the same
												// type are not referenced afterwards.
												for (int i = 0; i < rockCorelValue
														.size(); i++)
													overlayA = googleMap.c(new i4.j_2()
															.z1(rockCorelValue.get(i))
															.B1(appContext.getString(R.string.rock))
															.A1(appContext.getString(R.string.danger_det))
															.v1(i4.b_2.b(R.mipmap.rock_marker)));

											} else if (zoneKey
													.equalsIgnoreCase("Coral")) {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												for (int i = 0; i < rockCorelValue
														.size(); i++)
													coralMarker = googleMap.c(new i4.j_2()
																	.z1(rockCorelValue.get(i))
																	.B1(appContext.getString(R.string.corel))
																	.A1(appContext.getString(R.string.danger_det))
																	.v1(i4.b_2.b(R.mipmap.coral_marker)));

											} else if (zoneKey
													.equalsIgnoreCase("Sunken Ships")) {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												for (int i = 0; i < rockCorelValue
														.size(); i++)
													firstMarker = googleMap.c(new i4.j_2()
														.z1(rockCorelValue.get(i))
														.B1(appContext.getString(R.string.sea))
														.A1(appContext.getString(R.string.danger_det))
														.v1(i4.b_2.b(R.mipmap.sunken_ship_marker)));

											} else {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												for (int i = 0; i < rockCorelValue
														.size(); i++)
													currentMarker = googleMap.c(new i4.j_2()
														.z1(rockCorelValue.get(i))
														.B1(appContext.getString(R.string.others))
														.A1(appContext.getString(R.string.danger_det))
														.v1(i4.b_2.b(R.mipmap.others_marker)));
											}
										}

										dangerButton
												.setImageResource(R.mipmap.danger_active);
										setGpsStarted(true);
										setShowSos(true);

									}

								}
							});
				}
			}

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	/**
	 * Exceptions from the feedback dialog are dropped without logging.
	 */
	public void feedBack(View v) {
		try {
			showFeedbackDialog();
		} catch (Exception e) {
		}
	}

}
