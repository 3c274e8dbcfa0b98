// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): a player that keeps its state and position and plays nothing
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No sound is made. A prepared source is ready at once; while it is ready and set to play, the
 * position runs with the clock, and at the source's duration the state becomes STATE_ENDED. The
 * duration is read from the source's metadata; an unknown one reads 0, and such a source never ends.
 * Listeners hear of state changes on the looper of the thread that made the player, as with ExoPlayer.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final Handler handler;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady = false;
    private float volume = 1f;
    private long duration = 0;
    // The position at positionTime (elapsed real time); it runs on from there while playing.
    private long position = 0;
    private long positionTime = 0;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            positionTime = SystemClock.elapsedRealtime();
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        duration = mediaSource instanceof ExtractorMediaSource
                ? readDuration(((ExtractorMediaSource) mediaSource).getUri()) : 0;
        moveTo(0);
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        moveTo(getCurrentPosition());
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        long to = Math.max(0, positionMs);
        moveTo(duration > 0 ? Math.min(to, duration) : to);
        if (playbackState == STATE_ENDED && (duration <= 0 || position < duration)) {
            setState(STATE_READY);
        }
        scheduleEnd();
    }

    public long getCurrentPosition() {
        if (!isRunning()) {
            return position;
        }
        long now = position + SystemClock.elapsedRealtime() - positionTime;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void stop() {
        moveTo(getCurrentPosition());
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private boolean isRunning() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void moveTo(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (isRunning() && duration > 0) {
            handler.postDelayed(end, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void notifyState() {
        final boolean play = playWhenReady;
        final int state = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(play, state);
                }
            }
        });
    }

    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(context, uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value != null ? Long.parseLong(value) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing was opened
            }
        }
    }
}
