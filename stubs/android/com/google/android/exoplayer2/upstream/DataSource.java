// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): only its Factory type is used
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
