/*
 * Plain stand-in for the YCVideoPlayer library (org.yczbj.ycvideoplayerlib), which cannot be had
 * here. It has only the members this app calls, plus the hooks its VideoPlayer stand-in needs.
 */
package org.yczbj.ycvideoplayerlib.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Overlay of a VideoPlayer: a cover image shown while nothing plays, an optional centre play
 * button shown while not playing, and a thin progress bar. A tap calls the click listener, or
 * without one toggles pause and restart.
 */
public class VideoPlayerController extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_ERROR = 4;
    private static final int PROGRESS_MAX = 1000;
    private static final long PROGRESS_PERIOD = 500;

    public interface OnClickVideoPlayListener {
        void ClickVideoPlayListener();
    }

    private final ImageView coverView;
    private final ImageView centerView;
    private final ProgressBar progressBar;
    private VideoPlayer videoPlayer;
    private OnClickVideoPlayListener onClickVideoPlayListener;
    private boolean centerPlayerVisible;
    private boolean listViewPlay;
    private boolean loop;
    private boolean progressVisible;
    private int state = STATE_IDLE;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer == null || state != STATE_PLAYING) {
                return;
            }
            int duration = videoPlayer.getDuration();
            progressBar.setProgress(duration > 0 ? (int) ((long) videoPlayer.getCurrentPosition() * PROGRESS_MAX / duration) : 0);
            postDelayed(this, PROGRESS_PERIOD);
        }
    };

    public VideoPlayerController(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerView = new ImageView(context);
        centerView.setVisibility(View.GONE);
        addView(centerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(PROGRESS_MAX);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickVideoPlayListener != null) {
                    onClickVideoPlayListener.ClickVideoPlayListener();
                } else if (videoPlayer != null) {
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                    } else {
                        videoPlayer.restart();
                    }
                }
            }
        });
    }

    /**
     * The cover image view, for the caller to load a picture into.
     */
    public ImageView imageView() {
        return coverView;
    }

    /**
     * Shows a centre play button with the given drawable (0 keeps the current one) while the
     * video is not playing.
     */
    public void setCenterPlayer(boolean visible, int imageRes) {
        centerPlayerVisible = visible;
        if (imageRes != 0) {
            centerView.setImageResource(imageRes);
        }
        refreshViews();
    }

    /**
     * Kept only: marks a player that lives in a list item.
     */
    public void setOnListViewPlay(boolean listViewPlay) {
        this.listViewPlay = listViewPlay;
    }

    public boolean isListViewPlay() {
        return listViewPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setOnClickVideoPlayListtener(OnClickVideoPlayListener listener) {
        this.onClickVideoPlayListener = listener;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setProgressVisible(boolean visible) {
        this.progressVisible = visible;
        refreshViews();
    }

    public int getState() {
        return state;
    }

    /**
     * Called by the player when it starts, pauses, completes, fails or is stopped.
     */
    public void onPlayStateChanged(int state) {
        this.state = state;
        refreshViews();
        removeCallbacks(progressUpdater);
        if (state == STATE_PLAYING && progressVisible) {
            post(progressUpdater);
        }
    }

    private void refreshViews() {
        boolean playing = state == STATE_PLAYING;
        boolean started = playing || state == STATE_PAUSED;
        coverView.setVisibility(started ? View.GONE : View.VISIBLE);
        centerView.setVisibility(centerPlayerVisible && !playing ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progressVisible && started ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressUpdater);
    }
}
