/*
 * Keeps one shared chat and presence client for a live session over a Socket.IO connection,
 * turning server events into chat messages, participant lists, LiveData counters and events on a
 * bus. Callers fill the session fields with initSession, then initSocket builds the socket,
 * registers the tutor or student listener set by role, and connects. The connect listener
 * schedules a repeating ping and the join_session emit, and on the first connect asks for the
 * student list or the session details. Listeners and send methods share the messages list, the
 * participants list, studentIds and the counters, so hand-raise messages added on one path are
 * edited or removed on others. disconnect cancels pending handler work, detaches listeners and
 * drops the singleton unless keepInstance is set.
 */
package app.live.chat

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.ClassEnded
import co.valmera.app.data.model.antmedia.ClassStarted
import co.valmera.app.data.model.antmedia.EndClass
import co.valmera.app.data.model.antmedia.Events
import co.valmera.app.data.model.antmedia.GetSessionDetails
import co.valmera.app.data.model.antmedia.JoinRoom
import co.valmera.app.data.model.antmedia.JoinSession
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.data.model.antmedia.SessionDetails
import co.valmera.app.data.model.antmedia.SessionID
import co.valmera.app.data.model.antmedia.StartClass
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.antmedia.User
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.khal.huvon.R

import app.live.events.ViewerCountEvent
import app.live.events.LogMessageEvent
import app.live.events.PollDataEvent
import app.live.events.PollResultEvent
import app.live.events.HandRaiseRejectedEvent
import app.live.events.HandRaiseAcceptedEvent
import app.live.events.SpeakerAllowedEvent
import app.live.events.StudentRemovedEvent
import app.live.events.ClassEndedEvent
import app.live.events.ClassEndedAbruptlyEvent
import app.live.events.CameraOffEvent
import app.live.events.CameraOnEvent
import app.live.events.MicOffEvent
import app.live.events.MicOnEvent
import app.live.events.StreamUrlEvent
import app.live.events.BroadcastEvent
import app.live.events.SessionEvent
import app.live.events.LiveEventBus
import app.live.hms.HmsSdkHolder
import app.livesession.viewmodel.LiveSessionViewModel
import app.live.utils.ChatSocketConfig
import app.live.utils.RequestStatus
import app.utils.DateUtils

import com.google.gson.Gson

import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.Collections
import java.util.Date
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("All")
class ChatManager {

    companion object{
        private var instance: ChatManager? = null
        /**
         * Maps a connection id to the size of messages right after that connection's hand-raise
         * event was handled; it lives in the companion, so it outlives any instance that
         * disconnect drops.
         */
        val handRaiseQueue = LinkedHashMap<String, Int>()
        var appVersion = ""

        /**
         * Returns the stored instance, creating one on the first call or after disconnect cleared
         * it; the null check sits outside the lock, so the lock guards only the assignment.
         */
        fun getInstance(): ChatManager {
            return if (instance == null) {
                synchronized(ChatManager::class) {
                    instance = ChatManager()
                }
                instance!!
            } else {
                instance!!
            }
        }
    }

    /**
     * Main-looper handler created by connectListener; it holds the repeating ping and the delayed
     * join, and disconnect clears all of its callbacks.
     */
    var handler: Handler? = null
    var isTutor = false
    /**
     * initSession must run before initSocket, because every emit and every listener reads
     * sessionId, and reading a lateinit before it is set throws.
     */
    lateinit var sessionId: String
    lateinit var orgId: String
    /**
     * Filled only by sessionDetailsListener or classStartedListener; startClass and endClass read
     * it, so calling them before either event arrives throws.
     */
    lateinit var streamKey: String
    var userId = 0
    var batchName = ""
    lateinit var socket: Socket
    var authToken: String? = null
    /**
     * Compared with 1 in the mic, camera and chat-toggle branches of studentEventsListener and
     * with 0 in its hand-raise branch.
     */
    var userType = 1
    var userName = ""
    /**
     * Tutor-side list built from session_students and student_joined; a repeated user replaces its
     * old entry rather than editing it.
     */
    var participants = arrayListOf<RoomParticipants>()
    var isRequestPending = false
    val participantCount = MutableLiveData<Int>()
    val participantList = MutableLiveData<List<RoomParticipants>>()
    var isSpeakerAllowed = false
    val attendeeCount = MutableLiveData<Int>()
    private var joinedCount = 2
    val eventBus = LiveEventBus()
    /**
     * initSocket overwrites this with a random 13-digit value; outgoing events carry it, and
     * studentEventsListener compares it to drop its own broadcasts and to pick out speaker replies
     * aimed at this connection.
     */
    var connectionId = "-412312412312"
    val gson = Gson()
    /**
     * Chat list handed out by getChatMessages; removals record their index in lastRemovedIndex, so
     * positions in this list matter to observers.
     */
    var messages = arrayListOf<Messages>()
    /**
     * Posts true after a message is added or updated in place, and false after a removal, with
     * lastRemovedIndex telling which position went.
     */
    val newMessageSignal = MutableLiveData<Boolean>()
    /**
     * Starts at 0 so that unreadCount.value?.plus(1) yields a number rather than null.
     */
    val unreadCount = MutableLiveData<Int>(0)
    /**
     * Carries true when chat is turned off: setChatEnabled posts !isEnabled, the event-98 branch
     * posts !isAllowed and classStartedListener posts isChatDisabled.
     */
    val chatEnabledSignal = MutableLiveData<Boolean>()
    /**
     * Mirrors chatEnabledSignal and is set in the same places, but reads back at once on any
     * thread, while the LiveData value changes only after postValue is delivered.
     */
    val chatDisabled = AtomicBoolean(false)
    var lastRemovedIndex = 0
    val chatStatusSignal = MutableLiveData<Boolean>()
    var isHmsEnabled = false
    /**
     * When true, disconnect keeps the singleton, and connectListener delays join_session by 4
     * seconds instead of sending it at once.
     */
    var keepInstance = false
    /**
     * Distinct user ids seen in the session; on the student side its size is the viewer count, and
     * a repeated id does not raise the count.
     */
    val studentIds = HashSet<String>()

