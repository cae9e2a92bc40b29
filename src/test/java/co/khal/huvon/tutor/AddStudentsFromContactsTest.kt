package co.khal.huvon.tutor

import android.Manifest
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
import co.khal.huvon.tutor.TutorApp.next
import co.khal.huvon.tutor.TutorApp.settle
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                addRow(arrayOf("Kiran Rao", "+91 98765-43210"))
                addRow(arrayOf("Ravi Student", "9000000002"))
                addRow(arrayOf("Sunita Rao", "+91 90000 00005"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        TutorApp.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
    }

    /** Physics XI's "Add students", with the contact named [name] picked and the country code typed. */
    private fun pick(name: String): AddStudentFromContactsActivity {
        val details = TutorApp.openBatch("Physics XI")
        details.findViewById<View>(R.id.tv_batch_add_students).performClick()
        val screen = next(details, AddStudentFromContactsActivity::class.java)
        val contacts = screen.findViewById<LinearLayout>(R.id.ll_contacts)
        (0 until contacts.childCount).map { contacts.getChildAt(it) as CheckBox }.first { it.text.startsWith(name) }.isChecked = true
        screen.findViewById<EditText>(R.id.et_country_code).setText("+91")
        screen.findViewById<View>(R.id.btn_add_contacts).performClick()
        return screen
    }

    private fun students() = standIn.server.array("batches").map { it.asJsonObject }
        .first { it.get("batchCode").asString == "phy11" }.getAsJsonArray("students").map { it.asJsonObject }

    @Test
    fun studentsPickedFromContactsJoinTheBatch() {
        val screen = pick("Kiran Rao")
        awaitMain { screen.isFinishing }
        val added = students().last()
        assertEquals(listOf("Kiran Rao", "919876543210", "+91"), listOf("name", "mobile", "countryCode").map { added.get(it).asString })
        assertEquals(screen.getString(R.string.students_added_successfully), ShadowToast.getTextOfLatestToast())
    }

    /** The error sheet the screen shows for the contacts the server refused. */
    private fun errorSheet(screen: AddStudentFromContactsActivity): View {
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
        assertFalse(screen.isFinishing)
        assertEquals(1, students().size)
    }

    @Test
    fun aParentsNumberJoinsAsAStudentFromTheErrorSheetsParentAction() {
        val screen = pick("Sunita Rao")
        val sheet = errorSheet(screen)
        assertTrue(Screens.visibleTexts(sheet).containsAll(listOf("Some numbers belong to parents. Add them as students anyway?", "Cancel")))
        assertEquals(1, students().size)
        sheet.findViewById<View>(R.id.btn_cta1).performClick()
        awaitMain { screen.isFinishing }
        assertEquals("Sunita Rao", students().last().get("name").asString)
        assertEquals(screen.getString(R.string.students_added_successfully), ShadowToast.getTextOfLatestToast())
    }
}
