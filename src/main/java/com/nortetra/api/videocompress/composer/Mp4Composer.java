package com.nortetra.api.videocompress.composer;

/**
 * The entry point of the video transcoder. The app only keeps a field of this type
 * (SendMessageFragment) and starts no transcoding, so videos are sent as they were recorded.
 */
public class Mp4Composer {
}
