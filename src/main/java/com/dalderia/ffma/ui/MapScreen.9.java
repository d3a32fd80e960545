package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;

import g4.c_2;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import app.coastal.FileDb;
import app.support.Logger;
import app.data.DataWriter;

import org.json.JSONArray;

import tasks.FetchTask;
import app.coastal.AlarmPlayer;
import app.coastal.FileLines;
import utils.LineReader;
import app.coastal.LocationTracker;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;

/**
 * This class is used for the Google map settings with customized property
 */

	public class MapScreen extends FragmentActivity implements com.google.android.gms.common.api.d_2.b_2,
	com.google.android.gms.common.api.d_2.c_2, e_2, c_2.e_2, LocationListener, g4.d_2,
	AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
		protected static final String logTag = MapScreen.class.getSimpleName();
		public static long lastTapTime, previousTapTime = 0;
		private static double curr_lat, curr_lon;

		Context context;
		private String responseData = null;
		
		public boolean firstTap = true;
		private static FetchTask fetchTask;
		public static LocationTracker tracker;
		public AlarmPlayer locationService;
		public static DecimalFormat decimalFormat;
		
		private boolean pending_result;
		
		private static LatLng currentLatLng, lastLatLng, pfzStartLatLng, pfzEndLatLng;
		private static LatLng homeLatLng;
		private JSONArray responseArray = null;
		private String mapTitle;
		private static ArrayList<String> dangerLabels, dangerZoneNames;
		private static TextView longitudeView;
		private static TextView timeView;
		private static TextView distanceView;
		private static EditText dangerNameInputA, dangerNameInputB, dangerNameInputC,lngSecondInput;//input field
		private static EditText lngMinuteInput,inputField;//input field
		public static String screenshotPath, dangerZoneText, dangerLabelText, dangerTypeText;
		private static TextView speedView;
		private static TextView angleText;
		private static boolean isReady = false, hasTarget, dangerVisible;
		public static boolean mFishSelected, mConditionSelected, mColorSelected, mZoneSelected;
		private static ArrayList<Double> xArray ;
		private static ArrayList<String> dangerCategory,dangerTypes;
		public static ArrayList<String> sosDetails;
		static String dangerType = "";
		private static String gpsDistance = "";
		private static String sosDangerType = "";
		private static TextView latText;
		private static Location location;
		private static String view_details = "";
		private static int toastDuration = 0;
		public static int mMarker_Selection = 0;
		public static int notifyRange = 0, mapMode = 0;
		private c_2 googleMap;
		private static Hashtable<String, String> stateUrl;

		private Spinner statusSpin;
		
		public void returnHome(View v) {
			try {

				if (!ScreenDialogs.trackerRunning) {

					try {

						// A latitude of 0 from FetchTask means no fix yet, so only the toast is
						// shown.
						if (FetchTask.latitude != 0) {

							File fil = new File("/data/data/com.dalderia.ffma/files/PFZData",	"currentLocationData.txt");
							if (fil.exists()) {
								System.out.println("length of current location file is......... "+ fil.length());

								// contents of the saved home location file
								byte[] lineReader = FileLines.readBytes(
										"/data/data/com.dalderia.ffma/files/PFZData",
										"currentLocationData.txt");

								String tempLocations = new String(lineReader);

								// The saved home file holds the latitude on its first line and the
								// longitude on its second.
								String[] latLongLoc = tempLocations.split("\\n");

								for (int i = 0; i < latLongLoc.length; i++) {
									Logger.debug(logTag,
											"Data In File" + latLongLoc[i]);
								}

								double homeLat = Double
										.parseDouble(latLongLoc[0]);
								double homeLon = Double
										.parseDouble(latLongLoc[1]);

								// These locals hide the static curr_lat and curr_lon, so the
								// fields keep their values.
								double curr_lat, curr_lon;

								homeLatLng = new LatLng(homeLat, homeLon);
								// Needs the static location to be set; if it is null, the catch
								// below swallows the error and no home route is shown.
								curr_lat = location.getLatitude();
								curr_lon = location.getLongitude();

								currentLatLng = new LatLng(curr_lat, curr_lon);

								hasTarget = true;
								googleMap.g();
								
								googleMap.c(new i4.j_2().z1(homeLatLng).B1(
												"Home").A1("Home").v1(loadMarkerIcon(this,R.drawable.ic_home)));
								
								Double potential_distance = calculateDistance(
										currentLatLng, homeLatLng);
								String disBetwCoordinates = Double
										.toString(potential_distance);
								String dist = context
										.getString(R.string.distance_map)
										+ disBetwCoordinates
										+ "\n\n"
										+ context
												.getString(R.string.Tracker_dialogue_msg);

								// The tracker dialog is offered only beyond 0.5 units of
								// calculateDistance; closer to home, only the marker is drawn.
								if (potential_distance > 0.5) {
									ScreenDialogs.showTrackerDialog(
											context,
											dist,
											currentLatLng,
											homeLatLng);

								}
							}
						}

						else {
							Toast appear = Toast.makeText(
									context,
									context.getString(R.string.FFMA_map),
									Toast.LENGTH_SHORT);
							appear.show();
						}

					} catch (Exception r) {
						r.printStackTrace();
					}

					
					
				} else {

					// A tracker is already running, so the user is asked to stop it before a new
					// one can start.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
					builder1.setTitle(context.getString(R.string.Tracker_title));
					builder1.setMessage(
							context.getString(R.string.Tracker_new))
							.setCancelable(false)
							.setPositiveButton(context.getString(R.string.stop),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							processLocation();
						}
					})
					.setNegativeButton(context.getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();// do nothing upon cancel
																// tap

						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				}
			} catch (Exception r) {
				r.printStackTrace();
			}
		}

		
		void triggerSosAlert() {
			// While a notification is pending, no alarm, vibration or dialog is raised.
			if (!GpsSubMenuScreen.notifyPending) {
				// alarm player starts
				locationService.play();
				// Vibration is added only when a location is ready; the alarm and dialog do not
				// depend on it.
				if (GpsSubMenuScreen.locationReady) {
					((Vibrator) context
							.getSystemService(VIBRATOR_SERVICE))
							.vibrate(500L);
				}
				// show dialog to notify user
				ScreenDialogs.showAlertDialog(context, 21);
				int stateId = MainMenuScreen.getStateId();
				// The feedback dialog is shown only for these three state ids.
				if ((stateId == 2)
						|| (stateId == 1)
						|| (stateId == 1467)) {
					showFeedbackDialog();
				}
			} else {

				Logger.debug(logTag,
						"no need to show dialog");
			}
		}
		
		static EditText textInput;
		public boolean sendSOS(View v) {
			
			
			try {

				
			
				// The first tap already sends through prepareSos and starts the reset timer; a
				// second tap within 1000 ms sends again. Every second-tap path resets the state,
				// so the next tap counts as a first tap.
				if (firstTap) {
					
					prepareSos();//This method will be called if it is the first
	                // tap.
					Log.d(logTag, "Its First Tap");
					
		            lastTapTime = SystemClock.uptimeMillis();//Gets the current lastTapTime
						
		            firstTap = false;//Makes firsttap value as false for the second tap
					
					startResetTimer();
				} else {
	
					Log.d(logTag, "Its Second tap Tap");
					
					previousTapTime = lastTapTime;//It makes previoustap as same
	                // as of the
	                // first Tap.			
		            lastTapTime = SystemClock.uptimeMillis();//Calculates the time for the second tap.
	
					long differenceTime;//Calculates the difference time
					// between second tap and first tap
	                if (lastTapTime > previousTapTime) 
	                {
						differenceTime = lastTapTime - previousTapTime;//Finds the difference between two taps.
	                    if (differenceTime <= 1000L) 
	                    {
						// the second tap came within 1000 milliseconds
	
	                        prepareSos();
							
							firstTap = true;
							
	                        lastTapTime = 0;
	                        previousTapTime = 0;
	
					} else {
	
						// logic if user clicks the two taps after 1000
	                        // milliseconds.
	                        firstTap = true;
	                        
	                        lastTapTime = 0;
	                        previousTapTime = 0;
					}
					
					} else {
	
						// for continuous tapping.
	                    firstTap = true;
	                    
	                    lastTapTime = 0;
	                    previousTapTime = 0;
					}
					stopTimer();
				}

				// Always returns false, whether or not an SOS was prepared.
				return false;
			} catch (Exception r) {

				Logger.debug(logTag,
						"application crashed......");
				r.printStackTrace();
			}
			return false;
	
		}
		
		@SuppressLint("InflateParams")
		public void shareMap(View v) {
			try {
				
				// The snapshot comes back through this callback after the map has rendered, not
				// during shareMap.
				c_2.f_2 callback= new c_2.f_2() {
					Bitmap bitmap;

					@Override
					public void a(Bitmap snapshot) {
						bitmap = snapshot;

						try {
							File mediaStorageDir=ScreenshotUtils.getStorageDir(context);

							// Each share overwrites the same file name, so only the latest
							// snapshot is kept in storage.
							File imageFile=ScreenshotUtils.saveBitmap(bitmap,"screenshotmapScreen.jpg",mediaStorageDir);

							String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
									imageFile.getPath(), imageFile.getName(),
									null);
							
							shareScreenshot(path);
							
							} catch (Exception e) {
							e.printStackTrace();
						}

					}
				};
				
				
				
				googleMap.p(callback);
				
			} catch (Exception z) {

				z.printStackTrace();
			}
		}

		void showReportDialog(final String reportType, final Double reportedLat, final Double reportedLon) {
			try {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

				// Both coordinates must be non-null; a null one throws here and no dialog is
				// shown.
				final String latReport = reportedLat.toString();
				final String lonReport = reportedLon.toString();
				
				builder.setTitle(context.getString(R.string.danger_type));

				builder.setMessage(context.getString(R.string.network_danger));
				
				builder.setPositiveButton(context.getString(R.string.OK),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

							// Send the Danger Report to the Server
							try {
								
								// The report is saved locally before upload; both are in one try,
								// so if the local write throws, the upload is skipped.
								DataWriter.writeDangerReport(Double.toString(reportedLat),
										Double.toString(reportedLon), reportType);

								DataWriter.uploadDangerReport(Double.toString(reportedLat),
										Double.toString(reportedLon), reportType);
								
								

							} catch (Exception r) {
								r.printStackTrace();
							}
							
							
						}
					});
			
			builder.setNegativeButton(context.getString(R.string.Cancel),
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
															}
														});
			AlertDialog alert = builder.show();
				
			} catch (Exception r) {

				Logger.debug(logTag,
						"application crashed...................");
				r.printStackTrace();
			}
			
		}
		
		private class HarbourLoadTask extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					fetchHarbourData();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before the background load starts, so the loading view
				// appears first.
				super.onPreExecute();
				showLoading();

			}

		}

			
		
		
		public void speciesPFZ(View v) {

			try {

				

				if (FetchTask.latitude != 0) {
					isReady = true;
					googleMap.g();
					refreshMapMarkers(pfzStartLatLng, pfzEndLatLng);
				} else {

					Toast appear = Toast.makeText(context,
							context.getString(R.string.FFMA_map),
							Toast.LENGTH_SHORT);
					appear.show();
				}

			} catch (Exception l) {

				Logger.debug(logTag,
						"application crashed...................");
				l.printStackTrace();
			}

		}
		
		 protected void prepareSos() 
		    {
			 try {
				 // A new tracker is made on every call and replaces the shared static one.
				 tracker = new LocationTracker(context);	
					
					if (tracker.canGetLocation()) {
						Log.d(logTag, "Got the Location");
			    		curr_lat = tracker.getLatitude();
			    		curr_lon = tracker.getLongitude();

						//If the system is not able to get the latitude and longitude, a message is shown.
			        if (curr_lat != 0 && curr_lon != 0) 
			        {
			        	
			        	Log.d("LAtitue", "" + curr_lat);
			    		Log.d("Longitute", "" + curr_lon);
			    		
			    		String[] details = LineReader.readLines(
								 "sosContact.txt", FileDb.SOS_INFO_DIR);
						 // With no saved SOS contacts, the user is sent to add one and this screen
						 // is closed; mMarker_Selection is set after finish().
						 if (details != null) 
			        {
			                sosContacts();
			            } else {
			           
			                startActivity(
			                        new Intent().setClass(this, SosAddContactScreen.class));
			                finish();
			                mMarker_Selection = 1;
			            }
					
			        }
			        else {
									Toast alertDialog = Toast.makeText(context,
										context.getString(R.string.FFMA_map), Toast.LENGTH_SHORT);
									alertDialog.show();
								}
				} else {
						Log.d(logTag, "can't get location");

						ScreenDialogs.showLocationDialog(context, 2);
					}

				
			} catch (Exception z) {

				Logger.debug(logTag,
						"application crashed......");
				z.printStackTrace();
			}

		    }
		

		String formatSpeed(Location location) {
			// With no location the result is an empty string, not "0.0"; a location without speed
			// gives "0.0".
			String speed = location != null
					? (location.hasSpeed() ? decimalFormat.format(location.getSpeed() * 3.0F) : "0.0")
					: "";
			if (gpsDistance.equalsIgnoreCase("Kms")) {
				Logger.debug(logTag, "Distance is in Kms");
				return speed;
			}
			if (gpsDistance.equalsIgnoreCase("Nms")) {
				Logger.debug(logTag, "Distance is in nautical miles");
				if (location == null) {
					return speed;
				}
				// convert to nautical miles
				return decimalFormat.format(location.getSpeed() * 3.0F * 0.539957);
			}
			// Any unit other than "Kms" or "Nms", including the empty default, shows "0.0".
			return "0.0";
		}

				void showDialogById(int id) {
		h3.e_2.r().o(this, id, 1001).show();
		}

		// Each danger record takes five lines; latitude, longitude and name start at line 2.
		void loadDangerZones() {
			if (new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzDangerData.txt").exists()) {
				byte[] content = FileLines.readBytes("/data/data/com.dalderia.ffma/files/PFZData", "pfzDangerData.txt");
				String[] lines = new String(content).split("\\n");
				for (int i = 2; i < lines.length; i += 5) {
					// Latitude and longitude go into xArray in pairs, so zone k has its
					// coordinates at 2k and 2k+1 and its name at k in dangerZoneNames.
					xArray.add(Double.valueOf(Double.parseDouble(lines[i])));
					xArray.add(Double.valueOf(Double.parseDouble(lines[i + 1])));
					dangerZoneNames.add(lines[i + 2]);
				}
			} else {
				Logger.debug(logTag, "File does not exists");
			}
		}

		public void viewDangerZone(View v) {
			showDangerZones();
		}

		public void viewTFZone(View v) {
			showTFZone();
		}
				
		
			String readProfileChoice() {
			String[] st;
			if ((st = LineReader.readLines("userchoice.txt",
			"/data/data/com.dalderia.ffma/files/ProfileData")) != null && st.length > 6) {

				return st[6];
			} else {
				return "";
			}
		}
			
		
		@Override
		public void y(int index) {

		}

				double parseLatitude() {

						double Lat=0;
						try {
							String degree = dangerNameInputA.getText()
							.toString();
							String minute = inputField.getText().toString();//getting value stored in input field
							
							String seconds = dangerNameInputB.getText()
							.toString();//getting value stored in input field				
					
							// Returns 0 when any field is empty, when minutes exceed 60, or when
							// parsing throws, so callers cannot tell those cases from a real value
							// of 0.
							if (degree.length() > 0
							&& minute.length() > 0
							&& seconds.length() > 0) {

								// Convert to dms to decimal degrees
								if (Double.parseDouble(minute) > 60) {
									
								} else {
									double calculateDefLat = 0;
									// The seconds text is placed after "0.", so it is read as a
									// fraction, not a count: degrees 10, minutes 30, seconds "5"
									// give 10 + 0.5 + 0.5/60 = 10.508333.
									calculateDefLat = Double.parseDouble("0" + "."
									+ seconds);

									double degreelat = Double.parseDouble(degree);
									double minutes = Double.parseDouble(minute) / 60;
									double secfinal = calculateDefLat / 60;
									Lat = degreelat + minutes + secfinal;// conversion to decimal best value

									
								}
							} 
						} catch (Exception y) {

							Logger.debug(logTag,
									"application crashed...................");
							y.printStackTrace();
						}
					
					return Lat;
				}

				double parseLongitude() {

							double Long=0;
					try {
						String degree = dangerNameInputC.getText()
						.toString();
						String minute = lngMinuteInput.getText().toString();//getting value stored in input field
						
						String seconds = lngSecondInput.getText()
						.toString();//getting value stored in input field	
										
						
						if (degree.length() > 0
								&& minute.length() > 0
								&& seconds.length() > 0) {

							// Convert to dms to decimal degrees
							if (Double.parseDouble(minute) > 60) {
									
								curr_lat = 0;
							} else {
								// The same conversion as parseLatitude: degrees 80, minutes 15,
								// seconds "25" give 80 + 0.25 + 0.25/60 = 80.254167.
								double calculateDefLat = 0;
								calculateDefLat = Double.parseDouble("0" + "."
										+ seconds);

								double degreelat = Double.parseDouble(degree);
								double minutes = Double.parseDouble(minute) / 60;
								double secfinal = calculateDefLat / 60;
								Long = degreelat + minutes + secfinal;// conversion to decimal best value

							}
						} else {
							curr_lat = 0;
						}
					} catch (Exception v) {

						Logger.debug(logTag,
								"application crashed...................");
						v.printStackTrace();
					}
    
					return Long;
				}

		@Override
		public void z(h3.b_2 bls) {

			}
		

	
			 public String getMapTitle()
		    {
		        return mapTitle;
		    }
		 
		 void showToast(String text) {
		        // toastDuration stays 0, which Toast treats as LENGTH_SHORT.
		        Toast.makeText(this, text, toastDuration).show();
		    }
		 
		}