    /**
     * Read-only views of the mutable signals, for observers that should not post values.
     */
    val chatEnabledLiveData: LiveData<Boolean> get() = chatEnabledSignal
    val newMessageLiveData: LiveData<Boolean> get() = newMessageSignal
    val unreadCountLiveData: LiveData<Int> get() = unreadCount
    val participantCountLiveData: LiveData<Int> get() = participantCount
    val attendeeCountLiveData: LiveData<Int> get() = attendeeCount

    /**
     * Each call picks a fresh connectionId, so events sent before and after a reconnect carry
     * different ids.
     */
    fun initSocket() {
        // nextLong's bounds give values from 1000000000000 to 9999999999999, so the id always has
        // 13 digits.
        connectionId = ThreadLocalRandom.current().nextLong(1000000000000L, 10000000000000L).toString()
        try {
            val opts = IO.Options()
            // forceNew makes each call open its own connection rather than share one with an
            // earlier socket to the same URL; only the websocket transport is allowed.
            opts.forceNew = true
            opts.transports = arrayOf("websocket")
            // The auth token travels as a query parameter on the socket URL.
            socket = IO.socket(Uri.parse(ChatSocketConfig.getSocketUrl()).buildUpon().appendQueryParameter("authToken", authToken).build().toString(), opts)
        } catch (e: Exception) {
            e.printStackTrace()
            val logMap = Bundle().apply {
                putString("liveSessionID", sessionId)
                putString("methodName", "initSocketConnection()")
                putString("userType", userType.toString())

                e.printStackTrace()
                val stackTrace = Log.getStackTraceString(e)
                putString("error", stackTrace)
            }
            // The callback is optional; when the view model has not set it, the failure is only
            // logged locally and posted on the bus.
            LiveSessionViewModel.logCallback?.invoke("try_catch", logMap)
            Log.d("fail", "Failed to connect")

            eventBus.post(LogMessageEvent("e","initSocketConnection", e.message.toString()))
        }

        // Listeners are registered before connect() so that the first connect event already has a
        // handler.
        if (isTutor) {
            registerTutorListeners()
        } else {
            registerStudentListeners()
        }

        socket.connect()
    }

    /**
     * Only stores the session fields and resets isSetupDone, so the next connect requests the
     * student list or session details again; messages, participants and counters are left as they
     * are.
     */
    fun initSession(sessionID: String, userID: Int, orgId: String, isTutor: Boolean, userType: Int, userName: String, batchName: String, authToken: String?, isHmsEnabled: Boolean) {
        sessionId = sessionID
        userId = userID
        this.orgId = orgId
        this.isTutor = isTutor
        this.userType = userType
        this.userName = userName
        this.batchName = batchName
        this.authToken = authToken
        this.isHmsEnabled = isHmsEnabled
        isSetupDone = false
    }

    fun joinSession() {
        // The payload is built with Gson and wrapped in a JSONObject so the socket sends an object
        // rather than a string; the client time is sent as milliseconds in a string.
        val obj = JSONObject(gson.toJson(JoinSession(sessionId, isTutor, userId.toString(), userName, "", System.currentTimeMillis().toString(), "mobile", connectionId)))
        socket.emit("join_session", obj, Ack {
            Log.e("log", it[0].toString())
        })
    }

    /**
     * Tutors get no class_started, class_ended or poll listeners, but do listen for
     * session_details, which carries the stream key.
     */
    fun registerTutorListeners() {
        socket.on("connect", connectListener)
        socket.on("connect_error", connectErrorListener)
        socket.on("update_chat", updateChatListener)
        socket.on("student_events", studentEventsListener)
        socket.on("student_joined", studentJoinedListener)
        socket.on("session_students", sessionStudentsListener)
        socket.on("session_details", sessionDetailsListener)
        socket.on("chat_msgs", chatMessagesListener)
    }

