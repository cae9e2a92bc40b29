/*
 * Robolectric tests for adding people from the phone's contacts as a tutor: students and faculty
 * to a batch, faculty to a course, a parent to a student, and caretakers from settings. `setUp`
 * grants contacts access and registers `PhoneContacts` under the contacts authority, so every
 * contacts query in the app gets its three fixed rows. `add` drives the shared contacts screen: it
 * ticks one contact, types the country code and adds. The entry helpers reach that screen from the
 * right place. Assertions read the server's arrays, the toasts and, for refused numbers, the error
 * sheet shown under `ERROR_SHEET_TAG`.
 */
package co.khal.huvon.tutor

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.course.clickButton
import co.khal.huvon.course.deeplink
import co.khal.huvon.course.open
import co.khal.huvon.student.StudentScreens
import app.utils.DeeplinkNavigator
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.student.StudentErrorModel
import student.error.dialog.StudentErrorDialog
import com.google.gson.JsonArray
import co.khal.huvon.tutor.TutorApp.next
import co.khal.huvon.tutor.TutorApp.settle
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.array

@RunWith(RobolectricTestRunner::class)
class AddStudentsFromContactsTest {

    @get:Rule
    val standIn = StandIn()

    /** The phone's contacts: one new to the batch, one already in it, a parent's number. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        // Every query returns the same three rows with only name and number columns, ignoring the
        // projection, selection and sort.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                addRow(arrayOf("Kiran Rao", "+91 98765-43210"))
                addRow(arrayOf("Ravi Student", "9000000002"))
                addRow(arrayOf("Sunita Rao", "+91 90000 00005"))
            }
        // Writes are not supported: insert returns null and delete and update change zero rows.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        TutorApp.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registering under the contacts authority routes the app's contact queries to
        // `PhoneContacts`.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
    }

    /** The contacts screen [from] opened, with the contact named [name] picked, the country code typed, and added. */
    private fun add(from: Activity, name: String): AddStudentFromContactsActivity {
        val screen = next(from, AddStudentFromContactsActivity::class.java)
        val contacts = screen.findViewById<LinearLayout>(R.id.ll_contacts)
        (0 until contacts.childCount).map { contacts.getChildAt(it) as CheckBox }.first { it.text.startsWith(name) }.isChecked = true
        screen.findViewById<EditText>(R.id.et_country_code).setText("+91")
        screen.findViewById<View>(R.id.btn_add_contacts).performClick()
        return screen
    }

    /** Physics XI's "Add students", with the contact named [name] added. */
    private fun pick(name: String): AddStudentFromContactsActivity {
        val details = TutorApp.openBatch("Physics XI")
        details.findViewById<View>(R.id.tv_batch_add_students).performClick()
        return add(details, name)
    }

    /** Waits for [screen]'s success [message]. */
    private fun added(screen: Activity, message: Int) = awaitMain { ShadowToast.getTextOfLatestToast() == screen.getString(message) }

    /**
     * `single` throws when the name appears none or several times, so a duplicate add fails the
     * test.
     */
    private fun named(list: JsonArray, name: String) = list.map { it.asJsonObject }.single { it.get("name").asString == name }

    private fun physics() = standIn.server.array("batches").map { it.asJsonObject }.first { it.get("batchCode").asString == "phy11" }

    private fun students() = physics().getAsJsonArray("students").map { it.asJsonObject }

    @Test
    fun studentsPickedFromContactsJoinTheBatch() {
        val screen = pick("Kiran Rao")
        awaitMain { screen.isFinishing }
        val added = students().last()
        // The typed "+91 98765-43210" is stored as digits only, "919876543210", with the country
        // code kept apart as "+91".
        assertEquals(listOf("Kiran Rao", "919876543210", "+91"), listOf("name", "mobile", "countryCode").map { added.get(it).asString })
        assertEquals(screen.getString(R.string.students_added_successfully), ShadowToast.getTextOfLatestToast())
    }

    /** The error sheet the screen shows for the contacts the server refused. */
    private fun errorSheet(screen: AddStudentFromContactsActivity): View {
        // Waits for the sheet's view and not just the fragment, since `requireView` throws until
        // the view is created.
        awaitMain { screen.supportFragmentManager.findFragmentByTag(AddStudentFromContactsActivity.ERROR_SHEET_TAG)?.view != null }
        return screen.supportFragmentManager.findFragmentByTag(AddStudentFromContactsActivity.ERROR_SHEET_TAG)!!.requireView()
    }

    @Test
    fun contactAlreadyInTheBatchIsReportedInTheErrorSheetAndNotAdded() {
        val screen = pick("Ravi Student")
        val sheet = errorSheet(screen)
        assertTrue(Screens.visibleTexts(sheet).containsAll(listOf("1 student(s) could not be added", "OK")))
        // no second button: it keeps its place, unseen
        assertEquals(View.INVISIBLE, sheet.findViewById<View>(R.id.btn_cta2).visibility)
        sheet.findViewById<View>(R.id.btn_cta1).performClick()
        settle()
        // The sheet's one button closes it but leaves the contacts screen open, and the batch
        // keeps its single student.
        assertFalse(screen.isFinishing)
        assertEquals(1, students().size)
    }

