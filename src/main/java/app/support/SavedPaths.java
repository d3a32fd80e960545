package app.support;

/**
 * The app's own directories. Saved user data lives under the app's files directory, beside the
 * other data folders the app writes there (ProfileData, PFZData...). Downloaded audio and video
 * clips go to the app's external folder: SplashScreen.initStoragePath points mediaFilesDir at
 * SplashScreen.externalPath; until it has run they go under the files directory.
 */
public class SavedPaths {

    static final String FILES_DIR = "/data/data/com.dalderia.ffma/files";

    /** Downloaded audio and video clips, each named by its category or key. */
    public static String mediaFilesDir = FILES_DIR + "/FFMA";
    /** sosContact.txt and sosMessage.txt. */
    public static String sosInfoDir = FILES_DIR + "/SosInfoData";
    /** dangerZone.txt and dangerZoneData.txt. */
    public static String dangerZoneDir = FILES_DIR + "/DangerZoneData";
    /** One file per saved route or track, named after it. */
    public static String savedRoutesDir = FILES_DIR + "/SavedRoutes";
    /** myPfzData.txt. */
    public static String savedLocationsDir = FILES_DIR + "/SavedLocations";
    /** myNetsData.txt. */
    public static String savedNetsDir = FILES_DIR + "/SavedNets";
    /** myTfgData.txt, the saved traditional fishing gear. */
    public static String savedTraditionalDir = FILES_DIR + "/SavedTraditional";
    /** userProfile.txt and downloadsInfoData.txt. */
    public static String userInfoDir = FILES_DIR + "/UserInfoData";
}
