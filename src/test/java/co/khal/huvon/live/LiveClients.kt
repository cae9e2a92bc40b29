/*
 * Shared helpers for the live-class tests. They sign in a seeded user, open live deeplinks while
 * remembering each activity controller so closeLive can tear the screens down, and read visible
 * texts after a layout pass. RoomClient is a Socket.IO client that plays the other person in the
 * session. It records every event it listens for, so tests can poll it with got.
 */
package co.khal.huvon.live

import android.app.Activity
import android.view.View
import co.khal.huvon.Screens
import app.data.DataManager
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CopyOnWriteArrayList

/** What [screen] shows now: its views laid out first (lists fill their rows in a layout pass). */
fun texts(screen: Activity): List<String> {
    val root = screen.window.decorView
    // Measuring at an exact 1080 by 4000 and laying out makes lists attach their rows before the
    // texts are collected.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 4000)
    return Screens.visibleTexts(screen)
}

/** Signs the seeded tutor (101) or student (201) in on this device. */
fun signIn(tutor: Boolean) {
    // Writes the token, id, name, user type and logged-in mode for user 101 or 201; the tests call
    // it before opening any screen.
    val dataManager: DataManager = ValmeraApplication.getInstance().dataManager
    dataManager.setAccessToken(if (tutor) "tutor-access-token" else "student-access-token")
    dataManager.setUserId(if (tutor) 101 else 201)
    dataManager.setUserName(if (tutor) "Asha Tutor" else "Ravi Student")
    dataManager.setUserType(if (tutor) AppConstants.UserType.TUTOR.value else AppConstants.UserType.STUDENT.value)
    dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
}

/**
 * Holds the controller of every screen openLive opened. Being top-level, it outlasts a test
 * instance until closeLive empties it.
 */
private val opened = CopyOnWriteArrayList<ActivityController<out Activity>>()

/** Opens a live-class deeplink ([screen] LIVE_SESSION or GO_LIVE) the way DeeplinkNavigator does. */
fun <T : Activity> openLive(screen: String, sessionId: String, type: String, activity: Class<T>): T {
    val context = ValmeraApplication.context
    // paramThree is always "Algebra batch". getIntent's result is forced non-null, so a screen the
    // navigator has no intent for throws here.
    val deeplink = DeeplinkModel().apply { this.screen = screen; paramOne = sessionId; paramTwo = type; paramThree = "Algebra batch" }
    val intent = DeeplinkNavigator.getIntent(context, deeplink)!!
    return Robolectric.buildActivity(activity, intent).setup().also { opened += it }.get()
}

/** Closes the screens [openLive] opened (they leave their chat and live-video room). */
fun closeLive() {
    // Runs the lifecycle in order: pause, stop, destroy. Clearing afterwards keeps the next test
    // from destroying the same screens again.
    opened.forEach { it.pause().stop().destroy() }
    opened.clear()
}

/** The other side of a live class: a plain Socket.IO client in the session's room. */
class RoomClient(url: String, token: String, private val sessionId: String, private val userId: Int, private val name: String, private val tutor: Boolean) {

    /**
     * Built from the user id, e.g. "conn-201" for the student, and sent in join_session and every
     * message.
     */
    val connectionId = "conn-$userId"
    /**
     * forceNew gives each client its own connection instead of sharing one for the same URL, and
     * only the websocket transport is used.
     */
    val socket: Socket = IO.socket("$url?authToken=$token", IO.Options().apply { forceNew = true; transports = arrayOf("websocket") })
    val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    init {
        // Listeners are registered before connect so no early event is missed. Each payload's
        // first argument is cast to JSONObject, which throws for any other kind.
        for (event in listOf("update_chat", "student_events", "student_joined", "class_started", "class_ended", "poll_results")) {
            socket.on(event) { args -> received += event to (args[0] as JSONObject) }
        }
        // join_session goes out on every connect, reconnects included, with the session, role,
        // user id and connection id.
        socket.on(Socket.EVENT_CONNECT) {
            socket.emit("join_session", JSONObject().put("sessionId", sessionId).put("isTutor", tutor).put("uid", userId.toString())
                .put("name", name).put("connectionID", connectionId))
        }
        socket.connect()
    }

    fun say(text: String) {
        socket.emit("send_msg", JSONObject().put("userId", userId.toString()).put("sessionId", sessionId).put("message", text)
            .put("user", JSONObject().put("id", userId).put("name", name)).put("sent_at", "10:00").put("connectionId", connectionId))
    }

    /**
     * userType is 0 for the tutor and 1 for a student. to defaults to this client's own connection
     * but lets a caller address another one.
     */
    fun event(eventType: Int, isAllowed: Boolean, event: String = "", to: String = connectionId) {
        socket.emit("student_events", JSONObject().put("userId", userId.toString()).put("sessionId", sessionId).put("event", event)
            .put("eventType", eventType).put("isAllowed", isAllowed).put("userType", if (tutor) 0 else 1).put("name", name)
            .put("connectionID", to))
    }

    /**
     * True once any received event of that name passes test; with no test, any event of that name
     * counts.
     */
    fun got(event: String, test: (JSONObject) -> Boolean = { true }) = received.any { it.first == event && test(it.second) }

    fun close() {
        // Disconnecting is what the tutor's room list reacts to when a student leaves.
        socket.disconnect()
        socket.close()
    }
}
