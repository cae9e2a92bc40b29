/*
 * Wraps a WebRTC camera capturer that renders into a SurfaceTextureHelper on the shared EGL
 * context and delivers frames to the given VideoSource's capturer observer. Construction picks a
 * device from the configured facing, creates the capturer and initializes it; start then opens
 * capture at the supported size and frame rate closest to the settings. setSettings compares new
 * and old settings and either changes the capture format, switches camera, or both. Camera
 * switches turn WebRTC's callback into a suspend call through a CompletableDeferred, and the
 * stored device id and facing change only after a switch reports success.
 */
package live.hms.video.media.tracks

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.events.AnalyticsEventFactory
import live.hms.video.events.AnalyticsEventsService
import live.hms.video.media.settings.HMSVideoTrackSettings
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.utils.HMSLogger
import live.hms.video.utils.HmsCamera
import live.hms.video.utils.SharedEglContext
import org.webrtc.CameraEnumerationAndroid
import org.webrtc.CameraEnumerationAndroid.CaptureFormat
import org.webrtc.CameraVideoCapturer
import org.webrtc.Size
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource

class HMSVideoCapturer constructor(val context: Context, var source: VideoSource, private var settings: HMSVideoTrackSettings, private val analyticsEventsService: AnalyticsEventsService) : HMSCapturer {
    val surfaceTexture: SurfaceTextureHelper
    private var hmsCamera: HmsCamera
    private val capturer: CameraVideoCapturer
    /**
     * Read by getClosestSizeAndFps to query formats and by the device-id switch to ignore requests
     * for the camera already in use; only the facing overload of switchCamera updates it.
     */
    private var currentCameraDeviceId: String
    private var currentCameraFace: HMSVideoTrackSettings.CameraFacing

    companion object {
        const val TAG = "HMSVideoCapturer"
        private const val LOCAL_CAMERA_CAPTURER_THREAD = "local-camera-capturer-thread"
    }

    init {
        surfaceTexture = SurfaceTextureHelper.create(LOCAL_CAMERA_CAPTURER_THREAD, SharedEglContext.context)
        hmsCamera = HmsCamera(context, analyticsEventsService)

        this.currentCameraDeviceId = hmsCamera.getDeviceId(settings.cameraFacing)
        // Facing is derived from the device actually chosen rather than copied from settings, so
        // the toggle in switchCamera starts from the camera really opened.
        this.currentCameraFace = if (hmsCamera.getEnumerator().isFrontFacing(this.currentCameraDeviceId)) {
            HMSVideoTrackSettings.CameraFacing.FRONT
        } else {
            HMSVideoTrackSettings.CameraFacing.BACK
        }

        capturer = hmsCamera.getEnumerator().createCapturer(this.currentCameraDeviceId, object : CameraVideoCapturer.CameraEventsHandler {
            // Built once when the handler is created, so log lines keep the initial device id even
            // after later switches.
            val logPrefix = "DeviceName=${this@HMSVideoCapturer.currentCameraDeviceId} CameraVideoCapturer.CameraEventsHandler."
            override fun onCameraError(errorDescription: String?) {
                HMSLogger.e(TAG, "${logPrefix}onCameraError: ${errorDescription}")
            }

            override fun onCameraDisconnected() {
                HMSLogger.d(TAG, "${logPrefix}onCameraDisconnected")
            }

            override fun onCameraFreezed(errorDescription: String?) {
                HMSLogger.d(TAG, "${logPrefix}onCameraFreezed: ${errorDescription}")
            }

            override fun onCameraOpening(cameraName: String?) {
                HMSLogger.d(TAG, "${logPrefix}onCameraOpening: ${cameraName}")
            }

            override fun onFirstFrameAvailable() {
                HMSLogger.d(TAG, "${logPrefix}onFirstFrameAvailable")
            }

            override fun onCameraClosed() {
                HMSLogger.d(TAG, "${logPrefix}onCameraClosed")
            }
        })
        // Must run before startCapture; it binds the capture thread's surface texture and routes
        // frames into the source's capturer observer.
        capturer.initialize(surfaceTexture, context, source.capturerObserver)
    }

    // Picks the supported size and frame-rate range closest to the current settings.
    private fun getClosestSizeAndFps(): Pair<Size, CaptureFormat.FramerateRange> {
        val sizes = mutableListOf<Size>()
        val fpsRanges = mutableListOf<CaptureFormat.FramerateRange>()
        hmsCamera.getEnumerator().getSupportedFormats(currentCameraDeviceId).forEach {
            sizes.add(Size(it.width, it.height))
            fpsRanges.add(CaptureFormat.FramerateRange(it.framerate.min, it.framerate.max))
        }

        // An empty format list from the enumerator aborts here: the failure is queued and flushed
        // to analytics before throwing, so start and setSettings both propagate
        // CantAccessCaptureDevice.
        if (sizes.isEmpty() || fpsRanges.isEmpty()) {
            val ex = ErrorFactory.TracksErrors.CantAccessCaptureDevice(
                action = ErrorFactory.Action.TRACK,
                description = "camera",
                message = "Camera occupied. Sizes was $sizes and fpsRanges are $fpsRanges both must be non-empty."
            )
            analyticsEventsService.queue(
                AnalyticsEventFactory.videoPublishFail(error = ex)
            ).flush()
            throw ex
        }

        HMSLogger.d(TAG, "[Device=$currentCameraDeviceId] Supported Sizes: $sizes")
        HMSLogger.d(TAG, "[Device=$currentCameraDeviceId] Supported FrameRate Ranges: $fpsRanges")

        val supportedSize = CameraEnumerationAndroid.getClosestSupportedSize(
            sizes,
            settings.resolution.width,
            settings.resolution.height
        )

        // Callers use only the max of the chosen range as the capture frame rate.
        val supportedFramerateRange = CameraEnumerationAndroid.getClosestSupportedFramerateRange(
            fpsRanges,
            settings.maxFrameRate
        )

        HMSLogger.d(TAG, "[Device=$currentCameraDeviceId] Using Size=$supportedSize FrameRate Range=$supportedFramerateRange")
        return Pair(supportedSize, supportedFramerateRange)
    }

