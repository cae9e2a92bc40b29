/*
 * Holds the state behind a live session screen and links three sources. The ChatManager
 * singleton's event bus drives handleEvent, and its session is set up by syncSessionState. The HMS
 * SDK from HmsSdkHolder keeps hand-raise status in the local peer's metadata. DataManager's Rx and
 * suspend calls fill MutableLiveData fields that the getter methods expose. Session id, user name,
 * batch, page and offline mode must be set before syncSessionState or refreshTutorState, which
 * read them. markStartTime must come before startTimer, and one java.util.Timer ticks every second
 * until endSession or onCleared cancels it for good.
 */
package app.livesession.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.data.DataManager
import app.data.remote.info.AppInfo
import app.core.client.ui.live.room.session.HandRaiseStatus
import app.live.chat.ChatManager
import app.live.events.AudioOffEvent
import app.live.events.AudioOnEvent
import app.live.events.CameraOffEvent
import app.live.events.CameraOnEvent
import app.live.events.ChatDisabledEvent
import app.live.events.ChatEnabledEvent
import app.live.events.ElapsedTimeEvent
import app.live.events.LiveEvent
import app.live.events.LogMessageEvent
import app.live.events.MicOffEvent
import app.live.events.MicOnEvent
import app.live.events.SessionEndedEvent
import app.live.events.ViewerCountEvent
import app.live.hms.HmsSdkHolder
import app.live.overlay.ChatOverlayService
import app.live.overlay.PollOverlayService
import app.ui.player.support.NetworkMonitor
import app.network.NetworkStateReceiver
import app.ui.player.support.SingleLiveEvent
import app.player.VideoPlayerActivity
import app.utils.AppConstants
import app.utils.DateUtils
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.antmedia.VideoQuality
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.hms.joinHMSSession.Data
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlData
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.khal.huvon.R
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.role.HMSRole
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * ErrorHandler is implemented by delegation to baseDelegate, and handleError and handleRetry below
 * also forward to it explicitly. The same AccountViewModel gets this instance through setListener
 * in init.
 */
