/*
 * Periodically cross-checks the store's tracks, track metadata and peers, and reports each
 * mismatch that has lasted past a five-second grace period. start schedules checkForInconsistency
 * at a fixed delay. Each pass walks tracks and track data, collects HMSException entries, logs
 * them and sends one analytics event per entry. The only shared state is the task handle, which
 * start and stop manage. A pass that finds anything cancels its own schedule but leaves the handle
 * set, so a later plain start is ignored until stop or a restart.
 */
package live.hms.video.sdk

import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.events.AnalyticsEventFactory
import live.hms.video.events.AnalyticsEventsService
import live.hms.video.utils.HMSCoroutineScope
import live.hms.video.utils.HMSLogger
import live.hms.video.utils.cInconsistencyDetectBufferDelayTimeUnit
import java.util.concurrent.ScheduledFuture

class InconsistencyDetector(private val analyticsService: AnalyticsEventsService, private val store: SDKStore) {

    companion object {
        private const val TAG = "InconsistencyDetector"
    }

    /**
     * Non-null from start until stop, even after a pass has cancelled the schedule on its own.
     */
    private var task: ScheduledFuture<*>? = null

    /**
     * Checks for tracks metadata against tracks and returns if any inconsistencies found
     */
    private fun checkForInconsistency(): Boolean {
        // One timestamp serves the whole pass, so every entry is judged against the same instant;
        // an entry created at 1000 ms is first reported once now exceeds 6000 ms.
        val now = System.currentTimeMillis()
        val inconsistencies = ArrayList<HMSException>()

        store.forEachTrackWithTime { track, createdAt ->
            val trackMetadata = store.getTrackDataById(track.trackId)
            val hasTrackMetadata = store.hasTrackMetadataFor(track.trackId)
            val peer = store.getPeerByTrackId(track.trackId)

            // The 5,000 ms window lets objects that arrive slightly out of order settle before
            // they are flagged.
            if (now > (createdAt + 5_000) && !hasTrackMetadata) {
                inconsistencies += ErrorFactory.GenericErrors.TrackMetadataMissing(
                    ErrorFactory.Action.NONE,
                    message = "Could not find track metadata for track=$track, peer=$peer",
                    params = getInconsistencyParams()
                )
            }

            if (now > (createdAt + 5_000) && peer == null) {
                inconsistencies += ErrorFactory.GenericErrors.PeerMetadataMissing(
                    ErrorFactory.Action.NONE,
                    message = "Could not find peer for track=$track, trackData=$trackMetadata",
                    params = getInconsistencyParams()
                )
            }

        }

        // The same check runs in the other direction over track data, so a single missing peer can
        // produce two PeerMetadataMissing entries, one from each walk.
        store.forEachTrackDataWithTime { peerId, trackData, timeStamp ->
            val track = store.getTrackById(trackData.trackId)
            val peer = store.getPeerById(peerId)

            if (now > (timeStamp + 5_000) && track == null) {
                inconsistencies += ErrorFactory.GenericErrors.RTCTrackMissing(
                    ErrorFactory.Action.NONE,
                    message = "Could not find RTC Track for track-data=$trackData, peer=$peer",
                    params = getInconsistencyParams()
                )
            }

            if (now > (timeStamp + 5_000) && peer == null) {
                inconsistencies += ErrorFactory.GenericErrors.PeerMetadataMissing(
                    ErrorFactory.Action.NONE,
                    message = "Could not find peer for track-data=$trackData, track=$track",
                    params = getInconsistencyParams()
                )
            }
        }

        HMSLogger.v(TAG, "checkForInconsistency: inconsistencies=$inconsistencies stats=${getInconsistencyParams()}")

        inconsistencies.forEach { error ->
            HMSLogger.w(TAG, error.description)
            fireInconsistencyEvent(error)
        }
        // True signals the scheduled task to stop checking.
        return inconsistencies.isNotEmpty()
    }

    private fun fireInconsistencyEvent(exception: HMSException) {
        val ev = AnalyticsEventFactory.consistency(exception)
        // Flushing right after queueing sends each inconsistency out immediately instead of
        // holding it in the queue.
        analyticsService.queue(ev).flush()
    }

    /**
     * The counts are read at call time, so each error and the log line carry the store sizes at
     * that moment.
     */
    private fun getInconsistencyParams(): HashMap<String, Any> = hashMapOf(
        "trackStatesInfo.count" to store.countTracksMetadata,
        "tracksToProcess.count" to store.countTracks,
        "room.peers.count" to store.countPeers,
    )

    fun start(restartIfRunning: Boolean = false) {
        if (task == null) {
            task = HMSCoroutineScope.scheduleWithFixedDelay(1000L, cInconsistencyDetectBufferDelayTimeUnit) {
                val isCompleted = checkForInconsistency()

                // cancel(false) lets the running pass finish; task stays non-null here.
                if (isCompleted) {
                    task?.cancel(false)
                }
            }
        } else if (restartIfRunning) {
            // stop clears the handle, so the nested start call schedules a fresh task instead of
            // hitting the ignore branch.
            stop()
            start()
        } else {
            HMSLogger.w(TAG, "start: Ignoring this call as already an old task running")
        }
    }

    fun stop() {
        task?.cancel(false)
        task = null
    }

}
