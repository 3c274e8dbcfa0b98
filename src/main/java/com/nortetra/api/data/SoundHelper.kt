/*
 * Plays short sounds from the app's raw resources through a single MediaPlayer. Each play request
 * stops and resets the player, sets the new source and prepares it asynchronously; onPrepared then
 * starts playback, so a newer request supersedes one still playing. Receive sounds are looked up
 * by index in the prefix map, while send and typing sounds take a prefix directly.
 */
package com.nortetra.api.data

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

import com.nortetra.api.utils.AppResourceUtil

class SoundHelper(var context: Context) : MediaPlayer.OnPreparedListener {

    private val appResourceUtil = AppResourceUtil()
    private val mediaPlayer = MediaPlayer()

    init {
        mediaPlayer.setOnPreparedListener(this)
    }

    fun playMelody(uri: Uri) {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }

            // reset returns the player to idle so setDataSource is allowed again; errors such as a
            // missing resource are printed and swallowed.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(context, uri)
            mediaPlayer.prepareAsync()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
    }

    /**
     * Returns true once playback is requested, not once it has started.
     */
    fun listenToReceiveMessageSound(index: Int): Boolean {
        if (appResourceUtil.soundsPrefixMap.containsKey(index)) {
            val path = getReceiveMelodyPath(index)
            if (path != null) {
                val uri = Uri.parse(path)
                playMelody(uri)
                return true
            }
        }
        return false
    }

    fun getReceiveMelodyPath(index: Int) : String? {
        if (appResourceUtil.soundsPrefixMap.containsKey(index)) {
            return "android.resource://" + context.packageName + "/raw/" + appResourceUtil.soundsPrefixMap[index] + "_receive"
        }
        return null
    }

    fun playSendMessageSound(prefix: String) {
        val uri =
            Uri.parse("android.resource://" + context.packageName + "/raw/" + prefix + "_send")
        playMelody(uri)
    }

    fun playTypingSound(prefix: String) {
        val uri =
            Uri.parse("android.resource://" + context.packageName + "/raw/" + prefix + "_typ")
        playMelody(uri)
    }
}
