/*
 * Reports whether the device is online, using ConnectivityManager's active network.
 */
package app.utils

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a network connection. */
object NetworkUtils {

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        // A missing connectivity service and a missing active network both count as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
