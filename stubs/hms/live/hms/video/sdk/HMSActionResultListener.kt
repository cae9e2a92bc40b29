/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): the answer to an action
 * (changeMetadata, changeRole, sendDirectMessage).
 */
package live.hms.video.sdk

import live.hms.video.error.HMSException

interface HMSActionResultListener {
    fun onSuccess()
    fun onError(error: HMSException)
}
