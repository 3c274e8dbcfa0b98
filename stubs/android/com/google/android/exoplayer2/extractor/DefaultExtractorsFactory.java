// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): nothing is extracted
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
