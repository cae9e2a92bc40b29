/*
 * Result callback for the metadata change that updateHandRaiseStatus in LiveSessionViewModel
 * makes; it only writes an info log line on success or on error.
 */
package app.livesession.viewmodel

import android.util.Log
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener

class LocalMetaDataListener : HMSActionResultListener {
    override fun onError(error: HMSException) {
        Log.i(
            "@@LiveSessionViewModel",
            "changeMetaData: onError: "
        )
    }

    override fun onSuccess() {
        Log.i(
            "@@LiveSessionViewModel",
            "changed MetaData: onSuccess: "
        )
    }
}
