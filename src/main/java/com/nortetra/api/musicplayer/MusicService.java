/*
 * Plays a list of MusicModel tracks through an ExoPlayer inside an Android Service and reports
 * changes to subscribed OnMusicChangeListener objects. onCreate builds the player, takes a partial
 * wake lock, requests audio focus, listens for the noisy-audio broadcast and creates the
 * MediaNotificationManager; onDestroy undoes these. Clients bind through MusicBinder, load a list
 * with updPlayList, pick an index with setSong and start it with playNextSong, while playNext,
 * playPrev and the end of a track move songPosn and play again. The isReady flag, set by the
 * player's READY state, gates position, duration, seek and isPlaying.
 */
package com.nortetra.api.musicplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements
        ExoPlayer.EventListener,
        AudioManager.OnAudioFocusChangeListener{


    /**
     * Static, so it is shared by every instance and read through isRun(); set in onCreate and
     * cleared in stopService.
     */
    private static boolean isRun = false;

    private SimpleExoPlayer exoPlayer;

    private MediaNotificationManager mMediaNotificationManager;

    private BroadcastReceiver receiver;

    private ArrayList<OnMusicChangeListener> onMusicChangeListeners = new ArrayList<>();

    private PowerManager.WakeLock wakeLock;

    private final IBinder musicBind = new MusicBinder();

    /**
     * Filled by updPlayList and returned as is by getSongs, so a holder of that list sees the same
     * list this service plays from.
     */
    private ArrayList<MusicModel> songs = new ArrayList<>();

    // текущая позиция
    private int songPosn = -1;

    // предидущая позиция
    private int prevPosn = -1;

    private Random rand;

    /**
     * shuffle and repeat are read only by playNext; playPrev always steps back by one.
     */
    private boolean shuffle = false;
    private boolean repeat = false;

    /**
     * True only once the current source has reached STATE_READY. It is reset when a new source is
     * started or on error, and it guards position, duration and seek.
     */
    private boolean isReady = false;

    @Override
    public void onCreate() {
        // create the service
        super.onCreate();

        isRun = true;
        rand = new Random();
        initPlayer();

        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Focus is requested once at creation; later changes arrive at onAudioFocusChange, and
        // focus is abandoned in onDestroy.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        regBroadcastReceiver();

        try {
            mMediaNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    /**
     * Overrides Context.stopService, so a call made through this service, such as playNext passing
     * the end of the list, first removes the notification, tells listeners and clears isRun before
     * the platform stops the service.
     */
    @Override
    public boolean stopService(Intent name) {
        if(mMediaNotificationManager != null) {
            mMediaNotificationManager.stopNotification();
        }

        for(OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.stopService();
        }

        isRun = false;

        return super.stopService(name);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY marks the source usable for position, duration and seek, and listeners refresh
        // here rather than at prepare time.
        if(playbackState == Player.STATE_READY) {
            isReady = true;

            for(OnMusicChangeListener listener : onMusicChangeListeners) {
                listener.onChange();
            }
        }
        // A finished track advances like the next button: repeat replays it, shuffle picks
        // another, and plain mode moves on or stops after the last song.
        if(playbackState == Player.STATE_ENDED) {
            playNext();
        }
        // Runs on every state change so the notification's play/pause button follows the player.
        updateNotification();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Clearing isReady makes getPosition and getDuration return 0 and isPlaying false until a
        // source is ready again.
        isReady = false;
        for(OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onStopSong();
        }
        Toast.makeText(this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Ducking lowers volume to 0.1 only while playback is wanted; transient and full
            // losses pause instead, and regaining focus restores volume 1.0 without resuming.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if(exoPlayer == null) return;
                if (exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setVolume(0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if(exoPlayer == null) return;
                if (exoPlayer.getPlayWhenReady()) {
                    pausePlayer();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if(exoPlayer == null) return;
                if (exoPlayer.getPlayWhenReady()) {
                    pausePlayer();
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                if(exoPlayer == null) return;
                exoPlayer.setVolume(1.0f);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The wake lock taken in initPlayer is held for the service's whole life and released
        // here.
        if(wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        for(OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onReleaseMediaPlayer();
        }

        if(mMediaNotificationManager != null) {
            mMediaNotificationManager.stopNotification();
        }

        if(receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        // The last started song loses its playing flag before the player is stopped, released and
        // dropped.
        setStateUnplay();
        exoPlayer.stop();
        exoPlayer.release();
        exoPlayer = null;

        stopForeground(true);
    }

    /**
     * Listeners hear onStopSong and the old current song loses its playing flag before the
     * contents are replaced; songPosn and prevPosn keep their values, so call setSong before
     * playing.
     */
    public void updPlayList(ArrayList<MusicModel> list) {
        for (OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onStopSong();
        }

        setStateUnplay();
        songs.clear();
        songs.addAll(list);
    }

    private void initPlayer(){
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Create the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        exoPlayer.addListener(this);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // A partial wake lock keeps the CPU running for playback while the screen is off.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "NortetraMusicPlayerWakeLock");
        wakeLock.acquire();
    }

    /**
     * Plays songs.get(songPosn) and does nothing when songPosn is -1 or past the end; prevPosn
     * then records this index so setStateUnplay can clear its flag later.
     */
    public void playNextSong() {
        if (songPosn == (-1) || songPosn >= songs.size()) {
            return;
        }
        for (OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onPlaySong();
        }
        MusicModel playSong = songs.get(songPosn);
        setStateUnplay();
        playSong.setPlaying(true);
        prevPosn = songPosn;
        try {
            exoPlayer.stop();
            isReady = false;

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "Nortetra"));

            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();

            Uri mp3uri = Uri.parse(playSong.getUrl());

            ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource
                    (mp3uri, dataSourceFactory, defaultExtractorsFactory, null, null);

            // The new source starts at position 0 with playWhenReady set, so sound begins once the
            // player reaches READY, which also sets isReady.
            exoPlayer.seekTo(0);

            exoPlayer.prepare(extractorMediaSource);
            exoPlayer.setPlayWhenReady(true);

        }catch (Exception e){
            // Any failure while building or preparing the source leaves isReady false and tells
            // listeners the song stopped.
            isReady = false;
            for (OnMusicChangeListener listener : onMusicChangeListeners) {
                listener.onStopSong();
            }
        }
    }

    public void resumeSong() {
        // With no valid current song the service stops itself.
        if (songPosn < 0 || songPosn >= songs.size()) {
            stopSelf();
            return;
        }

        boolean playWhenReady = exoPlayer.getPlayWhenReady();

        // If playback was only paused, resuming needs no new source; otherwise the current song is
        // prepared again and seeked to the position read before prepare.
        if (!playWhenReady) {
            exoPlayer.setPlayWhenReady(true);
        } else {
            MusicModel playSong = songs.get(songPosn);

            long pos = exoPlayer.getCurrentPosition();

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "Nortetra"));

            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();

            Uri mp3uri = Uri.parse(playSong.getUrl());

            ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource
                    (mp3uri, dataSourceFactory, defaultExtractorsFactory, null, null);

            exoPlayer.prepare(extractorMediaSource);
            exoPlayer.seekTo(pos);
            exoPlayer.setPlayWhenReady(true);

        }

        for (OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onResumeSong();
        }
    }

    public void rewindSong(int percent) {
        if(isReady) {
            // For example 50 percent of a 240000 ms duration gives 50 * 240000 / 100 = 120000 ms,
            // with the product computed as long; nothing happens before READY.
            long newposition = (int) ((percent*exoPlayer.getDuration())/100);
            exoPlayer.seekTo(newposition);
        }
    }

    /**
     * No range check here; playNextSong, getCurrentSong and resumeSong check songPosn themselves.
     */
    public void setSong(int songIndex){
        songPosn = songIndex;
    }

    public long getPosition(){
        return isReady ? exoPlayer.getCurrentPosition() : 0;
    }

    public long getDuration(){
        return isReady ? exoPlayer.getDuration() : 0;
    }

    public boolean isPlaying(){
        // True only when the source has been ready, the player is in READY and playback is wanted,
        // so a paused or buffering player reports false.
        return isReady && exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady();
    }

    public boolean isRun() {
        return isRun;
    }

    public void pausePlayer(){
        exoPlayer.setPlayWhenReady(false);
        for (OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onPauseSong();
        }
        updateNotification();
    }

    public MusicModel getCurrentSong(){
        if (songPosn != (-1) && songPosn < songs.size()) {
            return songs.get(songPosn);
        }
        return null;
    }

    public void playPrev(){
        for (OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onStopSong();
        }
        // Stepping back from index 0 wraps to the last song; with an empty list this gives -1 and
        // playNextSong returns without playing.
        songPosn--;
        if (songPosn < 0) songPosn = songs.size() - 1;
        playNextSong();
    }

    public void playNext(){
        for (OnMusicChangeListener listener : onMusicChangeListeners) {
            listener.onStopSong();
        }
        // With repeat on, songPosn is unchanged and the same song plays again.
        if(!repeat){
            if(shuffle){
                int newSong = songPosn;
                // pick a different song; with a single song there is nothing else to pick
                while(newSong == songPosn && songs.size() > 1){
                    newSong = rand.nextInt(songs.size());
                }
                songPosn = newSong;
            }
            else{
                // Passing the last song stops the service, and playNextSong then returns at once
                // because songPosn is out of range.
                songPosn++;
                if(songPosn >= songs.size()){
                    stopService(new Intent(this, MusicService.class));
                }
            }
        }
        playNextSong();
    }

    private void updateNotification() {
        if(mMediaNotificationManager != null) {
            // Posts only when there is a current song, since the notification reads that song's
            // fields.
            if(getCurrentSong() != null) {
                mMediaNotificationManager.startNotification(getCurrentSong());
            }
        }
    }

    private void setStateUnplay() {
        // Skips a -1 prevPosn or one beyond the list, for example after a shorter list was loaded.
        if(prevPosn!=-1 && prevPosn < songs.size()){
            MusicModel playedSong = songs.get(prevPosn);
            playedSong.setPlaying(false);
        }
    }

    private void regBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Audio becoming noisy, such as when the output route changes away from
                // headphones, pauses playback.
                if (intent.getAction().equals(
                        AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                        && exoPlayer != null) {
                    pausePlayer();
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * A listener added twice is called twice; unSubscribe removes one entry per call.
     */
    public void subscribe(OnMusicChangeListener listener) {
        onMusicChangeListeners.add(listener);
    }

    public void unSubscribe(OnMusicChangeListener listener) {
        onMusicChangeListeners.remove(listener);
    }


    public void setShuffle(boolean shuffle){
        this.shuffle = shuffle;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setRepeat(boolean repeat){
        this.repeat = repeat;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public interface OnMusicChangeListener {
        void onChange();
        void onReleaseMediaPlayer();
        void onBuffering(int percent);
        void onStopSong();
        void onResumeSong();
        void onPauseSong();
        void onPlaySong();
        void stopService();
    }

    public ArrayList<MusicModel> getSongs() {
        return songs;
    }

    public void subscribe() {

    }
}
