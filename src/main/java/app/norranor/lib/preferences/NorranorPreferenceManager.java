/*
 * Reads and writes app state in the default SharedPreferences. It stores the config object as Gson
 * JSON, a token with its expiry time, an auth token, the notification language and a
 * general-notifications flag. Every setter writes with commit(), which blocks until the value is
 * written and returns whether that succeeded. Getters fall back to null, "eu" or false when
 * nothing is stored. The auth token can be read two ways: getAuthToken adds a "Bearer " prefix for
 * Authorization headers, and getUserToken returns it raw.
 */
package app.norranor.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.norranor.lib.content.TokenResponse;
import app.norranor.lib.content.configdata.ConfigResponse;

import com.google.gson.Gson;

public class NorranorPreferenceManager {
    private static final String PREFERENCE_CONFIG = "config";
    private static final String PREFERENCE_TOKEN = "token";
    private static final String PREFERENCE_TOKEN_EXPIRATION = "token_expiration";
    private static final String PREFERENCE_AUTH_TOKEN = "auth_token";
    private static final String PREFERENCE_NOTIFICATION_LANGUAGE = "notif_lang";
    private static final String PREFERENCE_GENERAL_NOTIFICATIONS_ENABLED = "general_notifications";

    /**
     * Returns null when no config has been stored, because Gson's fromJson returns null for a null
     * string.
     */
    public static ConfigResponse getConfig(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String item = sharedPref.getString(PREFERENCE_CONFIG, null);
        return new Gson().fromJson(item,ConfigResponse.class);
    }

    public static boolean setConfig(Context context, ConfigResponse config) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREFERENCE_CONFIG,new Gson().toJson(config));
        return editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The expiry is compared with System.currentTimeMillis(), so it must be stored on that
        // millisecond scale. A missing value reads as 0 and counts as expired.
        long expiration = sharedPref.getLong(PREFERENCE_TOKEN_EXPIRATION, 0);

        // If token exists and has not expired yet
        if (expiration > 0 && expiration > System.currentTimeMillis()) {
            return sharedPref.getString(PREFERENCE_TOKEN, null);
        }

        return null;
    }

    public static boolean setToken(Context context, TokenResponse tokenResponse) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Token and expiry share one editor, so a single commit writes both.
        editor.putString(PREFERENCE_TOKEN, tokenResponse.token);
        editor.putLong(PREFERENCE_TOKEN_EXPIRATION, tokenResponse.expirationDate());
        return editor.commit();
    }

    public static String getAuthToken(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String authToken = sharedPref.getString(PREFERENCE_AUTH_TOKEN, null);
        // Example: a stored abc yields "Bearer abc", the form taken by the Authorization header
        // parameters in NireitbService.
        if (authToken != null) {
            return String.format("Bearer %s",authToken);
        }
        return null;
    }

    public static String getUserToken(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the same key as getAuthToken but returns the value without the Bearer prefix.
        return sharedPref.getString(PREFERENCE_AUTH_TOKEN, null);
    }

    public static boolean setAuthToken(Context context, String token) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREFERENCE_AUTH_TOKEN, token);
        return editor.commit();
    }

    public static String getNotifLanguage(Context context) {
       SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
       // Returns "eu" until a language has been saved.
       return sharedPref.getString(PREFERENCE_NOTIFICATION_LANGUAGE, "eu");
    }

    public static boolean setNotifLanguage(Context context, String language) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREFERENCE_NOTIFICATION_LANGUAGE, language);
        return editor.commit();
    }

    public static boolean getGeneralNotifications(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications count as off until they are explicitly enabled.
        return sharedPref.getBoolean(PREFERENCE_GENERAL_NOTIFICATIONS_ENABLED, false);
    }

    public static boolean setGeneralNotifications(Context context, boolean enabled) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(PREFERENCE_GENERAL_NOTIFICATIONS_ENABLED, enabled);
        return editor.commit();
    }
}