    fun registerStudentListeners() {
        socket.on("connect", connectListener)
        socket.on("connect_error", connectErrorListener)
        socket.on("update_chat", updateChatListener)
        socket.on("class_started", classStartedListener)
        socket.on("class_ended", classEndedListener)
        socket.on("student_events", studentEventsListener)
        if (!isTutor) {
            socket.on("poll_created", pollCreatedListener)
            socket.on("poll_results", pollResultsListener)
        }
        // For one fixed organisation id, students skip join and student-list events, so their
        // studentIds then holds only what connectListener adds.
        if (orgId != "318954") {
            socket.on("student_joined", studentJoinedListener)
            socket.on("session_students", sessionStudentsListener)
        }
        socket.on("chat_msgs", chatMessagesListener)
    }

    /**
     * Runs on every connect, reconnects included; each run makes a new handler and stores it, and
     * the ping reschedules itself through that field, so disconnect's removeCallbacksAndMessages
     * stops the chain.
     */
    val connectListener = Emitter.Listener {
        Log.i("onConnect", "Socket")
        val h  = Handler(Looper.getMainLooper())
        handler = h
        h.postDelayed(object : Runnable {
            override fun run() {
                // keep-alive ping every 15 seconds
                socket.emit("ping", "Pong")
                // The first ping goes out 15 seconds after connecting, then one every 15 seconds
                // until the handler is cleared.
                handler?.postDelayed(this, 15000L)
            }
        }, 15000L)
        h.postDelayed(
            { joinSession() },
            if (keepInstance) 4000L else 0L
        )

        // The one-time setup runs only on the first connect after initSession, so reconnects do
        // not request the lists again.
        if (!isSetupDone) {
            if (!isTutor) {
                socket.emit("get_students", JSONObject(gson.toJson(SessionID(sessionId))), Ack {
                    Log.e("log", it[0].toString())
                })
                // A student counts itself: after the first connect studentIds is just its own id,
                // so the bus and participantCount both get 1.
                studentIds.add(userId.toString())
                eventBus.post(ViewerCountEvent(0, studentIds.size))
                // Removes the first hand-raise message with connection id "0", if it is still
                // pending; every count update below repeats this call.
                removeHandRaiseMessage("0")
                participantCount.postValue(studentIds.size)
            } else {
                socket.emit("get_session_details", JSONObject(gson.toJson(GetSessionDetails(userName, orgId, sessionId, batchName, "android"))), Ack {
                    Log.e("log", it[0].toString())
                })
            }
            isSetupDone = true
        }
    }

    /**
     * Only logs and reports the error; no retry is started here.
     */
    val connectErrorListener = Emitter.Listener {
        // Log socket error
        val logMap = Bundle().apply {
            putString("liveSessionID", sessionId)
            putString("methodName", "onError()")
            putString("userType", userType.toString())
            putString("error", it[0].toString())
        }
        LiveSessionViewModel.logCallback?.invoke("ChatManager_socket", logMap)
        Log.e("log", it[0].toString())

        eventBus.post(LogMessageEvent("e","onError", it[0].toString()))
    }

    /**
     * Handles a batch of past messages: each is matched to this session, and its sender decides
     * whether it is listed as incoming or outgoing.
     */
    val chatMessagesListener = Emitter.Listener {
        val chatMsgs = JSONArray(it[0].toString())

        for (i in 0 until chatMsgs.length()) {
            val obj = chatMsgs.getJSONObject(i)

            val chatMsg = gson.fromJson(obj.toString(), SendNewMessage::class.java)
            messages.apply {
                if (chatMsg.sessionId == sessionId && chatMsg.user.id != userId) {
                    // addMessage already bumps the unread count when isHmsEnabled is false, and
                    // this call then posts value + 1 again for incoming messages.
                    addMessage(Messages(chatMsg.user.name, chatMsg.message, chatMsg.sent_at, RequestStatus.INCOMING_MESSAGE.ordinal, userId.toString(), false))
                    val size = unreadCount.value?.plus(1)
                    if (size != null) updateUnreadCount(size, RequestStatus.INCOMING_MESSAGE.ordinal, chatMsg.user.id.toString())
                } else if (chatMsg.sessionId == sessionId && chatMsg.user.id == userId) {
                    addMessage(Messages(chatMsg.user.name, chatMsg.message, chatMsg.sent_at, RequestStatus.OUTGOING_MESSAGE.ordinal, userId.toString(), false))
                    val size = unreadCount.value?.plus(1)
                    if (size != null) updateUnreadCount(size, RequestStatus.OUTGOING_MESSAGE.ordinal, chatMsg.user.id.toString())
                }
            }
        }
    }

    /**
     * Handles a single live message; the user's own messages are skipped because sendMessage
     * already listed them locally, which keeps the echo from appearing twice.
     */
    val updateChatListener = Emitter.Listener {
        val chatMsg = gson.fromJson(it[0].toString(), SendNewMessage::class.java)
        messages.apply {
            if (chatMsg.sessionId == sessionId && chatMsg.user.id != userId) {
                addMessage(Messages(chatMsg.user.name, chatMsg.message, chatMsg.sent_at, RequestStatus.INCOMING_MESSAGE.ordinal, userId.toString(), false))
                val size = unreadCount.value?.plus(1)
                if (size != null) updateUnreadCount(size, RequestStatus.INCOMING_MESSAGE.ordinal, chatMsg.user.id.toString())
            }
        }
    }

