package com.quavovel.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavovel.data.entity.RingEntity;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.util.LogUtil;

/**
 * Plays one ring at a time from its URL. Playing the ring that is already playing stops it;
 * playing another ring stops the current one first. Use it from the main thread.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_COMPLETED = 4;

    /**
     * How often inProgress is reported while playing, in ms.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private static PlayerManager instance;
    private MediaPlayer mediaPlayer;
    private RingEntity ringEntity;
    private OnPlayListener playListener;
    private int state = STATE_IDLE;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING || mediaPlayer == null) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            int current = mediaPlayer.getCurrentPosition();
            if (playListener != null && duration > 0) {
                playListener.inProgress(current / (float) duration, duration, current);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * True from play() until the ring stops, completes, fails or the player is reset, including
     * while the ring is still loading.
     */
    public boolean isPlaying() {
        return state == STATE_PREPARING || state == STATE_PLAYING;
    }

    /**
     * The ring last given to play(), also after it stopped; null before the first play and after
     * reset().
     */
    public RingEntity getRingEntity() {
        return ringEntity;
    }

    public void setPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Starts loading the ring's audio and plays it once loaded. The API's playurl is used, or the
     * web page's playUrl when that is empty. A second call for the ring that is playing stops it.
     */
    public void play(RingEntity entity) {
        if (entity == null) {
            return;
        }
        if (isPlaying() && ringEntity != null && TextUtils.equals(ringEntity.getRingid(), entity.getRingid())) {
            stop();
            return;
        }
        if (isPlaying()) {
            stop();
        }
        ringEntity = entity;
        String url = entity.getPlayurl();
        if (TextUtils.isEmpty(url)) {
            url = entity.getPlayUrl();
        }
        if (TextUtils.isEmpty(url)) {
            fail(new IllegalArgumentException("ring " + entity.getRingid() + " has no play url"));
            return;
        }
        try {
            MediaPlayer player = getMediaPlayer();
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(OkHttpUtils.rewriteUrl(url));
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * Stops the ring that is playing or loading and tells the listener. Does nothing otherwise.
     */
    public void stop() {
        if (!isPlaying()) {
            return;
        }
        handler.removeCallbacks(progressTask);
        try {
            if (state == STATE_PLAYING) {
                mediaPlayer.stop();
            } else {
                // A player still preparing cannot be stopped, only reset.
                mediaPlayer.reset();
            }
        } catch (IllegalStateException e) {
            LogUtil.e("playermanager", "stop: " + e.getMessage());
        }
        state = STATE_STOPPED;
        if (playListener != null) {
            playListener.onStop();
        }
    }

    /**
     * Stops whatever plays, drops the ring and tells the listener.
     */
    public void reset() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        state = STATE_IDLE;
        ringEntity = null;
        if (playListener != null) {
            playListener.onReset();
        }
    }

    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
        return mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A ring stopped or replaced while loading is not started.
        if (state != STATE_PREPARING) {
            return;
        }
        if (playListener != null) {
            playListener.onPrepared(ringEntity);
        }
        mp.start();
        state = STATE_PLAYING;
        if (playListener != null) {
            playListener.onStart();
        }
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // MediaPlayer also calls this after an error it was not told was handled.
        if (state != STATE_PLAYING) {
            return;
        }
        handler.removeCallbacks(progressTask);
        state = STATE_COMPLETED;
        if (playListener != null) {
            playListener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        fail(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    private void fail(Throwable e) {
        LogUtil.e("playermanager", "error: " + e.getMessage());
        handler.removeCallbacks(progressTask);
        state = STATE_IDLE;
        if (playListener != null) {
            playListener.onError(e);
        }
    }
}
