/*
 * Turns app data into text files and stores each under a fixed app directory or a SavedPaths
 * directory, handing every write to FileDb. List-shaped data is joined with a newline after each
 * item and passed to FileDb.writeToFileWithLog, while map-shaped data goes unchanged to one of
 * FileDb's map savers. Single records for nets, danger zones, gear and routes use "," between
 * fields and "$" inside a coordinate or value pair, and go through FileDb.appendToFile. The
 * methods are static and keep no state beyond the logTag constant; they read
 * SplashScreen.languageIndex, ScreenDialogs.routeName and SavedPaths fields. updateNetsEntry and
 * saveRegisteredUserId read a file back before writing it again.
 */
package app.data;

import android.annotation.SuppressLint;
import android.util.Log;

import app.coastal.CoastBean;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.OsfDataBean;
import app.coastal.PfzDataBean;
import app.coastal.ScreenDialogs;
import app.coastal.HarbourInfo;
import app.coastal.WeatherDay;
import app.support.Logger;
import app.support.SavedPaths;

import com.dalderia.ffma.ui.SplashScreen;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Suppresses the Android lint warning for building a SimpleDateFormat without a Locale, which
 * saveAnalyticsLog does.
 */
@SuppressLint({"SimpleDateFormat"})
public class DataWriter
{
	// Tag for every Log.d and Logger.debug call in this class.
	protected static final String logTag = "h";

	// The map goes to FileDb.saveBeanListMap as it is; savePfzTunaData and savePfzNoDataCoast use
	// the same PFZData directory and the same saver, each with its own file name.
	public static void savePfzData( HashMap<String, ArrayList<PfzDataBean>> pfzDataMap)
	{
		FileDb.saveBeanListMap("/data/data/com.dalderia.ffma/files/PFZData", "pfzData.txt", pfzDataMap);
	}

	public static void savePfzTunaData( HashMap<String, ArrayList<PfzDataBean>> pfzData)
	{
		FileDb.saveBeanListMap("/data/data/com.dalderia.ffma/files/PFZData", "pfzTunaData.txt", pfzData);
	}


	// Layout: six fixed lines, then the user choices, a line holding the two characters backslash
	// and n, then the analytics choices. With userChoices ["a","b"] and analyticsChoices ["x"] the
	// text ends "typeContent\na\nb\n\\n\nx", with no trailing newline.
	public static void saveProfileTwoLists(String appVersionName, String userDetails, String userAddress, String userType, String userName, String typeContent, ArrayList<String> userChoices, ArrayList<String> analyticsChoices)
	{
		StringBuilder profileData = new StringBuilder();
		String profileInfoPath, profileFileName;
		// A value of 0 selects the old profile file
		if (SplashScreen.languageIndex == 0)
		{
			System.out.println("OLD*************");
			profileInfoPath = "/data/data/com.dalderia.ffma/files/OldProfileData";
			profileFileName = "oldProfileInfo.txt";
		}
		else
		{
			System.out.println("NEW*************");
			profileInfoPath = "/data/data/com.dalderia.ffma/files/ProfileData";
			profileFileName = "profileInfo.txt";
		}

		

		// A null argument is written as the text "null", because that is how StringBuilder.append
		// handles null, so the line count stays fixed at six.
		profileData.append(appVersionName).append("\n").append(userDetails).append("\n").append(userAddress).append("\n").append(userType).append("\n").append(userName).append("\n").append(typeContent);
		
		// Each item gets a newline before it rather than after, so an empty list adds nothing and
		// the separator line comes right after typeContent.
		for(int i=0;i<userChoices.size();i++)
			profileData.append("\n").append(userChoices.get(i));

		// Literal "\n" line separates the two lists
		profileData.append("\n\\n");

		for(int i=0;i<analyticsChoices.size();i++)
			profileData.append("\n").append(analyticsChoices.get(i));

		// Uses the path and file chosen from languageIndex above, so the old and new profiles
		// never share a file.
		FileDb.writeToFileWithLog(profileInfoPath, profileFileName, profileData.toString());
	}

