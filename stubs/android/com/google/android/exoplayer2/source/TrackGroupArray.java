// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroupArray (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): only a parameter type of the listener
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
