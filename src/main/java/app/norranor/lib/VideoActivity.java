/*
 * Plays one episode full screen in landscape, either in the local VideoView or on a connected Cast
 * receiver. onCreate reads the episode metadata and queue from the intent, reads the program
 * fields that VideosFragment left in static fields, and logs analytics. With a Cast session it
 * fetches a video URL for every queue entry, one after another, then plays the first entry.
 * Without one it fetches a single URL and, on KITKAT and later, prefers a token-signed HLS URL.
 * playVideo either hands the queue to the receiver or starts local playback, and local completion
 * returns RESULT_FINISHED_VIDEO to the caller. The session listener is attached in onResume and
 * detached in onPause, and pending queue requests are cancelled in onDestroy.
 */
package app.norranor.lib;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.cast.EpisodeCastData;
import app.norranor.lib.cast.ExpandedControlsActivity;
import app.norranor.lib.content.EpisodeVideo;
import app.norranor.lib.content.EpisodeVideoResponse;
import app.norranor.lib.content.TokenResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.NorranorService;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.service.VideoService;
import app.norranor.lib.view.CustomMediaController;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoActivity extends NotificationAwareActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    VideoView videoView;
    ImageView imageView;
    Uri videoUri;
    /**
     * Media id from the "kapituloa" extra, used for the local URL request and the analytics screen
     * name.
     */
    int kapituloa;
    /**
     * Value of the "id" extra, handed back to the caller under "id" when local playback completes.
     */
    int orden;
    VideoService videoService;
    NorranorService service;
    ProgressBar progressBar;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private CastContext mCastContext;
    private MenuItem mediaRouteMenuItem;
    /** The queue's URL requests, disposed of when the screen is destroyed. */
    private Disposable queueRequests;
    /**
     * Shared play flag kept as the text "true" or "false": reset in onCreate, set by playVideo,
     * cleared on completion, and read by VideosFragment when a chapter is picked.
     */
    static String estadoPlay;
    /**
     * Metadata of the episode being shown; playVideo overwrites its videoUrl so that a later
     * switch to Cast can load it through buildMediaInfo.
     */
    EpisodeCastData episode;
    /**
     * Episodes to cast, with the selected one first; the Cast path fills each entry's videoUrl
     * before playing.
     */
    List<EpisodeCastData> queue;
    /**
     * Copied from VideosFragment's static fields at creation, so they reflect the last chapter
     * selected there.
     */
    int programId;
    String nombrePrograma;
    String duracion;
    /**
     * Result code sent with setResult when the local video plays to the end.
     */
    public static final int RESULT_FINISHED_VIDEO = 33;

    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * Builds the session listener, which only takes effect once onResume registers it, so it must
     * exist before then. A started or resumed session counts as connected; an ended session or a
     * failed start or resume counts as disconnected; the remaining callbacks do nothing.
     */
    private void setupCastListener() {

        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {

            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {

            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            // Stores the new session. If the local video is playing, it pauses it, shows the
            // poster and sends the current episode alone to the receiver at the same millisecond
            // position with autoplay, skipping the menu refresh. Otherwise it only refreshes the
            // menu so the cast button shows the new state.
            private void onApplicationConnected(CastSession castSession) {
                mCastSession = castSession;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    imageView.setVisibility(View.VISIBLE);
                    loadRemoteMedia(videoView.getCurrentPosition(),true, false);
                    return;
                }

                supportInvalidateOptionsMenu();
            }

            // Only refreshes the menu; local playback is not resumed when casting stops.
            private void onApplicationDisconnected() {
                supportInvalidateOptionsMenu();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        kapituloa = getIntent().getIntExtra("kapituloa", 0);
        orden = getIntent().getIntExtra("id", 0);
        // The metadata must be present: its title and id go to analytics right away and its image
        // to Picasso below.
        episode = getIntent().getParcelableExtra("metadata");
        queue = getIntent().getParcelableArrayListExtra("queue");
        programId = VideosFragment.programId;
        nombrePrograma = VideosFragment.nameEu;
        duracion = VideosFragment.duration;
        Tracker t = ((NorranorApplication) getApplication()).getDefaultTracker(); // Obtain the shared Tracker instance.
        // Looked up here only to pick the analytics category; it is read again at 198 after the
        // listener is set up.
        mCastSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        t.setScreenName("Bideoa: " + kapituloa);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory((mCastSession != null && mCastSession.isConnected() ? "Kapituloa ikusi Chromecast" : "Kapituloa ikusi"))
                .setAction(episode.title)
                .setLabel(String.valueOf(episode.id))
                .build());
        estadoPlay = "false";
        service = ServiceFactory.getNorranorService();
        videoService = ServiceFactory.getVideoService();
        setContentView(R.layout.activity_video);
                Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            progressBar = findViewById(R.id.progress);

            videoView = findViewById(R.id.video);
            imageView = findViewById(R.id.image);
            Picasso.with(this).load(episode.image).into(imageView);

            setupCastListener();
            mCastContext = CastContext.getSharedInstance(this);
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            // Cast branch: all queue URLs are resolved before anything plays, because the receiver
            // gets the whole queue at once.
            if (mCastSession != null && mCastSession.isConnected()) {
                Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.broadcaster.example/android_norranor/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
                service = retrofit.create(NorranorService.class);

                // concatWith subscribes to each request only after the previous one completes, so
                // responses arrive in queue order. A queue of three makes three requests back to
                // back. The queue must hold at least one entry because of get(0).
                Observable<EpisodeVideoResponse> observable = videoService.getVideoUrlObservable(queue.get(0).id);
                for (int i = 1; i < queue.size(); i++)
                    observable = observable.concatWith(videoService.getVideoUrlObservable(queue.get(i).id));
                // Requests run on a new thread, and callbacks come back on the main thread so they
                // can show toasts, finish the screen and touch views.
                observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EpisodeVideoResponse>() {
                       @Override
                       public void onSubscribe(Disposable d) {
                           Log.d("RX","onSubscribe");
                           // Keeps the subscription so onDestroy can cancel requests that are
                           // still pending.
                           queueRequests = d;
                       }

                       @Override
                       public void onNext(EpisodeVideoResponse value) {
                           Log.d("RX","onNext: " + value.episodes.get(0).renditions.get(0).pmdUrl);
                           // Matches the response to queue entries by comparing entry id with the
                           // response's idWebMedia, and copies the first rendition's URL to every
                           // entry that matches.
                           for (EpisodeCastData entry : queue) {
                           if (entry.id == value.episodes.get(0).idWebMedia)
                               entry.videoUrl = value.episodes.get(0).renditions.get(0).pmdUrl;
                           }
                       }

                       @Override
                       public void onError(Throwable e) {
                           Log.d("RX","onError: " + e.getMessage());
                           Toast.makeText(VideoActivity.this, R.string.video_error, Toast.LENGTH_LONG).show();
                           VideoActivity.this.finish();
                       }

                       @Override
                       public void onComplete() {
                           Log.d("RX","onComplete");
                            playVideo(queue.get(0).videoUrl);
                       }
                     }
                );
            } else {
                // Local branch: one request for this episode, with the callbacks delivered on the
                // main thread.
                videoService.getVideoUrl(kapituloa).enqueue(new Callback<EpisodeVideoResponse>() {
                    @Override
                    public void onResponse(Call<EpisodeVideoResponse> call, Response<EpisodeVideoResponse> response) {
                        // An error status brings no video: it is handled as a failed request.
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // From KITKAT on, the token-signed HLS stream is tried; older versions
                        // play the first rendition's URL directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            getTokenAndPlay(response.body().episodes.get(0));
                        else
                            playVideo(response.body().episodes.get(0).renditions.get(0).pmdUrl);
                       }

                    @Override
                    public void onFailure(Call<EpisodeVideoResponse> call, Throwable t) {
                        Toast.makeText(VideoActivity.this, R.string.video_error, Toast.LENGTH_LONG).show();
                        VideoActivity.this.finish();
                    }
                });
            }
    }

    /**
     * Detaching here means session changes made while the screen is in the background are not seen
     * until onResume attaches the listener again.
     */
    @Override
    protected void onPause() {
        videoView.pause();

        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (queueRequests != null) {
            queueRequests.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
    }

    /**
     * The cast menu is rebuilt whenever supportInvalidateOptionsMenu is called from the session
     * listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_cast, menu);
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
            menu, R.id.media_route_menu_item);
        return true;
    }

    /**
     * Reapplies full screen whenever the window regains focus, since the immersive flags can be
     * cleared while focus is elsewhere.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Uses the token cached in preferences when there is one, appending it as the hdnts query
     * parameter: hlsSurl "…/index.m3u8" with token "abc" gives "…/index.m3u8?hdnts=abc". Without a
     * cached token it requests one, stores it and plays the signed URL. If that request fails, it
     * plays the first rendition's URL instead, without a token.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getTokenAndPlay(final EpisodeVideo episode) {
        String token = NorranorPreferenceManager.getToken(getApplicationContext());
        if (token == null) {
            videoService.getToken().enqueue( new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    // An error status brings no token: it falls back as a failed request does.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Caching the token lets later episodes skip the token request.
                    NorranorPreferenceManager.setToken(getApplicationContext(), response.body());
                    playVideo(episode.hlsSurl + "?hdnts=" + response.body().token);
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    playVideo(episode.renditions.get(0).pmdUrl);
                }
            });
        } else
            playVideo(episode.hlsSurl + "?hdnts=" + token);
    }

    /**
     * Always sets the URI on the VideoView and records the URL on episode, even when casting, so a
     * later connect can send this URL. With a connected session it loads the whole queue from its
     * start at position 0, hides the spinner and keeps the poster visible. Otherwise it attaches
     * the controller and listeners before start(), so that onPrepared and onCompletion are called.
     */
    private void playVideo(String source) {
            videoUri = Uri.parse(source);
            episode.videoUrl = videoUri.toString();
            videoView.setVideoURI(videoUri);
            estadoPlay = "true";
        if (mCastSession != null && mCastSession.isConnected()) {
            loadRemoteMedia(0, true, true);
            mCastSession.getRemoteMediaClient().seek(0);
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            MediaController mediaController = new CustomMediaController(VideoActivity.this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.start();
        }
    }

    /**
     * Hides the spinner and poster once the local media is ready, so the video becomes visible.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {


        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    /**
     * finish() only schedules the close, so the flag reset after it still runs.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        Intent intent = new Intent();
        intent.putExtra("id", orden);
        setResult(RESULT_FINISHED_VIDEO, intent);
        finish();
        estadoPlay = "false";
    }

    /**
     * Returns without doing anything if there is no session or no remote client. The listener is
     * one-shot: the first status update opens ExpandedControlsActivity and then removes the
     * listener, so later updates do not open it again. The position is in milliseconds.
     */
    private void loadRemoteMedia(int position, boolean autoPlay, boolean useQueue) {
        if (mCastSession == null) {
            return;
        }

        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(VideoActivity.this, ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });

        // The queue path starts at item index 0 and loads every queue entry; the single path loads
        // only the current episode.
        if (useQueue)
            remoteMediaClient.queueLoad(buildMediaQueue(), 0, 0, position, null);
        else
            remoteMediaClient.load(buildMediaInfo(episode), autoPlay, position);
    }

    /**
     * Makes one queue item per entry, in queue order, each set to autoplay and to preload 20
     * seconds before the item ahead of it ends; five entries give five items.
     */
    private MediaQueueItem[] buildMediaQueue() {
        MediaQueueItem[] mediaItems = new MediaQueueItem[queue.size()];
        for (int i = 0; i < queue.size(); i++) {
            MediaInfo mediaInfo = buildMediaInfo(queue.get(i));
            MediaQueueItem mediaItem = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20).build();
            mediaItems[i] = mediaItem;
        }
        return mediaItems;
        }

    /**
     * The program becomes the subtitle, the title stays the title and the image is the artwork.
     * The content type is always declared as video/mp4 with a buffered stream type.
     */
    private MediaInfo buildMediaInfo(EpisodeCastData episode) {

        MediaMetadata movieMetadata = new MediaMetadata();

        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, episode.program);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, episode.title);
        movieMetadata.addImage(new WebImage(Uri.parse(episode.image)));

        return new MediaInfo.Builder(episode.videoUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .build();
    }
}
