/*
 * Drives the group-chat participants screen and the create-group screen through deeplinks, then
 * checks both what the screens list and what the standIn server's state holds afterwards. Each
 * test signs in as the tutor and builds the activity from the navigator's intent, so the screen
 * reads the same extras a real deeplink would carry. Rows are read by forcing a layout pass on the
 * list. Every UI check waits with awaitMain because the screens fill in after they open.
 * Server-side checks read the first conversation, or the last one for a newly created group.
 */
package co.khal.huvon.live

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.chat.participants.ChatParticipantsActivity
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.findText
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

    /**
     * Returns the rows the list has attached. RecyclerView creates row views only during layout,
     * so without this measure and the 1000 by 2000 layout the child count would stay zero; rows
     * below that height are not attached.
     */
    private fun rows(screen: Activity): List<android.view.View> {
        val list = screen.findViewById<RecyclerView>(R.id.rvChatPeople)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Row names in on-screen order, which is the order the tests compare against, e.g. the tutor
     * first, then the two students.
     */
    private fun names(screen: Activity) = rows(screen).map { it.findViewById<TextView>(R.id.tvPersonName).text.toString() }

    /**
     * Throws NoSuchElementException when no attached row carries that name, so callers first wait
     * for the name to appear.
     */
    private fun row(screen: Activity, name: String) = rows(screen).first { it.findViewById<TextView>(R.id.tvPersonName).text == name }

    /**
     * The tests treat the first conversation in the server's state as the one the deeplink's
     * "conv-1" opens.
     */
    private fun conversation() = standIn.server.state.getAsJsonArray("conversations").first().asJsonObject

    private fun participants() = conversation().getAsJsonArray("participants").map { it.asJsonObject }

    /**
     * Always signs in as the tutor first. setup() takes the activity through create, start and
     * resume, so it is already running when the caller starts waiting.
     */
    private fun <T : Activity> open(page: String, conversationId: String, activity: Class<T>): T {
        signIn(tutor = true)
        val deeplink = DeeplinkModel().apply { screen = page; paramOne = conversationId }
        return Robolectric.buildActivity(activity, DeeplinkNavigator.getIntent(ValmeraApplication.context, deeplink)).setup().get()
    }

    private fun open() = open(DeeplinkNavigator.CHAT_PARTICIPANTS, "conv-1", ChatParticipantsActivity::class.java)

    /**
     * Types a group name and taps save; both the participants screen and the create-group screen
     * have these ids, so renaming and creating share this helper.
     */
    private fun name(screen: Activity, name: String) {
        screen.findViewById<EditText>(R.id.etGroupName).setText(name)
        screen.findViewById<Button>(R.id.btnSaveGroupName).performClick()
    }

    @Test
    fun participantsAreListedAndOneIsRemoved() {
        val screen = open()
        awaitMain { names(screen) == listOf("Asha Tutor", "Ravi Student", "Meera Student") }

        // Removing Meera drops her row and shows a toast. The server keeps only ids 101 and 201,
        // in their original order.
        row(screen, "Meera Student").findViewById<Button>(R.id.btnRemovePerson).performClick()
        awaitMain { names(screen) == listOf("Asha Tutor", "Ravi Student") }
        assertEquals("Participant removed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(101, 201), participants().map { it.get("id").asInt })
    }

    @Test
    fun repliesAreTurnedOffForAParticipant() {
        val screen = open()
        awaitMain { names(screen).contains("Ravi Student") }
        // Tapping Ravi's checkbox turns his replies off; the server stores this as canReply 0 on
        // participant 201.
        row(screen, "Ravi Student").findViewById<CheckBox>(R.id.cbPerson).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "Replies are turned off" }
        assertEquals(0, participants().first { it.get("id").asInt == 201 }.get("canReply").asInt)
    }

    @Test
    fun usersNotInTheGroupAreAdded() {
        val screen = open()
        awaitMain { names(screen).size == 3 }
        // Meera is removed first so the picker has one user who is not in the group to offer.
        row(screen, "Meera Student").findViewById<Button>(R.id.btnRemovePerson).performClick()
        awaitMain { names(screen).size == 2 }

        screen.findViewById<Button>(R.id.btnAddParticipants).performClick()
        // Robolectric records the started intent instead of launching the picker, so the test
        // takes it and builds SelectRecipientActivity from it by hand.
        val intent = shadowOf(screen).nextStartedActivity
        val picker = Robolectric.buildActivity(SelectRecipientActivity::class.java, intent).setup().get()
        awaitMain { names(picker) == listOf("Meera Student") }
        row(picker, "Meera Student").findViewById<CheckBox>(R.id.cbPerson).performClick()
        picker.findViewById<Button>(R.id.btnAddSelected).performClick()
        // The picker finishes once the add goes through, and the new id 301 is appended after 101
        // and 201.
        awaitMain { picker.isFinishing }
        assertEquals(listOf(101, 201, 301), participants().map { it.get("id").asInt })
    }

    @Test
    fun theGroupIsRenamed() {
        val screen = open()
        awaitMain { names(screen).size == 3 }
        name(screen, "Algebra doubts")
        // The new name shows in the activity title as well as in the conversation's name on the
        // server.
        awaitMain { screen.title == "Algebra doubts" }
        assertEquals("Algebra doubts", conversation().get("name").asString)
    }

    @Test
    fun aNamedGroupIsCreatedAndShown() {
        // CREATE_GROUP with an empty conversation id opens the create screen. Saving a name
        // creates a conversation whose only listed member is the signed-in tutor.
        val screen = open(DeeplinkNavigator.CREATE_GROUP, "", CreateGroupActivity::class.java)
        name(screen, "Physics doubts")
        awaitMain { names(screen) == listOf("Asha Tutor") }
        // The new conversation is appended, so it is the last entry; its type is 2.
        val created = standIn.server.state.getAsJsonArray("conversations").last().asJsonObject
        assertEquals("Physics doubts", created.get("name").asString)
        assertEquals(2, created.get("type").asInt)
    }

    @Test
    fun aFailedListIsOfferedForRetryAndLoadedAgain() {
        // Opened with conv-9, the screen shows the retry label instead of a list. Tapping it must
        // produce a second request to the participants path, counted in the server's log.
        val screen = open(DeeplinkNavigator.CHAT_PARTICIPANTS, "conv-9", ChatParticipantsActivity::class.java)
        val retry = screen.getString(R.string.base_retry)
        awaitText(screen, retry)
        findText(screen.window.decorView, retry)!!.performClick()
        awaitMain { standIn.server.log.count { it.path == "v2/chats/participants/get" } == 2 }
    }

    @Test
    fun usersToAddAreFilteredByBatch() {
        val screen = open()
        awaitMain { names(screen).size == 3 }
        // Removing Ravi makes him the picker's only candidate, so each filter step can be read
        // from whether he is listed.
        row(screen, "Ravi Student").findViewById<Button>(R.id.btnRemovePerson).performClick()
        awaitMain { names(screen).size == 2 }
        screen.findViewById<Button>(R.id.btnAddParticipants).performClick()
        val picker = Robolectric.buildActivity(SelectRecipientActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        awaitMain { names(picker) == listOf("Ravi Student") }

        picker.findViewById<Button>(R.id.btnFilterBatches).performClick()
        val filters = picker.findViewById<LinearLayout>(R.id.llFilters)
        // The filter panel fills with one checkbox per batch, two here; they arrive after the tap,
        // hence the wait.
        awaitMain { filters.childCount == 2 }
        // Finds a batch checkbox by its label; first throws if no checkbox has that label.
        fun batch(name: String) = (0 until filters.childCount).map { filters.getChildAt(it) as CheckBox }.first { it.text == name }
        // With only Chemistry XII checked Ravi is hidden. Checking Physics XI as well lists him
        // again.
        batch("Chemistry XII").performClick()
        awaitMain { names(picker).isEmpty() }
        batch("Physics XI").performClick()
        awaitMain { names(picker) == listOf("Ravi Student") }
    }
}
