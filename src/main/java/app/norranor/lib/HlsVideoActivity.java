/*
 * Plays a streamed video full screen with a MediaController, records an analytics screen view
 * named after the title, and returns a result when playback ends. Playback needs a token. A token
 * cached in preferences is appended to the URL at once; otherwise one is fetched, cached and then
 * used. A failed fetch shows an error toast and closes the screen. The progress bar stays visible
 * until the player reports it is prepared, and the static estadoPlay string reads "true" from the
 * start of playback until completion or the next onCreate.
 */
package app.norranor.lib;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import app.norranor.R;
import app.norranor.lib.content.TokenResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.service.VideoService;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HlsVideoActivity extends NotificationAwareActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    VideoService service;
    /**
     * Result code given to setResult when the video plays to its end.
     */
    public static final int RESULT_FINISHED_VIDEO = 33;
    String title;
    int orden;
    /**
     * Static, so one value is shared by every instance; it holds the text "true" or "false" rather
     * than a boolean.
     */
    static String estadoPlay;

    VideoView videoView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        estadoPlay = "false";

        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        // tracker
        Tracker t = ((NorranorApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Bideoa: " + title);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        service = ServiceFactory.getVideoService();

        setContentView(R.layout.activity_video);

        progressBar = findViewById(R.id.progress);
        videoView = findViewById(R.id.video);

        // Called after the views are found, because a cached token makes playVideo run immediately
        // and use videoView.
        getTokenAndPlay(url);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the fullscreen flags each time the window regains focus.
        if (hasFocus) {
            hideBar();
        }
    }

    /**
     * Antzuko modua piztu barrak ezkutatuz
     */
    public void hideBar() {
        // Starts from the current flags and only ORs new ones in, so flags set elsewhere are kept;
        // each group is added only on API levels that define it.
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // In sticky immersive mode a swipe shows the bars briefly, and they then hide again by
            // themselves.
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        this.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }


    private void getTokenAndPlay(String videoUrl) {
        String token = NorranorPreferenceManager.getToken(getApplicationContext());

        // A null token means none is cached yet; a cached token is reused without a new request.
        if (token == null) {

            service.getToken().enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    // An error status brings no token: it is handled as a failed request.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Cached before playing, so later videos skip the token request.
                    NorranorPreferenceManager.setToken(getApplicationContext(), response.body());

                    // Example: url "stream.m3u8" with token "abc" plays "stream.m3u8?hdnts=abc".
                    playVideo(videoUrl + "?hdnts=" + response.body().token);
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    Toast.makeText(HlsVideoActivity.this, R.string.video_error, Toast.LENGTH_LONG).show();
                    // Closing on failure means the screen is not left open with nothing to play.
                    finish();
                }
            });

        } else {
            playVideo(videoUrl + "?hdnts=" + token);
        }
    }


    private void playVideo(String videoUrl) {
        Uri videoUri = Uri.parse(videoUrl);
        videoView.setVideoURI(videoUri);
        // Marked as playing once the URI is set, before the player has prepared.
        estadoPlay = "true";

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // This activity handles both events: onPrepared hides the progress bar and onCompletion
        // returns the result.
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Intent intent = new Intent();
        intent.putExtra("orden", orden);
        // The result is set before finish() so that it is delivered, together with orden under the
        // "orden" extra, to the activity that started this one for a result.
        setResult(RESULT_FINISHED_VIDEO, intent);
        finish();
        estadoPlay = "false";
    }

}
