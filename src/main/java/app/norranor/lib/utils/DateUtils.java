package app.norranor.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses the backend's timestamps, e.g. "2026-12-17T15:00:00+0100"; null for a null or
     * unreadable value.
     */
    public static Date getDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(value);
        } catch (Exception e) {
            return null;
        }
    }
}
