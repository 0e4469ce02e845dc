package cyrerix.cricketfast.liveline.cricketscore.Splash.servers;

/**
 * Addresses the splash side uses: the app-list server, this app's store page, the publisher's
 * store page and the privacy policy.
 */
public class Appcon {
    public static String BASE_URL = "https://app-list.example/";
    public static String appId = "1";
    public static String app_link = "https://play.google.com/store/apps/details?id=cyrerix.cricketfast.liveline.cricketscore";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME";
    public static String privacy_link = "https://app-list.example/privacy_policy.html";
}
