/*
 * Captures the screen into a WebRTC VideoSource by binding to HMSScreenCaptureService. start binds
 * the service, and once it connects, capture begins with the projection permission data and track
 * settings. A coroutine then watches the service's end flow and calls endScreenShare. stop cancels
 * that watcher, stops capture, unbinds only if binding succeeded and drops the service reference.
 */
package live.hms.video.media.tracks

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live.hms.video.media.settings.HMSVideoTrackSettings
import live.hms.video.services.HMSScreenCaptureService
import live.hms.video.utils.HMSCoroutineScope
import live.hms.video.utils.HMSLogger
import org.webrtc.VideoSource

internal class HMSScreenCapturer internal constructor(
    private val context: Context,
    private val source: VideoSource,
    private val mediaProjectionPermissionResultData: Intent?,
    private val hmsVideoTrackSettings: HMSVideoTrackSettings,
    notification: Notification?,
    private val endScreenShare: () -> Unit
): HMSCapturer {
    companion object { const val TAG = "HMSScreenCapturer" }

    private val screenShareCaptureIntent: Intent = Intent(context, HMSScreenCaptureService::class.java).apply {
        // The notification rides on the bind intent under this key so the service can read it.
        putExtra("hms_screenshare_notification_extra", notification)
    }

    private var capturerService: HMSScreenCaptureService? = null
    private var endScreenshareJob:Job? = null
    private var isBound = false
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The cast assumes the binder comes from the service in this process.
            val binder = service as HMSScreenCaptureService.LocalBinder
            capturerService = binder.service
            capturerService?.startCapture(mediaProjectionPermissionResultData, hmsVideoTrackSettings, source)
            endScreenshareJob = HMSCoroutineScope.launch {
                // Every emission on the end flow triggers endScreenShare, not just the first.
                capturerService?.endFlow?.collect {
                    endScreenShare()
                }
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            capturerService = null;

        }
    }

    private fun startCapturer() {
        // bindService returns false when no binding can be made, and stop reads this flag to
        // decide whether to unbind.
        isBound = context.bindService(screenShareCaptureIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun start() {
        startCapturer()
    }

    override fun stop() {
        // Cancelling the collector first keeps later end-flow emissions from reaching
        // endScreenShare after stop.
        endScreenshareJob?.cancel()
        capturerService?.stopCapturer()
        // unbindService is called whenever a binding exists, whether or not the service is
        // currently connected.
        if (isBound) {
            isBound = false
            context.unbindService(serviceConnection)
        }
        capturerService = null
        HMSLogger.v(TAG, "destroyed from capturer")
    }
}
