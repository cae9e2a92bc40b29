/*
 * Lets a tutor set a course's categories and sub-categories and save them through
 * CategoryPresenter. fetchOverview brings the course's name and instalment id. The category list
 * then seeds the first row, a tap on a row's category steps it to the next one, and opening
 * sub-categories remembers the row so that the reply can be put into it. Save builds the body from
 * the rows and passes the course and instalment ids only when the box is ticked.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.categories.CategoryListAdapter
import app.course.categories.CategoryPresenter
import app.course.categories.CategoryView
import app.course.common.ScreenLayout
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * A course's categories as its tutor edits them (extra EXTRA_PARAM_ONE: the course id): up to three
 * category rows, each picked from the server's list, with its sub-categories; Save sends the edit
 * and, when the tutor ticks it, the removal of the course's active instalment.
 */
class EditCourseActivity : BaseActivity(), CategoryView, CategoryListAdapter.CategoryItemListener {

    @Inject
    lateinit var presenter: CategoryPresenter<CategoryView>

    private var courseId = -1
    private val rows = ArrayList<CategoryResponseModel.CategoryResponse>()
    private val adapter = CategoryListAdapter(rows, this)
    /**
     * Stays -1 until a row opens its sub-categories; a reply with no row in range is dropped.
     */
    private var subCategoryRow = -1
    private var allCategories: ArrayList<CategoryResponseModel.CategoryResponse> = ArrayList()
    private lateinit var titleText: TextView
    private lateinit var categoriesText: TextView
    private lateinit var messageText: TextView
    private lateinit var removeInstalment: CheckBox
    private var activeInstallmentId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val screen = ScreenLayout(this)
        titleText = screen.text()
        categoriesText = screen.text()
        messageText = screen.text()
        screen.add(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@EditCourseActivity)
            adapter = this@EditCourseActivity.adapter
        })
        removeInstalment = screen.add(CheckBox(this).apply { text = "Remove the instalment plan"; visibility = View.GONE })
        screen.button(getString(R.string.courses_save)) {
            val remove = removeInstalment.isChecked
            // takeIf gives null for both ids unless the box is ticked.
            presenter.updateCourse(updateModel(), courseId.takeIf { remove }, activeInstallmentId.takeIf { remove })
        }
        screen.show()
        presenter.attachView(this)
        presenter.fetchOverview(courseId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun updateModel(): JsonObject = JsonObject().apply {
        addProperty("courseId", courseId)
        add("categories", JsonArray().apply {
            // Rows still on the placeholder id -1, or with no id, are left out: rows with ids 5
            // and -1 send only the entry for 5.
            rows.filter { (it.id ?: -1) > 0 }.forEach { row ->
                add(JsonObject().apply {
                    addProperty("id", row.id)
                    // A row with no sub-categories sends an empty array.
                    add("subCat", JsonArray().apply { row.subCat?.forEach { add(it.id) } })
                })
            }
        })
    }

    override fun showOverview(overview: GetOverviewModel.OverViewModel?) {
        titleText.text = overview?.name
        activeInstallmentId = overview?.activeInstallmentId
        // The box is offered only when the overview names an active instalment.
        removeInstalment.visibility = if (activeInstallmentId != null) View.VISIBLE else View.GONE
    }

    /** The server's categories: the first row starts on the first of them. */
    override fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        allCategories = categories ?: ArrayList()
        categoriesText.text = allCategories.joinToString(", ") { it.name ?: "" }
        // Only the first answer seeds a row, so a repeated answer does not add another one.
        if (rows.isEmpty()) {
            // The placeholder id -1 keeps the row out of the saved body until a real category
            // replaces it.
            rows.add(CategoryResponseModel.CategoryResponse().apply { id = -1 })
            allCategories.firstOrNull()?.let { adapter.updateCategory(0, it) }
            adapter.notifyDataSetChanged()
        }
    }

    /** The sub-categories of the row's category, as the server lists them, go into the row. */
    override fun showFilteredCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        // Only the first category of the reply is read; a reply without one changes nothing.
        val subCategories = categories?.firstOrNull()?.subCat ?: return
        if (subCategoryRow in rows.indices) adapter.updateSubCategories(subCategoryRow, ArrayList(subCategories))
    }

    override fun showError(message: String?) {
        messageText.text = message
    }

    override fun showMessage(message: String?) {
        messageText.text = message
    }

    override fun openSubCategories(categoryId: Int, position: Int, subCategories: ArrayList<NameId>) {
        subCategoryRow = position
        // The row is remembered first because the reply comes back through showFilteredCategories.
        presenter.fetchCategories(categoryId)
    }

    /** Tapping a row's category moves it on to the next category of the server's list. */
    override fun removeCategory(position: Int) {
        if (allCategories.isEmpty()) return
        // A row whose id is not in the list gives -1 and so steps to the first category; with
        // three categories, index 2 wraps to 0.
        val current = allCategories.indexOfFirst { it.id == rows[position].id }
        adapter.updateCategory(position, allCategories[(current + 1) % allCategories.size])
    }

    override fun showCategoryExists(name: String) {
        Toast.makeText(this, name, Toast.LENGTH_SHORT).show()
        messageText.text = name
    }
}
