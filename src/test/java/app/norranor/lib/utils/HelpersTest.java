/*
 * Robolectric unit tests of small helpers: day labels, colours made from strings, chapter order,
 * spinner lookup, name cleaning, stream token expiry and the message box. Each test builds its
 * object directly and checks its results with fixed inputs; only the day test reaches into a
 * private field, to pin the current date.
 */
package app.norranor.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.core.graphics.ColorUtils;

import app.norranor.R;
import app.norranor.lib.adapter.SpinnerAdapter;
import app.norranor.lib.content.Chapter;
import app.norranor.lib.content.TokenResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * None of these tests need the stub backend, so the class does not extend BackendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Milliseconds for an exact hour; clear() zeroes the minutes, seconds and milliseconds, and
     * month is Calendar's zero-based constant.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 2024 is a leap year, so the day before 1 March is 29 February, which tests the month end.
     */
    @Test
    public void dayHelperNamesTodayYesterdayAndTheDayBeforeAcrossAMonthEnd() throws Exception {
        DayHelper helper = new DayHelper();
        // "today" is taken when the helper is made: it is pinned here to 1 March 2024, 10:00
        Field today = DayHelper.class.getDeclaredField("todayCalendar");
        // todayCalendar is private, so reflection is used to reach it.
        today.setAccessible(true);
        ((Calendar) today.get(helper)).setTimeInMillis(at(2024, Calendar.MARCH, 1, 10));

        // The hour has no effect: midnight on the same day is still today, and 23:00 the day
        // before is still yesterday.
        assertEquals("GAUR", helper.getDay(at(2024, Calendar.MARCH, 1, 0)));
        assertEquals("ATZO", helper.getDay(at(2024, Calendar.FEBRUARY, 29, 23)));
        assertEquals("HERENEGUN", helper.getDay(at(2024, Calendar.FEBRUARY, 28, 1)));
        // Days further back, and days after today, are shown as the date with slashes.
        assertEquals("2024/02/27", helper.getDay(at(2024, Calendar.FEBRUARY, 27, 12)));
        assertEquals("2024/03/02", helper.getDay(at(2024, Calendar.MARCH, 2, 12)));
    }

    /**
     * Checks that a colour depends only on its string and that every colour shares one saturation
     * and lightness.
     */
    @Test
    public void colorGeneratorGivesEachStringItsOwnHueAtOneSaturationAndLightness() {
        assertEquals(ColorGenerator.colorFromString("ane"), ColorGenerator.colorFromString("ane"));
        assertNotEquals(ColorGenerator.colorFromString("ane"), ColorGenerator.colorFromString("jon"));
        // The 0.02 tolerance covers rounding from HSL to 8-bit RGB and back.
        for (int i = 0; i < 200; i++) {
            float[] hsl = new float[3];
            ColorUtils.colorToHSL(ColorGenerator.colorFromString("user" + i), hsl);
            assertEquals("user" + i, 0.79f, hsl[1], 0.02f);
            assertEquals("user" + i, 0.54f, hsl[2], 0.02f);
        }
    }

    /**
     * Checks that chapters with the same play order compare as equal and that a sort puts the
     * higher order first.
     */
    @Test
    public void chaptersSortByDescendingPlayOrderAndEqualOrdersCompareEqual() {
        Chapter first = new Chapter();
        first.playOrden = 2;
        Chapter same = new Chapter();
        same.playOrden = 2;
        Chapter later = new Chapter();
        later.playOrden = 5;
        // Equal playOrden gives 0, also when a chapter is compared with itself.
        assertEquals(0, first.compareTo(same));
        assertEquals(0, first.compareTo(first));
        List<Chapter> chapters = new ArrayList<>(Arrays.asList(first, later));
        // Sorting puts 5 before 2, so the order is descending.
        Collections.sort(chapters);
        assertEquals(Arrays.asList(later, first), chapters);
    }

    @Test
    public void aSpinnerAdapterFindsItemsInTheListItWasLastGiven() {
        SpinnerAdapter<String> adapter = new SpinnerAdapter<>(RuntimeEnvironment.getApplication(), R.layout.spinner_item,
                new ArrayList<>(Arrays.asList("araba", "bizkaia")));
        // updateItems replaces the list, so the lookup finds gipuzkoa, which was only in the new
        // one, at position 0.
        adapter.updateItems(Arrays.asList("gipuzkoa", "bizkaia"));
        assertEquals(0, adapter.getPosition("gipuzkoa"));
        assertEquals(1, adapter.getPosition("bizkaia"));
    }

    /**
     * As the two cases show, the result is the text after the first opening parenthesis, or all of
     * it if there is none, up to the first closing one.
     */
    @Test
    public void nameCleanerKeepsWhatFollowsTheFirstParenthesis() {
        assertEquals("Ane Bilbo", NameCleaner.clean("Ane Bilbo)"));
        // After the first "(" comes "b (c))", and cutting at its first ")" leaves "b (c".
        assertEquals("b (c", NameCleaner.clean("a (b (c))"));
    }

    /**
     * Checks that getToken returns null both for an expired token and for one whose end date
     * cannot be parsed.
     */
    @Test
    public void anExpiredOrUnreadableStreamTokenIsNotUsed() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        TokenResponse token = new TokenResponse();
        token.token = "st=1~hmac=abc";
        // The end of validity is a minute in the past, so getToken gives null.
        token.finValidez = iso.format(System.currentTimeMillis() - 60_000);
        NorranorPreferenceManager.setToken(context, token);
        assertNull(NorranorPreferenceManager.getToken(context));
        // An end date that cannot be parsed also makes getToken return null.
        token.finValidez = "not a date";
        NorranorPreferenceManager.setToken(context, token);
        assertNull(NorranorPreferenceManager.getToken(context));
    }

    @Test
    public void alertHelperShowsTheMessageWithItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and message come from strings and the button label from a resource id, so the
        // positive button shows that resource's text.
        AlertHelper.displayMessageBox(activity, "Kontuz", "Mezua", R.string.ok);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kontuz", shadowOf(dialog).getTitle().toString());
        assertEquals("Mezua", shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
