package com.quavovel.event;

/**
 * Sent on RxBus with the list position whose video should start playing.
 */
public class PlayEvent {
    private int position;

    public PlayEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
