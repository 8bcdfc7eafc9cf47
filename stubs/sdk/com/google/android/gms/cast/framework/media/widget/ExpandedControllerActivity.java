/*
 * Stand-in for the Cast SDK (Cast receivers and Google Play services are not here): the expanded
 * controller screen. It shows the title and subtitle of what the receiver is playing.
 */
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public class ExpandedControllerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        MediaInfo media = session == null || session.getRemoteMediaClient() == null
                ? null : session.getRemoteMediaClient().getMediaInfo();
        if (media != null && media.getMetadata() != null) {
            text.setText(media.getMetadata().getString(MediaMetadata.KEY_TITLE) + "\n"
                    + media.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        }
        setContentView(text);
    }
}
