/*
 * Shared constant values: base URLs for the REST services, action names for new-message
 * broadcasts, keys for question answer types, activity request codes and a file provider
 * authority.
 */
package app.norranor.lib.preferences;

public class Constants {
    public static final String SERVER_URL = "https://mam.media.example/mam/REST/ServiceMultiweb/";
    public static final String NORRANOR_URL = "https://api.media.example/android_norranor/";
    public static final String ERABILTZAILEAK_URL = "https://erabiltzaileak.media.example/android_norranor/";
    public static final String AKAMAI_TIME_URL = "https://time.akamai.com/";

    public static final String NEW_MESSAGE_ACTION = "fcm.ACTION.NEWMESSAGE";
    public static final String NEW_MESSAGE_NOTIFICATION = "app.norranor.NEW_MESSAGE_EVENT";
    public static final String SINGLE_CHOICE = "opcion";
    public static final String FREE_TEXT = "texto_libre";
    public static final String MULTIPLE_CHOICE = "seleccion";

    /**
     * Distinct values, so a result handler can tell these two requests apart.
     */
    public static final int CAMERA_PIC_REQUEST = 50;
    public static final int MEDIA_IMAGE_REQUEST_CODE = 51;

    public final static String IMAGE_AUTHORITY = "app.norranor.provider";
}
