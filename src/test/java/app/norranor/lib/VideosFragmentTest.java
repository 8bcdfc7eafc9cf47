/*
 * Checks a program's video screen: the season picker, the chapter list with titles and durations,
 * and sharing a chapter. It also checks what tapping a chapter starts, with the tapped chapter and
 * the ones after it as a queue. openProgram and chapters are package-visible so VideoActivityTest
 * can reach a chapter through the same path.
 */
package app.norranor.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.cast.EpisodeCastData;
import app.norranor.lib.content.configdata.ConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest extends BackendTest {

    /**
     * Returns null until the videos fragment's layout is in place, which openProgram's wait checks
     * for.
     */
    static RecyclerView chapters(MainActivity main) {
        return main.findViewById(R.id.chapters_recyclerview);
    }

    /**
     * Throws a NullPointerException if no holder is bound at that position.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Opens the program from its main screen entry and waits for its first season's chapters. */
    static MainActivity openProgram(BackendTest test, int entry, int chapters) throws Exception {
        // The menu entry must be tapped on a started main screen, so the program opens through the
        // real fragment swap.
        MainActivity main = test.startMain();
        RecyclerView menu = main.findViewById(R.id.recyclerview);
        menu.findViewHolderForAdapterPosition(entry).itemView.performClick();
        // The wait needs the list to exist, to hold the expected count and to have its first row
        // bound. Only then can rows be read without null holders.
        waitFor(() -> chapters(main) != null && chapters(main).getAdapter().getItemCount() == chapters
                && chapters(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chapterTitle) != null);
        return main;
    }

    @Test
    public void aProgramListsItsSeasonsAndTheirChaptersAndSharesOne() throws Exception {
        ConfigResponse config = storeConfig();
        MainActivity main = openProgram(this, 1, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.season_container).getVisibility());
        Spinner seasons = main.findViewById(R.id.spinner);
        // The picker opens on the second season, whose first chapter is checked below.
        assertEquals("2. denboraldia", seasons.getSelectedItem().toString());
        assertEquals("Udako berezia", text(chapters(main), 0, R.id.chapterTitle));
        assertEquals("01:02:05", text(chapters(main), 0, R.id.chapterDuration));

        chapters(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share).performClick();
        // The started activity is a chooser, and the share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is a fixed prefix followed by the Android URL from the stored config, so the
        // config returned by storeConfig is kept.
        assertEquals("Begiratu bideo hau Norranor-en! " + config.getCodeConfig().getInfoGeneral().getUrlAppAndroidNahieran(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        seasons.setSelection(1);
        // Season index 1 has 3 chapters; idling afterwards binds the rows before they are read.
        waitFor(() -> chapters(main).getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lehen saioa", text(chapters(main), 0, R.id.chapterTitle));

        chapters(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(5002, play.getIntExtra("kapituloa", 0));
        // Tapping index 1 of 3 chapters queues it and the one after it: 2 items, 5002 then 5003.
        ArrayList<EpisodeCastData> queue = play.getParcelableArrayListExtra("queue");
        assertEquals(2, queue.size());
        assertEquals(5003, queue.get(1).id);
    }

    @Test
    public void aProgramWithOneSeasonShowsNoSeasonPicker() throws Exception {
        MainActivity main = startMain();
        // The fragment is put in directly with program 200 instead of through a menu entry;
        // commitNow applies it before the wait.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, VideosFragment.newInstance("Laburrak", 200)).commitNow();
        waitFor(() -> chapters(main).getAdapter().getItemCount() == 1
                && chapters(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chapterTitle) != null);
        assertEquals("Itsasoa", text(chapters(main), 0, R.id.chapterTitle));
        // With one season the picker container is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.season_container).getVisibility());
    }
}
