// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): nothing is measured
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
