/*
 * Holds the last known connectivity in isConnected. It is updated by each connectivity broadcast
 * or by a direct read in startMonitoring. register keeps the context so that unregister and
 * startMonitoring can use it later.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Follows the device's connectivity broadcasts while registered. isConnected is null until the
 * first broadcast (or startMonitoring) tells it.
 */
class NetworkStateReceiver : BroadcastReceiver() {

    var isConnected: Boolean? = null
        private set

    private var context: Context? = null

    fun register(context: Context) {
        this.context = context
        context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregister() {
        context?.unregisterReceiver(this)
        // Clearing it makes a second unregister, or one without register, a no-op. It also makes
        // startMonitoring do nothing until register runs again.
        context = null
    }

    /** Reads the connectivity now, without waiting for a broadcast. */
    fun startMonitoring() {
        isConnected = connected(context ?: return)
    }

    override fun onReceive(context: Context, intent: Intent) {
        isConnected = connected(context)
    }

    private fun connected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as disconnected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