	// Same six-line header as saveProfileTwoLists, followed by three lists in the order insurance,
	// user, analytics, with a separator line between each pair. The separator is a line made of
	// the two characters backslash and n.
	public static void saveProfileThreeLists(String appVersionName, String userDetails, String userAddress, String userType, String userName, String typeContent, ArrayList<String> insuranceChoices, ArrayList<String> userChoices, ArrayList<String> analyticsChoices)
	{
		StringBuilder profileData = new StringBuilder();
		String profileInfoPath, profileFileName;
		// A value of 0 selects the old profile file
		if (SplashScreen.languageIndex == 0)
		{
			System.out.println("OLD*************");
			profileInfoPath = "/data/data/com.dalderia.ffma/files/OldProfileData";
			profileFileName = "oldProfileInfo.txt";
		}
		else
		{
			System.out.println("NEW*************");
			profileInfoPath = "/data/data/com.dalderia.ffma/files/ProfileData";
			profileFileName = "profileInfo.txt";
		}

		profileData.append(appVersionName).append("\n").append(userDetails).append("\n").append(userAddress).append("\n").append(userType).append("\n").append(userName).append("\n").append(typeContent);

		for(int i=0;i<insuranceChoices.size();i++)
			profileData.append("\n").append(insuranceChoices.get(i));

		// Literal "\n" line separates the lists
		profileData.append("\n\\n");

		for(int i=0;i<userChoices.size();i++)
			profileData.append("\n").append(userChoices.get(i));

		// The second separator sits between the user choices and the analytics choices; a reader
		// that splits on it gets three list blocks, and any of them may be empty.
		profileData.append("\n\\n");

		for(int i=0;i<analyticsChoices.size();i++)
			profileData.append("\n").append(analyticsChoices.get(i));

		FileDb.writeToFileWithLog(profileInfoPath, profileFileName, profileData.toString());
	}

	// Writes one message per line, each followed by a newline, into sosMessage.txt under
	// SavedPaths.sosInfoDir. This goes through FileDb.writeToFile, not the logging variant.
	public static void saveSosMessages(ArrayList<String> sosMessages)
	{
		Log.d(logTag, "Saving Msg");
		Log.d(logTag, "Data size = " + sosMessages.size());

		String fileName = "sosMessage.txt";
		String filePath = SavedPaths.sosInfoDir;

		StringBuilder finalInfo = new StringBuilder();
		for (int index = 0; index < sosMessages.size(); index++)
		{
			finalInfo.append(sosMessages.get(index)).append("\n");
		}
		// Prints the number of characters in the joined text, newlines included. For ["hi","ok"]
		// it prints 6.
		System.out.println("Data size = " + finalInfo.toString().length());
		FileDb.writeToFile(filePath, fileName, finalInfo.toString());
	}

	public static void saveTidalData(HashMap<String, ArrayList<HarbourInfo>> tidalDataMap)
	{
		FileDb.saveRecordListMap("/data/data/com.dalderia.ffma/files/TidalData", "tidalData.txt", tidalDataMap);
	}

	// Two lines: the title, then the message. No newline follows the message.
	public static void saveUpdateAlert(String alertTitle, String alertMessage)
	{
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/UpdateAlertServerData", "UpdateAlertData.txt", alertTitle + "\n" + alertMessage);
	}

