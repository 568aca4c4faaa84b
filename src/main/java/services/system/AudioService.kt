/*
 * Plays audio cues through one shared MediaPlayer, from either a raw resource or a URL. Each
 * playFile call resets the player, prepares it synchronously, seeks to begin, starts it and then
 * attaches the completion listener. stopPlaying pauses the player and stores its position in
 * begin, so the next playFile of either kind starts from that offset.
 */
package services.system

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build

import java.io.IOException

import javax.inject.Inject

import utils.MyLogger

/*
    Class are to handle the audio instructions for the user
 */
class AudioService @Inject constructor(val context: Context) {

    /**
     * Player reused across calls; it stays null until the first playFile.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Start offset in milliseconds for the next playback; only stopPlaying writes it.
     */
    var begin: Int = 0

    /**
     * Returns false when no player exists or when querying it throws, for example in a released or
     * error state.
     */
    fun isPlaying() : Boolean{
        var playing: Boolean = false
        if(mediaPlayer != null){
            try {
                playing = mediaPlayer!!.isPlaying
            }catch (e: Exception){ }
        }
        return playing
    }

    fun playFile(resid: Int, lister: MediaPlayer.OnCompletionListener?) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, resid)
        // Raw resources sit inside the APK, so setDataSource needs the descriptor's start offset
        // and length; the descriptor is closed in finally on every path.
        val afd = context.resources.openRawResourceFd(resid)
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(afd.fileDescriptor,
                afd.startOffset, afd.declaredLength)
            mediaPlayer?.prepare()
            mediaPlayer?.seekTo(begin)
            mediaPlayer?.start()

        } catch (e: IllegalArgumentException) {
            MyLogger.instance.log(this, "Unable to play audio queue do to exception: " + e.message)
        } catch (e: IllegalStateException) {
            MyLogger.instance.log(this, "Unable to play audio queue do to exception: " + e.message)
        } catch (e: IOException) {
            MyLogger.instance.log(this, "Unable to play audio queue do to exception: " + e.message)
        } finally {
            afd.close()
        }
        // Attached after start; the exceptions above are only logged, so this line still runs.
        mediaPlayer?.setOnCompletionListener(lister)
    }
    fun playFile(url: String, lister: MediaPlayer.OnCompletionListener) {

        // An existing player is reused here without release, unlike the resource overload.
        if(mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(
                context, Uri.parse(url))
        }
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            // On API level 26 exactly, a DRM prepared listener that starts the player is also
            // registered before preparing.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                try {
                    mediaPlayer?.setOnDrmPreparedListener { player, status ->
                        player.start()
                    }
                }catch (e: Exception) {
                    MyLogger.instance.log(this,e )
                }
            }
            mediaPlayer?.prepare()
            mediaPlayer?.seekTo(begin)
            mediaPlayer?.start()

        } catch (e: IllegalArgumentException) {
            MyLogger.instance.log(this,"Unable to play audio queue do to exception: " + e.message)
        } catch (e: IllegalStateException) {
            MyLogger.instance.log(this,"Unable to play audio queue do to exception: " + e.message)
        } catch (e: IOException) {
            MyLogger.instance.log(this,"Unable to play audio queue do to exception: " + e.message)
        }
        mediaPlayer?.setOnCompletionListener(lister)
    }
    fun stopPlaying() {
        if(mediaPlayer != null) {
            mediaPlayer?.pause()
            // Saved so the next playFile seeks to where playback paused; 0 if the position is
            // unavailable.
            begin = mediaPlayer?.currentPosition ?: 0
        }
    }

}
