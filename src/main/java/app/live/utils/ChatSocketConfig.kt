/*
 * Reads the chat socket URL from the build info on every call.
 */
package app.live.utils

import co.valmera.app.ValmeraBuildInfo

/**
 * Where the live chat's Socket.IO server is.
 */
object ChatSocketConfig {

    fun getSocketUrl(): String = ValmeraBuildInfo.socketUrl
}
