package com.dalderia.ffma.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.ListAdapter;
import app.coastal.ListItem;
import app.coastal.ScreenDialogs;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;
import app.tasks.FetchTask;
import f4.e_2;
import f4.f_2;
import g4.c_2;
import i4.n_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * PFZ map screen. Most state is static and shared with other classes through the public fields, so
 * it outlives a single instance of this activity.
 */
public class MapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, e_2, c_2.e_2, LocationListener, g4.d_2,
		AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener
{
	
	private static FetchTask asyncTask;
	private static double currentLat;
	private static double currentLng;
	public static GoogleApiClient apiClient;
	private static Date startDate;
	private static ArrayList<Integer> timeList;
	private static EditText latDegreesField;
	private static EditText latMinutesField;
	private static EditText latMinutesDecimalField;
	private static EditText lonDegreesField;
	private static EditText lonMinutesField;
	private static EditText lonMinutesDecimalField;
	private static boolean isRouteActive;
	private static boolean isLocationPressed;
	private static ArrayList<LatLng> extraLatLngs;
	private static ArrayList<String> harbourList;
	public static ArrayList<String> sosContacts;
	private static ArrayList<String> locationList;
	public static StringBuilder logBuilder;
	private static Hashtable<String,String> dangerTable;
	private static Hashtable<String,String> extraInfo;
	private static LatLng currentLatLng;
	private static LatLng lastLatLng;
	private static LatLng defaultLatLng;
	private static LatLng homeLatLng;
	private static LatLng selectedLatLng;
	private static ArrayList<String> allDangerData;
	private static ArrayList<String> dangerCategories;
	private static n_2 currentPolyline;
	private static Location lastLocation;
	public static String currSelectedSMS;
	static EditText searchField;
	private static TextView statusView;
	private static TextView labelView;
	private static TextView detailView;
	protected static final String TAG = MapScreen.class.getSimpleName();
	static String dangerType="";
	public static boolean asyncCancelled=false;
	public static String message="";
	public static String snippetText="";
	private static String sosMapUrl = "";
	private static String sosLocationText = "";
	private static String sosDangerType = "";
	private static String sosLatitudeText = "";
	private static String sosLongitudeText = "";
	private static String lastAddress = "";
	private static int toastDuration=0;
	public static int markerCount = 0;
	public static int nearRadius = 0;
	public static int mapMode=0;
	public static boolean isLocationTracking=false;
	Context context;
	private View dialogLayout;
	private String currentText;
	private ImageView bannerIcon;
	private FirebaseAnalytics mFirebaseAnalytics;
	private boolean mapReady;
	private Spinner choiceSpinner;
 	private Spinner filterSpinner;
 	private Spinner fishSpinner;
 	private Spinner catchSpinner;
	private c_2 googleMap;
 	private Spinner boatSpinner;
	private String currentAddress = null;
	private boolean isMatchedEntry;
	
	
	public void requestLocationPermission() 
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) 
			{
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) 
				{
					// Requests run only when both fine and coarse are denied and at least one has
					// no rationale pending. Both requests share request code 200.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) || 
							!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) 
					{
						ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},200);
						ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},200);
					}
				}
			}		
		} 
		else 
		{
			// Below API 23 location permissions are granted at install time, so nothing is
			// requested.
			Log.v("TAG","Permission is granted");

		}
	}	
	
	public void saveSosMessage(String collimsg,String currSelectedSMS, String shareMsg) 
	{
		try 
		{
			SimpleDateFormat cal= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date date =new Date();	
			String path=SavedPaths.sosInfoDir;
			System.out.println(cal.format(date));
			String savedMessage= collimsg+"\n"+ context.getString(R.string.SOS_To)+currSelectedSMS+"\n"+
					context.getString(R.string.SOS_SMS)+"\n"+shareMsg+"\n"+ cal.format(date);

			// Each SOS is appended as a multi-line record ending in a "dd-MM-yyyy HH:mm:ss"
			// timestamp. Existing history is kept.
			FileDb.appendToFile(path,"sosMessage.txt",savedMessage);
			// Refreshes the history list when this is called from the history screen, so the new
			// record shows at once.
			if (context instanceof SOSHistoryScreen)
			{
				((SOSHistoryScreen) context).restartScreen();
	         
			}
		} 
		catch (Exception e) 
		{
			 Logger.debug(TAG, "application crashed......");
			e.printStackTrace();
		}
	}
	
	public void shareLocation(final double lat, final double lon) 
	{
		try 
		{
			String formattedLat=formatLatitude(lat);
			String formattedLong=formatLongitude(lon);
			String shareMessage = context.getString(R.string.lat) +
					" : " + formattedLat + "\n" +
					context.getString(R.string.longitude) +
					": " + formattedLong + "\n\n" +
					context.getString(R.string.myPFZ_message);
			// Both the formatted strings and the raw doubles are passed, because the dialog shows
			// the text and stores the numbers.
			ScreenDialogs.showSavePfzDialog(context,shareMessage,formattedLat,formattedLong,lat,lon);
		} 
		catch (Exception e) 
		{
			Logger.debug(TAG, "Exception occured..................");
			e.printStackTrace();
		}	
	}
	
	
	/*** 
	 * Lets the user pick a danger message, then sends the SOS messages
	 */
	public  void showDangerMessageDialog() 
	{

		try
		{

			CharSequence[] dangerMessages = context.getResources().getStringArray(R.array.danger_Message);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sos_msg));
			builder.setItems(dangerMessages, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int item) 
				{
					// The chosen text becomes the first line of the SMS. Nothing is sent if the
					// dialog is dismissed without a pick.
					sosDangerType=dangerMessages[item].toString();
					sendSosMessages();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch (Exception e) 
		{
			 Logger.debug(TAG, "application crashed......");
				e.printStackTrace();
		}
	}	
				
	 
	
	/**
	 * Converts a "degrees minutes" value into decimal degrees
	 */
	
	double parseCoordinate(String value) {
		
		Log.d("LATLON", ""+value);
		
		String[] parts = value.split(" ");
		
		// Minutes are scaled by 1/60 and added, so "12 30" gives 12 + 30/60 = 12.5. The value
		// needs a single space between the two parts. Fewer parts throw an index error, and
		// non-numbers throw NumberFormatException; neither is caught here.
		double coordinate = Double.parseDouble(parts[0]) + (Double.parseDouble(parts[1])/ (60));
		
		return coordinate;
	}
	
	public  void sendAnalyticsReport() {
		// This NumberFormatException is not caught here and propagates to the caller.
		Float timeSpentFloat = Float.parseFloat(TimeSpentTracker.getTimeSpent(startDate,timeList));
		Bundle params = new Bundle();
		params.putString("ScreenName","PFZ Map");
		params.putString("UserPhone",MainMenuScreen.analyticsPhone);
		params.putString("UserState",MainMenuScreen.analyticsState);
		params.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		params.putString("UserCoast",MainMenuScreen.analyticsCoast);
		params.putString("UserLang",MainMenuScreen.analyticsLanguage);
		params.putString("UserVersion","5.6");
		params.putFloat("TimeSpent",timeSpentFloat);
		mFirebaseAnalytics.logEvent("CustomReport", params);
		mFirebaseAnalytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		mFirebaseAnalytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		mFirebaseAnalytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		mFirebaseAnalytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		mFirebaseAnalytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		mFirebaseAnalytics.setUserProperty("UserVersion","5.6");

	}
	
	public  void sendSosMessages()
	{
		int no=1;
		
		try 
		{
		
			String[] msgArrObj=FileLines.readLinesFromFile("sosContact.txt",SavedPaths.sosInfoDir);
			sosContacts=new ArrayList<String>();
			logBuilder = new StringBuilder();
			
			if(msgArrObj==null)
			{
				Logger.debug(TAG, "File does not exists");
				ScreenDialogs.showSosDialog(context);
				return;
			}
			
			
			for(int i=0;i<msgArrObj.length; i++)
			{
				
				// Blank lines are dropped before pairing, so pairs are formed from non-empty lines
				// only.
				if( msgArrObj[i].length()>0)
				{
					sosContacts.add(msgArrObj[i]);
				}			

						
			}
					
			// contacts are stored as name / number pairs
			while (no< sosContacts.size())
			{
				try 
				{
				
					sosLatitudeText=toDegreesMinutes(currentLat);
					sosLongitudeText=toDegreesMinutes(currentLng);	
					String name=sosContacts.get(no-1);
					lastAddress=sosContacts.get(no);
					// The map link uses the raw decimal coordinates, while the SMS text uses the
					// degrees/minutes form.
					sosMapUrl="http://maps.google.com/?q="+currentLat+","+currentLng;
					sosLocationText = context.getString(R.string.lat) +": "+sosLatitudeText+
									"\n"+context.getString(R.string.longitude)+": "+sosLongitudeText;
						
					Logger.debug(TAG, sosLocationText +"\n"+context.getString(R.string.SOS_SMS) +sosMapUrl);
					saveSosMessage(name, lastAddress,sosMapUrl); //store current sos message details
					logBuilder.append(lastAddress+","); //log all contacts
			
				} 
				catch (Exception e) 
				{
					Logger.debug(TAG, "application crashed......");
					e.printStackTrace();
				}
				no=no+2;
			}
			// This runs once, after the loop, so it gets the number from the last pair read
			// together with the location text built in the last pass.
			sendSms(lastAddress,	sosDangerType+"\n"+sosLocationText+ "\n"+ context.getString(R.string.SOS_SMS) +" "+sosMapUrl);
				
			sendSosAnalytics();
			
			Toast.makeText(context,
						context.getString(R.string.SOS_sent_msg), Toast.LENGTH_SHORT).show();
		
		} 
		catch (Exception e)
		{
			Logger.debug(TAG, "application crashed......");
			e.printStackTrace();
		}
	}
	
 
	public void backScreen(View view) {

		try
		{
			/** If user is tracking route, show warning alert on back press **/	
			if(ScreenDialogs.routeSaved)
			{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);

		            alertDialogBuilder.setTitle(context.getString(R.string.Tracker_title));
		            alertDialogBuilder
		                    .setMessage(context.getString(R.string.Tracker_stop_msg))
		                    .setCancelable(false)
		                    .setPositiveButton(context.getString(R.string.OK),new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,int id) 
		                        {
		                        	// Stop tracker
		                        	stopLocationTracking();
		                            
		                        }
		                      })
		                    .setNegativeButton(context.getString(R.string.Cancel),new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,int id) {
		                                dialog.cancel();
		                        }
		                    });

		            AlertDialog alertDialog = alertDialogBuilder.create();
		            alertDialog.show();
			}
			else
			{	
		
				//Cancel async task and go back to the PFZ data screen
				if(asyncTask != null && (!asyncTask.isCancelled()))
				{		
					// Set before cancel so the task can tell a user-initiated cancel apart from
					// other endings.
					asyncCancelled=true;
					Log.d(TAG,"running async task is not canceleed");
					asyncTask.cancel(true);
				}
		
			String result = TimeSpentTracker.getTimeSpent(startDate,timeList); // get time spent on this screen
			String analyticsString = DateUtil.getCurrentTimestamp() + " --- New Entry -----"
					+"   "+"PFZ Map" +" *** "+ MainMenuScreen.analyticsLanguage+
					" *** "+MainMenuScreen.analyticsState +" *** "+MainMenuScreen.analyticsDistrict+" *** "
					+MainMenuScreen.analyticsCoast+" *** "+MainMenuScreen.analyticsPhone+" *** "+result+"\n";
			DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,analyticsString);
		// The time string must parse as a float. If it does not, the exception is caught below and
		// the screen does not navigate back.
		Float resultFloat = Float.parseFloat(result);
		Bundle params = new Bundle();
		params.putString("ScreenName", "PFZ Map");
		params.putString("UserPhone",MainMenuScreen.analyticsPhone);
		params.putString("UserState",MainMenuScreen.analyticsState);
		params.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		params.putString("UserCoast",MainMenuScreen.analyticsCoast);
		params.putString("UserLang",MainMenuScreen.analyticsLanguage);
		params.putString("UserVersion","5.6");
		params.putFloat("TimeSpent",resultFloat);
		mFirebaseAnalytics.logEvent("CustomReport", params);
		mFirebaseAnalytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		mFirebaseAnalytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		mFirebaseAnalytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		mFirebaseAnalytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		mFirebaseAnalytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		mFirebaseAnalytics.setUserProperty("UserVersion","5.6");
			

					Intent backIntent=new Intent(this,PFZDataDisplayScreen.class);
					// Set before starting the intent so the next screen skips the main menu.
					SplashScreen.skipMainMenu = true;
					startActivity(backIntent);
					finish();

		}
		}
		catch (Exception e) 
		{
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
			
		}
		
	}
	
	
	/**
	 *  Shows manual mark options [ Danger / My PFZ ]
	 */
	public void showManualMarkDialog() {
		
		try 
		{
		
		List<String> markOptions = new ArrayList<String>();
		markOptions.add(getString(R.string.danger));
		markOptions.add(getString(R.string.myPFZ_title)); 
		AlertDialog.Builder selectDialogue = new AlertDialog.Builder(context);
		selectDialogue.setCancelable(false);
		selectDialogue.setTitle(context.getString(R.string.app_name));
		selectDialogue.setMessage(context.getString(R.string.selectoption));	
		ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, markOptions);
		langAdapter.setDropDownViewResource(R.layout.custom_spinner);
		Spinner optionSpinner = new Spinner(context);
		optionSpinner.setPadding(30, 10, 10, 0);			
		optionSpinner.setAdapter(langAdapter);			
		// Selection changes go to this activity's onItemSelected. getMapTitle is then used to read
		// the chosen option when Save is pressed.
		optionSpinner.setOnItemSelectedListener(this);			
		selectDialogue.setView(optionSpinner);	
		
		selectDialogue.setPositiveButton(context.getString(R.string.Save),
		new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{
					dialog.cancel();
					AlertDialog.Builder latLngBuilder = new AlertDialog.Builder(MapScreen.getInstance());
					LayoutInflater inflater = MapScreen.getInstance().getLayoutInflater();
					final String selectedOption =getMapTitle();
						
					
					if (selectedOption.equalsIgnoreCase(getString(R.string.danger)))
					{
						latLngBuilder.setIcon(R.mipmap.danger_zone_new);
						CharSequence dangerCS=context.getString(R.string.manual_mark)+" ("+selectedOption+")";						
						latLngBuilder.setTitle(dangerCS);
													
					}
					else if(selectedOption.equalsIgnoreCase(getString(R.string.myPFZ_title)))
					{							
						latLngBuilder.setIcon(R.mipmap.lat_long);
						CharSequence myPointCS = context.getString(R.string.manual_mark)+" ("+selectedOption+")";						
						latLngBuilder.setTitle(myPointCS);
											
					}
					
					dialogLayout = inflater.inflate(R.layout.dailogue_route, null);					
					// These fields are static, so they always point at the most recently inflated
					// coordinate dialog.
					latDegreesField = (EditText) dialogLayout.findViewById(R.id.latTextdeg);
					latMinutesField = (EditText) dialogLayout.findViewById(R.id.latTextmin);
					latMinutesDecimalField = (EditText) dialogLayout.findViewById(R.id.latTextminDec);
					lonDegreesField = (EditText) dialogLayout.findViewById(R.id.longTextdeg);
					lonMinutesField = (EditText) dialogLayout.findViewById(R.id.longTextmin);
					lonMinutesDecimalField = (EditText) dialogLayout.findViewById(R.id.longTextminDec);
					latLngBuilder.setView(dialogLayout).setCancelable(false).setPositiveButton(R.string.Save,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id) 
						{				
							double lat=parseLatitude();
							double lon=parseLongitude();
							// Zero is treated as invalid input, so a point exactly on the equator
							// or prime meridian is rejected with a toast.
							if (lat!= 0 && lon!=0)
							{
								
								try
								{
								  Logger.info(TAG,"save button pressed");							 
									String selectedOption =getMapTitle();							
									
									if(selectedOption.equalsIgnoreCase(getString(R.string.danger)) )
									{
										showDangerDialog(lat,lon);
										
									}							
									else if(selectedOption.equalsIgnoreCase(getString(R.string.myPFZ_title)) )
									{ 	
										shareLocation(lat,lon);
										
									}	
									dialog.cancel();	
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}	
							else
							{						
									Toast.makeText(context, context.getString(R.string.correct_value),
											toastDuration ).show();
							}
							
						  
						}
					})
					.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int id)
						{
							dialog.cancel();
							// Cancelling the coordinate dialog reopens the option dialog instead
							// of leaving the flow.
							showManualMarkDialog();
						}
					});
					latLngBuilder.show();
				}
				catch (Exception e) 
				{	
					Logger.debug(TAG, "application crashed..................");
					e.printStackTrace();
				}
						  
			}
		});
		
		selectDialogue.setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Logger.info(TAG,"cancel button pressed");				
				dialog.cancel();							
			}
		});	
		selectDialogue.show();
						
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adds marker on Google map
	 * @param lat
	 * @param lon
	 */
	
	public void addMarker(double lat, double lon) {

		
		// Also updates the shared currentLatLng that other code in this class reads.
		currentLatLng=new LatLng(lat,lon);					
	
		googleMap.c(new i4.j_2().z1(currentLatLng).B1(context.getString(R.string.myPFZ_title))
				.A1("").v1(loadMarkerIcon(this, R.drawable.ic_traditional_fish)));
			
		
	}
	public  void sendSosAnalytics()
	{
		
		try
		{
			String timestamp = DateUtil.getCurrentTimestamp();
			new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
			// Drops the trailing comma that each contact append leaves, so "111,222," becomes
			// "111,222". If no contact was logged the length is 0, substring throws, and the catch
			// below skips the analytics line.
			String contactList=logBuilder.toString().substring(0,logBuilder.length()-1);
			String shareMessage=sosMapUrl;
			String analyticsString=timestamp+ " --- New Entry -----"
					+"   "+"SOS"+" *** "+ MainMenuScreen.analyticsLanguage+" *** "+contactList+" *** "+
					shareMessage+" *** \n";
			     System.out.println("Data to send in analytics is : "+analyticsString);
			DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,analyticsString);
			
		} 
		catch (Exception e)
		{
			Logger.debug(TAG, "application crashed......");
			e.printStackTrace();
		}
	}
	
	/***
	 * Add Danger zone event
	 * @param view
	 */
	
	
	public void dangerZone(View view) 
	{				
	
		try 
		{
			// A zero FetchTask.latitudeValue is treated as "no data fetched yet", and a toast is
			// shown instead of the dialog.
			if(FetchTask.latitudeValue!=0)
			{							
					
				requestLocationPermission();
				
				// lastLocation is only refreshed when both permissions are granted. Otherwise the
				// previous static value is reused, and if that is null no dialog appears.
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) 
				{
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) 
					{
					
						lastLocation = f_2.b.a(apiClient);
					}
				}
				
		
				if (lastLocation != null) 
				{			
					double lat = lastLocation.getLatitude();
					double lon = lastLocation.getLongitude();
					// Reset so a choice from an earlier dialog does not carry over if the user
					// presses OK without picking.
					dangerType="";
					ListItem[] catagorylistitem=new ListItem[]{
							new ListItem(R.mipmap.rock,R.string.rock),
							new ListItem(R.mipmap.coral,R.string.corel),
							new ListItem(R.mipmap.sunken_ship,R.string.sea),
							new ListItem(R.mipmap.others,R.string.others)
							};
					
					AlertDialog.Builder dangerBuilder = new AlertDialog.Builder(context);
					
					dialogLayout = (((Activity) context).getLayoutInflater().inflate(R.layout.text_field, null));
					dangerBuilder.setView(dialogLayout);
					searchField=(EditText)dialogLayout.findViewById(R.id.editText1);
					ListAdapter adapter = new ListAdapter(context,R.layout.listview_popup,catagorylistitem);						
					dangerBuilder.setTitle(R.string.Danger)
					.setSingleChoiceItems(adapter,-1,new DialogInterface.OnClickListener()
					{									
						public void onClick(DialogInterface dialog,int id) 
						{
							System.out.println("value selected is "+id);
							// The ids follow the order of catagorylistitem. Only "others" (3)
							// shows the free-text field. Reordering the list means changing these
							// cases too.
							switch(id)
							{
								case 0:
									dangerType="Rock";
									searchField.setVisibility(View.GONE);
									break;
								case 1:
									dangerType="Coral";
									searchField.setVisibility(View.GONE);
									break;
								case 2:
									dangerType="Sunken Ships";
									searchField.setVisibility(View.GONE);
									break;
								case 3:
									dangerType=context.getString(R.string.others);
									searchField.setVisibility(View.VISIBLE);
									searchField.requestFocus();
									break;
							}					
						}
					})
					.setPositiveButton(R.string.OK, new DangerTypeListener(this,lat, lon,view))
					.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();		                    	
						}
					});					
					dangerBuilder.show();	

				}			
			}
			else
			{
					Toast.makeText(context, context.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Draws a route segment between two points, coloured by its place in the route
	 * @param currentLatLng
	 * @param nextLatLng
	 * @param routeListIndex
	 */
	
	public  void drawRouteSegment(LatLng currentLatLng,LatLng nextLatLng ,int routeListIndex)
	{
				
		if(isRouteActive)
		{
									
			if(currentPolyline!=null)//remove last polyline
			{
				currentPolyline.a();			
			}
			
			
			// Segments up to nearRadius start yellow. On the first such call mapMode is 0 and
			// becomes nearRadius/2 by integer division, so nearRadius 10 gives 5 and 7 gives 3.
			// Once an index is at or below mapMode, isLocationTracking latches true and later
			// segments in that range turn green. Anything else is blue.
			if(nearRadius >=routeListIndex && isLocationTracking==false)
			{									
					if(mapMode == 0)
					{
						// With nearRadius 0 or 1 this gives 0 again, so the halving repeats on
						// every call.
						mapMode =nearRadius/2;
					}
					if(mapMode >= routeListIndex)
					{
						// This flag is static and only set here, so once tracking starts the
						// yellow branch is never taken again for this process.
						isLocationTracking = true;
					}
			
				currentPolyline =googleMap.e(new i4.o_2().m1(currentLatLng,nextLatLng).A1(10.0F).n1(Color.YELLOW));
				
			}
			else if(mapMode >= routeListIndex && isLocationTracking ==true)
			{
				currentPolyline =googleMap.e(new i4.o_2().m1(currentLatLng,nextLatLng).A1(10.0F).n1(Color.GREEN));
				
			}
			else
			{
				currentPolyline =googleMap.e(new i4.o_2().m1(currentLatLng,nextLatLng).A1(10.0F).n1(Color.BLUE));
			
			}
		}
		else
		{
			currentPolyline.a();
		}
	}
	}
