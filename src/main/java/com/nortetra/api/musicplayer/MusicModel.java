package com.nortetra.api.musicplayer;

/**
 * One track of the player's list: a voice message or a song. MusicService marks the track it
 * plays; MediaNotificationManager titles voice tracks and shows the singer.
 */
public class MusicModel {
    private final String url;
    private final String singer;
    private final boolean voice;
    private boolean playing;

    public MusicModel(String url, String singer, boolean voice) {
        this.url = url;
        this.singer = singer;
        this.voice = voice;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when the track has no singer (voice messages).
     */
    public String getSinger() {
        return singer;
    }

    public boolean getVoice() {
        return voice;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
