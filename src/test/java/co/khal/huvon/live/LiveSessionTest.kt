package co.khal.huvon.live

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import app.core.client.ui.live.room.session.HandRaiseStatus
import app.live.hms.HmsSdkHolder
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A student in a live class (LiveSessionActivity from a LIVE_SESSION deeplink), with the tutor on the other end. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {

    @get:Rule
    val standIn = StandIn()

    private var tutor: RoomClient? = null
    private lateinit var tutorRoom: HMSSDK

    @After
    fun leave() {
        closeLive()
        tutor?.close()
        if (::tutorRoom.isInitialized) tutorRoom.leave()
    }

    /** Joins session 501 as the student; type 1: with its live-video room (0 would be a class already over). */
    private fun joinAsStudent(type: String): LiveSessionActivity {
        signIn(tutor = false)
        val screen = openLive(DeeplinkNavigator.LIVE_SESSION, "501", type, LiveSessionActivity::class.java)
        awaitMain { standIn.chat.received.any { it.first == "join_session" } }
        return screen
    }

    private fun tutorClient() = RoomClient(standIn.chat.url, "tutor-access-token", "501", 101, "Asha Tutor", tutor = true)
        .also { tutor = it }

    @Test
    fun chatMessagesReachTheOtherClientOfTheRoom() {
        val screen = joinAsStudent("1")
        val tutor = tutorClient()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }

        screen.findViewById<EditText>(R.id.etLiveMessage).setText("Is x = 3?")
        screen.findViewById<Button>(R.id.btnSendLiveMessage).performClick()
        awaitMain { tutor.got("update_chat") { it.getString("message") == "Is x = 3?" } }

        tutor.say("Yes, well done")
        awaitMain { texts(screen).contains("Asha Tutor: Yes, well done") }
        assertTrue(texts(screen).contains("Ravi Student: Is x = 3?"))
        assertEquals("Algebra: linear equations", screen.findViewById<android.widget.TextView>(R.id.tvLiveTitle).text.toString())
    }

    @Test
    fun raisedHandIsAcceptedByTheTutor() {
        val screen = joinAsStudent("1")
        awaitMain { HmsSdkHolder.getSdk()?.localPeer != null }
        tutorRoom = HMSSDK()
        tutorRoom.join(HMSConfig("Asha Tutor", "room=501;role=teacher", "", "101"), object : HMSUpdateListener {
            override fun onJoin(roomId: String) {}
            override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}
            override fun onMessageReceived(message: HMSMessage) {}
            override fun onError(error: HMSException) {}
        })

        screen.findViewById<Button>(R.id.btnRaiseHand).performClick()
        val student = tutorRoom.peers.first { it.customerUserID == "201" }
        awaitMain { student.metadata.contains(HandRaiseStatus.HR_REQ.name) }

        val speaking = tutorRoom.roles.first { it.name == "studenthandraise" }
        tutorRoom.changeRole(student, speaking, true, object : HMSActionResultListener {
            override fun onSuccess() {}
            override fun onError(error: HMSException) {}
        })
        awaitMain { texts(screen).contains("You can speak now") }
        awaitMain { student.metadata.contains(HandRaiseStatus.HR_ACC.name) }
    }

    @Test
    fun pushedPollIsAnsweredAndItsResultsShown() {
        val screen = joinAsStudent("1")
        standIn.chat.pushPoll("501", "Which of these is prime?", listOf("4", "7"))
        awaitMain { texts(screen).contains("Which of these is prime?") }

        val options = screen.findViewById<RadioGroup>(R.id.rgPollOptions)
        (0 until options.childCount).map { options.getChildAt(it) as RadioButton }.first { it.text == "7" }.performClick()
        screen.findViewById<Button>(R.id.btnSubmitPoll).performClick()

        awaitMain { texts(screen).any { it.contains("7: 1") } }
        assertTrue(texts(screen).any { it.contains("4: 0") })
        assertEquals("7", screen.viewModel.getPollResults().single().option)
    }

    @Test
    fun classEndedByTheTutorEndsTheSession() {
        val screen = joinAsStudent("1")
        val tutor = tutorClient()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }

        tutor.socket.emit("end_class", org.json.JSONObject().put("sessionId", "501").put("streamKey", "stream-501"))
        awaitMain { texts(screen).contains("The class has ended") }
        awaitMain { screen.viewModel.sessionEnded }
        assertTrue(screen.findViewById<View>(R.id.tvLiveLabel).visibility == View.GONE)
        awaitMain { tutor.got("student_events") { it.getInt("eventType") == 155 && it.getString("userId") == "201" } }
    }
}
