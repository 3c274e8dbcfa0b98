// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): makes the stand-in player
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
