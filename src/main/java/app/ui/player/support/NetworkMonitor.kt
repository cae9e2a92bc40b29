package app.ui.player.support

import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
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
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(context, R.raw.new_message_sound)?.apply { start() }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var available: Boolean? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** Whether the device has a network: as last reported once [start] ran, else asked now. */
    fun isNetworkAvailable(): Boolean {
        available?.let { return it }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Starts following the device's default network. */
    fun start() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback?.let { manager.unregisterNetworkCallback(it) }
        available = manager.activeNetworkInfo?.isConnected == true
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { available = true }
            override fun onLost(network: Network) { available = false }
        }.also { manager.registerDefaultNetworkCallback(it) }
    }

    /** Stops following the device's network and lets the sound player go. */
    fun stop() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback?.let { manager.unregisterNetworkCallback(it) }
        networkCallback = null
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /** The chat was turned on or off: new-message sounds follow it. */
    fun setChatEnabled(enabled: Boolean) {
        soundEnabled = enabled
    }
}
