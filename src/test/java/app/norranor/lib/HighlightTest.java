/*
 * Drives the main screen's highlight pager to check where tapping each highlight leads. An HLS
 * highlight opens the HLS player, a plain video opens the simple player, and a link goes to the
 * browser. Helpers find a highlight by page and title and capture the intent it starts. They build
 * the player from that intent and read the video URI it set. They also check that the player keeps
 * the system bars hidden. The error path checks that the HLS player shows a toast and finishes,
 * both when the token request fails and when the backend is down.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.norranor.R;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighlightTest extends BackendTest {

    /** Pages to the highlight, taps it and returns what it started. */
    private Intent tap(MainActivity main, int page, String title) {
        // Moving the pager and idling the main looper lets the pager create that page's fragment
        // before the fragment list is searched.
        main.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // Pages stay in the fragment manager, so the match is made on the title text, not on
        // position.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HighlightFragment && ((HighlightFragment) fragment).title.getText().toString().equals(title)) {
                fragment.getView().findViewById(R.id.highlight).performClick();
                // Robolectric's getNextStartedActivity returns null if the click started nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no highlight " + title);
    }

    private String played(Intent intent) {
        HlsVideoActivity player = Robolectric.buildActivity(HlsVideoActivity.class, intent).setup().get();
        // The URI is only set once the stream address is ready, so it is waited for before being
        // read.
        waitFor(() -> shadowOf(player.videoView).getVideoURIString() != null);
        assertTheBarsStayHidden(player);
        return shadowOf(player.videoView).getVideoURIString();
    }

    /** The player hides the system bars each time its window gets the focus back. */
    private static void assertTheBarsStayHidden(Activity player) {
        // Masking with the same three flags checks only these bits, so other visibility flags on
        // the decor view do not affect the result.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Two rounds show the bars are hidden again on a repeated focus gain, not just the first.
        for (int focus = 0; focus < 2; focus++) {
            player.onWindowFocusChanged(true);
            assertEquals(hidden, player.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        }
    }

    private void assertTheHlsPlayerShowsTheErrorAndCloses() {
        // The player is given a URL directly, so no highlight tap is needed.
        Intent intent = new Intent(context(), HlsVideoActivity.class).putExtra("url", "http://127.0.0.1:9/a.m3u8");
        HlsVideoActivity player = Robolectric.buildActivity(HlsVideoActivity.class, intent).setup().get();
        waitFor(player::isFinishing);
        assertEquals(context().getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
        // No URI was ever set, so the player failed before playback started.
        assertNull(shadowOf(player.videoView).getVideoURIString());
    }

    @Test
    public void anHlsHighlightPlaysWithAStreamTokenFetchedOnceThenReused() throws Exception {
        MainActivity main = startMain();
        Intent intent = tap(main, 0, "Azken saioa zuzenean");
        // The intent carries the bare playlist address; the token is added only inside the player.
        String link = backend.getBaseUrl() + "/hls/zuzenean/index.m3u8";
        assertEquals(HlsVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("url"));

        // The first play stores the token in preferences; it is read back afterwards to build the
        // expected URI, link + "?hdnts=" + token.
        String first = played(intent);
        String token = NorranorPreferenceManager.getToken(context());
        assertEquals(link + "?hdnts=" + token, first);
        // A second player built from the same intent must produce the identical URI, so it uses
        // the stored token.
        assertEquals(first, played(intent));
    }

    @Test
    public void aPlainVideoOpensTheSimplePlayerAndALinkTheBrowser() throws Exception {
        MainActivity main = startMain();
        // Page 1 holds the plain video and page 2 the web link.
        Intent video = tap(main, 1, "Trailerra");
        assertEquals(SimpleVideoActivity.class.getName(), video.getComponent().getClassName());
        SimpleVideoActivity player = Robolectric.buildActivity(SimpleVideoActivity.class, video).setup().get();
        assertEquals(backend.getBaseUrl() + "/videos/trailerra.mp4",
                shadowOf(player.<VideoView>findViewById(R.id.video)).getVideoURIString());
        assertTheBarsStayHidden(player);

        Intent link = tap(main, 2, "Norranor webgunea");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://norranor.example/berriak", link.getDataString());
    }

    @Test
    public void withoutAStreamTokenTheHlsPlayerShowsTheErrorAndCloses() {
        // The first pass fails the token request with a 500. The second pass, after stop, has no
        // backend at all. Both must end the same way.
        backend.failWith("/mam/REST/ServiceMultiweb/Security/TokenAuth/", 500);
        assertTheHlsPlayerShowsTheErrorAndCloses();
        backend.stop();
        assertTheHlsPlayerShowsTheErrorAndCloses();
    }
}