    val studentJoinedListener = Emitter.Listener {
        Log.e("onParticipantJoin", it.size.toString())

        val participant = gson.fromJson(it[0].toString(), JoinSession::class.java)

        // Joins from other sessions, and this user's own join, are ignored.
        if (participant.sessionId == sessionId && participant.uid != userId.toString()) {
            onParticipantJoinedSession(participant)
        }
    }


    /**
     * Routes one student_events payload by eventType: a 154 from another connection goes to a
     * tutor as a broadcast, a 155 from another user (the type sendDisconnectEvent sends) counts as
     * leaving, and the rest apply only to this session.
     */
    val studentEventsListener = Emitter.Listener {
        // Computed before dispatch because only the event-98 branch uses it for its system
        // message.
        val sentAt = DateUtils.formatDate(Date().time, DateUtils.CHAT_DATE_FORMAT) ?: ""
        val session = gson.fromJson(it[0].toString(), Events::class.java)
        if (session.sessionId == sessionId && session.connectionID != connectionId
            && session.eventType == 154 && isTutor
        ) {
            eventBus.post(BroadcastEvent(session.event))
        } else if (session.sessionId == sessionId && session.userId != userId.toString() && session.eventType == 155)
            onParticipantLeft(session)
        else if (session.sessionId == sessionId) {
            // Note the inversion: isAllowed false posts MicOnEvent and true posts MicOffEvent; the
            // camera branch below works the same way but only for events sent with userType 0.
            if (session.eventType == 108 && userType == 1) {
                if (!session.isAllowed) {
                    eventBus.post(MicOnEvent())
                    return@Listener
                } else {
                    eventBus.post(MicOffEvent())
                    return@Listener
                }
            } else if (session.eventType == 106 && session.userType == 0 && userType == 1) {
                if (!session.isAllowed) {
                    eventBus.post(CameraOnEvent())
                    return@Listener
                } else {
                    eventBus.post(CameraOffEvent())
                    return@Listener
                }
            } else if (session.eventType == 93 && userType == 0) {
                val messageObj = Messages(session.name, ValmeraApplication.context.getString(R.string.raised_hand), "", 93, session.connectionID, false)
                if (session.isAllowed) {
                    addMessage(messageObj)
                }
                handRaiseQueue[session.connectionID] = messages.size
                val count = unreadCount.value?.plus(1)
                // toAdd is isAllowed, so a lowered hand makes updateUnreadCount remove that
                // connection's pending message and subtract one from the unread count.
                if (count != null) updateUnreadCount(count, 93, session.connectionID, session.isAllowed)
            } else if (session.eventType == 102 && session.connectionID == connectionId && session.userType == 0) {
                if (session.isAllowed) {
                    if (session.event.toInt() == 96) eventBus.post(SpeakerAllowedEvent()) else eventBus.post(HandRaiseAcceptedEvent())
                } else eventBus.post(HandRaiseRejectedEvent())
            } else if (session.eventType == 98 && userType == 1 && chatEnabledSignal.value != !session.isAllowed) {
                chatEnabledSignal.postValue(!session.isAllowed)
                chatDisabled.set(!session.isAllowed)
                val message = Messages("", if (!session.isAllowed) ValmeraApplication.context.getString(R.string.chat_disabled) else ValmeraApplication.context.getString(R.string.chat_enabled), sentAt, 98, "", session.isAllowed)
                addMessage(message)
            }
        }
    }

    /**
     * Each entry carries userId, name and sessionId; ids from other sessions and the user's own id
     * stay out of studentIds.
     */
    val sessionStudentsListener = Emitter.Listener {
        val studentId = JSONArray(it[0].toString())
        if (isTutor) {
            for (i in 0 until studentId.length()) {
                val obj = studentId.getJSONObject(i)
                val hashSetID = obj.getString("userId")
                val participantName = obj.getString("name")
                val idSession = obj.getString("sessionId")

                if (sessionId == idSession && hashSetID != userId.toString()) {
                    studentIds.add(hashSetID)
                }

                Log.i("@@ChatManager", "creating participant: ")

                // Entries built here have an empty connection id, and the user id parsed to Int
                // becomes uniqueID, which the duplicate check below compares.
                val participantObject = RoomParticipants(
                    participantName,
                    "",
                    R.drawable.fake_user_icon,
                    true,
                    false,
                    RequestStatus.REJECTED.ordinal,
                    1,
                    hashSetID.toInt(),
                    "",
                    false,
                    null,
                    null
                )

                val alreadyExistsIndex = participants.indexOfFirst {
                    it.uniqueID.toString() == hashSetID
                }
                if (alreadyExistsIndex != -1) {
                    participants.removeAt(alreadyExistsIndex)
                }
                participants.add(participantObject)
                // Counts are posted inside the loop, so a list of 3 new students posts sizes 1, 2
                // and 3 in turn.
                eventBus.post(ViewerCountEvent(0, participants.size))
                removeHandRaiseMessage("0")
                participantCount.postValue(participants.size)
                setAttendeeCount(participants.size)
            }
        } else {
            for (i in 0 until studentId.length()) {
                val obj = studentId.getJSONObject(i)
                val hashSetID = obj.getString("userId")
                val idSession = obj.getString("sessionId")
                if (sessionId == idSession && hashSetID != userId.toString()) {
                    studentIds.add(hashSetID)
                }
                eventBus.post(ViewerCountEvent(0, studentIds.size))
                removeHandRaiseMessage("0")
                participantCount.postValue(studentIds.size)
                setAttendeeCount(studentIds.size)
            }
        }
    }

