package co.khal.huvon.live

import android.widget.Button
import android.widget.CheckBox
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ui.live.GoLiveActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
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

    @After
    fun leave() {
        student?.close()
    }

    private fun goLive(): Pair<GoLiveActivity, RoomClient> {
        signIn(tutor = true)
        val screen = DeeplinkNavigator.GO_LIVE.let { openLive(it, "501", "0", GoLiveActivity::class.java) }
        awaitMain { screen.findViewById<Button>(R.id.btnStartClass).isEnabled }
        val client = RoomClient(standIn.chat.url, "student-access-token", "501", 201, "Ravi Student", tutor = false)
        student = client
        return screen to client
    }

    private fun tab(screen: GoLiveActivity, position: Int) {
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
    }

    private fun liveSession() = standIn.server.state.getAsJsonArray("liveSessions").first().asJsonObject

    @Test
    fun roomShowsTheStudentsAndTheirRaisedHands() {
        val (screen, student) = goLive()
        tab(screen, 1)
        awaitMain { texts(screen).contains("Ravi Student") }

        student.event(93, true)
        awaitMain { texts(screen).contains("Requesting to speak") }
        assertEquals("Room (1)", screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.customView!!
            .findViewById<android.widget.TextView>(R.id.tabName).text.toString())
    }

    @Test
    fun tutorStartsAndEndsTheClass() {
        val (screen, student) = goLive()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }
        assertEquals("LIVE", liveSession().get("status").asString)

        screen.findViewById<Button>(R.id.btnStartClass).performClick()
        awaitMain { student.got("class_started") { it.getString("streamKey") == "stream-501" } }

        screen.findViewById<Button>(R.id.btnEndClass).performClick()
        awaitMain { student.got("class_ended") { it.getBoolean("expected") } }
        awaitMain { liveSession().get("status").asString == "ENDED" }
        awaitMain { texts(screen).contains("The class has ended") }
    }

    @Test
    fun turningTheChatOffTellsTheStudents() {
        val (screen, student) = goLive()
        awaitMain { standIn.chat.received.count { it.first == "join_session" } == 2 }
        tab(screen, 2)
        awaitMain { screen.findViewById<CheckBox?>(R.id.cbChat) != null }

        screen.findViewById<CheckBox>(R.id.cbChat).performClick()
        awaitMain { student.got("student_events") { it.getInt("eventType") == 98 && !it.getBoolean("isAllowed") } }
        awaitMain { texts(screen).contains("Chat is off. Turn on to let students chat.") }
    }
}
