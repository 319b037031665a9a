/*
 * Plain stand-in for the YCVideoPlayer library (org.yczbj.ycvideoplayerlib), which cannot be had
 * here. It has only the members this app calls, and plays through android.widget.VideoView
 * (MediaPlayer) whatever player type is set.
 */
package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;

import java.util.Map;

/**
 * A video view with a controller laid over it. setUp names the video; start loads and plays it;
 * pause, restart and isPlaying act on the loaded video.
 */
public class VideoPlayer extends FrameLayout {
    private VideoView videoView;
    private VideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private String loadedUrl;
    private boolean proView;
    private int playerType;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A different url stops what was playing; the new one loads on the next start().
     */
    public void setUp(String url, Map<String, String> headers) {
        if (videoView != null && loadedUrl != null && !loadedUrl.equals(url)) {
            videoView.stopPlayback();
            loadedUrl = null;
            notifyState(VideoPlayerController.STATE_IDLE);
        }
        this.url = url;
        this.headers = headers;
    }

    /**
     * Kept only: this stand-in always plays through MediaPlayer.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    /**
     * Whether the controller shows its progress bar.
     */
    public void setProView(boolean proView) {
        this.proView = proView;
        if (controller != null) {
            controller.setProgressVisible(proView);
        }
    }

    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setVideoPlayer(this);
            controller.setProgressVisible(proView);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.onPlayStateChanged(isPlaying() ? VideoPlayerController.STATE_PLAYING : VideoPlayerController.STATE_IDLE);
        }
    }

    public VideoPlayerController getController() {
        return controller;
    }

    /**
     * Loads the url given to setUp (if not loaded yet) and plays it. Without a url nothing happens.
     */
    public void start() {
        if (url == null) {
            return;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(videoView, 0, lp);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(controller != null && controller.isLoop());
                    notifyState(VideoPlayerController.STATE_PLAYING);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    notifyState(VideoPlayerController.STATE_COMPLETED);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    loadedUrl = null;
                    notifyState(VideoPlayerController.STATE_ERROR);
                    return true;
                }
            });
        }
        if (!url.equals(loadedUrl)) {
            videoView.setVideoURI(Uri.parse(url), headers);
            loadedUrl = url;
        }
        videoView.start();
        notifyState(VideoPlayerController.STATE_PLAYING);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
            notifyState(VideoPlayerController.STATE_PAUSED);
        }
    }

    /**
     * Goes on from where pause() stopped; before any start() it is start().
     */
    public void restart() {
        if (videoView == null || loadedUrl == null) {
            start();
            return;
        }
        videoView.start();
        notifyState(VideoPlayerController.STATE_PLAYING);
    }

    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    /**
     * A player taken off the screen (a recycled list item, a closed page) stops and frees its
     * media player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoView != null) {
            videoView.stopPlayback();
            loadedUrl = null;
            notifyState(VideoPlayerController.STATE_IDLE);
        }
    }

    private void notifyState(int state) {
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }
}