    /**
     * Cleared by initSession and set by connectListener after its one-time requests.
     */
    var isSetupDone = false

    val sessionDetailsListener = Emitter.Listener {
        val details = gson.fromJson(it[0].toString(), SessionDetails::class.java)
        if (details.sessionId == sessionId) {
            // Keeps the stream key that startClass and endClass need later.
            streamKey = details.streamKey
            eventBus.post(SessionEvent(details))
        }
    }

    val classStartedListener = Emitter.Listener {
        val classStarted = gson.fromJson(it[0].toString(), ClassStarted::class.java)
        // The key is taken before the session check, so it is stored from any class_started
        // payload.
        streamKey = classStarted.streamKey

        if (classStarted.sessionId == sessionId) {

            if (classStarted.isVideoDisabled) {
                eventBus.post(CameraOffEvent())
            }

            if (classStarted.isAudioDisabled) {
                eventBus.post(MicOffEvent())
            }

            // The chat state changes here only when the class starts with chat off and the signal
            // does not already say so; a start with chat on leaves the signal as it was.
            if (classStarted.isChatDisabled && chatEnabledSignal.value != classStarted.isChatDisabled) {
                chatEnabledSignal.postValue(classStarted.isChatDisabled)
                chatDisabled.set(classStarted.isChatDisabled)

                val sentAt = DateUtils.formatDate(Date().time, DateUtils.CHAT_DATE_FORMAT)
                val message = Messages(
                    "",
                    if (classStarted.isChatDisabled) ValmeraApplication.context.getString(R.string.chat_disabled) else ValmeraApplication.context.getString(R.string.chat_enabled),
                    sentAt ?: "",
                    98,
                    "",
                    !classStarted.isChatDisabled
                )
                addMessage(message)
            }

            // Posted after any mic, camera or chat events, so subscribers get the stream key and
            // CDN URL last.
            val streamReadyEvent = StreamUrlEvent(streamKey, classStarted.cdnUrl)
            eventBus.post(streamReadyEvent)
        }
    }

    val classEndedListener = Emitter.Listener {
        val classEnded = gson.fromJson(it[0].toString(), ClassEnded::class.java)
        // The expected flag decides between a normal end and an abrupt one; events for other
        // sessions post nothing.
        if (classEnded.sessionId == sessionId && classEnded.expected) {
            eventBus.post(ClassEndedEvent())
        } else if (classEnded.sessionId == sessionId && !classEnded.expected) {
            eventBus.post(ClassEndedAbruptlyEvent())
        }
    }

    val pollCreatedListener = Emitter.Listener {
        // The raw JSON is forwarded as a string, and subscribers parse it; the same holds for poll
        // results below.
        eventBus.post(PollDataEvent(it[0].toString()))
    }

    val pollResultsListener = Emitter.Listener {
        eventBus.post(PollResultEvent(it[0].toString()))
    }

    /**
     * Sent without an ack; streamKey must already be set by a session_details or class_started
     * event.
     */
    fun startClass() {
        val classStarted = StartClass(sessionId, streamKey)
        val obj = JSONObject(gson.toJson(classStarted))
        socket.emit("start_class", obj)
    }

    fun endClass() {
        val classEnded = EndClass(sessionId, streamKey)
        val obj = JSONObject(gson.toJson(classEnded))
        socket.emit("end_class", obj)
    }

    fun joinRoom() {
        val joinRoom = JoinRoom(sessionId)
        val obj = JSONObject(gson.toJson(joinRoom))
        socket.emit("join_room", obj, Ack {
            Log.e("log", it[0].toString())
        })
    }
    fun signalNewMessage() {
        newMessageSignal.postValue(true)
    }
    /**
     * The message is listed locally right away with this connection's id; updateChatListener skips
     * the user's own messages, so the server echo adds nothing.
     */
    fun sendMessage(message: String) {
        val sentAt = DateUtils.formatDate(Date().time, DateUtils.CHAT_DATE_FORMAT)
        val msgObj = SendNewMessage(userId.toString(), sessionId, message, User(userId, userName, ""), sentAt
                ?: "", connectionId)
        val messageObject = JSONObject(gson.toJson(msgObj))
        socket.emit("send_msg", messageObject, Ack {
            Log.e("log", it[0].toString())
        })
        addMessage(Messages(userName, message, sentAt ?: "", RequestStatus.OUTGOING_MESSAGE.ordinal, connectionId, false))
    }

