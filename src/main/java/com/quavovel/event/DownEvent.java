package com.quavovel.event;

/**
 * Posted on EventBus while a template's resource pack downloads: progress events, then one
 * completion event with the path of the downloaded file, or one event with the error when the
 * download or unpacking fails.
 */
public class DownEvent {
    private float progress;
    private boolean complete;
    private String path;
    private String error;

    public DownEvent(float progress, boolean complete) {
        this.progress = progress;
        this.complete = complete;
    }

    public DownEvent(boolean complete, String path) {
        this.progress = 1.0F;
        this.complete = complete;
        this.path = path;
    }

    public DownEvent(String error) {
        this.error = error;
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

    public String getError() {
        return error;
    }
}
