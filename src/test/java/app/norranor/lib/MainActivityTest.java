/*
 * Checks the main screen's menu entries, the auto-advancing highlight pager, and the pager's state
 * when highlights cannot load. Each menu entry is checked for what a tap on it opens: a program's
 * videos, login or profile depending on the stored auth token, a web link, or a contest. The tall
 * screen qualifier leaves the menu room to lay out every entry the tests tap.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.norranor.R;
import app.norranor.lib.nireitb.LoginActivity;
import app.norranor.lib.nireitb.ProfileActivity;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.view.HighlightPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest extends BackendTest {

    /**
     * RecyclerView only has holders for laid-out positions; a position off screen would return
     * null here and fail with a NullPointerException.
     */
    private static View entry(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.recyclerview);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheHighlightsAndEntriesAndActsOnTheTappedEntrysType() throws Exception {
        MainActivity main = startMain();
        ShadowActivity shadow = shadowOf(main);
        assertEquals("Bideoak", ((TextView) entry(main, 1).findViewById(R.id.title)).getText().toString());

        entry(main, 1).performClick();
        // Idling lets the fragment transaction started by the tap commit before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        VideosFragment videos = (VideosFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(100, videos.getArguments().getInt("program"));

        // The same entry leads to a different screen depending on whether an auth token is stored.
        // Without one it opens LoginActivity; after storing "abc" it opens ProfileActivity.
        entry(main, 2).performClick();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        NorranorPreferenceManager.setAuthToken(main, "abc");
        entry(main, 2).performClick();
        assertEquals(ProfileActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        entry(main, 3).performClick();
        Intent link = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://norranor.example/", link.getDataString());

        entry(main, 4).performClick();
        Intent contest = shadow.getNextStartedActivity();
        assertEquals(PhasesActivity.class.getName(), contest.getComponent().getClassName());
        // The contest id reaches the next screen as the PhasesActivity.CONTEST extra.
        assertEquals(42, contest.getIntExtra(PhasesActivity.CONTEST, 0));

        shadow.clickMenuItem(R.id.settings);
        assertEquals(EzarpenakActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHighlightPagerAdvancesEveryFiveSecondsAndWrapsUntilItsScreenCloses() throws Exception {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        // Stopping 100 ms short of SCROLL_DURATION and then idling the last 100 ms shows the page
        // advances exactly at that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HighlightPager.SCROLL_DURATION - 100));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pager.getCurrentItem());
        // With 3 pages, two more steps go from page 1 to 2, then wrap back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * HighlightPager.SCROLL_DURATION));
        assertEquals(0, pager.getCurrentItem());

        mainController.pause().stop().destroy();
        // After destroy, the same span of time no longer moves the pager, so the timer stops with
        // the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * HighlightPager.SCROLL_DURATION));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutHighlightsThePagerKeepsShowingProgress() throws Exception {
        // The config is stored before the backend stops, so only the highlight request fails.
        storeConfig();
        backend.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.viewpager).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress).getVisibility());
    }
}
