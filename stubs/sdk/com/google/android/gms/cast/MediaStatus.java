/*
 * Stand-in for the Cast SDK (see MediaMetadata): what the receiver holds, its queue and the play
 * position.
 */
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public class MediaStatus {
    private final List<MediaQueueItem> queueItems;
    private final int currentIndex;
    private final long streamPosition;

    public MediaStatus(List<MediaQueueItem> queueItems, int currentIndex, long streamPosition) {
        this.queueItems = new ArrayList<>(queueItems);
        this.currentIndex = currentIndex;
        this.streamPosition = streamPosition;
    }

    public List<MediaQueueItem> getQueueItems() {
        return queueItems;
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    public MediaInfo getMediaInfo() {
        return queueItems.isEmpty() ? null : queueItems.get(currentIndex).getMedia();
    }
}