class LiveSessionViewModel @Inject constructor(
    application: Application,
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseDelegate: AccountViewModel
) : AndroidViewModel(application), ErrorHandler by baseDelegate {

    companion object {

        /**
         * It lives in the companion, so all instances share one callback. initLogCallback replaces
         * it with a lambda that calls logEvent on the instance that set it, which keeps that
         * instance reachable for as long as the callback stays set.
         */
        var logCallback: ((String, Bundle) -> Unit)? = null
            private set

        private var debugLogging = true

        fun setDebugLogging(v: Boolean) { debugLogging = v }
    }

    /**
     * Kotlin runs initializers in the order they are written. When setListener is called, every
     * property declared below this block is still unset, and networkMonitor has not been built
     * yet.
     */
    init {
        baseDelegate.setListener(this)
    }

    /**
     * Passed to ChatManager.initSession, used as the sender of the local chat-enabled and
     * chat-disabled messages, and put in the join body; empty until setUserName is called.
     */
    private var userName = ""

    private var page = 1

    private val loadingStatus = MutableLiveData<Boolean>()

    private val statusCode = MutableLiveData<Int>()

    private val joinCount = MutableLiveData<Int>()

    var courseName = ""
        private set

    var ownerName = ""
        private set

    /**
     * Started by initNetworkState and stopped in onCleared. handleEvent tells it whether chat is
     * enabled, and sendNetworkStatus reads its availability.
     */
    val networkMonitor = NetworkMonitor(
        getApplication<Application>().applicationContext
    )

    private var sessionId = ""

    private var batchName = ""

    /**
     * One Timer serves the whole view model. After cancel has run (in endSession, in onCleared, or
     * on the tick that sees sessionEnded), any later scheduleAtFixedRate on it throws
     * IllegalStateException, so the clock cannot be restarted on this instance.
     */
    private val timer = Timer()

    /**
     * Set from the Timer's background thread on every tick, not from the main thread.
     */
    val elapsedTime = ObservableField<String>()

    var title = ""

    private val viewerCount = MutableLiveData<Int>()

    var streamKey = ""

    private val createSession = MutableLiveData<CreateOVLiveSessionResponseModel>()
    private val joinSession = MutableLiveData<JoinHMSSessionResponseModel>()
    private val hmsStreamUrl = MutableLiveData<HmsStreamUrlResponse>()
    private val existingSession = MutableLiveData<GetExistingSessionResponseModel>()
    private val startSession = MutableLiveData<CreateOVLiveSessionResponseModel>()
    private val errorMessage = MutableLiveData<String>()
    /**
     * Starts as null. initNetworkState sets it to true if the network is still down 30 seconds
     * later, and no code in this class resets it.
     */
    private val liveStatus = MutableLiveData<Boolean?>(null)

    /**
     * Holds the response of endLiveClass, or null when that request fails, so observers read null
     * as failure.
     */
    private val endLiveResult = MutableLiveData<EndLiveClassResponseModel?>()
    private val statusChannel = SingleLiveEvent<String>()

    private val errorResponse = MutableLiveData<ErrorResponses>()
    private val toastMessage = MutableLiveData<String>()
    var videoQualities = ArrayList<VideoQuality>()

    /**
     * Holds the chat list taken by clearChatState; syncSessionState puts it back into ChatManager
     * only when polls are enabled.
     */
    private var savedMessages = ArrayList<Messages>()

    var statusText = ""

    var selectedLabel = ""

    private var pollResults = ArrayList<SubmitPollData>()

    /**
     * Stays 0 until markStartTime runs. If startTimer runs first, the elapsed value is the whole
     * time since the epoch, whose hour count has far more than two digits, so formatElapsedTime
     * returns an empty string on every tick.
     */
    private var startTimeMillis: Long = 0
    /**
     * Read by the timer task on its own thread. Once it is true, the next tick cancels the Timer
     * after posting its event.
     */
    var sessionEnded = false
    var timerRunning = false
        private set
    val participantTotal = 0
    var isLive = false
    private var pollsEnabled = false
    var hlsEnabled = false

    /**
     * Reading this before a caller assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var hlsConfig: HMSHLSConfig

    var audienceCount = 0
    var reconnecting = false
    var handRaised = false
    var connected = false
    var lowLatency = false
    var cameraOff = false
    /**
     * Set by subscribeToEvents and checked by syncSessionState, so repeated syncs do not add a
     * second event-bus subscription. Calling subscribeToEvents directly bypasses this check.
     */
    private var listening = false

    private var chatOverlay: ChatOverlayService? = null

    /**
     * startLiveSession sets this, logoAnimationEnabled and localLogEnabled from the
     * existing-session response; endSession resets only localLogEnabled to 0.
     */
    var textAnimationEnabled = 0

    private var pollOverlay: PollOverlayService? = null

    var logoAnimationEnabled = 0

    /**
     * Created by initNetworkState, then unregistered and set to null by endSession and onCleared;
     * the safe calls make a second teardown do nothing.
     */
    var networkReceiver: NetworkStateReceiver? = null
        private set

    var localLogEnabled = 0

    /**
     * True only when setOfflineMode received exactly 0. It sends hand raises through ChatManager
     * instead of HMS metadata, is passed negated to initSession, and makes syncSessionState call
     * endClass.
     */
    private var offlineMode = false
    /**
     * Updated only by refreshTutorState; sent in initSession and in the join body.
     */
    private var tutor = false
    var recording = false
    var micMuted = false

    val endLiveClassResponseModel: LiveData<EndLiveClassResponseModel?>
        get() = endLiveResult

    /**
     * Reports NetworkMonitor's current availability to ChatManager as a student event with code 98
     * and an empty payload; sendMicStatus uses the same call with code 108.
     */
    fun sendNetworkStatus() {
        ChatManager.getInstance().sendStudentEvent(
            networkMonitor.isNetworkAvailable(),
            98,
            ""
        )
    }

    fun sendMicStatus(isOpen: Boolean) {
        ChatManager.getInstance().sendStudentEvent(isOpen, 108, "")
    }

    /**
     * Teardown runs in this order: stop the clock, drop the receiver, stop the monitor. After
     * endSession, Timer.cancel and purge have no effect and the receiver is already null, so those
     * steps do nothing.
     */
    override fun onCleared() {
        Log.e("MainViewModel", "OnCleared mainViewModel")
        timer.cancel()
        timer.purge()
        networkReceiver?.unregister()
        networkReceiver = null
        networkMonitor.stop()
        super.onCleared()
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setUserName(sUserName: String) {
        userName = sUserName
    }

    fun setSessionId(sessionID: String) {
        sessionId = sessionID
    }

    fun setBatchName(batchName: String) {
        this.batchName = batchName
    }

    fun isOfflineMode(): Boolean {
        return offlineMode
    }

    /**
     * 0 gives true; null or any other value gives false, for example 1 gives false and null gives
     * false.
     */
    fun setOfflineMode(type: Int?) {
        offlineMode = type != null && type == 0
    }

    /**
     * Stored here for syncSessionState and also pushed to ChatManager at once.
     */
    fun setPollsEnabled(enabled: Boolean) {
        pollsEnabled = enabled
        ChatManager.getInstance().setPollsEnabled(enabled)
    }

    /**
     * Must run before startTimer, because formatElapsedTime measures from this instant.
     */
    fun markStartTime() {
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Filters the SDK's roles for the exact name "student" and returns the first match. Returns
     * null when no role matches or HmsSdkHolder has no SDK.
     */
    fun findStudentRole(): HMSRole? {
        val role = HmsSdkHolder.getSdk()?.roles?.filter { role -> role.name == "student" }
        return role?.firstOrNull()
    }

    fun isNetworkAvailable(): Boolean {
        return dataManager.isNetworkConnected()
    }

    fun setNetworkAvailable(available: Boolean) {
        dataManager.setNetworkConnected(available)
    }

    /**
     * Recomputes tutor from the stored user type and then re-runs syncSessionState, so session id,
     * user name, batch, page and offline mode should already be set.
     */
    fun refreshTutorState() {
        tutor = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
        syncSessionState()
    }

    /**
     * Keeps a reference to ChatManager's current message list before swapping in a new empty one.
     * It then clears participants and the unread and attendee counts, and marks setup as not done.
     * The saved list comes back only through syncSessionState with polls enabled.
     */
    fun clearChatState() {
        val chatInstance = ChatManager.getInstance()
        savedMessages = chatInstance.messages
        chatInstance.participants = ArrayList()
        chatInstance.resetUnreadCount()
        chatInstance.isSetupDone = false
        chatInstance.messages = ArrayList()
        chatInstance.resetAttendeeCount()
    }

    /**
     * Schedules a task at once (delay 0) and then every 1000 ms on the Timer's own thread. Each
     * tick formats the time, sets elapsedTime and posts an ElapsedTimeEvent, even on the tick that
     * cancels because sessionEnded is true. Calling this twice runs two tasks, and calling it
     * after any cancel throws.
     */
    fun startTimer() {
        timerRunning = true
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val time = formatElapsedTime()
                elapsedTime.set(time)
                if (sessionEnded) {
                    timer.cancel()
                    timer.purge()
                }
                ChatManager.getInstance().eventBus.post(ElapsedTimeEvent(time))
            }
        }, 0L, 1000L)
    }

    /**
     * Splits the time since markStartTime into hours, minutes and seconds by integer division. For
     * example, 3,725,000 ms gives 1 h with 125,000 ms left, then 2 min with 5,000 ms left, then 5
     * s, so the result is "01 : 02: 05" with the spacing of the template below.
     */
    fun formatElapsedTime(): String {
        val elapsedMillis = System.currentTimeMillis() - startTimeMillis
        val hours = (elapsedMillis / 3600000).toInt()
        // Returns an empty string once the hour count reaches 100, that is, three digits.
        if (hours.toString().length > 2) {
            return ""
        }
        val remainingMillis = elapsedMillis - 3600000 * hours
        val minutes = remainingMillis.toInt() / 60000
        val seconds = (remainingMillis - 60000 * minutes).toInt() / 1000
        // The "00" pattern pads a single digit to two; values that already have two or more digits
        // keep their plain toString.
        val formatter: NumberFormat = DecimalFormat("00")
        var secondsText = seconds.toString()
        var minutesText = minutes.toString()
        var hoursText = hours.toString()
        if (seconds.toString().length == 1) {
            secondsText = formatter.format(seconds)
        }
        if (minutes.toString().length == 1) {
            minutesText = formatter.format(minutes)
        }
        if (hours.toString().length == 1) {
            hoursText = formatter.format(hours)
        }
        return "$hoursText : $minutesText: $secondsText"
    }

    /**
     * Subscribes on the io scheduler and delivers on the ui scheduler, so handleEvent and the
     * LiveData writes inside it run there. An error is logged and ends the subscription. The
     * disposable is kept in compositeDisposable.
     */
    fun subscribeToEvents() {
        compositeDisposable.add(
            ChatManager.getInstance().eventBus.onEvent()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { event -> handleEvent(event) },
                    { error -> Log.e("OBSERVER", "Error", error) }
                )
        )
        listening = true
    }

    /**
     * Starts or restarts the ChatManager session with the current field values; the last argument
     * is true only when not in offline mode. With polls enabled it restores the saved messages and
     * joins. It subscribes to events at most once per instance, and in offline mode it ends the
     * class right after the init.
     */
    fun syncSessionState() {
        val chat = ChatManager.getInstance()
        chat.initSession(
            sessionId,
            dataManager.getUserId(),
            AppInfo.DeviceInfo.getOrgId(),
            tutor,
            page,
            userName,
            batchName,
            dataManager.getAccessToken(),
            !offlineMode
        )
        if (pollsEnabled) {
            chat.messages = savedMessages
            chat.joinSession()
        }
        if (!listening) subscribeToEvents()
        if (offlineMode) chat.endClass()
    }

    /**
     * Maps each bus event to a state change. Mic and camera events only flip local flags, chat
     * toggles also add a local system message, and any other event is ignored.
     */
    private fun handleEvent(event: LiveEvent) {
        when (event) {
            is SessionEndedEvent -> {
                // A session-ended event is acted on only while isLive is true; otherwise it is
                // dropped.
                if (isLive) {
                    endSession()
                    networkReceiver?.unregister()
                }
            }

            is ViewerCountEvent -> {
                // Assigning value directly works here because events are observed on the ui
                // scheduler.
                viewerCount.value = event.count
            }

            is MicOnEvent -> {
                micMuted = false
            }

            is MicOffEvent -> {
                micMuted = true
            }

            is CameraOnEvent -> {
                cameraOff = false
            }

            is CameraOffEvent -> {
                cameraOff = true
            }

            is ChatEnabledEvent -> {
                networkMonitor.setChatEnabled(true)
                // formatDate may return null, and then the message gets an empty time.
                val time = DateUtils.formatDate(Date().time, DateUtils.TIME_FORMAT) ?: ""
                val chatMessage: String = getApplication<Application>().applicationContext.resources
                    .getString(R.string.you_enabled_chat)
                val userId = ChatManager.getInstance().connectionId
                // Built with type 98, this client's connection id and true as the last argument.
                // The disabled branch differs only in its string and in passing false.
                val messages = Messages(userName, chatMessage, time, 98, userId, true)
                ChatManager.getInstance().addMessage(messages)
            }

            is ChatDisabledEvent -> {
                networkMonitor.setChatEnabled(false)
                val time = DateUtils.formatDate(Date().time, DateUtils.TIME_FORMAT) ?: ""
                val chatMessage: String = getApplication<Application>().applicationContext.resources
                    .getString(R.string.you_disabled_chat)
                val userId = ChatManager.getInstance().connectionId
                val messages = Messages(userName, chatMessage, time, 98, userId, false)
                ChatManager.getInstance().addMessage(messages)
            }

            is LogMessageEvent -> {
                // logSessionEvent has an empty body, so these events are dropped.
                logSessionEvent(event.logType, event.tag, event.log)
            }

            is AudioOnEvent -> {
                ChatManager.getInstance().setAudioEnabled(true)
            }

            is AudioOffEvent -> {
                ChatManager.getInstance().setAudioEnabled(false)
            }

            else -> {}
        }
    }

    /**
     * Online, hand raising goes through the local peer's metadata; offline, it goes through a
     * ChatManager event. Lowering picks the withdraw status from the current one: HR_ACC becomes
     * HR_REQ_ACC_WITHDRAW, HR_REQ becomes HR_REQ_WITHDRAW, and anything else, including no
     * metadata, becomes HR_NONE. If HmsSdkHolder has no SDK, nothing is sent.
     */
    fun sendHandRaiseRequest(isRaising: Boolean) {
        Log.i("@@LiveSessionViewModel", "handRaiseRequest: ")
        if (!offlineMode) {
            if (!isRaising) {
                // Local peer metadata that is null or missing parses to null and is treated as
                // having no current status.
                val studentMetaData =
                    GsonBuilder().create().fromJson(
                        HmsSdkHolder.getSdk()?.localPeer?.metadata,
                        HmsStudentMetaData::class.java
                    )
                // Default used when the current status is neither accepted nor requested.
                var updatedMetadata =
                    Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_NONE.name))

                if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_ACC.name)
                    updatedMetadata =
                        Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name))
                else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ.name) {
                    updatedMetadata =
                        Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_REQ_WITHDRAW.name))
                }

                HmsSdkHolder.getSdk()
                    ?.changeMetadata(updatedMetadata, HandRaiseMetaDataListener())
            } else {
                // This branch runs only when isRaising is true, so the status written is HR_REQ.
                val hmsStudentMetaData = HmsStudentMetaData(
                    if (isRaising) HandRaiseStatus.HR_REQ.name
                    else HandRaiseStatus.HR_REQ_WITHDRAW.name
                )
                HmsSdkHolder.getSdk()?.changeMetadata(
                    Gson().toJson(hmsStudentMetaData),
                    HandRaiseWithdrawMetaDataListener()
                )
            }
        } else {
            // Sends this client's connection id and the raise flag unchanged; no metadata is read.
            ChatManager.getInstance().sendHandRaiseEvent(ChatManager.getInstance().connectionId, isRaising)
        }
    }

    /**
     * Overwrites the local peer metadata with JSON holding only the given status name, without
     * checking the current value. Does nothing if HmsSdkHolder has no SDK.
     */
    fun updateHandRaiseStatus(handraiseStatus: HandRaiseStatus) {
        Log.i("@@LiveSessionViewModel", "updateHandRaiseStatus: handraiseStatus: " + handraiseStatus.name)
        val hmsStudentMetaData = HmsStudentMetaData(handraiseStatus.name)
        HmsSdkHolder.getSdk()?.changeMetadata(
            Gson().toJson(hmsStudentMetaData),
            LocalMetaDataListener()
        )
    }

    /**
     * Runs in viewModelScope, so the work is cancelled when the view model is cleared. On success
     * hmsStreamUrl takes the response body; on any exception the error is logged and hmsStreamUrl
     * keeps its previous value.
     */
    fun fetchStreamUrl(sessionID: String, url: String) {
        viewModelScope.launch {
            try {
                val token = dataManager.getAccessToken()
                // sessionID fills the studentId slot and url fills the simpleRoomId slot of the
                // request body.
                val body = buildHmsStreamUrlBody(sessionID, url)
                val result = dataManager.fetchStreamUrl(token, body)
                hmsStreamUrl.value = result.body()
            } catch (e: Exception) {
                Log.e("fetchStreamUrl", "request failed", e)
            }
        }
    }

    /**
     * Creates and registers a new NetworkStateReceiver, starts both monitors, then waits 30 s.
     * After the wait, liveStatus turns true only if the receiver still exists, reports not
     * connected, and neither reconnecting nor connected is set. If endSession has cleared the
     * receiver, the null comparison is false and nothing happens.
     */
    fun initNetworkState() {
        Log.e("initNetworkState", "called")
        networkReceiver = NetworkStateReceiver()
        networkReceiver?.register(getApplication<Application>().applicationContext)
        networkMonitor.start()
        networkReceiver?.startMonitoring()

        viewModelScope.launch {
            delay(30000)
            if (networkReceiver?.isConnected == false && !reconnecting && !connected) {
                liveStatus.value = true
            }
        }
    }

    fun setHmsMute(muted: Boolean) {
        HmsSdkHolder.setMuted(muted)
    }

    /**
     * Example: roomId 12, isEnquiry "1" and isAgora 2 give liveSessionId 12, isExistingSession 1
     * and isAgora 2. Any isEnquiry other than exactly "1" leaves out isExistingSession, and a null
     * isAgora is still added as JSON null.
     */
    fun buildExistingSessionBody(
        roomId: Int,
        isEnquiry: String?,
        isAgora: Int?
    ): JsonObject {
        val body = JsonObject()

        body.addProperty("liveSessionId", roomId)
        if (!isEnquiry.isNullOrEmpty() && isEnquiry == "1") {
            body.addProperty("isExistingSession", 1)
        }
        body.addProperty("isAgora", isAgora)
        return body
    }

    fun getLiveStatus(): LiveData<Boolean?> {
        return liveStatus
    }

    fun getViewerCount(): LiveData<Int> {
        return viewerCount
    }

    fun getLoadingStatus(): LiveData<Boolean> {
        return loadingStatus
    }

    fun getStatusCode(): LiveData<Int> {
        return statusCode
    }

    fun getJoinCount(): LiveData<Int> {
        return joinCount
    }

    fun getHmsStreamUrl(): LiveData<HmsStreamUrlResponse> {
        return hmsStreamUrl
    }

    fun getExistingSession(): LiveData<GetExistingSessionResponseModel> {
        return existingSession
    }

    fun getStartSession(): LiveData<CreateOVLiveSessionResponseModel> {
        return startSession
    }

    fun getCreateSession(): LiveData<CreateOVLiveSessionResponseModel> {
        return createSession
    }

    fun getToastMessage(): LiveData<String> {
        return toastMessage
    }

    /**
     * LiveData.setValue must be called on the main thread.
     */
    fun postErrorMessage(msg: String) {
        errorMessage.value = msg
    }

    fun postToastMessage(msg: String) {
        toastMessage.value = msg
    }

    fun getChatMessages(): ArrayList<Messages> {
        return ChatManager.getInstance().getChatMessages()
    }

    /**
     * Finds the first quality whose bitrate equals the given string and appends a copy labelled
     * with the "Auto" string, keeping its track, renderer, override and type. No match adds
     * nothing, and each call with a match adds another entry. Example: bitrates [720, 480] with
     * "480" give [720, 480, Auto(480)].
     */
    fun addAutoQuality(quality: String) {
        var existingIndex: Int = -1
        for (i in videoQualities.indices) {
            if (videoQualities[i].bitrate == quality) {
                existingIndex = i
                break
            }
        }
        if (existingIndex >= 0) {
            val autoQuality = VideoQuality(
                videoQualities[existingIndex].trackLabel,
                videoQualities[existingIndex].rendererIndex,
                videoQualities[existingIndex].selectionOverride,
                videoQualities[existingIndex].type,
                SpannableStringBuilder(ValmeraApplication.context.getString(R.string.auto)),
                videoQualities[existingIndex].bitrate
            )
            videoQualities.add(videoQualities.size, autoQuality)
            Log.e("Added Auto", "addAutoQuality")
            logSessionEvent(
                "i",
                "addAutoQuality",
                "called, bitrate = " + videoQualities[existingIndex].bitrate
            )
        }
    }

    /**
     * Appends one VideoQuality per supported track of every supported renderer, then reverses the
     * whole list. Entries therefore end in reverse discovery order, and entries already present
     * are reversed too. The list is not cleared first, so a second call adds duplicates. Any
     * exception, such as an index error while parsing a name, stops the scan, skips the reverse
     * and keeps what was already added.
     */
    fun getTrackSelectingInfo(trackSelector: DefaultTrackSelector) {
        try {
            val mappedTrackInfo = trackSelector.currentMappedTrackInfo
            if (mappedTrackInfo != null) {
                for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                    if (VideoPlayerActivity.isSupportedRenderer(mappedTrackInfo, rendererIndex)) {
                        val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
                        val trackGroupArray: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                        for (groupIndex in 0 until trackGroupArray.length) {
                            for (trackIndex in 0 until trackGroupArray[groupIndex].length) {
                                // 4: the renderer handles this format
                                val isTrackSupported =
                                    mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == 4
                                if (isTrackSupported) {
                                    val override = DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                                    val trackName: String = DefaultTrackNameProvider(
                                        getApplication<Application>().applicationContext.resources
                                    ).getTrackName(trackGroupArray[groupIndex].getFormat(trackIndex))
                                    // Stop at a track the provider could not name
                                    if (trackName == "Unknown" && trackName.any { !it.isDigit() }) break
                                    // Takes the part after the × sign as the number. Examples:
                                    // "1280 × 720, 2.50 Mbps" gives "720"; "1280 × 720" gives
                                    // "720"; "2.50 Mbps" gives "2.50Mbps", which fails the digit
                                    // check below. A two-part name with no × in its first part
                                    // throws when index 1 is read.
                                    val trackParts = trackName.split(",")
                                    val bitrate = if (trackParts.size == 2) {
                                        trackParts[0].split("\u00d7")[1].replace(" ", "")
                                    } else if (trackName.contains("\u00d7")) {
                                        trackName.split("\u00d7")[1].replace(" ", "")
                                    } else {
                                        trackName.replace(" ", "")
                                    }
                                    // Only all-digit values such as "720" produce an entry;
                                    // anything else is skipped without a message.
                                    if (bitrate.isNotEmpty() && Regex("[0-9]+").matches(bitrate)) {
                                        val existingIndex = videoQualities.indexOfFirst { bitrate == it.bitrate }
                                        val qualityLabel: SpannableStringBuilder
                                        // Values from 700 to 800 are labelled "<n>p HD". If an
                                        // entry with the same number already exists, the digits
                                        // after the first comma of each name are compared as
                                        // strings. The greater one is marked "HQ" and the other
                                        // keeps plain "HD".
                                        if (bitrate.toInt() in 700..800) {
                                            // highlightStart is the length of "<n>p ", for example
                                            // 5 for "720p ", so the styling covers only the part
                                            // from HD onward.
                                            val resolutionText = bitrate + "p "
                                            val highlightStart = resolutionText.length
                                            var hqLabel = resolutionText + "HD"
                                            if (existingIndex != -1) {
                                                // Digits are compared as strings, not numbers.
                                                // Existing "…, 1.20 Mbps" ("120") against new "…,
                                                // 2.50 Mbps" ("250") makes the new entry "720p HD
                                                // HQ" and resets the old one to "720p HD". But "95"
                                                // beats "250", because '9' > '2'. A name without a
                                                // comma part throws here.
                                                val existingDigits = videoQualities[existingIndex].trackLabel
                                                    .split(",")[1].trim().filter { it.isDigit() }
                                                val newDigits = trackParts[1].trim().filter { it.isDigit() }
                                                val labelText: String
                                                if (existingDigits > newDigits) {
                                                    labelText = resolutionText + "HD"
                                                    // The old entry keeps its current label text with "
                                                    // HQ" appended; the string template turns its spans
                                                    // into plain text before restyling.
                                                    hqLabel = "${videoQualities[existingIndex].videoBitrate} HQ"
                                                } else {
                                                    labelText = resolutionText + "HD HQ"
                                                }
                                                videoQualities[existingIndex].videoBitrate =
                                                    SpannableStringBuilder(styleQualityLabel(hqLabel, highlightStart))
                                                qualityLabel =
                                                    SpannableStringBuilder(styleQualityLabel(labelText, highlightStart))
                                            } else {
                                                qualityLabel = SpannableStringBuilder(
                                                    styleQualityLabel(resolutionText + "HD", highlightStart)
                                                )
                                            }
                                        } else if (bitrate.toInt() in 1000..1100) {
                                            val resolutionText = bitrate + "p "
                                            val highlightStart = resolutionText.length
                                            qualityLabel = SpannableStringBuilder(
                                                styleQualityLabel(resolutionText + "FHD", highlightStart)
                                            )
                                        } else {
                                            qualityLabel = SpannableStringBuilder(bitrate)
                                        }
                                        // The raw track name is stored as trackLabel, which later
                                        // HD comparisons split on commas.
                                        videoQualities.add(
                                            VideoQuality(trackName, rendererIndex, override, rendererType, qualityLabel, bitrate)
                                        )
                                    }
                                }
                                Log.i("TrackSelection", "track item $groupIndex: isTrackSupported: $isTrackSupported")
                            }
                        }
                    }
                }
                videoQualities.reverse()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logSessionEvent("e", "getTrackSelectingInfo", "called $e${e.message}")
        }
    }

    /**
     * Shrinks the text from index to the end to 80% size and colours it with colorRed; index must
     * lie within 0..length or setSpan throws. Example: "720p HD" with index 5 styles "HD". On API
     * 23 and later the getColor overload that takes a theme is called with null.
     */
    fun styleQualityLabel(string: String, index: Int): Spannable {
        val qualityText: Spannable =
            SpannableString(string)
        qualityText.setSpan(
            RelativeSizeSpan(0.8f),
            index,
            qualityText.length,
            0
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            qualityText.setSpan(
                ForegroundColorSpan(
                    getApplication<Application>().applicationContext.resources.getColor(R.color.colorRed, null)
                ),
                index,
                qualityText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            qualityText.setSpan(
                ForegroundColorSpan(
                    getApplication<Application>().applicationContext.resources.getColor(R.color.colorRed)
                ),
                index,
                qualityText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return qualityText
    }

    /**
     * Synchronized, so concurrent calls on this instance run one at a time. It clears
     * localLogEnabled, marks the session ended, stops the clock, disconnects chat and drops the
     * network receiver. After this, startTimer cannot run again on this instance.
     */
    @Synchronized
    fun endSession() {
        logSessionEvent("i", "session ended", "called")
        localLogEnabled = 0
        sessionEnded = true
        timerRunning = false
        timer.cancel()
        timer.purge()
        if (chatOverlay != null) {
            throw NullPointerException()
        }
        if (pollOverlay != null) {
            throw NullPointerException()
        }
        ChatManager.getInstance().disconnect()

        networkReceiver?.unregister()
        networkReceiver = null
    }

    fun getJoinSession(): LiveData<JoinHMSSessionResponseModel> {
        return joinSession
    }

    /**
     * The app version sent is the app's version code.
     */
    fun buildJoinHmsBody(): JsonObject {
        // Serialises Data with Gson and parses the result back into a JsonObject, so the body has
        // whatever field names Data's serialisation produces. The user id is sent as a string, the
        // sixth value is empty and the seventh is the literal "android".
        val data = Data(
            sessionId, title,
            tutor,
            dataManager.getUserId().toString(),
            userName,
            "",
            "android",
            AppInfo.getAppVersionCode()
        )

        val jsonString = Gson().toJson(data)
        return JsonParser.parseString(jsonString).asJsonObject
    }

    /**
     * Success fills joinSession; failure fills errorResponse with code 0. An error that is not a
     * RetrofitException yields the text "null", because toString is applied to the null result of
     * the safe call.
     */
    fun fetchJoinHmsSession() {
        compositeDisposable.add(
            dataManager.joinHmsSession(
                dataManager.getAccessToken(),
                buildJoinHmsBody()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> joinSession.value = response },
                    { error ->
                        errorResponse.value = ErrorResponses(
                            (error as? RetrofitException)?.getErrorMessage().toString(),
                            0
                        )
                    }
                )
        )
    }

    /**
     * Unlike the requests that report through errorResponse, a failure here goes to errorMessage.
     * errorMessage receives null when the error is not a RetrofitException.
     */
    fun fetchExistingSession(orgId: Int, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.getExistingSessionById(dataManager.getAccessToken(), orgId, isAgora)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> existingSession.value = response },
                    { error ->
                        errorMessage.value = (error as? RetrofitException)?.getErrorMessage()
                    }
                )
        )
    }

    /**
     * Sends buildStatusBody to patchEnquiryActivity and pushes the returned status into
     * statusChannel; failures go to errorResponse with code 1. The body carries streamKey, which
     * in this class is set only by the non-enquiry path of startLiveSession.
     */
    fun updateStreamStatus(orgId: Int, isEnquiry: String?, organizationCode: Int?) {
        compositeDisposable.add(
            dataManager.patchEnquiryActivity(
                dataManager.getAccessToken(),
                orgId,
                buildStatusBody(isEnquiry, organizationCode)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> statusChannel.value = response.status },
                    { error ->
                        errorResponse.value = ErrorResponses(
                            (error as? RetrofitException)?.getErrorMessage().toString(),
                            1
                        )
                    }
                )
        )
    }

    fun getRoomParticipants(): ArrayList<RoomParticipants> {
        return ChatManager.getInstance().participants
    }

    fun getPollResults(): ArrayList<SubmitPollData> {
        return pollResults
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes show through
     * getPollResults.
     */
    fun setPollData(data: ArrayList<SubmitPollData>) {
        pollResults = data
    }

    /**
     * Uses the same endpoint as updateStreamStatus but with only isAgora in the body; the
     * organizationCode argument is written under the isAgora key. Success fills startSession, and
     * failure fills errorResponse with code 1.
     */
    fun updateAgoraSetting(orgId: Int, organizationCode: Int?) {
        compositeDisposable.add(
            dataManager.patchEnquiryActivity(
                dataManager.getAccessToken(),
                orgId,
                buildAgoraBody(organizationCode)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> startSession.value = response },
                    { error ->
                        errorResponse.value = ErrorResponses(
                            (error as? RetrofitException)?.getErrorMessage().toString(),
                            1
                        )
                    }
                )
        )
    }

    /**
     * The isAgora argument goes into the body through buildAgoraBody, and type is passed
     * unchanged. Any failure sets endLiveResult to null, which the annotation lets through despite
     * lint.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun endLiveClass(sessionId: Int, type: Int?, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.endLiveClass(
                dataManager.getAccessToken(),
                sessionId,
                type,
                buildAgoraBody(isAgora)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> endLiveResult.value = response },
                    { endLiveResult.value = null }
                )
        )
    }

    /**
     * Chooses one of three requests. With enquiryOrVideo and an orgCode other than -1 or 0, it
     * creates a session and puts the result in createSession. With enquiryOrVideo and -1 or 0, it
     * calls fetchExistingSession. Without enquiryOrVideo, it loads the existing session, copies
     * title, stream key and the three flags into fields, then chains updateAgoraSetting, whose
     * result lands in startSession. Errors go to errorMessage.
     */
    fun startLiveSession(
        orgId: Int,
        enquiryOrVideo: Boolean,
        isEnquiry: String?,
        orgCode: Int,
        isGI: Int,
        title: String,
        isAgora: Int?
    ) {
        if (enquiryOrVideo) {
            if (!(orgCode == -1 || orgCode == 0)) {
                compositeDisposable.add(
                    dataManager.createOVLiveSession(
                        dataManager.getAccessToken(),
                        buildCreateLiveSessionBody(orgCode, isGI, title, isEnquiry, isAgora)
                    )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                            { response -> createSession.value = response },
                            { error ->
                                errorMessage.value = (error as? RetrofitException)?.getErrorMessage()
                            }
                        )
                )
            } else {
                fetchExistingSession(orgId, isAgora)
            }
        } else {
            compositeDisposable.add(
                dataManager.getExistingSession(
                    dataManager.getAccessToken(), buildExistingSessionBody(orgId, isEnquiry, isAgora)
                ).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response ->
                            this.title = response.existingData.title
                            streamKey = response.existingData.streamKey!!
                            textAnimationEnabled = response.existingData.isTextAnimationEnabled
                            logoAnimationEnabled = response.existingData.isLogoAnimationEnabled
                            localLogEnabled = response.existingData.isLocalLogEnabled
                            // Runs only after the fields above are stored, so later calls such as
                            // updateStreamStatus see the new streamKey.
                            updateAgoraSetting(orgId, isAgora)
                        }, { error ->
                            errorMessage.value = (error as? RetrofitException)?.getErrorMessage()
                        }
                    )
            )
        }
    }

    /**
     * Builds the body the same way as buildJoinHmsBody: Gson serialisation, then parsing back.
     */
    private fun buildHmsStreamUrlBody(studentId: String, simpleRoomId: String): JsonObject {
        val data = HmsStreamUrlData(studentId, simpleRoomId)
        val jsonString = Gson().toJson(data)
        return JsonParser.parseString(jsonString).asJsonObject
    }

    /**
     * Unlike the other builders, isExisting is added as the string "1", not the number 1.
     * streamKey is always included, even when it is empty, and the log only says whether it is
     * empty. organizationCode goes under the isAgora key.
     */
    fun buildStatusBody(isEnquiry: String?, organizationCode: Int?): JsonObject {
        val body = JsonObject()
        if (!isEnquiry.isNullOrEmpty() && isEnquiry == "1") {
            body.addProperty("isExisting", isEnquiry)
        }
        body.addProperty("streamKey", streamKey)
        body.addProperty("isAgora", organizationCode)
        Log.i("Stream Key : ", if (streamKey.isEmpty()) "empty" else "set")
        return body
    }

    /**
     * A body with the single key isAgora; a null value is added as JSON null.
     */
    fun buildAgoraBody(organizationCode: Int?): JsonObject {
        val body = JsonObject()
        body.addProperty("isAgora", organizationCode)
        return body
    }

    /**
     * Only type, entityId, title, the enquiry flag and isAgora vary. Duration 7200 (60·60·2), one
     * expected student, and the schedule, SMS and web flags are fixed. isExistingSession is added
     * only when isEnquiry is exactly "1".
     */
    fun buildCreateLiveSessionBody(
        organizationCode: Int,
        isGI: Int,
        title: String,
        isEnquiry: String?,
        isAgora: Int?
    ): JsonObject {
        val body = JsonObject()
        body.addProperty("type", isGI)
        body.addProperty("entityId", organizationCode)
        body.addProperty("title", title)
        body.addProperty("expectedDuration", 60 * 60 * 2)
        body.addProperty("expectedStudents", 1)
        body.addProperty("isSchedule", 0)
        body.addProperty("sendSms", 1)
        body.addProperty("isWeb", 1)
        body.addProperty("showVideoOnWeb", 1)
        if (!isEnquiry.isNullOrEmpty() && isEnquiry == "1") {
            body.addProperty("isExistingSession", 1)
        }
        body.addProperty("isAgora", isAgora)
        return body
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun getStatusChannel(): SingleLiveEvent<String> {
        return statusChannel
    }

    fun getErrorResponse(): LiveData<ErrorResponses> {
        return errorResponse
    }

    /**
     * Each call replaces the shared companion callback, which logs with the application context,
     * not the caller's.
     */
    fun initLogCallback() {
        logCallback = { eventType, bundle ->
            logEvent(ValmeraApplication.context, eventType, bundle)
        }
    }

    /**
     * Adds user_id and phone to the caller's bundle, so that bundle changes in place. Unsent crash
     * reports are sent first. Every bundle entry then becomes a Crashlytics custom key through
     * toString, so null values become "null". A breadcrumb is logged, and the same bundle goes to
     * Analytics as liveSessionActivity_<eventType>, for example "join" gives
     * "liveSessionActivity_join".
     */
    fun logEvent(
        context: Context,
        eventType: String,
        bundle: Bundle,
    ) {
        bundle.putString("user_id", dataManager.getUserId().toString())
        bundle.putString("phone", dataManager.getPhoneNumber().toString())

        FirebaseCrashlytics.getInstance().sendUnsentReports()
        for (key in bundle.keySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, bundle[key].toString())
        }
        FirebaseCrashlytics.getInstance().log("liveSessionActivity_$eventType")

        FirebaseAnalytics.getInstance(context).logEvent(
            "liveSessionActivity_$eventType",
            bundle
        )
    }

    /**
     * The body is empty, so every caller records nothing. That includes LogMessageEvent handling
     * and the error path of getTrackSelectingInfo.
     */
    fun logSessionEvent(
        logType: String,
        tag: String,
        log: String,
    ) {
        // No-op
    }

    /**
     * An explicit forward with the same effect as the class-level delegation.
     */
    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiName: String?) {
        baseDelegate.handleError(exception, bundle, apiName)
    }

    override fun handleRetry(bundle: Bundle?, apiName: String?) {
        baseDelegate.handleRetry(bundle, apiName)
    }

    /** Keeps the microphone setting the live settings chose (true: muted). */
    fun persistMicPreference(muted: Boolean) {
        micMuted = muted
    }
}
