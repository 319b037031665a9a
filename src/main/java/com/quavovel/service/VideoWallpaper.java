/*
 * Plays a video file as a live wallpaper. setToWallPaper either opens the system live-wallpaper
 * preview or, when this service is already the wallpaper, sends an app-only broadcast. Each
 * VideoEngine holds its own MediaPlayer, surface holder and prepared flag, which the surface
 * callbacks, visibility changes and reload receiver all share. A player is built when the surface
 * appears or a reload arrives, and released when the surface goes.
 */
package com.quavovel.service;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.quavovel.manager.FileManager;

import java.io.File;

/**
 * 视频动态壁纸: plays FileManager.getDefaultVideoPath() (default_video.mp4 in the video folder),
 * muted and looping, on the wallpaper surface while the wallpaper is visible.
 */
public class VideoWallpaper extends WallpaperService {
    /**
     * Sent when the wallpaper is already ours and its video file changed.
     */
    public static final String ACTION_RELOAD = "com.quavovel.service.VideoWallpaper.RELOAD";

    /**
     * Opens the system's live-wallpaper preview for this service, where the user confirms it. When
     * this wallpaper is already set, the running engine reloads the video instead.
     */
    public void setToWallPaper(Activity activity) {
        // getWallpaperInfo gives null for a static image wallpaper, so that case falls through to
        // the preview.
        WallpaperInfo info = WallpaperManager.getInstance(activity).getWallpaperInfo();
        if (info != null && activity.getPackageName().equals(info.getPackageName())
                && VideoWallpaper.class.getName().equals(info.getServiceName())) {
            // Limiting the broadcast to this package lets it reach the engines' receivers, which
            // are registered as not exported from API 33.
            Intent reload = new Intent(ACTION_RELOAD);
            reload.setPackage(activity.getPackageName());
            activity.sendBroadcast(reload);
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaper.class));
        activity.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * surfaceHolder is non-null only between onSurfaceCreated and onSurfaceDestroyed; prepared is
     * true only once the current player has finished preparing.
     */
    private class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;
        private boolean prepared;
        private SurfaceHolder surfaceHolder;
        private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reload that arrives with no surface is ignored, because the next
                // onSurfaceCreated reads the file again anyway.
                if (surfaceHolder != null) {
                    startPlayer(surfaceHolder);
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            IntentFilter filter = new IntentFilter(ACTION_RELOAD);
            // From API 33 a runtime receiver must state whether it is exported, so the
            // three-argument overload is needed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(reloadReceiver, filter);
            }
        }

        @Override
        public void onDestroy() {
            // Balances the registration made in onCreate, so each engine removes exactly its own
            // receiver.
            unregisterReceiver(reloadReceiver);
            super.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceHolder = holder;
            startPlayer(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceHolder = null;
            // The player renders into this surface, so it is released before the surface goes
            // away.
            releasePlayer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Before preparation finishes, start would be called too early; the onPrepared
            // callback starts the video instead if the wallpaper is visible by then.
            if (mediaPlayer == null || !prepared) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        /**
         * A missing or unplayable file leaves the surface empty.
         */
        private void startPlayer(SurfaceHolder holder) {
            // Releasing first means a reload replaces the old player instead of leaving two
            // drawing to one surface; it also clears prepared.
            releasePlayer();
            String path = FileManager.getInstance().getDefaultVideoPath();
            if (!new File(path).isFile()) {
                return;
            }
            MediaPlayer player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // prepared is set even while hidden, so a later onVisibilityChanged(true)
                        // can start the video.
                        prepared = true;
                        if (isVisible()) {
                            mp.start();
                        }
                    }
                });
                player.prepareAsync();
                // The field is set only after prepareAsync succeeds; if setup throws, the local
                // player is released and mediaPlayer stays null from releasePlayer.
                mediaPlayer = player;
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
            }
        }

        private void releasePlayer() {
            // Cleared before the release, so onVisibilityChanged skips a player that is gone or
            // not yet ready.
            prepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
