/*
 * Keeps at most one SDK instance in a single process-wide object. join makes the previous instance
 * leave its room before creating a new one. leave drops the instance, so getSdk returns null until
 * the next join. Handraise messages go out as JSON direct messages to the single peer whose
 * customer user id matches.
 */
package app.live.hms

import android.util.Log
import co.valmera.app.data.model.antmedia.HandraiseMessage
import com.google.gson.Gson
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig

/**
 * Holds the live-video SDK of the session this app is in: the screen joins the room through it,
 * and the view models and the room list reach the same SDK here.
 */
object HmsSdkHolder {

    /** The type of the direct messages that carry a HandraiseMessage. */
    const val HANDRAISE_MESSAGE = "handraise"

    /**
     * Null before the first join and after leave.
     */
    private var sdk: HMSSDK? = null

    /** Whether this client's microphone is muted. */
    var isMuted = false
        /**
         * Only records the value passed to setMuted; nothing in this object mutes the SDK's audio.
         */
        private set

    fun getSdk(): HMSSDK? = sdk

    /** Joins the room [authToken] opens, as [userName] with [metadata], and keeps the SDK. */
    fun join(userName: String, authToken: String, metadata: String, customerUserID: String, listener: HMSUpdateListener) {
        sdk?.leave()
        sdk = HMSSDK().also { it.join(HMSConfig(userName, authToken, metadata, customerUserID), listener) }
    }

    fun leave() {
        sdk?.leave()
        sdk = null
    }

    fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    /** Sends [message] to the peer whose customer id it names. */
    fun sendHandraiseMessage(message: HandraiseMessage) {
        val sdk = sdk ?: return
        // Sends nothing, and reports nothing, when no SDK is held or no peer has that customer id.
        val peer = sdk.peers.firstOrNull { it.customerUserID == message.customerUserID } ?: return
        sdk.sendDirectMessage(Gson().toJson(message), HANDRAISE_MESSAGE, peer, object : HMSActionResultListener {
            override fun onSuccess() {}
            override fun onError(error: HMSException) {
                // A failed send is only logged.
                Log.i("HmsSdkHolder", "handraise message: ${error.description}")
            }
        })
    }
}
