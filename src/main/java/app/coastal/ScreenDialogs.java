/*
 * Builds the app's AlertDialogs as static helpers that take the showing Context. Generic one- and
 * two-button dialogs are driven by an integer id: getDialogTitle and getDialogMessage pick the
 * text, and runPositiveAction or runCancelAction carry out the button's effect. That effect often
 * starts another screen and finishes the caller, which must then be an Activity. The save, track
 * and delete flows share static state (mapScreen, routeName, routeSaved, dateFormat) with the
 * listener classes, which read it after the user answers. The duplicate checks read the saved PFZ
 * and nets files line by line.
 */
package app.coastal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.support.Logger;
import app.support.SavedPaths;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.BouyService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;
import com.dalderia.ffma.ui.FFMAbaseActivity;
import com.dalderia.ffma.ui.FirebaseMobileVerification1;
import com.dalderia.ffma.ui.GpsSubMenuScreen;
import com.dalderia.ffma.ui.LanguageSelectionScreen;
import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.MapScreen;
import com.dalderia.ffma.ui.MediaScreen;
import com.dalderia.ffma.ui.MyDangerZoneMenu;
import com.dalderia.ffma.ui.MyFishingNets;
import com.dalderia.ffma.ui.MyTracker;
import com.dalderia.ffma.ui.OnlyMapScreen;
import com.dalderia.ffma.ui.SOSConfigurationScreen;
import com.dalderia.ffma.ui.SOSHistoryScreen;
import com.dalderia.ffma.ui.SelectContactScreen;
import com.dalderia.ffma.ui.SettingScreen;
import com.dalderia.ffma.ui.SplashScreen;
import com.dalderia.ffma.ui.UserInformationScreen;
import com.dalderia.ffma.ui.ViewMyPFZScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/** Class to handle all dialogs in the project. Commonly used Dialogs are onButton,twoButton.
 *  Also has functions for individual dialogs.
 *  */
@SuppressLint("SimpleDateFormat")

public class ScreenDialogs extends AppCompatActivity 
{
	/**
	 * Log tag shared with the listener classes in this package.
	 */
	protected static final String TAG = "e";
	/**
	 * Context of the last screen that opened a track dialog. It is typed Object, so listeners test
	 * it with instanceof against MapScreen and OnlyMapScreen before casting. In this class it is
	 * set only by showTrackDialog and showTrackWithPointsDialog.
	 */
	static Object mapScreen;
	public static boolean iblToggle = false; //to check which iblAlert setting action is selected : true for enable false for disable data
	/**
	 * Shared formatter for the marked date of saved PFZ and net entries: a two-digit day and month
	 * and a four-digit year, joined by dashes.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Set true by the route confirm listeners once a name passes the checks, and false by a
	 * declined track dialog or a failed save.
	 */
	public static boolean routeSaved = false;
	/**
	 * Last name typed in a route-name prompt, kept even if the save is later refused.
	 */
	public static String routeName = "";

