// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): no track is selected
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
