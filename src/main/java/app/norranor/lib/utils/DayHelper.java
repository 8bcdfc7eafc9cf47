/*
 * Turns timestamps into day labels for display. A timestamp on the same calendar day as the
 * helper's creation time gives GAUR, one day earlier gives ATZO, and two days earlier gives
 * HERENEGUN. Anything else is formatted as yyyy/MM/dd in the default locale. Because "today" is
 * fixed in the constructor, a long-lived instance keeps comparing against that day. The static
 * isSameDay compares two timestamps by calendar date.
 */
package app.norranor.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DayHelper {

    /**
     * Captured once in the constructor; all three label checks compare against it.
     */
    private Calendar todayCalendar;
    private SimpleDateFormat dateFormat;

    public DayHelper() {
        todayCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    }

    /**
     * Compares year, month and day in the default time zone, so two instants one millisecond apart
     * across midnight count as different days.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeStamp1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeStamp2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    public String getDay(long timeMillis) {
        Calendar messageDate = Calendar.getInstance();
        messageDate.setTimeInMillis(timeMillis);

        // Checks run from nearest day to furthest, and the first match wins.
        if (isGaur(messageDate)) {
            return "GAUR";
        }
        if (isAtzo(messageDate)) {
            return "ATZO";
        }
        if (isHerenegun(messageDate)) {
            return "HERENEGUN";
        }

        return dateFormat.format(messageDate.getTime());
    }

    private boolean isGaur(Calendar messageDate) {
        return (todayCalendar.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.MONTH) == messageDate.get(Calendar.MONTH) &&
                todayCalendar.get(Calendar.DAY_OF_MONTH) == messageDate.get(Calendar.DAY_OF_MONTH));
    }

    private boolean isAtzo(Calendar messageDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(messageDate.getTime());
        // Moves the message date forward one day instead of moving today back, and Calendar
        // handles month and year rollover. For example, the last day of a month plus one becomes
        // the first of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return (todayCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                todayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH));
    }

    private boolean isHerenegun(Calendar messageDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(messageDate.getTime());
        // Adding two days matches a message from two calendar days back at any hour of that day.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        return (todayCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                todayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH));
    }

}