    /**
     * Builds the same payload as sendMessage but only returns the JSON string, without emitting or
     * listing it.
     */
    fun buildSendMessageJson(message: String): String {
        return run {
            val sentAt = DateUtils.formatDate(Date().time, DateUtils.CHAT_DATE_FORMAT)
            val msgObj = SendNewMessage(userId.toString(), sessionId, message, User(userId, userName, ""), sentAt
                    ?: "", connectionId)
            gson.toJson(msgObj)
        }
    }

    /**
     * Tagged with this connection's id, so receivers drop a 154 event coming back from this
     * connection.
     */
    fun sendStudentEvent(isAllowed: Boolean, eventType: Int, participantMessage: String) {
        val eventString = gson.toJson(Events(userId.toString(), sessionId, participantMessage, eventType, isAllowed, userType, userName, connectionId))
        socket.emit("student_events", JSONObject(eventString))
    }

    /**
     * Always sent as type 102: the event field carries eventType as text and the connection slot
     * carries the target. For example acceptSpeaker sends "100" with isAllowed true, so the target
     * posts HandRaiseAcceptedEvent, since 100 is not 96.
     */
    fun sendSpeakerEvent(userID: String, isAllowed: Boolean, eventType: Int) {
        val eventString = gson.toJson(Events(userId.toString(), sessionId, eventType.toString(), 102, isAllowed, userType, userName, userID))
        socket.emit("student_events", JSONObject(eventString))
    }

    /**
     * isRaised travels in the isAllowed slot; a receiving tutor lists the hand-raise message only
     * when it is true.
     */
    fun sendHandRaiseEvent(connectionID: String, isRaised: Boolean) {
        val eventString = gson.toJson(Events(userId.toString(), sessionId, "", 93, isRaised, userType, userName, connectionID))
        socket.emit("student_events", JSONObject(eventString))
    }

    /**
     * Other clients match type 155 and pass it to onParticipantLeft, which finds the leaver by its
     * userId.
     */
    fun sendDisconnectEvent() {
        val eventString = gson.toJson(Events(userId.toString(), sessionId, "DISCONNECTED", 155, false, userType, userName, connectionId))
        socket.emit("student_events", JSONObject(eventString))
    }

    /**
     * Marks the first participant with this connection id as unmuted and accepted, then marks
     * every hand-raise message from it as allowed, which later removals skip.
     */
    fun acceptSpeaker(userID: String) {
        isSpeakerAllowed = true
        sendSpeakerEvent(userID, true, 100)

        for (i in 0 until participants.size) {
            val participantObj = participants[i]
            if (participantObj.connectionID == userID) {
                participantObj.muted = false
                participantObj.requestStatus = RequestStatus.ACCEPTED.ordinal
                break
            }

        }

        for (i in 0 until messages.size) {
            val message = messages[i]
            if (message.connectionID == userID && message.messageType == 93) {
                message.isAllowed = true
                // Removing and reinserting at the same index keeps the order while the signal
                // below tells observers the row changed.
                messages.removeAt(i)
                messages.add(i, message)
                newMessageSignal.postValue(true)
            }
        }
    }

    fun rejectSpeaker(userID: String, eventType: Int) {

        // For 96 only the first still-pending hand-raise message of this connection is dropped;
        // for other types the local speaker flag is cleared instead.
        if (eventType == 96) {
            for (i in 0 until messages.size) {
                val message = messages[i]
                if (message.connectionID == userID && message.messageType == 93 && !message.isAllowed) {
                    messages.removeAt(i)
                    lastRemovedIndex = i
                    newMessageSignal.postValue(false)
                    break
                }
            }
        } else isSpeakerAllowed = false

        val it = participants.iterator()
        var index = 0
        while (it.hasNext()) {
            val participantObj = it.next()
            if (participantObj.connectionID == userID) {
                participantObj.muted = true
                participantObj.isHandRaiseRequested = false
                participantObj.requestStatus = RequestStatus.REJECTED.ordinal
                break
            }
            index++
        }

        eventBus.post(StudentRemovedEvent())
        // The reply goes out after local state is reset, with isAllowed false, so the target posts
        // HandRaiseRejectedEvent.
        sendSpeakerEvent(userID, false, eventType)
    }

    /**
     * Changes only local state and the chat list and emits nothing; the system message gets an
     * empty timestamp, and its isAllowed is the new enabled state.
     */
    fun setChatEnabled(isEnabled: Boolean) {
        chatEnabledSignal.postValue(!isEnabled)
        chatDisabled.set(!isEnabled)
        val message = Messages(
            "",
            if (!isEnabled) ValmeraApplication.context.getString(R.string.chat_disabled) else ValmeraApplication.context.getString(R.string.chat_enabled),
            "",
            98,
            "",
            isEnabled
        )
        addMessage(message)
    }

