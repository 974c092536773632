/*
 * Base server address plus relative endpoint paths, which callers join, as HTTPHost +
 * checkVersionUrl for the version check. The fields are public and non-final, so any code may
 * reassign them at run time.
 */
package library.server;

public class HttpConfig {
    public static String HTTPHost = "http://server.example";

    public static String checkVersionUrl = "/mobileapp/checkversion";
    public static String nearestCulturalsUrl = "/culturalcenter/near";
    public static String advertisingListUrl = "/notice/index";


    public static String culturalCentersList = "/culturalcenter/culturalcenter";


    public static String newsNotification = "/notice/notifications";
    public static String newsList = "/news/news";
    public static String searchUrl = "/index/search";

    public static String BossDataUrl = "/content/view/id/8";
    public static String AboutDataUrl = "/content/view/id/7";
}
