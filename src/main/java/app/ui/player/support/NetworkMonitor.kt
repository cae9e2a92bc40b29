package app.ui.player.support

import android.content.Context
import android.media.MediaPlayer
import co.khal.huvon.R

class NetworkMonitor(private val context: Context) {

    private var mediaPlayer: MediaPlayer? = null
    var soundEnabled = true
    val notificationsEnabled = true

    /**
     * Each call replaces mediaPlayer with a new instance. Failures are printed, not rethrown.
     */
    fun playNewMessageSound() {
        try {
            mediaPlayer = MediaPlayer.create(context, R.raw.new_message_sound)?.apply { start() }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
