package com.nortetra.api.data.remote

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.nortetra.api.musicplayer.MusicModel
import com.nortetra.api.musicplayer.MusicService

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The app's side of the music player: binds MusicService when there is first something to play,
 * hands it the list and the song to start from, and turns its listener into a stream of what it
 * holds and whether it plays. Calls made before the service is bound act on nothing, except the
 * list to play, which waits for it.
 */
class MusicManager(private val context: Context) {

    /**
     * The address of the song the player holds (null: none) and whether it is playing.
     */
    data class MusicStatus(val url: String?, val playing: Boolean)

    private var musicService: MusicService? = null
    private var bound = false
    private var waitingSongs: ArrayList<MusicModel>? = null
    private var waitingPos = 0

    private val status = BehaviorSubject.createDefault(MusicStatus(null, false))

    private val listener = object : MusicService.OnMusicChangeListener {
        override fun onChange() = publish(musicService?.isPlaying ?: false)
        override fun onReleaseMediaPlayer() = release()
        override fun onBuffering(percent: Int) {}
        override fun onStopSong() = publish(false)
        override fun onResumeSong() = publish(true)
        override fun onPauseSong() = publish(false)
        override fun onPlaySong() = publish(true)
        override fun stopService() = publish(false)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = (binder as? MusicService.MusicBinder)?.service ?: return
            musicService = service
            service.subscribe(listener)
            waitingSongs?.let { play(service, it, waitingPos) }
            waitingSongs = null
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            musicService = null
            status.onNext(MusicStatus(null, false))
        }
    }

    /**
     * Plays musics from startPos on, in place of whatever the player had.
     */
    fun updateMusic(musics: ArrayList<MusicModel>, startPos: Int) {
        val service = musicService
        if (service != null) {
            play(service, musics, startPos)
            return
        }
        waitingSongs = musics
        waitingPos = startPos
        if (!bound) {
            bound = context.bindService(Intent(context, MusicService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    fun pause() {
        musicService?.pausePlayer()
    }

    fun resume() {
        musicService?.resumeSong()
    }

    /**
     * progress is a percentage of the song's duration.
     */
    fun rewind(progress: Int) {
        musicService?.rewindSong(progress)
    }

    /**
     * Gives the present state at once, then each change.
     */
    fun subscribeMusicStatus(): Observable<MusicStatus> = status.hide()

    /**
     * How far the song has played, in percent of its duration (0 while nothing plays or the
     * duration is unknown), on the same scale as [rewind].
     */
    val progressSong: Int
        get() {
            val service = musicService ?: return 0
            val duration = service.duration
            return if (duration > 0) (service.position * 100 / duration).toInt() else 0
        }

    private fun play(service: MusicService, musics: ArrayList<MusicModel>, startPos: Int) {
        service.updPlayList(musics)
        service.setSong(startPos)
        service.playNextSong()
    }

    private fun publish(playing: Boolean) {
        status.onNext(MusicStatus(musicService?.currentSong?.url, playing))
    }

    /**
     * The service is going away (it tells its listeners while it walks them, so this one stays on
     * its list): the next list binds it again.
     */
    private fun release() {
        musicService = null
        bound = false
        status.onNext(MusicStatus(null, false))
    }
}
