package com.quavovel.event;

/**
 * Posted on EventBus while a template's resource pack downloads: progress events, then one
 * completion event with the path of the downloaded file.
 */
public class DownEvent {
    private float progress;
    private boolean complete;
    private String path;

    public DownEvent(float progress, boolean complete) {
        this.progress = progress;
        this.complete = complete;
    }

    public DownEvent(boolean complete, String path) {
        this.progress = 1.0F;
        this.complete = complete;
        this.path = path;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getPath() {
        return path;
    }
}
