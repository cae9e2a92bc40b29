/*
 * Plays the tutor's side of a live class. The tutor's GoLiveActivity opens from a GO_LIVE
 * deeplink, and the test acts as the student through a second HMSSDK in the same video room and a
 * RoomClient socket in the session's chat. Checks read the screen's texts after a layout pass, or
 * what the student's socket received, and wait with awaitMain. The chat participant list ties the
 * two together: goLive returns only once a chat participant has been matched to a room peer.
 * Server-side checks read the first live session in the standIn state. After each test the tutor's
 * screens are closed before the student's connections.
 */
package co.khal.huvon.live

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.prefs.ChatPreferences
import app.core.client.ui.live.room.session.HandRaiseStatus
import app.live.chat.ChatManager
import app.live.hms.HmsSdkHolder
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ui.live.GoLiveActivity
import com.google.android.material.tabs.TabLayout
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tutor's side of a live class (GoLiveActivity from a GO_LIVE deeplink), with a student on the other end. */
@RunWith(RobolectricTestRunner::class)
class GoLiveTest {

    @get:Rule
    val standIn = StandIn()

    private var student: RoomClient? = null
    private lateinit var studentRoom: HMSSDK

    @After
    fun leave() {
        // The tutor's screens close first, so they leave their chat and room while the student is
        // still connected.
        closeLive()
        student?.close()
        if (::studentRoom.isInitialized) studentRoom.leave()
    }