    fun changeInputFps(fps: Int) {
        // Passes the configured resolution as it stands, not the closest supported size that start
        // and setSettings use.
        capturer.changeCaptureFormat(settings.resolution.width, settings.resolution.height, fps)
    }

    fun getInputResolution(): Pair<Size, Int> {
        // Reports the requested resolution and max frame rate from settings, not the format the
        // camera was actually started with.
        return Pair(Size(settings.resolution.width, settings.resolution.height), settings.maxFrameRate)
    }

    internal suspend fun setSettings(settings: HMSVideoTrackSettings) {
        val previousSettings = this.settings
        // The new settings are stored before anything is applied, so they remain stored even if
        // the format lookup below throws.
        this.settings = settings

        // Example: changing only cameraFacing skips this block and just switches camera; changing
        // both resolution and facing first reformats the current camera, then switches.
        if (settings.resolution != previousSettings.resolution || settings.maxFrameRate != previousSettings.maxFrameRate) {
            val (size, fpsRange) = getClosestSizeAndFps()
            capturer.changeCaptureFormat(size.width, size.height, fpsRange.max)
        }
        if (settings.cameraFacing != previousSettings.cameraFacing) {
            // This facing overload catches all failures itself, so a failed switch never throws
            // out of setSettings.
            switchCamera(settings.cameraFacing)
        }
    }

    override fun start() {
        val (size, fpsRange) = getClosestSizeAndFps()
        capturer.startCapture(size.width, size.height, fpsRange.max)
    }

    override fun stop() {
        capturer.stopCapture()
    }

    suspend fun switchCamera(listener: HMSActionResultListener? = null) {
        // Toggles from the stored facing, so two calls in a row return to the original camera.
        val newFacing =
            when (currentCameraFace) {
                HMSVideoTrackSettings.CameraFacing.FRONT -> HMSVideoTrackSettings.CameraFacing.BACK
                HMSVideoTrackSettings.CameraFacing.BACK -> HMSVideoTrackSettings.CameraFacing.FRONT
            }
        switchCamera(newFacing, listener)
    }

    suspend fun switchCamera(facing: HMSVideoTrackSettings.CameraFacing, listener: HMSActionResultListener? = null) {
        try {
            val deviceId = hmsCamera.getDeviceId(facing)
            // The device-id overload throws when the switch fails, and is given no listener, so
            // this overload alone reports the result, once.
            switchCamera(deviceId)
            // Reached only when the device-id overload returned without throwing, including when
            // it ignored the request as a same-device no-op.
            currentCameraFace = facing
            currentCameraDeviceId = deviceId
        } catch (e: Throwable) {
            // Throwables other than HMSException are swallowed without notifying the listener, and
            // onSuccess is skipped as well.
            if (e is HMSException) {
                listener?.onError(e)
            }
            return
        }
        listener?.onSuccess()
    }

    @Throws
    suspend fun switchCamera(deviceId: String, listener: HMSActionResultListener? = null) {
        // The same-device early return notifies no listener; a caller that arrives through the
        // facing overload still gets onSuccess from it.
        if (deviceId == currentCameraDeviceId) {
            HMSLogger.w(TAG, "switchCamera: Ignoring request to switch from $currentCameraDeviceId -> $deviceId")
            return
        }

        // We need a custom handler so that the caller can do await.
        val deffered = CompletableDeferred<HMSException?>()
        capturer.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            override fun onCameraSwitchError(errorDescription: String) {
                val exception = ErrorFactory.TracksErrors.GenericTrack(
                    action = ErrorFactory.Action.TRACK,
                    description = errorDescription
                )
                // Marked non-terminal, so a failed switch is reported as recoverable for the
                // track.
                exception.setTerminal(false)
                // If a listener is passed directly to this overload, it is told of the error here
                // and the same exception is still thrown after the await.
                listener?.onError(exception)
                deffered.complete(exception)
            }

            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                listener?.onSuccess()
                deffered.complete(null)
            }
        }, deviceId)
        // A non-null result is the exception from onCameraSwitchError; it is logged and thrown, so
        // a caller does not take the camera as switched.
        deffered.await()?.let {
            HMSLogger.e(TAG, "Implement onAction to be made aware of these. $it")
            throw it
        }
    }
}
