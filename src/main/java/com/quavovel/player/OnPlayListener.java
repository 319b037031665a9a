package com.quavovel.player;

import com.quavovel.data.entity.RingEntity;

/**
 * Playback callbacks of PlayerManager, all on the main thread.
 */
public interface OnPlayListener {
    /**
     * The ring is loaded and about to start.
     */
    void onPrepared(RingEntity entity);

    void onStart();

    /**
     * Stopped by a second tap, by stop(), or because another ring started.
     */
    void onStop();

    /**
     * The player was reset and holds no ring.
     */
    void onReset();

    /**
     * The ring played to its end.
     */
    void onComplete();

    /**
     * @param progress fraction played, 0 to 1
     * @param total    length of the ring in ms
     * @param current  time played so far in ms
     */
    void inProgress(float progress, long total, int current);

    void onError(Throwable e);
}
