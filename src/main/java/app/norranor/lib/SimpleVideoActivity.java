/*
 * Plays the video at the URL from the video extra full screen with standard media controls, and
 * shows a progress bar until the player is prepared. The system bars are hidden again each time
 * the window gains focus.
 */
package app.norranor.lib;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.norranor.R;

public class SimpleVideoActivity extends NotificationAwareActivity implements MediaPlayer.OnPreparedListener{

   String titulo;
    static String estadoPlay;
    public static final int RESULT_FINISHED_VIDEO = 33;
    VideoView videoView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String direccion = getIntent().getStringExtra("video");
        titulo = getIntent().getStringExtra("title");


        setContentView(R.layout.activity_video);

        progressBar = findViewById(R.id.progress);
        videoView= findViewById(R.id.video);

        playVideo(direccion);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hiding runs on every focus gain, not only once, so the bars are hidden again after the
        // window loses and regains focus.
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
            hideBar();

    }

    public void hideBar()
    {
        // Each flag is set with OR, so a flag that is already set stays set. Each flag is
        // applied only from the API level that introduced it.
        int fs = getWindow().getDecorView().getSystemUiVisibility();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            fs |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            fs = (fs | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            fs |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // In sticky immersive mode a swipe shows the bars briefly, and they hide again on their
        // own.
        getWindow().getDecorView().setSystemUiVisibility(fs);
    }

    private void playVideo(String url) {

        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);

        estadoPlay="true";

        MediaController mediaController= new MediaController(this);

        // Anchoring to the video view places the controller over it.
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(this);
        // start is called before preparation finishes; VideoView holds the request and begins
        // playback once prepared, which is also when onPrepared hides the progress bar.
        videoView.start();


    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
    }
}
