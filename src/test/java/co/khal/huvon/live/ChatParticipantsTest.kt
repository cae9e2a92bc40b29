package co.khal.huvon.live

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.chat.participants.ChatParticipantsActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A group chat's participants (ChatParticipantsActivity from a CHAT_PARTICIPANTS deeplink) and adding more. */
@RunWith(RobolectricTestRunner::class)
class ChatParticipantsTest {

    @get:Rule
    val standIn = StandIn()

    private fun rows(screen: Activity): List<android.view.View> {
        val list = screen.findViewById<RecyclerView>(R.id.rvChatPeople)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(screen: Activity) = rows(screen).map { it.findViewById<TextView>(R.id.tvPersonName).text.toString() }

    private fun row(screen: Activity, name: String) = rows(screen).first { it.findViewById<TextView>(R.id.tvPersonName).text == name }

    private fun participants() = standIn.server.state.getAsJsonArray("conversations").first().asJsonObject
        .getAsJsonArray("participants").map { it.asJsonObject }

    private fun open(): ChatParticipantsActivity {
        signIn(tutor = true)
        val deeplink = DeeplinkModel().apply { screen = DeeplinkNavigator.CHAT_PARTICIPANTS; paramOne = "conv-1" }
        return Robolectric.buildActivity(ChatParticipantsActivity::class.java,
            DeeplinkNavigator.getIntent(ValmeraApplication.context, deeplink)).setup().get()
    }

    @Test
    fun participantsAreListedAndOneIsRemoved() {
        val screen = open()
        awaitMain { names(screen) == listOf("Asha Tutor", "Ravi Student", "Meera Student") }

        row(screen, "Meera Student").findViewById<Button>(R.id.btnRemovePerson).performClick()
        awaitMain { names(screen) == listOf("Asha Tutor", "Ravi Student") }
        assertEquals("Participant removed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(101, 201), participants().map { it.get("id").asInt })
    }

    @Test
    fun repliesAreTurnedOffForAParticipant() {
        val screen = open()
        awaitMain { names(screen).contains("Ravi Student") }
        row(screen, "Ravi Student").findViewById<CheckBox>(R.id.cbPerson).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "Replies are turned off" }
        assertEquals(0, participants().first { it.get("id").asInt == 201 }.get("canReply").asInt)
    }

    @Test
    fun usersNotInTheGroupAreAdded() {
        val screen = open()
        awaitMain { names(screen).size == 3 }
        row(screen, "Meera Student").findViewById<Button>(R.id.btnRemovePerson).performClick()
        awaitMain { names(screen).size == 2 }

        screen.findViewById<Button>(R.id.btnAddParticipants).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        val picker = Robolectric.buildActivity(SelectRecipientActivity::class.java, intent).setup().get()
        awaitMain { names(picker) == listOf("Meera Student") }
        row(picker, "Meera Student").findViewById<CheckBox>(R.id.cbPerson).performClick()
        picker.findViewById<Button>(R.id.btnAddSelected).performClick()
        awaitMain { picker.isFinishing }
        assertEquals(listOf(101, 201, 301), participants().map { it.get("id").asInt })
    }
}