	// One enabled service per line, each followed by a newline, written to downloadsInfoData.txt
	// under SavedPaths.userInfoDir.
	public static void saveDownloadsInfo(ArrayList<String> servicesEnabled)
	{
		String fileName = "downloadsInfoData.txt";
		String userInfoPath = SavedPaths.userInfoDir;
		StringBuilder downloadsInfo = new StringBuilder();
		for (int index = 0; index < servicesEnabled.size(); index++)
		{
			downloadsInfo.append(servicesEnabled.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog(userInfoPath, fileName, downloadsInfo.toString());

	}

	// First stores the id alone in userRegisteredId.txt. It then copies it into profileInfo.txt in
	// the ProfileData directory, whatever languageIndex is. The profile is only changed when it
	// can be read.
	public static void saveRegisteredUserId(String userId)
	{
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/ProfileData", "userRegisteredId.txt", userId + "\n");
		// FileLines.readLinesFromFile takes the file name first and the directory second, the
		// reverse of the FileDb calls.
		String[] profileLines = FileLines.readLinesFromFile("profileInfo.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		if (profileLines != null)
		{
			ArrayList<String> updatedLines = new ArrayList<String>();
			// The fifth profile line holds the registered id
			profileLines[4] = userId;
			// The profile must have at least five lines. Fewer makes the assignment above throw
			// ArrayIndexOutOfBoundsException before anything is written back.
			System.out.println("number in profile is...." + " " + profileLines[4]);
			for (int index = 0; index < profileLines.length; index++)
			{
				updatedLines.add(profileLines[index]);
			}
			// writeLinesToFile puts a newline after every line, so the profile written back ends
			// with a newline even if the file read did not.
			writeLinesToFile("/data/data/com.dalderia.ffma/files/ProfileData", "profileInfo.txt", updatedLines);
		}

	}

	// Each video entry is followed by a newline and written to videoInfoData.txt; saveAudioInfo
	// uses the same AdvisoryInfoData directory with its own file.
	public static void saveVideoInfo(ArrayList<String> videoInfo)
	{
		StringBuilder videoData = new StringBuilder();
		for (int index = 0; index < videoInfo.size(); index++)
		{
			videoData.append(videoInfo.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/AdvisoryInfoData", "videoInfoData.txt", videoData.toString());
	}

	public static void saveWeatherInfo(ArrayList<String> weatherInfo)
	{
		StringBuilder weatherData = new StringBuilder();

		for (int index = 0; index < weatherInfo.size(); index++)
		{
			weatherData.append(weatherInfo.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/WeatherInfoData", "weatherInfoData.txt", weatherData.toString());

	}

	public static void saveWeatherData(HashMap<String, ArrayList<WeatherDay>> weatherDataMap)
	{
		FileDb.saveWidgetListMap("/data/data/com.dalderia.ffma/files/WeatherData", "WeatherData.txt", weatherDataMap);
	}

	// Adds details to a file named by the event tag plus the current date, giving one analytics
	// file per tag per day.
	public static void saveAnalyticsLog(String eventTag, String details)
	{
		// The pattern gives an underscore followed by eight digits (day, month, four-digit year),
		// so "launch" becomes "launch_" plus those eight digits, then ".txt".
		DateFormat dateInstance = new SimpleDateFormat("_ddMMyyyy");
		String dateInfo = dateInstance.format(Calendar.getInstance().getTime());
		System.out.println(dateInfo);
		FileDb.appendToFile("/data/data/com.dalderia.ffma/files/FFMA Analytics", eventTag + dateInfo + ".txt", details);
	}

	// Appends six lines, with no trailing newline: IBL alert, vibration, notification, temperature
	// unit, distance unit, water-current unit. saveUserChoice and saveUserResponse also write
	// userchoice.txt.
	public static void saveUserChoiceDefault()
	{
		// These defaults fill the same six positions that saveUserChoice later writes, one value
		// per line.
		String alertDefault = "disabled";
		String vibrationDefault = "disabled";
		String notificationEnabled = "enabled";
		String temperatureDefault = "C";
		String distanceDefault = "Kms";
		String waterCurrentUnitDefault = "Nms";
		StringBuilder userChoices = new StringBuilder();
		userChoices.append(alertDefault).append("\n").append(vibrationDefault).append("\n").append(notificationEnabled).append("\n").append(temperatureDefault).append("\n").append(distanceDefault).append("\n").append(waterCurrentUnitDefault);
		Logger.debug(logTag, "Data written : " + userChoices.toString());
		FileDb.appendToFile("/data/data/com.dalderia.ffma/files/ProfileData", "userchoice.txt", userChoices.toString());
	}

	public static void savePfzNoDataCoast(HashMap<String, ArrayList<PfzDataBean>> pfzNoDataMap)
	{
		FileDb.saveBeanListMap("/data/data/com.dalderia.ffma/files/PFZData", "pfzNoDataCoast.txt", pfzNoDataMap);
	}

	// One district per line, each followed by a newline, in pfzNoDataDistrict.txt.
	public static void savePfzNoDataDistrict(ArrayList<String> districtData)
	{
		StringBuilder districtInfo = new StringBuilder();
		for (int index = 0; index < districtData.size(); index++)
		{
			districtInfo.append(districtData.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/PFZData", "pfzNoDataDistrict.txt", districtInfo.toString());
	}

	// Unlike saveUserChoiceDefault, every input is followed by a newline, so the text ends with
	// one. An empty array passes an empty string.
	public static void saveUserChoice(String[] userInputs)
	{
		StringBuilder userInput = new StringBuilder();
		for (int index = 0; index < userInputs.length; index++)
		{
			userInput.append(userInputs[index]).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/ProfileData", "userchoice.txt", userInput.toString());

	}

	public static void saveUserResponse(String userResponse)
	{
		Logger.debug(logTag, "Data written : " + userResponse);
		// The case-insensitive values "accepted" and "rejected" go through
		// FileDb.writeToFileWithLog. Any other text goes through FileDb.appendToFile, the same
		// call saveUserChoiceDefault uses.
		if (userResponse.equalsIgnoreCase("accepted") || userResponse.equalsIgnoreCase("rejected"))
		{
			FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/ProfileData", "userchoice.txt", userResponse);
		}
		else
		{
			FileDb.appendToFile("/data/data/com.dalderia.ffma/files/ProfileData", "userchoice.txt", userResponse);
		}

	}

	// Rebuilds myNetsData.txt: it reads every line, deletes the file, extends the entry whose
	// first field equals netId with "#density$depth", and appends the joined result. Lines look
	// like "id,values,Nets", and a matching line must have a second field or split leaves
	// lineAttributes[1] out of range.
	public static void updateNetsEntry(String density, String depth, String netId)
	{
		String savedNetsPath = SavedPaths.savedNetsDir;
		String userName = "myNetsData.txt";
		// The contents are read before the delete below; reversing these two steps would lose
		// every saved entry.
		String[] existingEntries = FileLines.readLinesFromFile(userName, savedNetsPath);
		File existingFile = new File(savedNetsPath, userName);
		// The boolean result of delete is ignored, so a failed delete still leads to the append
		// below.
		existingFile.delete();

		StringBuilder netsData = new StringBuilder();
		if (existingEntries != null)
		{
			for (int index = 0; index < existingEntries.length; index++)
			{
				// Empty lines are dropped from the rebuilt text.
				if (existingEntries[index].length() > 0)
				{
					String newEntry;
					String[] lineAttributes = existingEntries[index].split(",");
					// Extend the matching net's entry with the new values
					if (lineAttributes[0].equals(netId))
					{
						// Example: line "N1,5$10,Nets", netId "N1", density "7", depth "12" gives
						// lineAttributes ["N1","5$10","Nets"] and newEntry "5$10#7$12", so the
						// line becomes "N1,5$10#7$12,Nets".
						newEntry = lineAttributes[1] + "#" + density + "$" + depth;
						existingEntries[index] = lineAttributes[0] + "," + newEntry + ",Nets";
						// A newline is added after every line except the one at the last index. If
						// the last line is empty, the text still ends with the newline of the line
						// before it: ["A","B",""] gives "A\nB\n".
						if (index != existingEntries.length - 1)
						{
							newEntry = netsData.append(existingEntries[index]).append("\n").toString();
						}
						else
						{
							newEntry = netsData.append(existingEntries[index]).toString();
						}
						// The builder is recreated from the text it already holds, so its content
						// does not change.
						netsData = new StringBuilder(newEntry);
					}
					else
					{
						if (index != existingEntries.length - 1)
						{
							newEntry = netsData.append(existingEntries[index]).append("\n").toString();
						}
						else
						{
							newEntry = netsData.append(existingEntries[index]).toString();
						}
						netsData = new StringBuilder(newEntry);
					}

				}

			}
		}
		else
		{
			// With no existing file, netsData stays empty and an empty string is still passed to
			// appendToFile.
			Logger.debug(logTag, "File does not exists");
		}
		Logger.debug(logTag, "Data written : " + netsData.toString());
		FileDb.appendToFile(savedNetsPath, "myNetsData.txt", netsData.toString());
	}

	// Logs each harbour entry, then writes one per line, each followed by a newline.
	public static void saveHarbourLocations(ArrayList<String> harbourData)
	{
		Log.d(logTag, "Saving Harbour");
		Log.d(logTag, "Data size = " + harbourData.size());

		String fileName = "harbourLocations.txt";
		String filePath = "/data/data/com.dalderia.ffma/files/HarbourLocationsData";

		StringBuilder locationData = new StringBuilder();
		for (int index = 0; index < harbourData.size(); index++)
		{
			Log.d(logTag, "Harbour " + index + "= " + harbourData.get(index));
			locationData.append(harbourData.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog(filePath, fileName, locationData.toString());
	}

	// Five lines in the order of the parameters, with no trailing newline.
	public static void saveAnalyticsProfile(String politicalOption, String religionOption, String foodOption, String alcoholOption, String exerciseOption)
	{
		StringBuilder analyticsProfileInfo = new StringBuilder();
		analyticsProfileInfo.append(politicalOption).append("\n").append(religionOption).append("\n").append(foodOption).append("\n").append(alcoholOption).append("\n").append(exerciseOption);
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt", analyticsProfileInfo.toString());

	}

	public static void saveAppUpdate(String responseData)
	{
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/AppUpdateServerData", "AppUpdateData.txt", responseData);
	}

	public static void saveAudioInfo(ArrayList<String> audioInfo)
	{
		StringBuilder audioData = new StringBuilder();
		for (int index = 0; index < audioInfo.size(); index++)
		{
			audioData.append(audioInfo.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/AdvisoryInfoData", "audioInfoData.txt", audioData.toString());
	}

	public static void saveContactsInfo(ArrayList<String> contactsInfo)
	{
		StringBuilder contactsData = new StringBuilder();
		for (int index = 0; index < contactsInfo.size(); index++)
		{
			contactsData.append(contactsInfo.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/ContactsInfoData", "contactsInfoData.txt", contactsData.toString());
	}

	// Two lines: latitude, then longitude, each in Double.toString form (9.5 becomes "9.5").
	public static void saveCurrentLocation(double latitude, double longitude)
	{
		StringBuilder locationData = new StringBuilder();
		StringBuilder currentLocation = locationData.append(latitude).append("\n").append(longitude);
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/PFZData", "currentLocationData.txt", currentLocation.toString());

	}

	// Appends "centerId,latitude$longitude" to dangerZoneData.txt. saveDangerZoneFile writes the
	// same format to dangerZone.txt in the same directory.
	public static void saveDangerZone(String centerId, String latitude, String longitude)
	{
		String savedDangerZonePath = SavedPaths.dangerZoneDir;
		String userName = "dangerZoneData.txt";
		StringBuilder dangerZoneData = new StringBuilder();
		dangerZoneData.append(centerId).append(",").append(latitude).append("$").append(longitude);
		Logger.debug(logTag, "Data written : " + dangerZoneData.toString());
		FileDb.appendToFile(savedDangerZonePath, userName, dangerZoneData.toString());

	}

	// Same record as saveDangerZone; only the target file is different.
	public static void saveDangerZoneFile(String centerId, String latitude, String longitude)
	{

		String savedDangerZonePath = SavedPaths.dangerZoneDir;
		String userName = "dangerZone.txt";
		StringBuilder dangerZoneData = new StringBuilder();
		dangerZoneData.append(centerId).append(",").append(latitude).append("$").append(longitude);
		Logger.debug(logTag, "Data written : " + dangerZoneData.toString());
		FileDb.appendToFile(savedDangerZonePath, userName, dangerZoneData.toString());
	}

	public static void saveDisasterData(String data)
	{
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/DisasterServerData", "DisasterData.txt", data);

	}

	public static void saveGovtInfo(ArrayList<String> govtInfo)
	{
		StringBuilder govtData = new StringBuilder();
		for (int index = 0; index < govtInfo.size(); index++)
		{
			govtData.append(govtInfo.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/GovtInfoData", "govtInfoData.txt", govtData.toString());
	}

	// The text starts with a newline, so it holds an empty line, then name, id, latitude and
	// longitude on four lines.
	public static void saveHarbourViewed(String locationName, String locationId, String latitude, String longitude)
	{
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/HarbourLocationsData", "harbourLocationViewed.txt", "\n" + locationName + "\n" + locationId + "\n" + latitude + "\n" + longitude);
	}

	// The map goes unchanged to FileDb.saveLinkMap.
	public static void saveCenterData(HashMap<String, ArrayList<CoastBean>> centerData)
	{
		FileDb.saveLinkMap("/data/data/com.dalderia.ffma/files/CenterData", "centerData.txt", centerData);
	}

	// Three lines: latitude, longitude, then currentData as given.
	public static void savePfzMainData(double latitude, double longitude, String currentData)
	{
		StringBuilder pfzMainData = new StringBuilder();
		pfzMainData.append(latitude).append("\n").append(longitude).append("\n").append(currentData);
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/PFZData", "pfzMainData.txt", pfzMainData.toString());

	}

	public static void saveMarketInfo(ArrayList<String> marketInfo)
	{
		StringBuilder marketData = new StringBuilder();

		for (int index = 0; index < marketInfo.size(); index++)
		{
			marketData.append(marketInfo.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/MarketInfoData", "marketInfoData.txt", marketData.toString());
	}

	// Appends "netId,density$depth,Nets", the line format updateNetsEntry parses and extends.
	public static void saveMyNetsEntry(String density, String depth, String placeName, String netId)
	{
		String savedNetsPath = SavedPaths.savedNetsDir;
		String userName = "myNetsData.txt";
		StringBuilder netsData = new StringBuilder();
		netsData.append(netId).append(",").append(density).append("$").append(depth).append(",Nets");
		Logger.debug(logTag, "Data written : " + netsData.toString());
		FileDb.appendToFile(savedNetsPath, userName, netsData.toString());
	}

	// Appends four lines in the order id, position, latitude, longitude, with no trailing newline.
	public static void saveMyPfzEntry(String pfzPosition, String pfzLatitude, String pfzLongitude, String pfzId)
	{
		String savedLocationsPath = SavedPaths.savedLocationsDir;
		String userName = "myPfzData.txt";
		StringBuilder pfzData = new StringBuilder();
		pfzData.append(pfzId).append("\n").append(pfzPosition).append("\n").append(pfzLatitude).append("\n").append(pfzLongitude);
		Logger.debug(logTag, "Data written : " + pfzData.toString());
		FileDb.appendToFile(savedLocationsPath, userName, pfzData.toString());

	}

	// Appends "typePosition,longitude$latitude". Longitude comes before the "$" here, the reverse
	// of the danger zone records.
	public static void saveMyTfgEntry(String typePosition, String longitude, String latitude)
	{
		String savedTraditionalPath = SavedPaths.savedTraditionalDir;
		String userName = "myTfgData.txt";
		StringBuilder gearData = new StringBuilder();
		gearData.append(typePosition).append(",").append(longitude).append("$").append(latitude);
		Logger.debug(logTag, "Data written : " + gearData.toString());
		FileDb.appendToFile(savedTraditionalPath, userName, gearData.toString());
	}

	// Appends "type,longitude$latitude,id" to the route file named routeName plus ".txt" in
	// SavedPaths.savedRoutesDir.
	public static void saveNamedEntry(String type, String longitude, String latitude, String id, String routeName)
	{

		String userName = routeName + ".txt";
		String savedRoutesPath = SavedPaths.savedRoutesDir;
		StringBuilder gearData = new StringBuilder();
		gearData.append(type).append(",").append(longitude).append("$").append(latitude).append(",").append(id);
		Logger.debug(logTag, "Data written : " + gearData.toString());
		FileDb.appendToFile(savedRoutesPath, userName, gearData.toString());

	}

	// The route file name comes from the static ScreenDialogs.routeName, so that field must
	// already be set when this runs. Each coordinate gets a newline before it, so nothing follows
	// the last one.
	public static void saveDefaultEntries(ArrayList<String> coordinateInfo)
	{
		StringBuilder locationData = new StringBuilder();
		String userName = ScreenDialogs.routeName + ".txt";
		String savedRoutesPath = SavedPaths.savedRoutesDir;
		for (int index = 0; index < coordinateInfo.size(); index++)
		{
			locationData.append("\n").append(coordinateInfo.get(index));
		}
		FileDb.appendToFile(savedRoutesPath, userName, locationData.toString());
	}

	// Same as saveDefaultEntries, but the route file name comes from the caller instead of
	// ScreenDialogs.routeName.
	public static void saveEntriesNamed(ArrayList<String> coordinateInfo, String fileName)
	{
		StringBuilder locationData = new StringBuilder();
		String userName = fileName + ".txt";
		String savedRoutesPath = SavedPaths.savedRoutesDir;
		for (int index = 0; index < coordinateInfo.size(); index++)
		{
			locationData.append("\n").append(coordinateInfo.get(index));
		}
		FileDb.appendToFile(savedRoutesPath, userName, locationData.toString());
	}

	// Joins the lines with a newline after each and hands the text to FileDb.writeToFileWithLog.
	// saveRegisteredUserId uses this to write the profile back.
	public static void writeLinesToFile(String filePath, String fileName, ArrayList<String> fileData)
	{
		StringBuilder finalInfo = new StringBuilder();
		for (int index = 0; index < fileData.size(); index++)
		{
			finalInfo.append(fileData.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog(filePath, fileName, finalInfo.toString());
	}

	public static void saveServiceUpdate(ArrayList<String> serviceData)
	{
		StringBuilder finalInfo = new StringBuilder();
		for (int count = 0; count < serviceData.size(); count++)
		{
			finalInfo.append(serviceData.get(count)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/DisasterAlertData", "serviceUpdateData.txt", finalInfo.toString());
	}

	public static void saveNewsInfo(ArrayList<String> newsInfoList)
	{
		StringBuilder newsData = new StringBuilder();
		for (int index = 0; index < newsInfoList.size(); index++)
		{
			newsData.append(newsInfoList.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/NewsInfoData", "newsInfoData.txt", newsData.toString());
	}

	// The four-level map goes unchanged to FileDb.saveNestedTreeMap. The TreeMap levels keep their
	// keys sorted, so the saver walks them in key order.
	public static void saveOfsData(HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> ofsDataMap)
	{
		FileDb.saveNestedTreeMap("/data/data/com.dalderia.ffma/files/OFSData", "ofsData.txt", ofsDataMap);
	}

	// One danger entry per line, each followed by a newline, in the PFZData directory.
	public static void savePfzDangerData(ArrayList<String> pfzDangerList)
	{
		StringBuilder pfzDangerData = new StringBuilder();
		for (int index = 0; index < pfzDangerList.size(); index++)
		{
			pfzDangerData.append(pfzDangerList.get(index)).append("\n");
		}
		FileDb.writeToFileWithLog("/data/data/com.dalderia.ffma/files/PFZData", "pfzDangerData.txt", pfzDangerData.toString());
	}
}
