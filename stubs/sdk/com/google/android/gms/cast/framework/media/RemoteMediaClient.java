/*
 * Stand-in for the Cast SDK (see NotificationOptions): loads media on the session's receiver. With
 * no receiver on this machine it keeps what was loaded as the receiver's status, and reports each
 * change to its listeners on the main thread, as the real client does once the receiver answers.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaStatus mediaStatus;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns nothing and treats the load as done at once in this stub, whereas the Cast SDK
     * returns a PendingResult that completes only when the receiver answers.
     */
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        MediaQueueItem item = new MediaQueueItem.Builder(mediaInfo).setAutoplay(autoplay).build();
        update(new MediaStatus(Collections.singletonList(item), 0, playPosition), true);
    }

    /**
     * repeatMode and customData are ignored in this stub, whereas the Cast SDK sends both with the
     * queue to the receiver.
     */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        if (items == null || items.length == 0 || startIndex < 0 || startIndex >= items.length) {
            throw new IllegalArgumentException("Invalid queue or start index");
        }
        update(new MediaStatus(Arrays.asList(items), startIndex, playPosition), true);
    }

    public void seek(long position) {
        if (mediaStatus == null) {
            return;
        }
        update(new MediaStatus(mediaStatus.getQueueItems(), mediaStatus.getCurrentItemIndex(), position), false);
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaStatus == null ? null : mediaStatus.getMediaInfo();
    }

    private void update(MediaStatus status, boolean newMedia) {
        mediaStatus = status;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSendingRemoteMediaRequest();
        }
        handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                if (newMedia) {
                    listener.onQueueStatusUpdated();
                    listener.onMetadataUpdated();
                }
                listener.onStatusUpdated();
            }
        });
    }
}
