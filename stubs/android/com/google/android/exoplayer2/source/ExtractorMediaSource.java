// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.ExtractorMediaSource (the served exoplayer-core versions, 2.14.2 and 2.19.1, lack ExoPlayerFactory and ExtractorMediaSource,
// which musicplayer/MusicService.java calls): a media source that only names its address
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    /**
     * Read by the stand-in player, for the duration of the media.
     */
    public Uri getUri() {
        return uri;
    }
}