    fun disconnect() {
        // Pending pings and the delayed join are cancelled first, so none of them fires on a
        // closed socket.
        handler?.removeCallbacksAndMessages(null)
        // The check allows disconnect to run even when initSocket never assigned the socket.
        if (::socket.isInitialized) {
            socket.disconnect()
            socket.off("connect", connectListener)
            socket.off("connect_error", connectErrorListener)
            socket.off("update_chat", updateChatListener)

            if (!isTutor) {
                socket.off("class_started", classStartedListener)
                socket.off("class_ended", classEndedListener)
                socket.off("poll_created", pollCreatedListener)
                socket.off("poll_results", pollResultsListener)
            }
            socket.off("student_joined", studentJoinedListener)
            socket.off("session_students", sessionStudentsListener)
            socket.off("chat_msgs", chatMessagesListener)
            socket.off("session_details", sessionDetailsListener)
            socket.off("student_events", studentEventsListener)
        }

        // Dropping the instance discards its messages, participants and counters, so the next
        // getInstance starts empty.
        if (!keepInstance) instance = null
    }

    fun submitPoll(pollSubmissionData: SubmitPollData) {
        val eventString = gson.toJson(pollSubmissionData)
        socket.emit("poll_submitted", JSONObject(eventString))
    }

    /**
     * A null id is never in the set, so it returns false.
     */
    fun containsStudent(hashSetID: String?): Boolean {
        return studentIds.contains(hashSetID)
    }

    fun onParticipantJoinedSession(participantJoined: JoinSession) {
        Log.i("@@ChatManager", "participantJoinedSession: ")

        if (isTutor) {
            Log.i("@@ChatManager", "participantJoinedSession: isTutor = true")

            // This local userType belongs to the joining participant (0 for a tutor, 1 otherwise)
            // and hides the field of the same name within this method.
            val userType = if (!participantJoined.isTutor) 1 else 0
            Log.i("@@ChatManager", "participantJoinedSession: userType: $userType")

            // The participant's user id is the customer id its live-video peer carries.
            val customerId = participantJoined.uid
            Log.i("@@ChatManager", "participantJoinedSession: creating participant")

            // Looks up the live-video peer whose customer user id equals the joiner's uid; with no
            // SDK or no match, the peer and the parsed metadata are both null.
            val hmsSession = HmsSdkHolder.getSdk()

            val peer = hmsSession?.peers?.filter {
                it.customerUserID == customerId
            }?.firstOrNull()

            val participantObject = RoomParticipants(
                participantJoined.name,
                participantJoined.connectionID,
                R.drawable.fake_user_icon,
                true,
                false,
                RequestStatus.REJECTED.ordinal,
                userType,
                participantJoined.uid.toInt(),
                customerId,
                false,
                peer,
                Gson().fromJson(peer?.metadata, HmsStudentMetaData::class.java)
            )

            // With isHmsEnabled the duplicate is found by uniqueID, ignoring case; otherwise by
            // hmsUniqueID. If neither matches, the result is -1.
            val alreadyExistsIndex = run{
                if (isHmsEnabled) {
                    participants.forEachIndexed { index, participant ->
                        if (participant.uniqueID.toString().equals(participantJoined.uid, true)) {
                            return@run index
                        }
                    }

                } else participants.forEachIndexed { index, participant ->
                    if (participant.hmsUniqueID == participantJoined.uid) {
                        return@run index
                    }
                }
                -1
            }
            // Without isHmsEnabled, a tutor who joins again is marked with 2 so that
            // onParticipantLeft only lowers it back to 1 instead of removing the entry; the old
            // entry is then taken out and the new one is appended.
            if (!isHmsEnabled) {
                if (alreadyExistsIndex != -1) {
                    if (participantObject.userType == 0) participantObject.countDuplicateTutorSpecific =
                        2
                    participants[alreadyExistsIndex] = participantObject
                    participants.removeAt(alreadyExistsIndex)
                } else if (participantObject.userType == 0) {
                    participantObject.countDuplicateTutorSpecific = 1
                }
            } else if (alreadyExistsIndex != -1) {
                participants.removeAt(alreadyExistsIndex)
            }

            participants.add(participantObject)

            // A joining tutor is swapped to the front: [A, B] plus tutor T becomes [A, B, T], and
            // after the swap [T, B, A].
            if (!isHmsEnabled)
                if (userType == 0 && participants.isNotEmpty()) Collections.swap(
                participants,
                0,
                participants.size - 1
            )

            eventBus.post(ViewerCountEvent(0, participants.size))
            removeHandRaiseMessage("0")
            participantCount.postValue(participants.size)
            setAttendeeCount(participants.size)
        } else {

            // On the student side only the id set changes; a repeated uid leaves the count the
            // same.
            studentIds.add(participantJoined.uid)

            joinedCount++
            eventBus.post(ViewerCountEvent(0, studentIds.size))
            removeHandRaiseMessage("0")
            participantCount.postValue(studentIds.size)
            setAttendeeCount(studentIds.size)
        }
    }

