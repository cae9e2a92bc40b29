/*
 * Turns contacts picked on the device into JSON request bodies and sends them to the server to add
 * faculty to a batch or course, a parent to a student, caretakers, or students to a batch. Each
 * add method first posts loading to studentsLiveData and builds its body with one of the build
 * helpers. It then runs the request on the io scheduler, delivers the result on the ui scheduler,
 * keeps the subscription in the shared CompositeDisposable, and posts a success or error Resource.
 * When a call throws, its inputs go into a Bundle under an action tag, and handleRetry matches
 * that tag to run the same method again. batchId and countryCode are read when a call starts, so
 * they must be set before it.
 */
package app.ui.tutor.contacts.add

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import app.utils.ViewUtils
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.contact.ContactModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.khal.huvon.R
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Any ErrorHandler member not overridden here is forwarded to base, so messages and API error
 * handling go through the shared AccountViewModel, while retries come back through this class's
 * handleRetry.
 */
class AddContactsViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: AccountViewModel
) : ViewModel(), ErrorHandler by base {

    /**
     * Both overrides just return what base holds, so this view model keeps no user or organization
     * state of its own.
     */
    override fun getCurrentUser(): UserBaseModel? = base.getCurrentUser()
    override fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    init {
        // Registers this instance with base during construction, so it is in place before any add
        // call can fail.
        base.setListener(this)
    }

    /**
     * Used as the batch target by addFacultyBatchContacts, addStudentContacts and
     * addStudentContactsFromErrors; a null value is passed to the data manager unchanged.
     */
    var batchId: String? = null
    /**
     * Only written when a batch faculty add comes back with errors: it then holds the co-owners
     * the server reports as added in that call, or an empty list if that field is null.
     */
    var coowners = ArrayList<NameId>()

    /**
     * Carries the loading, success or error state of every add call; success always carries null,
     * so observers learn only that the call finished.
     */
    private val _studentsLiveData = MutableLiveData<Resource<ArrayList<StudentBaseModel>>>()
    val studentsLiveData: LiveData<Resource<ArrayList<StudentBaseModel>>>
        get() = _studentsLiveData

    /**
     * Set only by addStudentContacts when the server returns a student error model; that path
     * posts nothing more to studentsLiveData.
     */
    private val _errorLiveData = MutableLiveData<Resource<StudentErrorModel>>()
    val errorLiveData: LiveData<Resource<StudentErrorModel>>
        get() = _errorLiveData

    /**
     * One dial code applied to every contact in a request, because the contacts themselves carry
     * none here.
     */
    var countryCode: String? = null

    /**
     * facultyType is sent as addFromContacts in the body; a retry through handleRetry passes only
     * the contacts, so it uses the default 0.
     */
    fun addFacultyBatchContacts(
        contacts: ArrayList<ContactModel>,
        facultyType: Int = 0
    ) {
        // Posted before the request is built, so observers can show progress even while the JSON
        // is being prepared.
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.addBatchCoowners(
                dataManager.getAccessToken(),
                batchId,
                buildTutorContactList(contacts, countryCode, facultyType)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A null addFacultyError is treated as every contact being added.
                    if (it.addFacultyError == null) {
                        base.showSuccessMessage(resId = R.string.faculty_added_successfuly)
                    } else {
                        // Kept on the view model so the caller can read which co-owners did get in
                        // after a partial failure.
                        coowners = it.addFacultyError.coownersDataAddedNow ?: ArrayList()
                        val errorList: ArrayList<Any> = arrayListOf()
                        // Duplicates and invalid contacts are merged only to be counted; for
                        // example 2 duplicates and 1 invalid contact give a message built with
                        // "3".
                        if (it.addFacultyError.duplicateFaculty != null && it.addFacultyError.duplicateFaculty.size > 0) {
                            errorList.addAll(it.addFacultyError.duplicateFaculty)
                        }
                        if (it.addFacultyError.invalidContacts != null && it.addFacultyError.invalidContacts.size > 0) {
                            errorList.addAll(it.addFacultyError.invalidContacts)
                        }
                        // If both lists are empty or null, no error message is shown, yet success
                        // is still posted below.
                        if (errorList.size > 0)
                            base.dispatchErrorMessage(
                                errorList.size.toString(),
                                R.string.x_faculty_couldnt_added
                            )
                    }
                    // Success is posted whether or not some contacts failed, since partial
                    // failures were already reported through base.
                    _studentsLiveData.postValue(Resource.success(null))
                    trackEvent("Student Add to Batch")
                }, {
                    // The safe cast gives null for any throwable that is not a RetrofitException,
                    // and that null is what handleApiError receives.
                    _studentsLiveData.postValue(Resource.errorWithException(Exception("Error Occurred")))
                    val bundle = Bundle()
                    // The contacts are saved so handleRetry can rebuild the same request under the
                    // tag below.
                    bundle.putParcelableArrayList("param_contact", contacts)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "ADD_FACULTY_BATCH_CONTACTS_API"
                    )
                })
        )
    }

    /**
     * Same flow as the batch version, but it targets a course by id and reads its partial errors
     * from facultyAddedDataModel.
     */
    fun addFacultyCourseContacts(
        contacts: ArrayList<ContactModel>,
        courseId: Int,
        facultyType: Int = 0
    ) {
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.addCourseCoowner(
                dataManager.getAccessToken(),
                courseId,
                buildTutorContactList(contacts, countryCode, facultyType)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A null facultyAddedDataModel is taken as full success.
                    if (it.facultyAddedDataModel == null) {
                        base.showSuccessMessage(resId = R.string.faculty_added_successfuly)
                    } else {
                        val errorList: ArrayList<Any> = arrayListOf()

                        // Only invalid contacts are counted here, because this response is read
                        // for no duplicate list.
                        if (it.facultyAddedDataModel?.invalidContactsList != null
                            && it.facultyAddedDataModel?.invalidContactsList!!.size > 0
                        ) {
                            it.facultyAddedDataModel?.invalidContactsList?.let { list ->
                                errorList.addAll(list)
                            }
                        }

                        if (errorList.size > 0)
                            base.dispatchErrorMessage(
                                errorList.size.toString(),
                                R.string.x_faculty_couldnt_added
                            )
                    }
                    _studentsLiveData.postValue(Resource.success(null))
                    trackEvent("Faculty Added to Course")
                }, {
                    _studentsLiveData.postValue(Resource.errorWithException(Exception("Error Occurred")))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("param_contact", contacts)
                    // The course id is saved next to the contacts, because handleRetry needs both
                    // to repeat the call.
                    bundle.putInt("param_course_id", courseId)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "ADD_FACULTY_COURSE_CONTACTS_API"
                    )
                })
        )
    }

    /**
     * Sends a single contact, which may be null, for one student; any response counts as success,
     * with no partial-error check.
     */
    fun addParentContact(contactModel: ContactModel?, studentId: Int) {
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.postTutorParents(
                dataManager.getAccessToken(),
                buildParentContactRequest(contactModel, countryCode),
                studentId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    base.showSuccessMessage(resId = R.string.parent_added_successfully)
                    _studentsLiveData.postValue(Resource.success(null))
                    trackEvent("Parent Add")
                }, {
                    _studentsLiveData.postValue(Resource.errorWithException(Exception("Error Occurred")))
                    val bundle = Bundle()
                    // The contact is saved even when null; handleRetry then repeats the call with
                    // the null contact.
                    bundle.putParcelable("param_contact", contactModel)
                    bundle.putInt("param_student_id", studentId)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "Add_Parent_Contacts_API"
                    )
                })
        )
    }

    /**
     * Same partial-error counting as the batch faculty add, but the message uses the caretaker
     * string and no co-owner list is kept.
     */
    fun addCaretakers(contactModelList: ArrayList<ContactModel>) {
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.postFacultyCaretaker(
                dataManager.getAccessToken(),
                buildParentContactRequests(contactModelList, countryCode)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (it.addFacultyError == null) {
                        base.showSuccessMessage(resId = R.string.caretaker_added_successfully)
                    } else {
                        val errorList: ArrayList<Any> = arrayListOf()
                        if (it.addFacultyError.duplicateFaculty != null && it.addFacultyError.duplicateFaculty.size > 0) {
                            errorList.addAll(it.addFacultyError.duplicateFaculty)
                        }
                        if (it.addFacultyError.invalidContacts != null && it.addFacultyError.invalidContacts.size > 0) {
                            errorList.addAll(it.addFacultyError.invalidContacts)
                        }
                        if (errorList.size > 0)
                            base.dispatchErrorMessage(
                                errorList.size.toString(),
                                R.string.caretaker_could_not_added
                            )
                    }
                    // Both events are logged on every response, including partial failures, before
                    // success is posted.
                    trackEvent("Student Add to Batch")
                    trackEvent("Add Caretaker from Contacts Payments")
                    _studentsLiveData.postValue(Resource.success(null))
                }, {
                    // This path posts Resource.error with an Error, while the other add methods
                    // use errorWithException, so observers see a different error shape here.
                    _studentsLiveData.postValue(Resource.error(Error("Error Occurred")))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("param_contact", contactModelList)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "ADD_CARETAKER_FROM_CONTACTS_API"
                    )
                })
        )
    }

    /**
     * Same as addCaretakers except for the endpoint, the second event name, the retry tag, the
     * error form and the order of success and logging.
     */
    fun addEnquiryCaretakers(contactModelList: ArrayList<ContactModel>) {
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.postEnquiryCaretaker(
                dataManager.getAccessToken(),
                buildParentContactRequests(contactModelList, countryCode)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (it.addFacultyError == null) {
                        base.showSuccessMessage(resId = R.string.caretaker_added_successfully)
                    } else {
                        val errorList: ArrayList<Any> = arrayListOf()
                        if (it.addFacultyError.duplicateFaculty != null && it.addFacultyError.duplicateFaculty.size > 0) {
                            errorList.addAll(it.addFacultyError.duplicateFaculty)
                        }
                        if (it.addFacultyError.invalidContacts != null && it.addFacultyError.invalidContacts.size > 0) {
                            errorList.addAll(it.addFacultyError.invalidContacts)
                        }
                        if (errorList.size > 0)
                            base.dispatchErrorMessage(
                                errorList.size.toString(),
                                R.string.caretaker_could_not_added
                            )
                    }
                    _studentsLiveData.postValue(Resource.success(null))
                    trackEvent("Student Add to Batch")
                    trackEvent("Add Caretaker from Contacts Enquiry")
                }, {
                    _studentsLiveData.postValue(Resource.errorWithException(Exception("Error Occurred")))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("param_contact", contactModelList)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "ADD_ENQUIRY_CARETAKER_FROM_CONTACTS_API"
                    )
                })
        )
    }

    /**
     * studentType is sent as addFromContact; a retry through handleRetry passes only the contacts,
     * so it uses the default 0.
     */
    fun addStudentContacts(
        contactModelList: ArrayList<ContactModel>,
        studentType: Int = 0
    ) {
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.addBatchStudents(
                dataManager.getAccessToken(),
                batchId,
                buildStudentContactsRequest(contactModelList, countryCode, studentType)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A null errorModel means every student was added; otherwise the error model
                    // goes to errorLiveData and no success or event is recorded.
                    if (it.addStudentError.errorModel == null) {
                        base.showSuccessMessage(resId = R.string.students_added_successfully)
                        _studentsLiveData.postValue(Resource.success(null))
                    } else {
                        _errorLiveData.postValue(
                            Resource.success(it.addStudentError?.errorModel)
                        )
                    }
                }, {
                    _studentsLiveData.postValue(Resource.errorWithException(Exception("Error Occurred")))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("param_contact", contactModelList)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "Add_Students_Contacts_API"
                    )
                })
        )
    }

    /**
     * Sends the error models from an earlier failed student add back to the server as they are;
     * any response is shown as success.
     */
    fun addStudentContactsFromErrors(
        contactModelList: ArrayList<ContactErrorModel>
    ) {
        _studentsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.updateParentToStudent(
                dataManager.getAccessToken(),
                batchId,
                buildStudentContactErrorsRequest(contactModelList)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    base.showSuccessMessage(resId = R.string.students_added_successfully)
                    _studentsLiveData.postValue(Resource.success(null))
                }, {
                    _studentsLiveData.postValue(Resource.errorWithException(Exception("Error Occurred")))
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("param_contact", contactModelList)
                    handleApiError(
                        it as? RetrofitException,
                        bundle,
                        "Add_Students_Contacts_From_Errors_API"
                    )
                })
        )
    }

    /**
     * Unlike the other builders, the student name is sent without stripping any characters.
     */
    fun buildStudentContactsRequest(
        contacts: ArrayList<ContactModel>,
        countryCode: String?,
        studentType: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        contacts.forEach {
            val student = JsonObject()
            student.addProperty("name", it.name)
            // Keeps digits only, so "+91 98-765" becomes "9198765"; the dial code travels
            // separately in countryCode.
            student.addProperty(
                "mobile",
                it.mobile.replace("[^0-9]".toRegex(), "").trim()
            )
            student.addProperty(
                "countryCode", countryCode
            )
            jsonArray.add(student)
            // The email is added after the object is put in the array, which still works because
            // the array holds the same object reference.
            if (ViewUtils.isValidEmail(it.email)) {
                student.addProperty("email", it.email)
            }
        }
        jsonObject.add("studentContacts", jsonArray)
        // Note the key is addFromContact here, while the faculty body uses addFromContacts.
        jsonObject.addProperty("addFromContact", studentType)
        return jsonObject
    }

    fun buildTutorContactList(
        contacts: ArrayList<ContactModel>,
        countryCode: String?,
        facultyType: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        contacts.forEach {
            val faculty = JsonObject()
            // Keeps only ASCII letters, digits and spaces, so "Jo-Ann" becomes "JoAnn" and
            // accented letters are dropped.
            faculty.addProperty(
                "name",
                it.name.replace("[^a-zA-Z0-9 ]".toRegex(), "").trim()
            )
            faculty.addProperty(
                "mobile",
                it.mobile.replace("[^0-9]".toRegex(), "").trim()
            )
            // The email is left out when ViewUtils rejects it, so the server receives no email key
            // for that contact.
            if (ViewUtils.isValidEmail(it.email)) {
                faculty.addProperty("email", it.email)
            }
            faculty.addProperty("countryCode", countryCode)
            jsonArray.add(faculty)
        }
        jsonObject.add("tutorContacts", jsonArray)
        jsonObject.addProperty("addFromContacts", facultyType)
        return jsonObject
    }

    fun buildStudentContactErrorsRequest(
        contacts: ArrayList<ContactErrorModel>?
    ): JsonObject {
        val jsonObject = JsonObject()
        // Gson turns the list into one JSON text, stored as a string value rather than a nested
        // array; a null list gives the text "null".
        jsonObject.addProperty("studentContacts", Gson().toJson(contacts))
        return jsonObject
    }

    /**
     * With a null contact, name and mobile are null, and Gson's addProperty stores them as JSON
     * null instead of leaving the keys out.
     */
    fun buildParentContactRequest(contact: ContactModel?, countryCode: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(
            "name", contact?.name?.replace("[^a-zA-Z0-9 ]".toRegex(), "")?.trim()
        )
        jsonObject.addProperty(
            "mobile", contact?.mobile?.replace("[^0-9]".toRegex(), "")?.trim()
        )
        if (ViewUtils.isValidEmail(contact?.email)) {
            jsonObject.addProperty("email", contact?.email)
        }
        jsonObject.addProperty("countryCode", countryCode)
        return jsonObject
    }

    /**
     * Each caretaker gets a top-level name and a nested contact object that holds the dial code,
     * mobile and optional email.
     */
    fun buildParentContactRequests(contacts: ArrayList<ContactModel>, dialCode: String?): JsonObject {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        contacts.forEach {
            val caretaker = JsonObject()
            caretaker.addProperty(
                "name", it.name.replace("[^a-zA-Z0-9 ]".toRegex(), "").trim()
            )
            val contact = JsonObject()
            contact.addProperty("countryCode", dialCode)
            // Digits only first, then one leading zero is dropped, so "0987 654" becomes "987654";
            // "00" at the start loses only one zero.
            var mobile = it.mobile.replace("[^0-9]".toRegex(), "").trim()
            // A leading zero is dropped from the number
            if (mobile.startsWith("0")) {
                mobile = mobile.substring(1)
            }
            contact.addProperty("mobile", mobile)
            if (ViewUtils.isValidEmail(it.email)) {
                contact.addProperty("email", it.email)
            }
            contact.addProperty("countryCode", dialCode)
            caretaker.add("contact", contact)
            jsonArray.add(caretaker)
        }
        // The same tutorContacts key as the faculty body, but each item has the nested contact
        // layout built above.
        jsonObject.add("tutorContacts", jsonArray)
        return jsonObject
    }

    /**
     * Forwards the name to AppConstants.logEvent; each add path calls it after a response, never
     * after a thrown error.
     */
    fun trackEvent(eventName: String) {
        AppConstants.logEvent(eventName)
    }

    /**
     * Each tag must match the string the failing method put in handleApiError exactly; an unknown
     * tag, a null bundle or a missing list does nothing.
     */
    override fun handleRetry(data: Bundle?, actionTag: String?) {
        when (actionTag) {
            "Add_Students_Contacts_API" -> {
                data?.getParcelableArrayList<ContactModel>("param_contact")?.let {
                    addStudentContacts(it)
                }
            }
            "ADD_FACULTY_BATCH_CONTACTS_API" -> {
                data?.getParcelableArrayList<ContactModel>("param_contact")?.let {
                    addFacultyBatchContacts(it)
                }
            }
            "ADD_FACULTY_COURSE_CONTACTS_API" -> {
                data?.getParcelableArrayList<ContactModel>("param_contact")?.let {
                    // Bundle.getInt returns 0 when the key is missing, so a bundle without the
                    // course id would retry against course 0.
                    val courseId = data.getInt("param_course_id")
                    addFacultyCourseContacts(it, courseId)
                }
            }
            "Add_Parent_Contacts_API" -> {
                // Unlike the other branches, this one runs whenever the bundle exists, even if the
                // saved contact is absent.
                data?.let {
                    val studentId = it.getInt("param_student_id")
                    addParentContact(data.getParcelable<ContactModel>("param_contact"), studentId)
                }
            }
            "ADD_ENQUIRY_CARETAKER_FROM_CONTACTS_API" -> {
                data?.getParcelableArrayList<ContactModel>("param_contact")?.let {
                    addEnquiryCaretakers(it)
                }
            }
            "ADD_CARETAKER_FROM_CONTACTS_API" -> {
                data?.getParcelableArrayList<ContactModel>("param_contact")?.let {
                    addCaretakers(it)
                }
            }
            "Add_Students_Contacts_From_Errors_API" -> {
                data?.getParcelableArrayList<ContactErrorModel>("param_contact")?.let {
                    addStudentContactsFromErrors(it)
                }
            }
        }
    }

}
