/*
 * Shows a course's faculty a page at a time, with the faculty recommended to add, and sends the
 * adds and removals the tutor makes. loadFaculties asks for PAGE_SIZE faculties starting at
 * offset. showFaculties then moves offset on, decides from the page's size whether more remain,
 * and on a first page also replaces the recommendations. The scroll listener asks for the next
 * page only while hasMore is true and loading is false, so only one request runs at a time.
 * updateFaculty sends status 0 or 1 for one faculty and runs a callback on success: a delete drops
 * the row in place, and an add reloads from the first page.
 */
package co.valmera.app.ui.common.videostore.batchdetail.faculties

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import app.utils.DeeplinkNavigator
import app.videostore.faculty.adapters.RecommendedFacultiesAdapter
import app.videostore.faculty.adapters.StoreFacultiesAdapter
import co.khal.huvon.R
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.valmera.app.data.model.videostore.overview.faculty.RecommendedFacultyModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A course's faculties as its tutor manages them (EXTRA_PARAM_ONE: the course id): the faculties,
 * a page at a time as the list is scrolled to its end, each with a delete; and the faculties
 * recommended to add, which a tap adds to the course; or faculty added from the phone's contacts.
 */
class StoreFacultiesActivity : BaseActivity(), StoreFacultiesAdapter.StoreFacultyListener,
    RecommendedFacultiesAdapter.RecommendedFacultiesAdapterListener {

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Holds every request so that onDestroy can drop them all; a reply that arrives after that no
     * longer reaches the views.
     */
    private val disposables = CompositeDisposable()
    private val faculties = ArrayList<FacultiesInfoModel>()
    private lateinit var facultiesAdapter: StoreFacultiesAdapter
    private lateinit var recommendedAdapter: RecommendedFacultiesAdapter
    private lateinit var recommendedHeading: TextView
    /**
     * Stays -1 when the extra is missing or is not a whole number, and requests are still sent
     * with it.
     */
    private var courseId = -1
    /**
     * Counts the faculties received and kept, which is where the next page starts: after two pages
     * of 20 it is 40.
     */
    private var offset = 0
    /**
     * Set from each page: a full page of PAGE_SIZE means another may follow, and a shorter one
     * ends paging.
     */
    private var hasMore = true
    /**
     * True from a request until its reply or error, so scrolling cannot start a second fetch of
     * the same offset.
     */
    private var loading = false
    /**
     * Registered as a field, before the activity starts, as the result API requires. A successful
     * contacts screen means faculty were added, so the list reloads from its first page.
     */
    private val contactsAdded = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) loadFaculties(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        title = getString(R.string.store_faculties_title)
        facultiesAdapter = StoreFacultiesAdapter(faculties, this)
        recommendedAdapter = RecommendedFacultiesAdapter(ArrayList(), this)
        val facultiesList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = facultiesAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // The end is judged against faculties.size, so the next page is asked for once
                    // the last row held is visible, for example row 19 of 20.
                    if (hasMore && !loading && last == faculties.size - 1) loadFaculties(false)
                }
            })
        }
        recommendedHeading = TextView(this).apply { setText(R.string.store_faculties_recommended) }
        val recommendedList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendedAdapter
        }
        val addFromContacts = TextView(this).apply {
            setText(R.string.add_faculty_from_contacts)
            setOnClickListener {
                contactsAdded.launch(Intent(context, AddStudentFromContactsActivity::class.java)
                    .putExtra(AddStudentFromContactsActivity.PARAM_MODE, AddStudentFromContactsActivity.MODE_FACULTY_COURSE)
                    .putExtra(AddStudentFromContactsActivity.PARAM_COURSE_ID, courseId))
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(addFromContacts)
            addView(recommendedHeading)
            addView(recommendedList)
            addView(facultiesList, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        loadFaculties(true)
    }

    /** A first page replaces the list and the recommendations; a later one is appended. */
    private fun loadFaculties(firstPage: Boolean) {
        // A first page restarts at zero; later pages continue from where showFaculties left
        // offset.
        if (firstPage) offset = 0
        loading = true
        disposables.add(dataManager.fetchCourseCoowners(dataManager.accessToken, courseId, PAGE_SIZE, offset, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showFaculties(firstPage, it) }, {
                // Clearing the flag lets a later scroll try the same offset again; hasMore and
                // offset stay as they were.
                loading = false
                Toast.makeText(this, R.string.base_error_generic, Toast.LENGTH_SHORT).show()
            }))
    }

    private fun showFaculties(firstPage: Boolean, page: AllFacultiesResponseModel) {
        loading = false
        val list = page.faculties ?: ArrayList()
        // A page of 20 leaves hasMore true; a page of 7, or a null list read as empty, ends
        // paging.
        hasMore = list.size == PAGE_SIZE
        offset += list.size
        facultiesAdapter.updateFaculties(firstPage, list)
        // Recommendations are taken only from a first page, and the heading hides when there are
        // none.
        if (firstPage) {
            val recommended = page.recommendedFaculties ?: ArrayList()
            recommendedAdapter.updateFaculties(recommended)
            recommendedHeading.visibility = if (recommended.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
    }

    override fun onDeleteFaculty(facultiesInfoModel: FacultiesInfoModel, position: Int) {
        updateFaculty(facultiesInfoModel.id, 0) {
            faculties.remove(facultiesInfoModel)
            // Keeps offset equal to the rows held, so the next page starts one earlier: 40 becomes
            // 39 after one delete.
            offset--
            facultiesAdapter.notifyItemRemoved(position)
        }
    }

    override fun onFacultySelected(recommendedFacultyModel: RecommendedFacultyModel) {
        // Adding reloads from the first page, which also refreshes the recommendations shown.
        updateFaculty(recommendedFacultyModel.id, 1) { loadFaculties(true) }
    }

    /**
     * Status 0 is sent for a delete and 1 for an add. done runs only on success, so after an error
     * the list is left as it was.
     */
    private fun updateFaculty(facultyId: Int?, status: Int, done: () -> Unit) {
        val body = JsonObject().apply {
            addProperty("facultyId", facultyId)
            addProperty("status", status)
        }
        disposables.add(dataManager.updateCourseCoowner(dataManager.accessToken, courseId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The server's message, when there is one, is shown before done runs.
                it.message?.let { message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
                done()
            }, { Toast.makeText(this, R.string.base_error_generic, Toast.LENGTH_SHORT).show() }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