    /**
     * For a tutor, the leaver is found by uniqueID (parsed from userId) when isHmsEnabled is set,
     * and by hmsUniqueID otherwise, the reverse of the join-time key.
     */
    fun onParticipantLeft(event: Events) {
        if (isTutor) {
            var indexToRemove = -1
            if (isHmsEnabled)
                indexToRemove = participants.indexOfFirst { participant ->
                    participant.uniqueID == Integer.parseInt(event.userId)
                }
            else indexToRemove = participants.indexOfFirst { participant ->
                participant.hmsUniqueID == event.userId
            }

            if (indexToRemove >= 0) {
                if (!isHmsEnabled)
                    // A tutor entry marked 2 by a second join is lowered to 1 and kept, so only
                    // the last leave of that tutor removes it.
                    if (event.userType == 0 && participants[indexToRemove].countDuplicateTutorSpecific == 2) {
                        val participantObject = participants[indexToRemove]
                        participantObject.countDuplicateTutorSpecific = 1
                        participants[indexToRemove] = participantObject
                    } else
                        participants.removeAt(indexToRemove)
                else participants.removeAt(indexToRemove)
            }

            val participantCountReduced = participants.size
            // Unlike the other count events, this one carries the leaver's id, and the leaver's
            // pending hand-raise message is removed by that id.
            eventBus.post(ViewerCountEvent(Integer.parseInt(event.userId), participantCountReduced))
            removeHandRaiseMessage(event.userId)
            participantCount.postValue(participantCountReduced)
            setAttendeeCount(participants.size)
        } else {
            joinedCount--
            studentIds.remove(event.userId)
            eventBus.post(ViewerCountEvent(0, studentIds.size))
            removeHandRaiseMessage("0")
            participantCount.postValue(studentIds.size)
            setAttendeeCount(studentIds.size)
        }
    }

    /**
     * Every added message, system lines included, bumps the unread count through the incoming
     * branch of updateUnreadCount when isHmsEnabled is false; with it set, callers update the
     * count themselves.
     */
    fun addMessage(message: Messages) {
        messages.add(message)
        newMessageSignal.postValue(true)
        if (!isHmsEnabled) {
            var size = unreadCount.value?.plus(1)
            if (size != null) updateUnreadCount(size, RequestStatus.INCOMING_MESSAGE.ordinal, message.connectionID)
        }
    }

    fun resetUnreadCount() {
        unreadCount.postValue(0)
    }

    fun resetAttendeeCount() {
        attendeeCount.postValue(0)
    }

    fun getChatMessages(): ArrayList<Messages> {
        return messages
    }

    fun updateParticipantCount() {
        participantCount.postValue(participants.size)
    }

    /**
     * Messages already allowed by acceptSpeaker stay listed; only a pending first match is
     * removed.
     */
    fun removeHandRaiseMessage(userID: String) {
        Log.i("Size of participants: ", participants.size.toString() + "")
        for (i in 0 until getInstance().messages.size) {
            val message = messages[i]
            if (message.connectionID == userID && message.messageType == 93) {
                // only the first hand-raise message of this user is considered
                if (!messages[i].isAllowed) {
                    getInstance().messages.removeAt(i)
                    lastRemovedIndex = i
                    newMessageSignal.postValue(false)
                }
                break
            }
        }
    }

    fun setAttendeeCount(participantCount: Int) {
        attendeeCount.postValue(participantCount)
    }

    /**
     * For hand-raise updates (type 93) the participant's flag follows toAdd and its status goes
     * back to rejected; participantCount is posted again so the list refreshes. For other types
     * only incoming messages post count.
     */
    fun updateUnreadCount(count: Int, messageType: Int, userID: String, toAdd: Boolean = false) {
        if (messageType == 93) {
            var index = 0
            while (index < participants.size) {
                val participantObj = participants[index]
                if (participantObj.connectionID == userID) {
                    participantObj.isHandRaiseRequested = toAdd
                    participantObj.requestStatus = RequestStatus.REJECTED.ordinal
                    break
                }
                index++
            }
            participantCount.postValue(participants.size)
            // Lowering a hand removes every pending hand-raise message of that connection and
            // subtracts one from the current value rather than using count; for example, an unread
            // value of 3 becomes 2.
            if (!toAdd) {
                var i = 0
                while (i < messages.size) {
                    val message = messages[i]
                    if (message.connectionID == userID && message.messageType == 93) {
                        if (!messages[i].isAllowed) {
                            messages.removeAt(i)
                            lastRemovedIndex = i
                            newMessageSignal.postValue(false)
                        }

                    }
                    i++
                }
                unreadCount.postValue(unreadCount.value?.minus(1)!!)
                return
            }
            unreadCount.postValue(count)
            return
        }
        if (messageType == RequestStatus.INCOMING_MESSAGE.ordinal) unreadCount.postValue(count)
    }

    /** Whether this session's polls are on (set by the session screen's view model). */
    private var pollsOn = false

    /** Whether the live audio is on (its on/off events reach the session's view model). */
    private var audioOn = true

    fun setPollsEnabled(enabled: Boolean) {
        pollsOn = enabled
    }

    fun setAudioEnabled(enabled: Boolean) {
        audioOn = enabled
    }
}
