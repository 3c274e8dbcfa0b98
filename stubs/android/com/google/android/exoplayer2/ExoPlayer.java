// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayer (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): a Player
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
