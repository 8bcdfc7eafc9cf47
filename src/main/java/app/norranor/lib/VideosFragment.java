/*
 * Lists the episodes of one program, season by season, and starts VideoActivity for the one
 * chosen. newInstance stores the program id and title as arguments; onCreateView finds the views;
 * onActivityCreated, which the lifecycle runs afterwards, wires the list and starts loading
 * seasons. The season response picks the matching program, fills the season spinner and loads the
 * first season's episodes, and picking another season reloads them. Picking an episode writes the
 * static fields that VideoActivity reads and sends a queue of up to five episodes.
 */
package app.norranor.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.adapter.ChaptersAdapter;
import app.norranor.lib.cast.EpisodeCastData;
import app.norranor.lib.content.Chapter;
import app.norranor.lib.content.ChapterResponse;
import app.norranor.lib.content.Program;
import app.norranor.lib.content.ProgramResponse;
import app.norranor.lib.content.Season;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.service.VideoService;
import app.norranor.lib.utils.NameCleaner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosFragment extends Fragment implements ChaptersAdapter.OnChapterSelectedListener {

    private String title;
    /**
     * Static and shared by every instance: set from the arguments in onActivityCreated and read by
     * VideoActivity.onCreate.
     */
    static int programId;
    private RecyclerView chaptersRecyclerView;
    private ChaptersAdapter chaptersAdapter;
    private View seasonContainer;
    private Spinner seasonSpinner;
    VideoService service;
    String estadoPlay;
    private List<Season> seasons;
    /**
     * Copy of the episode list in the order the server sent it; buildQueue and the metadata index
     * use it.
     */
    private List<Chapter> sortedEpisodes;
    private View spinnerContainer;
    /**
     * Set on each selection before VideoActivity starts, which reads them in its onCreate.
     */
    static String nameEu;
    static String duration;

    public static VideosFragment newInstance(String title, int programId) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();

        args.putInt("program", programId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Overwrites the static programId, so the fragment created last decides what VideoActivity
        // sees.
        programId = getArguments().getInt("program");
        title = getArguments().getString("title");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        chaptersRecyclerView.setLayoutManager(layoutManager);
        chaptersAdapter = new ChaptersAdapter(getContext(), this);
        chaptersRecyclerView.setAdapter(chaptersAdapter);

        service = ServiceFactory.getVideoService();

        // Loading starts only after the adapter is attached, so the callbacks can fill it.
        getSeasons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Tracker t = ((NorranorApplication) getActivity().getApplication()).getDefaultTracker(); // Obtain the shared Tracker instance.
        t.setScreenName("Kapituluak");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        View view = inflater.inflate(R.layout.activity_videos, container, false);
        seasonContainer = view.findViewById(R.id.season_container);
        chaptersRecyclerView = view.findViewById(R.id.chapters_recyclerview);
        seasonSpinner = view.findViewById(R.id.spinner);
        spinnerContainer = view.findViewById(R.id.spinner_container);

        return view;
    }

    /**
     * The static fields must be set before startActivity because VideoActivity reads them in
     * onCreate. Both "kapituloa" and "id" carry idWebMedia. The metadata gets the chapter's
     * position in sortedEpisodes, where queue entries get idWebMedia.
     */
    @Override
    public void onChapterSelected(Chapter chapter) {
        estadoPlay = VideoActivity.estadoPlay;
        nameEu = chapter.nameEu;
        duration = chapter.getLength();
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("kapituloa", chapter.idWebMedia);
        intent.putExtra("id", chapter.idWebMedia);
        intent.putExtra("source", title);
        intent.putExtra("id_web_group", programId);
        intent.putParcelableArrayListExtra("queue", buildQueue(chapter));
        intent.putExtra("metadata", new EpisodeCastData(sortedEpisodes.indexOf(chapter),
                                          chapter.nameEu, "Norranor", chapter.stillImage,
                                          null));
        startActivity(intent);
    }

    /**
     * The chapter is not used: the shared text is always the configured share literal plus the
     * Android app URL. It relies on a config already stored in preferences.
     */
    @Override
    public void onShareClicked(Chapter episode) {

        ConfigResponse config = NorranorPreferenceManager.getConfig(getActivity());
        String extraText = config.getCodeConfig().getInfoGeneral().getLiteralak().getPartekatuBideoa().getEu() + " "
                         + config.getCodeConfig().getInfoGeneral().getUrlAppAndroidNahieran();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, extraText);
        startActivity(Intent.createChooser(i, "Elkarbanatu"));
    }

    /**
     * Takes the chosen episode and those after it, up to five. With eight episodes and the current
     * one at index 5, the queue holds indices 5 to 7; at index 1 it holds indices 1 to 5. current
     * must be in sortedEpisodes.
     */
    private ArrayList<EpisodeCastData> buildQueue(Chapter current) {
        int currentIndex = sortedEpisodes.indexOf(current);
        ArrayList<EpisodeCastData> queue = new ArrayList<>();

        // Current episode followed by the next ones, up to 5 in total

        for (int i = currentIndex; i < sortedEpisodes.size() && queue.size() < 5; i++) {
            Chapter ep = sortedEpisodes.get(i);
            queue.add(new EpisodeCastData(ep.idWebMedia, ep.nameEu, "Norranor", ep.stillImage, null));
        }
        return queue;
    }

    /**
     * Fetches every program and acts only on the one whose idWebGroup matches programId. Its
     * seasons are sorted in their natural order, and the season picker is shown only when there
     * are at least two. The spinner then loads a season's episodes on each selection, tapping
     * anywhere on the container opens the spinner, and the first season is loaded at once. A
     * failed request leaves the list empty.
     */
    private void getSeasons() {
        service.getDenboraldiak().enqueue(new Callback<ProgramResponse>() {
            @Override
            public void onResponse(Call<ProgramResponse> call, Response<ProgramResponse> response) {

                for (Program program : response.body().programs) {
                    if (program.idWebGroup == programId) {
                        seasons = program.webPlaylist;
                        Collections.sort(seasons);
                        if (seasons.size() > 1) {
                            seasonContainer.setVisibility(View.VISIBLE);
                        }
                        seasonSpinner.setAdapter(new SpinnerAdapter(getContext(), R.layout.spinner_item, seasons));
                        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                getChapters(seasons.get(i).id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        spinnerContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                seasonSpinner.performClick();
                            }
                        });
                        getChapters(seasons.get(0).id);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProgramResponse> call, Throwable t) {
            }
        });
    }

    /**
     * A response with a body replaces both the kept copy and the shown list; a null body leaves
     * the previous list; a failure shows an empty list.
     */
    private void getChapters(String seasonId) {
        service.getChapters(seasonId).enqueue(new Callback<ChapterResponse>() {
            @Override
            public void onResponse(Call<ChapterResponse> call, Response<ChapterResponse> response) {
                if (null != response.body()) {
                    // The copy holds the same Chapter objects that cleanChapters renames, so names
                    // in sortedEpisodes end up cleaned too, and indexOf finds the adapter's
                    // chapters.
                    sortedEpisodes = new ArrayList<>(response.body().chapters);
                    chaptersAdapter.setChapters(cleanChapters(response.body().chapters));
                }
            }

            @Override
            public void onFailure(Call<ChapterResponse> call, Throwable t) {
                chaptersAdapter.setChapters(new ArrayList<Chapter>());
            }
        });
    }

    /**
     * Cleans each name in place and returns a new list of the same objects in the same order.
     */
    private List<Chapter> cleanChapters(List<Chapter> original) {
        List<Chapter> result = new ArrayList<>();
        for (Chapter chapter : original) {
            chapter.nameEu = NameCleaner.clean(chapter.nameEu);
            result.add(chapter);
        }
        return result;
    }

    /**
     * Backs the spinner with the season list passed in, keeping the reference so that count and
     * items are read straight from it.
     */
    class SpinnerAdapter extends ArrayAdapter<Season> {

        List<Season> target;
        public SpinnerAdapter(@NonNull Context context, int resource, @NonNull List<Season> objects) {
            super(context, resource, objects);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            target = objects;
        }

        @Override
        public int getCount() {
            return target.size();
        }

        @Nullable
        @Override
        public Season getItem(int position) {
            return target.get(position);
        }

        /**
         * Defers to ArrayAdapter, which searches the same list given to the constructor.
         */
        @Override
        public int getPosition(@Nullable Season item) {
            return super.getPosition(item);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }
}
