/*
 * start takes a partial wake lock, then builds a MediaPlayer on the raw blank resource, mutes it
 * and plays it. The completion listener restarts the clip each time it ends, so playback loops.
 * stop releases the wake lock and the player, and both methods tolerate repeated calls. isPlaying
 * reports whether that loop is currently running.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.dalranor.cycling.R;

import java.io.IOException;

/**
 * 保活服务
 * Keeps the process alive by looping a silent raw clip at zero volume while holding a partial
 * wake lock, which keeps the CPU running.
 */

public class ServiceKeeper {
    public static final String LOG_TAG = "keepm";
    /**
     * Restarting from onCompletion is what makes the clip repeat; setLooping is never used.
     */
    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
        }
    };
    public Context context;
    public MediaPlayer mediaPlayer;
    public PowerManager.WakeLock wakeLock;


    public ServiceKeeper(Context context) {
        this.context = context;
    }

    private void acquireWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                Log.e(LOG_TAG, "TrackRecordingService: Power manager not found!");
                return;
            }

            // The lock is created once and reused until releaseWakeLock clears the field; acquire
            // without a timeout keeps it held until release.
            if (this.wakeLock == null) {
                this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
                if (this.wakeLock == null) {
                    Log.e(LOG_TAG, "TrackRecordingService: Could not create wake lock (null).");
                    return;
                }
            }

            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
                if (!this.wakeLock.isHeld()) {
                    Log.e(LOG_TAG, "TrackRecordingService: Could not acquire wake lock.");
                }
            }
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "TrackRecordingService: Caught unexpected exception: " + e.getMessage(), e);
        }

    }

    private void releaseWakeLock() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

        this.wakeLock = null;
    }

    public boolean isPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public void start() {
        acquireWakeLock();
        // A player that is already running keeps going, so repeated start calls only re-check the
        // wake lock.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            return;
        }

        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(completionListener);

            try {
                AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(R.raw.blank);
                this.mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // MediaPlayer lets the caller close the descriptor as soon as setDataSource
                // returns.
                assetFileDescriptor.close();
                this.mediaPlayer.setVolume(0.0F, 0.0F);
                // prepare is synchronous and must come before start.
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
            } catch (IOException e) {
                // A null player makes isPlaying return false, and stop only releases the wake lock.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }

        } catch (Exception e) {
            // Other failures, such as an IllegalStateException from the player, are only printed,
            // and the wake lock stays held.
            e.printStackTrace();
        }
    }

    public void stop() {
        this.releaseWakeLock();
        if (this.mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.release();
        this.mediaPlayer = null;
    }
}