	/** function to show Simple OK message Dialogs. */
	public static void showMessageDialog(final Context context,final String message)
	{
		// Every caller gets MainMenuScreen.pageTitle as the title, so the title follows whatever
		// that static field last held.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(MainMenuScreen.pageTitle);
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{
					Logger.info(TAG, "ok button pressed");
					dialog.cancel();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		builder.show();
	}
	
	/** function to show error alert when unable to access the server. */
	public static void showNetworkError(final Context context)
	{
		// Title and message come straight from resource ids; unlike the id-driven dialogs, OK has
		// no follow-up action.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(R.string.network);
		builder.setMessage(R.string.network_error);
		builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{
					Logger.info(TAG, "ok button pressed");
					dialog.cancel();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		builder.show();
	}
	
	/** function to show OK message Dialogs for turtle events */
	public static void showTurtleAlert(final Context context,final String message,final int soundId)
	{
		try
		{
			Logger.info(TAG, "create Turtle Alert Dialog");
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			// Not cancellable, so the alert can only be closed through OK, the one path that stops
			// the sound stream.
			builder.setCancelable(false);
			builder.setTitle(context.getString(R.string.turtleHeading));
			builder.setMessage(message);

			builder.setNegativeButton(context.getString(R.string.OK), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Logger.debug(TAG,"cancel button pressed");
					dialog.cancel();
					// Marks the alert as answered for TurtleService, stops that service, then
					// stops the stream with the soundId given when the alert was shown.
					TurtleService.alertPending = true;

					Intent serviceLocationIntent = new Intent(context, TurtleService.class);
					context.stopService(serviceLocationIntent);
					TurtleService.soundPool.stop(soundId);
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/** function to show OK message Dialogs for IBL alerts */
	public static void showIblAlert(final Context context,final String message,final int soundId)
	{
		try
		{
			Logger.info(TAG, "create IBL Alert Dialog");
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setCancelable(false);
			builder.setTitle(context.getString(R.string.alertHeading));
			builder.setMessage(message);

			builder.setNegativeButton(context.getString(R.string.OK), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Logger.debug(TAG,"cancel button pressed");
					dialog.cancel();
					// Unlike the turtle, border and Bouy alerts, this OK leaves IblService running
					// and only marks the alert answered and stops its sound.
					IblService.alertPending = true;
					IblService.soundPool.stop(soundId);
				}
			});
			builder.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** to show alert for border violation */
	public static void showBorderAlert(final Context context,final String message,final int soundId)
	{
		try
		{
			Logger.info(TAG, "create border Alert Dialog");
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setCancelable(false);
			builder.setTitle(context.getString(R.string.alertHeading));
			builder.setMessage(message);

			builder.setNegativeButton(context.getString(R.string.OK), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Logger.debug(TAG,"cancel button pressed");
					dialog.cancel();
					// Same sequence as the turtle alert: set the flag, stop the service, then stop
					// the stream.
					BorderService.alertPending = true;
					Intent serviceIntent = new Intent(context, BorderService.class);
					context.stopService(serviceIntent);
					BorderService.soundPool.stop(soundId);
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/** to show alert for bouy */
		public static void showBouyAlert(final Context context,final String message,final int soundId)
		{
			try
			{
				Logger.info(TAG, "create Bouy Alert Dialog");
				AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
				builder.setCancelable(false);
				builder.setTitle(context.getString(R.string.bouyHeading));
				builder.setMessage(message);

				builder.setNegativeButton(context.getString(R.string.OK), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Logger.debug(TAG,"cancel button pressed");
						dialog.cancel();
						// Here the flag is named alarmPending; the service is stopped before its
						// sound stream.
						BouyService.alarmPending = true;
						Intent serviceIntent = new Intent(context, BouyService.class);
						context.stopService(serviceIntent);
						BouyService.soundPool.stop(soundId);
					}
				});
				builder.show();
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	
	/**
	 * function to show Nets positive and negative buttons messages on MapScreen and OnlyMapScreen
	 */
	public void showSaveNetsDialog(final Context context,String message,String latitude,String longitude,double centreLat, double centreLng) 
	{
		// This is an instance method, unlike the other helpers, so NetsSaveCancelListener creates
		// a ScreenDialogs to reopen it. OK opens the name prompt through NetsSaveDialog, which
		// keeps the coordinates for the later save; Cancel just closes.
		try 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setTitle(context.getString(R.string.current));
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setIcon(R.mipmap.fishing_nets_icon);

			// NetsSaveDialog takes the doubles before the message and the text coordinates after
			// it, the reverse of this method's own parameter order.
			builder.setPositiveButton(context.getString(R.string.OK), new NetsSaveDialog(ScreenDialogs.this,context,centreLat,centreLng,message,latitude,longitude));

			builder.setNegativeButton(context.getString(R.string.Cancel), new OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


	/** function to show PFZ positive and negative buttons messages on MapScreen and OnlyMapScreen */
	public static void showSavePfzDialog(final Context context,String message,String latitude,String longitude,double centreLat, double centreLng) 
	{
		try 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setTitle(context.getString(R.string.current));
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setIcon(R.mipmap.lat_long);

			// PfzSaveDialog takes the text coordinates first, then the doubles, then the message;
			// Cancel in its name prompt calls back here with the same values.
			builder.setPositiveButton(context.getString(R.string.OK), new PfzSaveDialog(context,latitude,longitude,centreLat,centreLng,message));

			builder.setNegativeButton(context.getString(R.string.Cancel), new OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


	/** function to show My Pfz details */
	public static void showPfzDetails(final Context context,String latitude,String longitude,String markedDate) 
	{
		// Builds three lines, each a label, " : ", then the value, for latitude, longitude and
		// marked date, with no trailing newline.
		final String message = context.getString(R.string.lat)+ " : "+latitude+"\n"+
			context.getString(R.string.longitude)+ " : "+longitude+"\n"+
			context.getString(R.string.marked_date)+ " : "+markedDate;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.myPFZ_title));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.OK), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		builder.show();
	}

	/** function to show the destination coordinates */
	public static void showDestinationDialog(final Context context,String latitude,String longitude) 
	{
		// Unlike showPfzDetails, this message starts with the destination label on its own line
		// and ends with a newline.
		final String message = context.getString(R.string.destination)+"\n"+context.getString(R.string.lat)+ " : "+latitude+"\n"+
			context.getString(R.string.longitude)+ " : "+longitude+"\n";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.Tracker_title));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.OK), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		builder.show();
	}


	/** function to show latitude and longitude in a danger dialog */
	public static void showLatLongAlert(final Context context,String latitude,String longitude) 
	{
		String message = context.getString(R.string.lat)+ " : "+latitude+"\n"+context.getString(R.string.longitude)+ " : "+longitude+"\n";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		// Titled as a danger alert, but it shows only the two coordinates.
		builder.setTitle(context.getString(R.string.danger));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.OK), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		builder.show();
	}

	/** function to ask whether to save a track route */
	public static void showTrackDialog(final Context context,String message,LatLng startPoint,LatLng endPoint) 
	{
		try 
		{
			// Stored before the builder so the route listeners and the No handler below can reach
			// the screen after this method returns.
			mapScreen = context;
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setTitle(context.getString(R.string.Tracker_title));
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setIcon(R.mipmap.rsz_mytracks);

			// Yes opens the route-name prompt; that prompt's Cancel comes back here, which stores
			// the context again.
			builder.setPositiveButton(context.getString(R.string.yes), new RouteNameDialog(context,startPoint,endPoint,message));

			builder.setNegativeButton(context.getString(R.string.no), new OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
					// A declined route is still drawn: OnlyMapScreen shows it and MapScreen
					// refreshes its markers, while routeSaved is reset to false and nothing is
					// written.
					routeSaved = false;
					if (mapScreen instanceof OnlyMapScreen) 
					{
						((OnlyMapScreen) mapScreen).showCurrentRoute(startPoint, endPoint);
					}
					if (mapScreen instanceof MapScreen) 
					{
						((MapScreen) mapScreen).refreshMapMarkers(startPoint, endPoint);
					}
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/** function to ask whether to save a track route together with its points */
	public static void showTrackWithPointsDialog(final Context context,String message,LatLng startPoint,LatLng endPoint,ArrayList<LatLng> points) 
	{
		try 
		{
			// Same flow as showTrackDialog, but yes goes to TrackRouteNameDialog, which also
			// carries the intermediate points.
			mapScreen = context;
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setTitle(context.getString(R.string.Tracker_title));
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setIcon(R.mipmap.rsz_mytracks);

			builder.setPositiveButton(context.getString(R.string.yes), new TrackRouteNameDialog(context, startPoint, endPoint, points, message));
			builder.setNegativeButton(context.getString(R.string.no), new OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
					routeSaved = false;
					// Only OnlyMapScreen draws the points; MapScreen gets just the start and end.
					if (mapScreen instanceof OnlyMapScreen) 
					{
						((OnlyMapScreen) mapScreen).showNetRoute(startPoint, endPoint, points);
					}
					if (mapScreen instanceof MapScreen) 
					{
						((MapScreen) mapScreen).refreshMapMarkers(startPoint, endPoint);
					}
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether a PFZ position is absent from myPfzData.txt. Non-blank lines are read as
	 * four-line records, and each record's lines at offsets 1 and 2 are compared as exact strings
	 * with the given latitude and longitude. A missing or empty file returns true.
	 */
	public static boolean isPfzLocationNew(String latitude,String longitude)
	{
		String[] text = FileLines.readLinesFromFile("myPfzData.txt",SavedPaths.savedLocationsDir);
		ArrayList<String>pfzContacts = new ArrayList<String>();
		boolean isNew=true;
		if(text!=null && text.length>0)
		{
			for(int i=0;i<text.length;i++)
			{
				// Only exactly empty lines are skipped; a line holding spaces is kept and counted
				// as a record field.
				if(!text[i].equals(""))
					pfzContacts.add(text[i]);
			}
			int length = text.length;
			// This tests the raw line count, including blank lines, so a one-line file leaves the
			// result true without scanning.
			if(text!=null&&length>1)
			{
				// stays false when there is no entry to compare against
				isNew=false;
				for(int j=1;j<pfzContacts.size();j+=4)
				{
					if(pfzContacts.get(j).equals(latitude)&&pfzContacts.get(j+1).equals(longitude))
					{
						isNew=false;
						break;
					}
					// Each miss resets the result to true and a hit breaks with false, so one
					// match anywhere makes the position a duplicate.
					isNew=true;
				}
			}
		}else 
		{
			Logger.debug(TAG, "File does not exists");
		}
		
		return isNew;
	}
	
	/**
	 * Returns false when the coordinate pair already appears in myNetsData.txt. Each non-blank
	 * line is split on commas and its second field, "lat$lng", is kept. For example,
	 * "n,13.05$80.27,..." gives "13.05$80.27". A missing file counts as new.
	 */
	public static boolean isNetLocationNew(double latitude,double longitude)
	{
		// Nets live in savedNetsDir, separate from the PFZ data in savedLocationsDir.
		String[] text = FileLines.readLinesFromFile("myNetsData.txt",SavedPaths.savedNetsDir);
		ArrayList<String>netsContacts = new ArrayList<String>();
		boolean isNew=true;
		if(text!=null && text.length>0)
		{
			for(int i=0;i<text.length;i++)
			{
				// Every non-blank line must contain a comma, since field 1 is read directly; that
				// field's text is all that is kept.
				if(!text[i].equals(""))
					netsContacts.add(text[i].split(",")[1]);
			}
		}
		System.out.println("exisiting nets"+netsContacts.toString());
			if(text!=null&&text.length>0)
			{
				// stays false when there is no entry to compare against
				isNew=false;
				for(int j=0;j<netsContacts.size();j++)
				{
					// Anything after a '#' in the field is cut before splitting on '$', so
					// "13.05$80.27#x" compares "13.05" and "80.27".
					String[] parts = netsContacts.get(j).split("#")[0].split("\\$");
					// Uses Double.toString, so a latitude of 13.0 matches only a stored "13.0",
					// not "13".
					if(parts[0].toString().equals(Double.toString(latitude))&&parts[1].toString().equals(Double.toString(longitude)))
					{
						isNew=false;
						break;
					}
					// As in isPfzLocationNew, a miss resets the result to true and a hit breaks
					// with false.
					isNew=true;
				}
			}else 
			{
				Logger.debug(TAG, "File does not exists");
			}
		
		return isNew;
	}
	

	

	/** function to show a message dialog with a single OK button */
	public static void showOneButtonDialog(final Context context, final int dialogId) 
	{
		try 
		{
			Logger.info(TAG, "create one button Dialog");
			// Id 21 also sets GpsSubMenuScreen.notifyPending before the dialog appears; on OK,
			// runCancelAction(21) calls the map screen's onDestinationReached.
			if(dialogId==21)
				GpsSubMenuScreen.notifyPending=true;
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setCancelable(false);
			// Title and message both come from the id tables below, so an id missing from both
			// shows an empty dialog with only OK.
			builder.setTitle(getDialogTitle(dialogId, context));
			builder.setMessage(getDialogMessage(dialogId, context));

			// The only button is a negative one labelled OK, so pressing it runs the id's cancel
			// action in runCancelAction; ids without a case there just close.
			builder.setNegativeButton(context.getString(R.string.OK), new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Logger.debug(TAG,"cancel button pressed");
					dialog.cancel();

					try 
					{
						runCancelAction(context, dialogId);
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			builder.show();
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}


	/**
	 * function to show dialogs with positive and negative buttons
	 */
	public static void showTwoButtonDialog(final Context context, final int dialogId) 
	{
		String positiveText="",negativeText="";
		try 
		{
			Logger.info(TAG, "create two button Dialog");
			
			// These ids get Yes/No labels, 38 gets Confirm/Cancel, and any other id gets
			// OK/Cancel; 45, 35 and 36 get Yes/No through their own branches.
			if(dialogId==1 || dialogId==5 || dialogId==29 || dialogId==40 
					|| dialogId==24 || dialogId==25 
					|| dialogId==26 || dialogId==27)
			{
				positiveText  = context.getString(R.string.yes);
				negativeText  = context.getString(R.string.no);
			}else if(dialogId==38)
			{
				positiveText  = context.getString(R.string.confirm);
				negativeText  = context.getString(R.string.Cancel);
			}else if(dialogId==45)
			{
				positiveText  = context.getString(R.string.yes);
				negativeText  = context.getString(R.string.no);
			}else if(dialogId==35)
			{
				positiveText  = context.getString(R.string.yes);
				negativeText  = context.getString(R.string.no);
			}else if(dialogId==36)
			{
				positiveText  = context.getString(R.string.yes);
				negativeText  = context.getString(R.string.no);
			}
			else
			{
				positiveText  = context.getString(R.string.OK);
				negativeText  = context.getString(R.string.Cancel);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setCancelable(false);
			builder.setTitle(getDialogTitle(dialogId, context));
			builder.setMessage(getDialogMessage(dialogId, context));
			
			builder.setPositiveButton(positiveText, new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try 
					{
						Logger.info(TAG, "ok button pressed");
						// Runs before cancel in the same try; many actions start a screen and
						// finish the caller, and if one throws, the cancel call is skipped.
						runPositiveAction(context, dialogId);
						dialog.cancel();
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			builder.setNegativeButton(negativeText, new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Logger.info(TAG, "cancel button pressed");
					// Here the dialog is cancelled first and the action runs after. Id 3 reaches
					// this from isNetworkAvailable but has no cancel case, so it only closes.
					dialog.cancel();
					try 
					{
						runCancelAction(context, dialogId);
					}catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});
			builder.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * function to select which buttons action to take when positive button is selected
	 */
	static void runPositiveAction(final Context context, final int buttonId) 
	{

		// Cases that break fall through to the single startActivity at the end. Cases that return
		// either start their own screen, often finishing the caller, or do no navigation at all.
		Intent intent = null;
		
		switch (buttonId)
		{
		case 2:
			// Id 2 opens the location source settings; both 2 and 3 leave the caller running.
			intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			break;
		// Yes on id 1 opens the home screen in a new task without finishing the caller, while No
		// runs the service shutdown in runCancelAction case 1.
		case 1:
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case 3:
			// Reached from dialog 3, which isNetworkAvailable shows when offline.
			intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
			Logger.info(TAG, "navigating to settings"+ context);
			break;	
		// Yes on id 5 first requires a connection. With none, isNetworkAvailable opens dialog 3,
		// whose OK leads to data roaming settings via case 3, and this case stops. With a
		// connection it sets openedFromSettings, starts LanguageSelectionScreen and finishes the
		// caller.
		case 5:
			
			if(!isNetworkAvailable(context))
				return;
			
			SplashScreen.openedFromSettings = true;
			intent = new Intent(context,LanguageSelectionScreen.class);
			context.startActivity(intent);
			((Activity) context).finish();
			return;
		case 20:
			// numberUpdatePending is set before FirebaseMobileVerification1 starts through the
			// shared startActivity; the caller is not finished.
			MainMenuScreen.numberUpdatePending = true;
			intent = new Intent(context, FirebaseMobileVerification1.class);
			break;
		case 25:
			// Starts MainMenuScreen and finishes the caller, so the context must be an Activity.
			intent = new Intent(context, MainMenuScreen.class);
			context.startActivity(intent);
			((Activity) context).finish();
			return;
		case 26:
			// Saves the opposite of MainMenuScreen.alertEnabled and mirrors the new value in
			// iblToggle; for example, alertEnabled true saves false and sets iblToggle false.
			// getDialogMessage case 26 worded the question from the same flag.
			if(MainMenuScreen.alertEnabled) 
			{
				iblToggle = false;
				MainMenuScreen.saveAlertChoice(false);
			}
			else 
			{
				iblToggle = true;
				MainMenuScreen.saveAlertChoice(true);
			}
			
			intent = new Intent(context,MainMenuScreen.class);
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)context).finish();
			return;
		// The context must be a MediaScreen, which deletes the entry held in
		// MediaScreen.selectedEntry.
		case 40:
			((MediaScreen) context).deleteMediaFile(MediaScreen.selectedEntry);
			return;
		case 27:
			// Cases 27, 35, 45, 36 and 29 share one pattern: save the opposite of the current
			// SettingScreen flag, start SettingScreen again and finish the caller, so a fresh
			// SettingScreen is shown.
			if(SettingScreen.vibrationEnabled) 
			{
				SettingScreen.saveVibrationSetting(false);
			}
			else 
			{
				SettingScreen.saveVibrationSetting(true);
			}
			
			intent = new Intent(context,SettingScreen.class);
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)context).finish();
			return;
		case 35:
			if(SettingScreen.useFahrenheit) 
			{
				SettingScreen.saveTemperatureUnit(false);
			}
			else 
			{
				SettingScreen.saveTemperatureUnit(true);
			}
			intent = new Intent(context,SettingScreen.class);
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)context).finish();
			return;
		case 45:
			if(SettingScreen.waterCurrentInCms) 
			{
				SettingScreen.saveWaterCurrentUnit(false);
			}
			else 
			{
				SettingScreen.saveWaterCurrentUnit(true);
			}
			intent = new Intent(context,SettingScreen.class);
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)context).finish();
			return;
		case 36:
			if(SettingScreen.useNauticalMiles) 
			{
				SettingScreen.saveDistanceUnit(false);
			}
			else 
			{
				SettingScreen.saveDistanceUnit(true);
			}
			intent = new Intent(context,SettingScreen.class);
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)context).finish();
			return;
		case 29:

			if(SettingScreen.notificationEnabled) 
			{
				SettingScreen.saveNotificationSetting(false);
			}
			else {

				SettingScreen.saveNotificationSetting(true);
			}

			intent = new Intent(context,SettingScreen.class);
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((Activity)context).finish();
			return;
		// Sets pendingFlag true before opening verification; runCancelAction case 24 opens the
		// same screen with it false.
		case 24:
			intent = new Intent().setClass(context, FirebaseMobileVerification1.class);
			LanguageSelectionScreen.pendingFlag = true;
			context.startActivity(intent);
			((Activity) context).finish();
			return;
		case 38:
			// Only calls UserInformationScreen.submitWhenOnline; no screen change here.
			UserInformationScreen.submitWhenOnline();
			return;
		// Ids with no case, such as 4 or 10, do nothing here, so the button only closes the
		// dialog.
		default:
			return;
		}

		// Reached only by the cases that break: 1, 2, 3 and 20.
		context.startActivity(intent);
	}

	/**
	 * function to select which buttons action to take when cancel button is selected
	 */
	static void runCancelAction(final Context context, final int buttonId) 
	{
		// Ids without a case break out, so only the dialog's own cancel takes effect.
		switch (buttonId) 
		{
		case 11:

			// Each running service is stopped, its flag is cleared, and its stream is stopped and
			// its pool released before the pool reference is nulled. The null checks avoid a
			// failure when a pool was already released.
			if (IblService.serviceRunning) 
			{
				Intent serviceIntent = new Intent(context, IblService.class);
				context.stopService(serviceIntent);
				IblService.serviceRunning = false;
				if (IblService.soundPool != null) 
				{
					IblService.soundPool.stop(IblService.streamId);
					IblService.soundPool.release();
					IblService.soundPool = null;
				}
			}

			if (TurtleService.serviceRunning) 
			{
				Intent serviceIntent = new Intent(context, TurtleService.class);
				context.stopService(serviceIntent);
				TurtleService.serviceRunning = false;
				if (TurtleService.soundPool != null) 
				{
					TurtleService.soundPool.stop(TurtleService.soundStreamId);
					TurtleService.soundPool.release();
					TurtleService.soundPool = null;
				}
			}
			
			if(BorderService.running)
			{
				Intent serviceIntent = new Intent(context, BorderService.class);
				context.stopService(serviceIntent);
				BorderService.running = false;
				if (BorderService.soundPool != null) 
				{
					BorderService.soundPool.stop(BorderService.streamId);
					BorderService.soundPool.release();
					BorderService.soundPool = null;
				}
			}
			
			if(BouyService.isRunning)
			{
				Intent serviceIntent = new Intent(context, BouyService.class);
				context.stopService(serviceIntent);
				BouyService.isRunning = false;
				if (BouyService.soundPool != null) 
				{
					BouyService.soundPool.stop(BouyService.alarmStreamId);
					BouyService.soundPool.release();
					BouyService.soundPool = null;
				}
			}

			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) 
			{
				Intent gpsIntent = new Intent(
						"android.location.GPS_ENABLED_CHANGE");
				gpsIntent.putExtra("enabled", false);
			}
			Intent intent;
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Unlike case 1, this shutdown ends by finishing the calling activity rather than the
			// MainMenuScreen instance, and no preference or location client is touched.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			((Activity) context).finish();
			return;
		// Stops the same services as case 11. Then, only if MainMenuScreen.previouslyStarted is
		// true, it stores false for the previously-started preference and stops fused location
		// updates.
		case 1: 
			if(IblService.serviceRunning)
			{
				Intent serviceIntent = new Intent(context, IblService.class);
				context.stopService(serviceIntent);
				IblService.serviceRunning = false;
				if (IblService.soundPool != null) 
				{
					IblService.soundPool.stop(IblService.streamId);
					IblService.soundPool.release();
					IblService.soundPool = null;
				}
			}

			if(TurtleService.serviceRunning)
			{
				Intent serviceIntent = new Intent(context, TurtleService.class);
				context.stopService(serviceIntent);
				TurtleService.serviceRunning = false;
				if (TurtleService.soundPool != null) 
				{
					TurtleService.soundPool.stop(TurtleService.soundStreamId);
					TurtleService.soundPool.release();
					TurtleService.soundPool = null;
				}
			}
			
			if(BorderService.running)
			{
				Intent serviceIntent = new Intent(context, BorderService.class);
				context.stopService(serviceIntent);
				BorderService.running = false;
				if (BorderService.soundPool != null) 
				{
					BorderService.soundPool.stop(BorderService.streamId);
					BorderService.soundPool.release();
					BorderService.soundPool = null;
				}
			}
			
			if(BouyService.isRunning)
			{
				Intent serviceIntent = new Intent(context, BouyService.class);
				context.stopService(serviceIntent);
				BouyService.isRunning = false;
				if (BouyService.soundPool != null) 
				{
					BouyService.soundPool.stop(BouyService.alarmStreamId);
					BouyService.soundPool.release();
					BouyService.soundPool = null;
				}
			}

			try
			{
				if (MainMenuScreen.previouslyStarted==true)
				{
					Logger.debug(TAG, "Exit : making it false.......");
					SharedPreferences.Editor editor = MainMenuScreen.sharedpreferences.edit();
					editor.putBoolean(context.getString(R.string.pref_previously_started), false);
					// commit writes synchronously, so the stored flag is in place before the app
					// leaves for the home screen.
					editor.commit();

					// Updates are removed with the context as the listener, so the context must
					// implement LocationListener for the cast; the client is then disconnected and
					// nulled.
					if (MainMenuScreen.mGoogleApiClient != null && MainMenuScreen.mGoogleApiClient.isConnected()) 
					{
						LocationServices.FusedLocationApi.removeLocationUpdates(MainMenuScreen.mGoogleApiClient, (LocationListener) context);
						MainMenuScreen.mGoogleApiClient.disconnect();
						MainMenuScreen.mGoogleApiClient = null;
					}
				}
				

				if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) 
				{
					Intent gpsIntent = new Intent("android.location.GPS_ENABLED_CHANGE");
					gpsIntent.putExtra("enabled", false);
				}
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(homeIntent);
				// Finishes the instance returned by MainMenuScreen.getInstance rather than the
				// calling context.
				MainMenuScreen.getInstance().finish();
			}

			catch(Exception e)
			{
				// A failure anywhere in this block is logged and ends the case; the services
				// stopped above stay stopped.
				Logger.debug(TAG, "application crashed...................");
				e.printStackTrace();
			}

			return;
		// Only the two map screens have a mapHelper; from any other context the OK does nothing
		// more.
		case 21:
			MapHelper mapHelper;
			if(context instanceof MapScreen)
			{
				mapHelper = ((MapScreen) context).mapHelper;
			}
			else if(context instanceof OnlyMapScreen)
			{
				mapHelper = ((OnlyMapScreen) context).mapHelper;
			}
			else
			{
				return;
			}
			mapHelper.onDestinationReached();
			return;
		// Declining still opens verification, but with pendingFlag false, the opposite of the
		// positive path.
		case 24:
			LanguageSelectionScreen.pendingFlag = false;
			Intent verifyIntent = new Intent().setClass(context, FirebaseMobileVerification1.class);
			context.startActivity(verifyIntent);
			((Activity) context).finish();
			return;
		// SOSConfigurationScreen is opened only when the context is an SOSHistoryScreen.
		case 39:
			if(context instanceof SOSHistoryScreen)
			{
				Intent configIntent = new Intent().setClass(context, SOSConfigurationScreen.class);
				context.startActivity(configIntent);
				((Activity) context).finish();
			}
			return;
		default:
			break;
		}
	}

	/**
	 * function to retrieve title string for different dialogs.
	 * 
	 * @return title string.
	 */
	public static String getDialogTitle(final int buttonId, final Context context) 
	{
		// Ids without a case return an empty title; for example, 8 and 16 have messages but no
		// title.
		String title = "";
		int resource;
		switch (buttonId)
		{
		case 1: 	title = "FFMA " + context.getString(R.string.Settings);break;
		case 2: 	resource= R.string.FFMA_gps; title = context.getString(resource);break;
		case 3: 	resource= R.string.FFMA_data; title = context.getString(resource);break;
		case 4:
		case 14: 	title = context.getString(R.string.FFMA_market);break;
		case 5: 	resource= R.string.FFMA_update_profile; title = context.getString(resource);break;
		case 6:
		case 13: 	resource= R.string.fish_price; title = context.getString(resource);break;
		case 7:
		case 9: 	title = context.getString(R.string.FFMA_danger);break;
		// Id 10 reuses MainMenuScreen.pageTitle instead of a resource.
		case 10: 	title = MainMenuScreen.pageTitle;break;
		case 11:
		case 21:
		case 24:
		case 26: 	title = context.getString(R.string.app_name);break;
		case 12: 	resource= R.string.FFMA_profile; title = context.getString(resource);break;
		case 15: 	resource= R.string.FFMA_coast; title = context.getString(resource);break;
		case 17:
		case 18:
		case 19: 	title = context.getString(R.string.number_title); break;
		case 20: 	resource = R.string.number_title_update;title = context.getString(resource); break;
		case 22:
		// Id 23 is the PFZ duplicate dialog opened by PfzSaveConfirmListener.
		case 23: 	title = context.getString(R.string.myPFZ_title);break;
		case 25: 	resource = R.string.data_update_title;title = context.getString(resource); break;
		case 27:
		case 29:
		case 35:
		case 36:
		case 45: 	title = context.getString(R.string.settingsTitle);break;
		case 34:
		case 37: 	title = context.getString(R.string.Tracker_title);break;
		case 38: 	resource = R.string.user_info_title;title = context.getString(resource); break;
		case 39: 	resource = R.string.SOS_title;title = context.getString(resource); break;
		case 40:
		case 41: 	title = context.getString(R.string.disaster_title);break;
		case 50:
		// Ids 50 and 51 share the fishing-nets title; 50 is the duplicate dialog shown by
		// NetsSaveConfirmListener.
		case 51: 	title = context.getString(R.string.fishing_nets_title);break;
		case 52: 	resource= R.string.danger; title = context.getString(resource);break;
		
		default:	break;
		}

		Logger.info(TAG, "title set is: "+title);
		return title;
	}

	/**
	 * function to get the right message string for dialog box.
	 * 
	 * @return string for dialog message.
	 */
	static String getDialogMessage(final int buttonId, final Context context)
	{
		// Returns an empty string for ids without a case. Ids 26, 27, 29, 35, 36 and 45 read the
		// current flag, so the question matches the toggle runPositiveAction will make; for
		// example, with vibrationEnabled true, id 27 shows Vibration_disable_data.
		String message = "";
		switch (buttonId) 
		{
		case 1: message = context.getString(R.string.FFMA_exit);		break;	
		case 2: message = context.getString(R.string.settings_gps);	break;	
		case 3: message = context.getString(R.string.settings_data);	break;
		case 4:
		case 16: message = context.getString(R.string.old_data);		break;	
		case 5: message = context.getString(R.string.update_confirm);break;
		case 6:
		case 17: message = context.getString(R.string.network_retry);	break;	
		case 7:
		case 8:
		case 15:
		case 18: message = context.getString(R.string.network_error);	break;	
		case 9: message = context.getString(R.string.NoData_pending);break;
		case 10: message = context.getString(R.string.network_data_district);	break;
		case 11: message = context.getString(R.string.unexp_error);	break;	
		case 12: message = context.getString(R.string.gcm_error);	break;
		case 13: message = context.getString(R.string.network_data);	break;
		case 19: message = context.getString(R.string.no_call);		break;
		case 20: message = context.getString(R.string.number_update_confirm);		break;
		case 21: message = context.getString(R.string.destination_reached);		break;
		case 22: message = context.getString(R.string.myPFZ_noData); break;
		case 23: message = context.getString(R.string.myPFZ_duplicate_message); break;
		case 24: message = context.getString(R.string.FFMA_verify_number); break;
		case 25: message = context.getString(R.string.data_available);break;
		case 26: message = (MainMenuScreen.alertEnabled)?context.getString(R.string.ibl_disable_data):context.getString(R.string.ibl_enable_data);		break;
		case 27: message = (SettingScreen.vibrationEnabled)?context.getString(R.string.Vibration_disable_data):context.getString(R.string.Vibration_enable_data);break;
		case 29: message = (SettingScreen.notificationEnabled)?context.getString(R.string.notification_disable_data):context.getString(R.string.notification_enable_data);break;
		case 34: message = context.getString(R.string.myTracker_noData); break;
		case 35: message = (SettingScreen.useFahrenheit)?context.getString(R.string.temp_in_fah):context.getString(R.string.temp_in_cel);break;
		case 36: message = (SettingScreen.useNauticalMiles)?context.getString(R.string.dis_in_nm):context.getString(R.string.dis_in_km);break;
		case 37: message = context.getString(R.string.myTracker_duplicate); break;
		case 38: message = context.getString(R.string.confirm_details);break;
		case 39: message = context.getString(R.string.NoSOS_Message);					break;
		case 40: message = context.getString(R.string.delete_confirm);break;
		case 41: message = context.getString(R.string.download_failed); break;
		case 45: message = (SettingScreen.waterCurrentInCms)?context.getString(R.string.water_current_in_cm):context.getString(R.string.water_current_in_nm);break;
		case 50: message = context.getString(R.string.duplicate_nets); break;
		case 51: message = context.getString(R.string.no_fishing_net); break;
		case 52: message = context.getString(R.string.no_danger_zone); break;
	default:break;
		}

		Logger.info(TAG, "title set is: "+message);

		return message;
	}
	

	/**
	 * function to check network conditions and displays an alert in case network is not running and redirects to data settings screen
	 * 
	 * @param context
	 * @return network availability
	 */
	public static Boolean isNetworkAvailable(final Context context)
	{
		// Only mobile and Wi-Fi are checked. The network counts as missing when neither reports
		// CONNECTED, including when getNetworkInfo gives null for a type. In that case this also
		// shows dialog 3 before returning false, so callers need not show their own alert.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean isNetworkAvailable = true;
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if((mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) && (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED))
		{
			showTwoButtonDialog(context,3);
			isNetworkAvailable = false;
		}
		return isNetworkAvailable;
	}	
	
	/** function to show SOS Dialog */
	public static void showSosDialog(final Context context)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
			builder.setCancelable(false);
			builder.setTitle(context.getString(R.string.SOS_Dailog));
			builder.setMessage(context.getString(R.string.SOS_Dailog_Msg));

			// Now sets isTracking, starts contact selection and finishes the caller, which must be
			// an Activity; Later only closes, with no flag changed.
			builder.setPositiveButton(context.getString(R.string.now), new OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try
					{
						Logger.info(TAG, "Now button pressed");
						FFMAbaseActivity.isTracking=true;
						Intent i= new Intent().setClass(context, SelectContactScreen.class);
						context.startActivity(i);
						((Activity)context).finish();
						dialog.cancel();
					}catch(Exception e)
					{
						e.printStackTrace();
					}

				}
			});
			builder.setNegativeButton(context.getString(R.string.later), new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try
					{
						Logger.info(TAG, "Later button pressed");
						dialog.cancel();
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			builder.show();
		}catch (Exception e) 
		{
				e.printStackTrace();
		}
	}

	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Passes the base context through LocaleHelper.onAttach before the activity attaches it,
		// so resources are resolved through that helper's context.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}

	static public void showDeletePfz(final Context context, final ArrayList<String> prelistItemPfz, final int position)
	{
		// listEditable goes false while the dialog is open; Yes sets it true only after a
		// successful rewrite, and No leaves it false.
		ViewMyPFZScreen.listEditable = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.myPFZ_title));
		builder.setMessage(context.getString(R.string.myPFZ_delete_message));
		builder.setPositiveButton(context.getString(R.string.yes), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					String listItem, item="";
					ArrayList<String>rawList = new ArrayList<String>();
					ArrayList<String>orignalList = new ArrayList<String>();
					// prelistItemPfz is a flat list with four entries per saved PFZ. They are
					// joined into one comma string each so that position indexes whole records,
					// which means the list size must be a multiple of four.
					for(int i=0;i<prelistItemPfz.size();i+=4)
					{
						listItem = prelistItemPfz.get(i)+","+prelistItemPfz.get(i+1)+","+prelistItemPfz.get(i+2)+","+prelistItemPfz.get(i+3);
						rawList.add(listItem);
					}
					// Example: eight entries make two records; position 1 leaves only the first,
					// which is split back into four entries.
					rawList.remove(position);
					for(int j=0;j<rawList.size();j++)
					{
						String[]parts = rawList.get(j).split(",");
						for(int k=0;k<parts.length;k++)
						{
							orignalList.add(parts[k]);
						}
					} 
					String directory = SavedPaths.savedLocationsDir;
					// Joins with newlines and no trailing newline, one field per line, matching
					// the four-line records isPfzLocationNew reads.
					for(int p=0;p<orignalList.size();p++)
					{
						if(p==orignalList.size()-1)
						{
							item+= orignalList.get(p);
						}
						else
						{
							item+= orignalList.get(p)+"\n";
						}
					}
					// Writes the remaining entries to myPfzData.txt, then restarts the screen; the
					// context must be a ViewMyPFZScreen.
					FileDb.writeToFileWithLog(directory,"myPfzData.txt",item);
					((ViewMyPFZScreen)context).restartActivity();

					dialog.cancel();
					ViewMyPFZScreen.listEditable = true;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.no), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				ViewMyPFZScreen.listEditable = false;
			}
		});
		builder.show();
	}
	
	static public void showDeleteTrack(final Context context, final String fileName, final int position)
	{
		// deleteOnExport is false while the dialog is open and set true only after Yes attempts
		// the delete and restarts MyTracker.
		MyTracker.deleteOnExport = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.Tracker_title));
		builder.setMessage(context.getString(R.string.myTracker_delete_message));
		builder.setPositiveButton(context.getString(R.string.yes), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					// Route files sit directly in savedRoutesDir, where the route-name listeners
					// check for the name plus ".txt".
					String filePath = SavedPaths.savedRoutesDir+"/"+fileName;
					File fileDir = new File(filePath);
						 
					// A failed delete is only printed; the screen still restarts.
					if(!fileDir.delete())
					{
						System.out.println(filePath+" " +"Deletion failed.");
					}else
					{
						System.out.println(filePath+" File deleted.");
					}
					((MyTracker)context).restartActivity();

					dialog.cancel();
					MyTracker.deleteOnExport = true;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.no), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				MyTracker.deleteOnExport = false;	
			}
		});
		builder.show();
	}
	
	static public void showDeleteNet(final Context context, final ArrayList<String> prelistItemPfz, final int position)
	{
		// persistEnabled is false during the dialog and set true only after a successful Yes.
		MyFishingNets.persistEnabled = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.fishing_nets_title));
		builder.setMessage(context.getString(R.string.myNets_delete_message));
		builder.setPositiveButton(context.getString(R.string.yes), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					ArrayList<String>rawList = new ArrayList<String>();
					ArrayList<String>orignalList = new ArrayList<String>();
					// Here each list entry is one whole line of myNetsData.txt, so position
					// removes that line directly; the caller's list is changed in place.
					prelistItemPfz.remove(position);
					String directory, item="";
					directory = SavedPaths.savedNetsDir;
					File file=null;
					// Example: entries a, b and c with position 1 give a and c on two lines, with
					// no trailing newline.
					for(int p=0;p<prelistItemPfz.size();p++)
					{
						if(p==prelistItemPfz.size()-1)
						{
							item+= prelistItemPfz.get(p);
						}
						else
						{
							item+= prelistItemPfz.get(p)+"\n";
						}
					}
					if(directory!=null&&directory.length()>0)
					{
						File dirFile = new File(directory);
						file = new File(directory,"myNetsData.txt");
						System.out.println("inside if loop");
					}

					file.exists();
					// Writes the rebuilt text and restarts the screen; the context must be a
					// MyFishingNets.
					FileDb.writeToFileWithLog(directory,"myNetsData.txt",item);
					((MyFishingNets)context).restartActivity();
					dialog.cancel();
					MyFishingNets.persistEnabled = true;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
		});
		builder.setNegativeButton(context.getString(R.string.no), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				MyFishingNets.persistEnabled = false;
			}
		});
		builder.show();
	}
	public static void showDeleteDangerZone(final Context context, final ArrayList<String> prelistItemPfz, final int position)
	{
		MyDangerZoneMenu.persistEnabled = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		builder.setTitle(context.getString(R.string.danger));
		builder.setMessage(context.getString(R.string.danger_delete_message));
		builder.setPositiveButton(context.getString(R.string.yes), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					// Same as showDeleteNet but for dangerZone.txt under dangerZoneDir; the
					// caller's list loses the entry in place.
					prelistItemPfz.remove(position);
					String directory, item="";
					
					directory = SavedPaths.dangerZoneDir;
					File file=null;
					for(int p=0;p<prelistItemPfz.size();p++)
					{
						if(p==prelistItemPfz.size()-1)
						{
							item+= prelistItemPfz.get(p);
						}
						else
						{
							item+= prelistItemPfz.get(p)+"\n";
						}
					}
					if(directory!=null&&directory.length()>0)
					{
						File dirFile = new File(directory);
						file = new File(directory,"dangerZone.txt");
						System.out.println("inside if loop");
					}
					
					// The existing file is removed first, unlike in showDeleteNet, so the write
					// starts from no file.
					if(file.exists())
						file.delete();
					FileDb.writeToFileWithLog(directory,"dangerZone.txt",item);
					((MyDangerZoneMenu)context).restartActivity();
					dialog.cancel();
					MyDangerZoneMenu.persistEnabled = true;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.no), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				MyDangerZoneMenu.persistEnabled = false;
			}
		});
		builder.show();
	}
	

}