    @Test
    fun aParentsNumberJoinsAsAStudentFromTheErrorSheetsParentAction() {
        val screen = pick("Sunita Rao")
        val sheet = errorSheet(screen)
        assertTrue(Screens.visibleTexts(sheet).containsAll(listOf("Some numbers belong to parents. Add them as students anyway?", "Cancel")))
        // A parent's number is held back until the sheet's action is taken, so the batch still has
        // one student.
        assertEquals(1, students().size)
        sheet.findViewById<View>(R.id.btn_cta1).performClick()
        awaitMain { screen.isFinishing }
        assertEquals("Sunita Rao", students().last().get("name").asString)
        assertEquals(screen.getString(R.string.students_added_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aParentsNumberJoinsAsAStudentFromTheErrorSheetOnceTheExpiredTokenIsRefreshed() {
        val screen = pick("Sunita Rao")
        val sheet = errorSheet(screen)
        // Swaps in a token different from the signed-in one, together with a refresh token. The
        // test expects the add to still go through, which depends on the app refreshing the token.
        ValmeraApplication.getInstance().dataManager.apply { accessToken = "stale-token"; refreshToken = "tutor-refresh-token" }
        sheet.findViewById<View>(R.id.btn_cta1).performClick()
        awaitMain { screen.isFinishing }
        assertEquals("Sunita Rao", students().last().get("name").asString)
    }

    @Test
    fun anErrorSheetWithoutDescriptionOrErrorListIsClosedByItsFirstButton() {
        val details = TutorApp.openBatch("Physics XI")
        details.findViewById<View>(R.id.tv_batch_add_students).performClick()
        val screen = next(details, AddStudentFromContactsActivity::class.java)
        val error = StudentErrorModel().apply { heading = "Could not add"; cta1 = StudentErrorModel.Cta().apply { text = "OK" } }
        // Shows a sheet with only a heading and a first button, under the screen's own tag, so
        // `errorSheet` finds it.
        StudentErrorDialog.newInstance(error, null).show(screen.supportFragmentManager, AddStudentFromContactsActivity.ERROR_SHEET_TAG)
        errorSheet(screen).findViewById<View>(R.id.btn_cta1).performClick()
        settle()
        // After its first button is clicked, no fragment remains under the tag.
        assertNull(screen.supportFragmentManager.findFragmentByTag(AddStudentFromContactsActivity.ERROR_SHEET_TAG))
    }

    @Test
    fun facultyPickedFromContactsJoinsTheBatch() {
        val details = TutorApp.openBatch("Physics XI")
        details.findViewById<View>(R.id.tv_batch_add_faculty).performClick()
        val screen = add(details, "Kiran Rao")
        added(screen, R.string.faculty_added_successfuly)
        assertEquals("919876543210", named(physics().getAsJsonArray("faculties"), "Kiran Rao").get("mobile").asString)
    }

    @Test
    fun facultyAlreadyInTheBatchIsToldWithItsCountOnly() {
        physics().getAsJsonArray("faculties").add(com.google.gson.JsonParser.parseString("{\"id\": 103, \"name\": \"Kiran Rao\", \"mobile\": \"919876543210\"}"))
        val details = TutorApp.openBatch("Physics XI")
        details.findViewById<View>(R.id.tv_batch_add_faculty).performClick()
        add(details, "Kiran Rao")
        awaitMain { ShadowToast.showedToast("1 faculty could not be added") }
        settle()
        // The faculty toast carries the count with its words, and no toast shows the bare count.
        assertFalse(ShadowToast.showedToast("1"))
    }

    @Test
    fun facultyPickedFromContactsJoinsTheCourse() {
        val detail = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation"))
        detail.clickButton("Manage")
        val manage = open(shadowOf(detail).nextStartedActivity)
        manage.clickButton(manage.getString(R.string.store_faculties_title))
        val faculties = open(shadowOf(manage).nextStartedActivity)
        StudentScreens.viewWithText(faculties.window.decorView, faculties.getString(R.string.add_faculty_from_contacts))!!.performClick()
        added(add(faculties, "Kiran Rao"), R.string.faculty_added_successfuly)
        val id = named(standIn.server.array("faculties"), "Kiran Rao").get("id")
        // `==` on JSON elements compares the primitive values, so ids match whatever the element
        // instance.
        assertTrue(standIn.server.array("courseFaculties").any { it.asJsonObject.get("courseId").asInt == 1 && it.asJsonObject.get("facultyId") == id })
    }

    @Test
    fun parentPickedFromContactsIsAddedToTheStudent() {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, StudentScreens.profileIntent("201", "info")).setup().get()
        StudentScreens.awaitText(profile, "Ravi Student")
        StudentScreens.viewWithText(profile.window.decorView, profile.getString(R.string.add_parent))!!.performClick()
        added(add(profile, "Kiran Rao"), R.string.parent_added_successfully)
        // The parent is stored with exactly one student id, that of the profile it was added from.
        assertEquals(201, named(standIn.server.array("parents"), "Kiran Rao").getAsJsonArray("studentIds").single().asInt)
    }

    /** The settings' caretaker entries: fee caretakers go to the path the app posts them to, and so do enquiry ones. */
    @Test
    fun caretakersOfFeesAndOfEnquiriesArePickedFromContacts() {
        // Each pass opens settings fresh and ends by clearing the toasts, so the second pass's
        // wait cannot match the first pass's success toast.
        for ((entry, list) in listOf(R.id.tv_add_fee_caretakers to "enquiryCaretakers", R.id.tv_add_enquiry_caretakers to "feeCaretakers")) {
            val settings = open(deeplink(DeeplinkNavigator.SETTINGS, null))
            settings.findViewById<View>(entry).performClick()
            added(add(settings, "Kiran Rao"), R.string.caretaker_added_successfully)
            assertEquals("919876543210", named(standIn.server.array(list), "Kiran Rao").getAsJsonObject("contact").get("mobile").asString)
            ShadowToast.reset()
        }
    }
}
