/*
 * Builds every server endpoint URL once, when the class is first used, by joining SERVER, a path
 * and, for script endpoints, the ".php" extension. The URLs are plain strings, so reassigning
 * SERVER afterwards does not change any of them.
 */
package com.minolix.dsaved.muhadu.utils;

public class AppConfig {

    /**
     * Must stay above its first use, because static fields initialize in textual order and a
     * forward reference by simple name in an initializer does not compile.
     */
    private static String FILE_EXTENSION = ".php";
    /**
     * Must end with "/" because every path below is appended straight after it. The system property
     * "muhadu.server", read once here, points the app at another server (a stand-in on this machine).
     */
    public static String SERVER = System.getProperty("muhadu.server", "https://events-app.example/");
    /**
     * Folder bases such as this one and URL_IMAGES end with "/" and take no extension.
     */
    public static String URL_PROFILE = SERVER + "profile-photos/";
    public static String URL_IMAGES = SERVER + "uploads/";
    /**
     * Only a few entries are final; the rest are public and non-final, so any code can repoint
     * them at run time.
     */
    public static final String UPDATE_USER_URL = SERVER + "updateuseraccount" + FILE_EXTENSION;
    public static String URL_FCMID = SERVER + "updatefcmid" + FILE_EXTENSION;
    public static final String USER_DETAILS_URL = SERVER + "getuserdetails" + FILE_EXTENSION;
    /**
     * Points at a file, not a script, so it gets no extension.
     */
    public static  String urlNavHeaderBg = SERVER + "background.png";
    public static String URL_LOGIN = SERVER + "login" + FILE_EXTENSION;
    public static String URL_REGISTER = SERVER + "registerviaemail" + FILE_EXTENSION;


    public static String POST_EVENT_URL = SERVER + "postevent" + FILE_EXTENSION;
    public static String POST_EVENT_PRIVATE_URL = SERVER + "posteventprivate" + FILE_EXTENSION;
    public static String URL_RECOVER = SERVER + "resetPassword" + FILE_EXTENSION;
    public static final String GET_COMMENT_URL = SERVER + "getcomments" + FILE_EXTENSION;
    public static String USER_ACTIONS_URL = SERVER + "useractions" + FILE_EXTENSION;
    public static String URL_CHECKACCESS = SERVER + "checkaccess" + FILE_EXTENSION;
    public static String URL_EVENT_IMAGES = SERVER + "getimages" + FILE_EXTENSION;
    public static String URL_EVENT_SUBSCRIBERS = SERVER + "subscribers" + FILE_EXTENSION;
    public static String SEND_FEEDBACK_URL = SERVER + "feedback" + FILE_EXTENSION;
    public static String GET_EVENTS_URL = SERVER + "getevents" + FILE_EXTENSION;
    public static String GET_OWN_EVENTS_URL = SERVER + "getownevents" + FILE_EXTENSION;
    public static String EVENTS_URL_SEARCH = SERVER + "searchevents" + FILE_EXTENSION;
    public static String UPDATE_EVENT_URL = SERVER + "updateevent" + FILE_EXTENSION;
    public static String UPDATE_EVENT_PRIVATE_URL = SERVER + "updateprivateevent" + FILE_EXTENSION;
    public static String GET_PRIVATE_SETTINGS_URL = SERVER + "privateeventsetting" + FILE_EXTENSION;
}
