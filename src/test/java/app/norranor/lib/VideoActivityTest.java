/*
 * Checks the chapter player end to end, starting from a real chapter tap on a program's screen. It
 * covers the tokenized stream and the end-of-video result, and the first-rendition fallback when
 * the token is refused. It also covers the error toast when the video is unknown or the request
 * fails. With a cast session, the chapter and the ones after it are queued on the receiver. Cast
 * sessions are opened on the shared CastContext and always ended in a finally block.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.norranor.R;
import app.norranor.lib.cast.ExpandedControlsActivity;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest extends BackendTest {

    /** What tapping the first chapter of the program's first season starts. */
    private Intent firstChapter() throws Exception {
        // Entry 1 is the program and 2 is its first season's chapter count; the tap's intent
        // carries the chapter id and the queue.
        MainActivity main = VideosFragmentTest.openProgram(this, 1, 2);
        VideosFragmentTest.chapters(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aChapterPlaysItsTokenizedStreamAndReportsItsEnd() throws Exception {
        Intent intent = firstChapter();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(player.videoView).getVideoURIString() != null);
        // The stream is the chapter's HLS master playlist with the stored token appended as hdnts.
        assertEquals(backend.getBaseUrl() + "/hls/5101/master.m3u8?hdnts=" + NorranorPreferenceManager.getToken(player),
                shadowOf(player.videoView).getVideoURIString());

        // Calling the completion listener stands in for playback reaching its end; the player
        // argument is unused by the check.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(VideoActivity.RESULT_FINISHED_VIDEO, shadowOf(player).getResultCode());
        assertEquals(5101, shadowOf(player).getResultIntent().getIntExtra("id", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aRefusedStreamTokenPlaysTheFirstRenditionInstead() throws Exception {
        Intent intent = firstChapter();
        // The failure is installed after the chapter list is loaded, so only the player's token
        // request is refused.
        backend.failWith("/mam/REST/ServiceMultiweb/Security/TokenAuth/", 500);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(player.videoView).getVideoURIString() != null);
        assertEquals(backend.getBaseUrl() + "/videos/5101-720.mp4", shadowOf(player.videoView).getVideoURIString());
        // A refused token leaves no token stored.
        assertNull(NorranorPreferenceManager.getToken(player));
    }

    private static void assertTheErrorShowsAndThePlayerCloses(Intent intent) {
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        waitFor(player::isFinishing);
        assertEquals(player.getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownVideoOrAFailedVideoRequestShowsTheErrorAndCloses() throws Exception {
        Intent intent = firstChapter();
        // new Intent copies the original, so changing kapituloa to 9999 leaves intent unchanged
        // for the second check.
        assertTheErrorShowsAndThePlayerCloses(new Intent(intent).putExtra("kapituloa", 9999));
        backend.stop();
        assertTheErrorShowsAndThePlayerCloses(intent);
    }

    @Test
    public void withACastSessionTheChapterAndTheOnesAfterItAreQueuedOnTheReceiver() throws Exception {
        Intent intent = firstChapter();
        SessionManager sessions = CastContext.getSharedInstance(context()).getSessionManager();
        // The session is started before the player is built, so the player queues on the receiver.
        sessions.startSession();
        try {
            VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
            Intent controls = shadowOf(player).getNextStartedActivity();
            assertEquals(ExpandedControlsActivity.class.getName(), controls.getComponent().getClassName());

            RemoteMediaClient client = sessions.getCurrentCastSession().getRemoteMediaClient();
            List<MediaQueueItem> queue = client.getMediaStatus().getQueueItems();
            // Tapping chapter 5101 queues it and 5102 after it, 2 items, with playback at index 0.
            assertEquals(2, queue.size());
            assertEquals(backend.getBaseUrl() + "/videos/5101-720.mp4", queue.get(0).getMedia().getContentId());
            assertEquals(backend.getBaseUrl() + "/videos/5102-720.mp4", queue.get(1).getMedia().getContentId());
            assertEquals("Neguko berezia", queue.get(1).getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));
            assertEquals(0, client.getMediaStatus().getCurrentItemIndex());
        } finally {
            // Ended in finally so an open session on the shared CastContext does not leak into
            // later tests.
            sessions.endCurrentSession(true);
        }
    }

    @Test
    public void aFailedQueueRequestCastsNothingAndCloses() throws Exception {
        Intent intent = firstChapter();
        SessionManager sessions = CastContext.getSharedInstance(context()).getSessionManager();
        sessions.startSession();
        try {
            // The backend is stopped after the chapter tap, so the intent exists but the player's
            // request fails.
            backend.stop();
            VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            waitFor(player::isFinishing);
            // A null media status means nothing was loaded on the receiver.
            assertNull(sessions.getCurrentCastSession().getRemoteMediaClient().getMediaStatus());
        } finally {
            sessions.endCurrentSession(true);
        }
    }
}