    /**
     * A no-op room listener: the tests read the student's room state directly instead of through
     * callbacks.
     */
    private val ignore = object : HMSUpdateListener {
        override fun onJoin(roomId: String) {}
        override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}
        override fun onMessageReceived(message: HMSMessage) {}
        override fun onError(error: HMSException) {}
    }

    /**
     * A no-op result for metadata changes; the tests wait for the effect on screen instead.
     */
    private val done = object : HMSActionResultListener {
        override fun onSuccess() {}
        override fun onError(error: HMSException) {}
    }

    /** Session 501 opened by its tutor, with the student Ravi in its chat and its live-video room. */
    private fun goLive(): Pair<GoLiveActivity, RoomClient> {
        signIn(tutor = true)
        val screen = openLive(DeeplinkNavigator.GO_LIVE, "501", "1", GoLiveActivity::class.java)
        // Waits until the start button is enabled and the tutor's SDK has a local peer, so the
        // student joins a room the tutor is already in.
        awaitMain { screen.findViewById<Button>(R.id.btnStartClass).isEnabled && HmsSdkHolder.getSdk()?.localPeer != null }
        studentRoom = HMSSDK()
        // The student joins the video room as user 201 with metadata saying no hand is raised, the
        // state the hand-raise test then changes.
        studentRoom.join(HMSConfig("Ravi Student", "room=501;role=student", "{\"handraiseStatus\":\"HR_NONE\"}", "201"), ignore)
        val client = RoomClient(standIn.chat.url, "student-access-token", "501", 201, "Ravi Student", tutor = false)
        student = client
        // Returns only after the chat manager has linked a chat participant to a room peer, which
        // the room-tab tests rely on.
        awaitMain { ChatManager.getInstance().participants.any { it.hmsPeer != null } }
        return screen to client
    }

    private fun tab(screen: GoLiveActivity, position: Int) {
        // Tab 1 holds the room list, whose label counts participants; tab 2 holds the chat and mic
        // checkboxes.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
    }

    /**
     * Read as session 501's entry, the only session these tests open.
     */
    private fun liveSession() = standIn.server.state.getAsJsonArray("liveSessions").first().asJsonObject

    @Test
    fun roomShowsARaisedHandAndTheTutorAcceptsIt() {
        val (screen, _) = goLive()
        tab(screen, 1)
        awaitMain { texts(screen).contains("Ravi Student") }
        // The room tab's label counts the students listed, one here.
        assertEquals("Room (1)", screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.customView!!
            .findViewById<TextView>(R.id.tabName).text.toString())

        // The student raises a hand by writing HR_REQ into its own room metadata, and the tutor's
        // screen picks it up from there.
        studentRoom.changeMetadata("{\"handraiseStatus\":\"${HandRaiseStatus.HR_REQ.name}\"}", done)
        awaitMain { texts(screen).contains("Requesting to speak") }

        val list = screen.findViewById<RecyclerView>(R.id.rvRoomParticipants)
        // Ravi is the only participant, so the first row is his. Its allow icon moves him to the
        // studenthandraise role.
        list.getChildAt(0).findViewById<android.view.View>(R.id.ivMicAllow).performClick()
        awaitMain { studentRoom.localPeer!!.hmsRole.name == "studenthandraise" }
        // The student side then marks the hand as accepted itself, and only after that does the
        // row switch from requesting to speaking.
        studentRoom.changeMetadata("{\"handraiseStatus\":\"${HandRaiseStatus.HR_ACC.name}\"}", done)
        awaitMain { texts(screen).contains("Is speaking") && !texts(screen).contains("Requesting to speak") }
    }

    @Test
    fun roomDropsAStudentWhoLeaves() {
        val (screen, client) = goLive()
        tab(screen, 1)
        awaitMain { texts(screen).contains("Ravi Student") }

        // Only the chat socket closes while the student stays in the video room, so the room list
        // and its count follow the chat connection.
        client.close()
        awaitMain { !texts(screen).contains("Ravi Student") }
        assertEquals("Room (0)", screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.customView!!
            .findViewById<TextView>(R.id.tabName).text.toString())
    }

    @Test
    fun tutorStartsAndEndsTheClass() {
        val (screen, student) = goLive()
        // The session is already LIVE on the server before the class is started, while the
        // screen's live label stays hidden until the start.
        assertEquals("LIVE", liveSession().get("status").asString)
        val label = screen.findViewById<TextView>(R.id.tvLiveLabel)
        assertFalse(label.isShown)

        screen.findViewById<Button>(R.id.btnStartClass).performClick()
        // Starting sends class_started with the session's stream key to the students' sockets, and
        // the elapsed timer begins at zero.
        awaitMain { student.got("class_started") { it.getString("streamKey") == "stream-501" } }
        awaitMain { screen.findViewById<TextView>(R.id.tvElapsedTime).text.startsWith("00 : 00: ") }
        // the stream's status as the backend keeps it, and the tutor's network as the students hear it
        awaitMain { label.isShown && label.text == "LIVE" }
        awaitMain { student.got("student_events") { it.getInt("eventType") == 98 && it.getBoolean("isAllowed") } }

        screen.findViewById<Button>(R.id.btnEndClass).performClick()
        // Ending sends class_ended marked expected, sets the server status to ENDED and shows the
        // ended message.
        awaitMain { student.got("class_ended") { it.getBoolean("expected") } }
        awaitMain { liveSession().get("status").asString == "ENDED" }
        awaitMain { texts(screen).contains("The class has ended") }
    }

    @Test
    fun turningTheChatOffIsKeptAndShownInTheChat() {
        val (screen, _) = goLive()
        tab(screen, 2)
        // The tab's views exist only after it is selected, so the lookup is nullable until they
        // appear.
        awaitMain { screen.findViewById<CheckBox?>(R.id.cbChat) != null }

        screen.findViewById<CheckBox>(R.id.cbChat).performClick()
        // The tap clears the preference at once, while the system message and the banner arrive
        // later.
        assertFalse(ChatPreferences.isChatEnabled)
        awaitMain { ChatManager.getInstance().messages.any { it.message == "You turned the chat off" } }
        awaitMain { texts(screen).contains("Chat is off. Turn on to let students chat.") }
    }

    @Test
    fun mutingTheMicIsToldToTheStudents() {
        val (screen, student) = goLive()
        tab(screen, 2)
        awaitMain { screen.findViewById<CheckBox?>(R.id.cbHandRaiseRequest) != null }

        screen.findViewById<CheckBox>(R.id.cbHandRaiseRequest).performClick()
        // isAllowed is compared with the mute state the tap left, so the event must carry the new
        // state.
        awaitMain { student.got("student_events") { it.getInt("eventType") == 108 && it.getBoolean("isAllowed") == !HmsSdkHolder.isMuted } }
    }

    @Test
    fun aClassTheDeeplinkDoesNotNameIsCreatedAndOpened() {
        signIn(tutor = true)
        // An empty session id makes the screen create a session. openLive always passes "Algebra
        // batch" as the deeplink's third param, and that becomes both the created session's title
        // and the screen's.
        val screen = openLive(DeeplinkNavigator.GO_LIVE, "", "1", GoLiveActivity::class.java)
        awaitMain { screen.findViewById<Button>(R.id.btnStartClass).isEnabled }

        // New sessions are appended, so the created one is last.
        val created = standIn.server.state.getAsJsonArray("liveSessions").last().asJsonObject
        assertEquals("Algebra batch", created.get("title").asString)
        assertEquals("LIVE", created.get("status").asString)
        assertEquals("Algebra batch", screen.findViewById<TextView>(R.id.tvLiveTitle).text.toString())
    }

    /**
     * A chat-only class: a student's raised hand reaches the tutor over the chat, and the tutor's accept reaches the student
     * as allowed; the tutor's stop takes the student off the room's speakers.
     */
    @Test
    fun chatOnlyRaisedHandIsAcceptedThenStoppedByTheTutor() {
        signIn(tutor = true)
        // Type "0" opens the class without a video room, so the student is only a chat client and
        // hand raising travels as student_events.
        val screen = openLive(DeeplinkNavigator.GO_LIVE, "501", "0", GoLiveActivity::class.java)
        awaitMain { screen.findViewById<Button>(R.id.btnStartClass).isEnabled }
        val client = RoomClient(standIn.chat.url, "student-access-token", "501", 201, "Ravi Student", tutor = false).also { student = it }
        // Waits until the tutor's chat knows the student's connection id, the id the tutor's
        // answers are addressed to.
        awaitMain { ChatManager.getInstance().participants.any { it.connectionID == client.connectionId } }
        tab(screen, 1)

        // The student sends event type 93 with isAllowed true, which the screen shows as a request
        // to speak.
        client.event(93, true)
        awaitMain { texts(screen).contains("Requesting to speak") }
        screen.findViewById<RecyclerView>(R.id.rvRoomParticipants).getChildAt(0).findViewById<android.view.View>(R.id.ivMicAllow).performClick()
        awaitMain { client.got("student_events") { it.getInt("eventType") == 102 } }
        // The tutor's answer is addressed to the student's own connection id and allows it.
        val answer = client.received.first { it.first == "student_events" && it.second.getInt("eventType") == 102 }.second
        assertEquals(client.connectionId, answer.getString("connectionID"))
        assertTrue(answer.getBoolean("isAllowed"))
        awaitMain { texts(screen).contains("Is speaking") }

        screen.findViewById<RecyclerView>(R.id.rvRoomParticipants).getChildAt(0).findViewById<android.view.View>(R.id.ivMicDeny).performClick()
        // Stopping sends a student_events message with isAllowed false whose event field, not
        // eventType, is "97".
        awaitMain { client.got("student_events") { it.getString("event") == "97" && !it.getBoolean("isAllowed") } }
        awaitMain { !texts(screen).contains("Is speaking") }
    }

    @Test
    fun aTutorWhoOpensTheClassLateSeesTheStudentsAlreadyInIt() {
        // The student connects before the tutor's screen exists, so the screen must show
        // participants who were already in the session when it joined.
        student = RoomClient(standIn.chat.url, "student-access-token", "501", 201, "Ravi Student", tutor = false)
        awaitMain { standIn.chat.received.any { it.first == "join_session" } }
        signIn(tutor = true)
        val screen = openLive(DeeplinkNavigator.GO_LIVE, "501", "0", GoLiveActivity::class.java)
        tab(screen, 1)
        awaitMain { texts(screen).contains("Ravi Student") }
    }
}
