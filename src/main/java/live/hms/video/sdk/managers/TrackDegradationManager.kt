/*
 * Runs client-side subscribe degradation once a peer has joined. onJoin reads the store's
 * degradation params, and if they pass allowClientSideSubscribeDegradation, a TrackDegradation is
 * built from the stats flow, the central track status emitter and a newly created scope. Every
 * call first runs close, so only the latest degrader and scope are kept. The run state defaults to
 * RUNNING, and its getter is handed to the degrader so callers can change it through
 * setDegradationRunState.
 */
package live.hms.video.sdk.managers

import java.io.Closeable
import k.a.e1
import k.a.h_2
import k.a.i3.g_2
import k.a.i3.y
import k.a.o0
import k.a.p0
import live.hms.video.connection.degredation.CurrentVideosToDisplay
import live.hms.video.connection.degredation.StatsBundle
import live.hms.video.connection.degredation.SubscribeDegradationAnalyticsGenerator
import live.hms.video.connection.degredation.SubscribeVideoTrackDegrader
import live.hms.video.connection.degredation.TrackDegradation
import live.hms.video.sdk.SDKStore
import live.hms.video.sdk.featureflags.Features
import live.hms.video.sdk.managers.local.muteonphonecall.CentralTrackStatus
import live.hms.video.sdk.models.SDKUpdate
import live.hms.video.sdk.models.role.SubscribeDegradationParams
import live.hms.video.utils.HMSLogger
import live.hms.video.utils.exceptionSurfacer

class TrackDegradationManager(
    private val store: SDKStore,
    private val flow: y<StatsBundle>,
    private val centralTrackStatus: CentralTrackStatus,
    private val fireUpdates: (List<SDKUpdate>) -> Unit,
    private val subscribeDegradationAnalyticsGenerator: SubscribeDegradationAnalyticsGenerator,
    private val indicateSubscribeDegradationActive: (Boolean) -> Unit
) : Closeable {

    private val TAG = "TrackDegradationManager"

    /**
     * close shuts this down but does not clear the reference.
     */
    private var trackDegradation: TrackDegradation? = null

    private var previousParams: SubscribeDegradationParams? = null

    /**
     * Holds the scope of the latest run; close hands it to p0.d but keeps the reference.
     */
    private var scope: o0? = null

    fun onJoin(){
        executeTrackDegradationParameters(store.getSubscribeDegradationParams())
    }

    private fun executeTrackDegradationParameters(params: SubscribeDegradationParams?) {

        // The previous degrader is closed even when the new params are rejected, so invalid params
        // leave degradation off.
        close()

        if(allowClientSideSubscribeDegradation(params)) {

            // allowClientSideSubscribeDegradation already rejects null, but the compiler cannot
            // see that through the call, so this elvis gives params a non-null type below.
            params ?: return

            HMSLogger.d(TAG, "Received degradation params, starting track degradation ${params}")

            val degradationCoroutineScope = p0.a(e1.a())
            h_2.d(degradationCoroutineScope, exceptionSurfacer(TAG)) {

                // The scope passed here is the one later stored in scope, so close reaches this
                // work through both trackDegradation and scope.
                val trackDegrader = TrackDegradation(
                    SubscribeVideoTrackDegrader(store ,fireUpdates ,centralTrackStatus ,subscribeDegradationAnalyticsGenerator),
                    flow,
                    params.packetLossThreshold,
                    5000L,
                    degradationCoroutineScope,
                    params.degradeGracePeriodSeconds.toInt(),
                    params.recoverGracePeriodSeconds.toInt(),
                    g_2
                        .y(g_2.s(null), centralTrackStatus.getEmitter()),
                    indicateSubscribeDegradationActive,
                    fireUpdates,
                    store
                ).apply {
                    // The getter is passed as a function reference, so later
                    // setDegradationRunState calls are visible to the degrader without rebuilding
                    // it.
                    getCurrentVideosWithDegradationEnabled(1000L,
                        ::getDegradationRunningState)

                }

                trackDegradation = trackDegrader
            }

            scope = degradationCoroutineScope
        } else {
            HMSLogger.d(TAG, "Params were null or invalid: ${params}")
        }
    }

    fun setDegradationRunState(state: DegradationRunState) {
        degradationRunState = state
    }

    fun getDegradationRunningState(): DegradationRunState = degradationRunState

    /**
     * Nothing here resets this, so a state set before close or rejoin carries over to the next
     * run.
     */
    private var degradationRunState = DegradationRunState.RUNNING

    private fun allowClientSideSubscribeDegradation(params: SubscribeDegradationParams?): Boolean {
        // All three conditions must hold; a missing feature-flag set compares as not true, so
        // degradation stays client side.
        return  params != null &&
                params.isValid() &&
                // if SERVER_SIDE_SUBSCRIBE_DEGRADATION FF is enabled, then do not degrade client side.
                store.getFeatureFlags()?.isFeatureEnabled(Features.SERVER_SIDE_SUBSCRIBE_DEGRADATION) != true
    }

    /**
     * Both fields are null-checked, so calling this before any run has started does nothing.
     */
    override fun close() {
        trackDegradation?.close()

        scope?.let{
            p0.d(it)
        }
    }

    /**
     * Only slotDelta must be supplied; the earlier totals and the last processed track id default
     * to null.
     */
    data class CurrentDegradedInfo(
        val pastDegradationInfo: TotalDegradationInfo? = null,
        val lastProcessedTrackId: Long? = null,
        val slotDelta: Int
    )

    data class TotalDegradationInfo(
        val videosToDisplay: CurrentVideosToDisplay,
        val latestTrackInfo: CentralTrackStatus.TrackInfo?,
    )
}
