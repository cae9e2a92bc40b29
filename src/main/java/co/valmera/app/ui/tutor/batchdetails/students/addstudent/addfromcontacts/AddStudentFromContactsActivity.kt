/*
 * Reads phone contacts once the READ_CONTACTS permission is held, shows one check box per row, and
 * collects the ticked rows in picked. The add button hands a copy of picked to the view model
 * method that mode chooses. The view model answers through two LiveData streams: one closes the
 * screen on success, and the other opens the error sheet.
 */
package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.ui.tutor.contacts.add.AddContactsViewModel
import co.khal.huvon.R
import co.valmera.app.data.model.contact.ContactModel
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject
import student.error.dialog.StudentErrorDialog

/**
 * Adds students to a batch (PARAM_BATCH_CODE) from the phone's contacts (AddContactsViewModel): the
 * contacts with a number are listed to pick from; their country code is typed once for all.
 * PARAM_MODE picks whom the contacts are added as instead: the batch's faculty, a course's
 * (PARAM_COURSE_ID), a student's parent (PARAM_STUDENT_ID), fee or enquiry caretakers.
 * Added students close the screen with RESULT_OK; contacts the server refused are shown in the
 * error sheet (StudentErrorDialog).
 */
class AddStudentFromContactsActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private lateinit var viewModel: AddContactsViewModel
    private lateinit var contactsList: LinearLayout
    private lateinit var countryCode: EditText
    private lateinit var progress: ProgressBar
    private lateinit var addButton: View
    /**
     * This holds one entry per phone row read from the provider, in name order.
     */
    private val contacts = ArrayList<ContactModel>()
    /**
     * It is a linked set, so iteration keeps the order in which contacts were ticked; the add
     * button is enabled exactly while it is non-empty.
     */
    private val picked = LinkedHashSet<ContactModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_add_from_contacts)
        // The view model is obtained through the provider, so the same instance outlives a
        // configuration change.
        viewModel = ViewModelProvider(this, vmFactory).get(AddContactsViewModel::class.java)
        // The view model's batch id fills the batch-code slot of the endpoints it calls.
        viewModel.batchId = intent.getStringExtra(PARAM_BATCH_CODE)
        contactsList = findViewById(R.id.ll_contacts)
        countryCode = findViewById(R.id.et_country_code)
        progress = findViewById(R.id.progress_contacts)
        addButton = findViewById(R.id.btn_add_contacts)
        (addButton as TextView).setText(MODE_LABELS[mode])
        // The button starts disabled and only the check boxes' listener turns it on, so addPicked
        // always has at least one contact.
        addButton.isEnabled = false
        addButton.setOnClickListener { addPicked() }
        // Progress shows only while LOADING; SUCCESS returns RESULT_OK and closes the screen, and
        // any other status just hides the progress.
        viewModel.studentsLiveData.observe(this) { resource ->
            progress.visibility = if (resource.status == ResourceStatus.LOADING) View.VISIBLE else View.GONE
            if (resource.status == ResourceStatus.SUCCESS) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Any error answer stops the progress, and only one that carries data opens the sheet.
        viewModel.errorLiveData.observe(this) { resource ->
            progress.visibility = View.GONE
            resource.data?.let { showErrors(it) }
        }
        // When the permission is already held the list loads at once; otherwise the request's
        // answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACTS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CONTACTS) return
        // An empty grantResults, as when the request is cancelled, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts()
        } else {
            showMessage(getString(R.string.contacts_permission_needed))
        }
    }

    private fun loadContacts() {
        // The column order here fixes the cursor indexes read below: 0 is the name and 1 is the
        // number.
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // Phone rows are queried, so a contact with two numbers yields two entries; a null cursor
        // leaves the list empty.
        contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                contacts += ContactModel().apply {
                    // Null columns become empty strings, so the label formatting below always has
                    // text.
                    name = cursor.getString(0) ?: ""
                    mobile = cursor.getString(1) ?: ""
                }
            }
        }
        // The list is cleared first so that it holds only the boxes built from contacts.
        contactsList.removeAllViews()
        contacts.forEach { contact ->
            contactsList.addView(CheckBox(this).apply {
                text = getString(R.string.contact_name_number, contact.name, contact.mobile)
                setOnCheckedChangeListener { _, checked ->
                    if (checked) picked += contact else picked -= contact
                    // This is re-evaluated on every tick, so unticking the last contact disables
                    // the button again.
                    addButton.isEnabled = picked.isNotEmpty()
                }
            })
        }
    }

    /**
     * The mode is read from the intent on each use. A missing extra gives MODE_STUDENTS, and a
     * value matching no other mode also reaches the student call in addPicked.
     */
    private val mode get() = intent.getIntExtra(PARAM_MODE, MODE_STUDENTS)

    private fun addPicked() {
        // A blank field sends null rather than an empty code, so '  ' becomes null and ' 1 '
        // becomes '1'.
        viewModel.countryCode = countryCode.text.toString().trim().ifEmpty { null }
        // This is a copy in tick order, so later ticks do not change the list being sent; the
        // local shadows the contacts field.
        val contacts = ArrayList(picked)
        when (mode) {
            MODE_FACULTY_BATCH -> viewModel.addFacultyBatchContacts(contacts)
            // Missing course or student ids are passed on as -1.
            MODE_FACULTY_COURSE -> viewModel.addFacultyCourseContacts(contacts, intent.getIntExtra(PARAM_COURSE_ID, -1))
            // a parent is added one at a time: the first contact picked
            MODE_PARENT -> viewModel.addParentContact(contacts.first(), intent.getIntExtra(PARAM_STUDENT_ID, -1))
            MODE_FEE_CARETAKERS -> viewModel.addCaretakers(contacts)
            MODE_ENQUIRY_CARETAKERS -> viewModel.addEnquiryCaretakers(contacts)
            else -> viewModel.addStudentContacts(contacts)
        }
    }

    /** The contacts the server refused, in the error sheet; its parent action sends them again as students. */
    private fun showErrors(error: StudentErrorModel) {
        StudentErrorDialog.newInstance(error, viewModel.batchId).apply {
            setListener(object : StudentErrorDialog.Listener {
                // the sheet closes and the contact list stays for another pick
                override fun onReviewClick() {}
                override fun onTutorClick() {}
                // Only this action calls back into the view model; review and tutor leave all
                // state unchanged.
                override fun onParentClick(listReview: ArrayList<ContactErrorModel>) = viewModel.addStudentContactsFromErrors(listReview)
            })
        }.show(supportFragmentManager, ERROR_SHEET_TAG)
    }

    private fun showMessage(message: String?) {
        // Null or empty messages show nothing.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_MODE = "PARAM_MODE"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_STUDENT_ID = "PARAM_STUDENT_ID"
        const val MODE_STUDENTS = 0
        const val MODE_FACULTY_BATCH = 1
        const val MODE_FACULTY_COURSE = 2
        const val MODE_PARENT = 3
        const val MODE_FEE_CARETAKERS = 4
        const val MODE_ENQUIRY_CARETAKERS = 5
        /**
         * The labels are indexed by mode value: slot 0 is students, and modes 1 and 2 share the
         * faculty label.
         */
        private val MODE_LABELS = intArrayOf(R.string.add_students, R.string.add_faculty, R.string.add_faculty,
            R.string.add_parent, R.string.add_fee_caretakers, R.string.add_enquiry_caretakers)
        /**
         * This is the fragment tag the error sheet is shown under.
         */
        const val ERROR_SHEET_TAG = "STUDENT_ERROR"
        /**
         * The request code is matched in onRequestPermissionsResult, and other codes are ignored
         * there.
         */
        private const val REQUEST_CONTACTS = 301
    }
}
