/*
 * Robolectric tests for the edit-profile screen that the seeded student's info tab opens, checking
 * each field row's widget and what reaches the server. `editProfile` is the entry point for every
 * test: it builds the profile activity, clicks Edit profile, stores the started screen in `screen`
 * and waits for five rows. `save` clicks save on that stored screen and waits for it to close.
 * `saved` then reads the server's `profileFields` entry by id. So `save` only works after
 * `editProfile` has run in the same test.
 */
package co.khal.huvon.student

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.student.StudentScreens.awaitText
import co.khal.huvon.student.StudentScreens.profileIntent
import co.khal.huvon.student.StudentScreens.signInStudent
import co.khal.huvon.student.StudentScreens.viewWithText
import co.khal.huvon.tutor.TutorApp
import app.ui.profile.fields.ProfileFieldAdapter
import app.ui.profile.fields.UserProfileFieldHolder
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.array
import java.io.File

/** The profile's fields, one row each, as the info tab's Edit profile opens them. */
@RunWith(RobolectricTestRunner::class)
class ProfileFieldTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * JUnit runs this before each test, so every screen opens signed in as the student.
     */
    @Before
    fun signIn() = signInStudent()

    /**
     * Set only by `editProfile`. `save` and the document test read it, so calling them first
     * throws an `UninitializedPropertyAccessException`.
     */
    private lateinit var screen: EditUserProfile

    /** Ravi's profile → info tab → Edit profile: the list of field rows, loaded. */
    private fun editProfile(): RecyclerView {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, profileIntent("201", "info")).setup().get()
        awaitText(profile, "Ravi Student")
        // The `!!` fails the test with a `NullPointerException` when no shown view carries the
        // Edit profile label.
        viewWithText(profile.window.decorView, profile.getString(R.string.edit_profile))!!.performClick()
        screen = TutorApp.next(profile, EditUserProfile::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_profile_fields)
        // The wait ends only once exactly five rows are bound. In the first test, rows 0 to 4 line
        // up with field ids 1 to 5.
        awaitMain { list.adapter?.itemCount == 5 }
        return list
    }

    /**
     * `first` throws when no field has the id. The returned element can be JSON null, as a deleted
     * field is.
     */
    private fun saved(id: Int) = standIn.server.array("profileFields").map { it.asJsonObject }.first { it.get("id").asInt == id }.get("value")

    private fun save() {
        screen.findViewById<View>(R.id.btn_save_profile).performClick()
        // Saving counts as done only when the screen finishes, so the server state is read after
        // the save request.
        awaitMain { screen.isFinishing }
    }

    @Test
    fun profileFieldsAreEditedRowByRowAndSaved() {
        val list = editProfile()
        TutorApp.row(list, 0).findViewById<EditText>(R.id.value).setText("Ravi Kumar")
        val gender = TutorApp.row(list, 1).findViewById<RadioGroup>(R.id.radio)
        // the saved value picks its option whatever its case
        assertEquals(listOf(true, false), (0 until gender.childCount).map { (gender.getChildAt(it) as RadioButton).isChecked })
        (gender.getChildAt(1) as RadioButton).performClick()
        // Passing `false` selects without animation. Index 1 is saved as "+977".
        TutorApp.row(list, 2).findViewById<Spinner>(R.id.spinner).setSelection(1, false)
        // Deleting row 4 clears field 5, which the server then stores as JSON null.
        TutorApp.row(list, 4).findViewById<View>(R.id.delete).performClick()
        save()
        // Row 3 was left untouched, so field 4 keeps its seeded date.
        assertEquals(listOf("Ravi Kumar", "Female", "+977", "2008-04-12"), (1..4).map { saved(it).asString })
        assertTrue(saved(5).isJsonNull)
    }

    @Test
    fun profileFieldRowsBoundAgainKeepTheirOptionsAndTheSavedCountry() {
        // the saved "+91" is listed before "Indian"
        standIn.server.array("profileFields").map { it.asJsonObject }.first { it.get("id").asInt == 3 }
            .addProperty("options", "[{\"value\":\"+91\"},{\"value\":\"Indian\"}]")
        val list = editProfile()
        TutorApp.row(list, 1)
        // Binds rows 1 and 2 a second time onto the holders they already have. The assertions
        // below check that this rebinding neither duplicates the radio options nor loses the saved
        // spinner choice. The cast throws if either holder is of another type.
        for (position in 1..2) (list.adapter as ProfileFieldAdapter).onBindViewHolder(list.findViewHolderForAdapterPosition(position) as UserProfileFieldHolder, position)
        val gender = TutorApp.row(list, 1).findViewById<RadioGroup>(R.id.radio)
        assertEquals(listOf("Male", "Female"), (0 until gender.childCount).map { (gender.getChildAt(it) as RadioButton).text.toString() })
        assertEquals("+91", TutorApp.row(list, 2).findViewById<Spinner>(R.id.spinner).selectedItem)
    }

    @Test
    fun aReuploadedDocumentIsUploadedIntoItsRow() {
        // Granting storage access up front lets the attach flow reach the picker instead of a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The file holds 1024 bytes counting up and wrapping at 256, so index 256 is stored as 0.
        val document = File.createTempFile("ravi-id", ".pdf").apply { writeBytes(ByteArray(1024) { it.toByte() }) }
        val list = editProfile()
        TutorApp.row(list, 4).findViewById<View>(R.id.reupload).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_attach_doc).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(4, picker.requestCode)
        // The picker's reply carries the file's `Uri` under `SELECTED_PHOTOS`, returned with the
        // request code the screen used.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", arrayListOf(Uri.fromFile(document))))
        awaitMain { standIn.server.state.has("uploads") }
        // The row shows the upload by a button text ending in the file name, and that value is
        // what `save` then sends for field 5.
        awaitMain { TutorApp.row(list, 4).findViewById<android.widget.TextView>(R.id.documentUploadButton).text.endsWith(document.name) }
        save()
        assertTrue(saved(5).asString.endsWith(document.name))
    }
}
