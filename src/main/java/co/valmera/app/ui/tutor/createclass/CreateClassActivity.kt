/*
 * Loads a batch's subjects and faculties through AddClassPresenter and lets the tutor build the
 * class's days. The weekday check boxes decide which DayV2 entries DayAdapter lists, and each
 * listed timing is set with two time pickers. save sends the adapter's days to the presenter,
 * which reports back through the AddClassView callbacks. Members that subclasses may change are
 * open or protected.
 */
package co.valmera.app.ui.tutor.createclass

import android.app.Activity
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tutor.addclass.mvp.AddClassPresenter
import app.tutor.addclass.mvp.AddClassView
import app.tutor.addclass.mvp.DayAdapter
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import javax.inject.Inject

/**
 * Creates a class of a batch: its subject and faculty, and the weekdays it is held with their
 * time slots. Opened from the timetable with the weekday of the tab (PARAM_DAY_SELECTED); saving
 * closes the screen with RESULT_OK.
 */
open class CreateClassActivity : BaseActivity(), AddClassView, DayAdapter.DayListener {

    @Inject
    lateinit var presenter: AddClassPresenter<AddClassView>

    /**
     * The adapter owns the list of days being edited, and both the check boxes and the timing
     * edits write through it.
     */
    protected lateinit var dayAdapter: DayAdapter
    /**
     * This is -1 when the intent has no PARAM_BATCH_ID.
     */
    protected var batchId = -1
    private lateinit var subjectSpinner: Spinner
    private lateinit var facultySpinner: Spinner
    private lateinit var progress: ProgressBar
    /**
     * There is one box per weekday, in WeekDay.values() order, and onWeekDaysChanged reads them in
     * this order.
     */
    private val dayBoxes = ArrayList<CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_add_class)
        // The presenter is attached before the fetches below so that their answers find a view.
        presenter.attachView(this)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", -1)
        subjectSpinner = findViewById(R.id.spinner_subject)
        facultySpinner = findViewById(R.id.spinner_faculty)
        progress = findViewById(R.id.progress_add_class)
        // The adapter is built before setupWeekDays, which reads dayAdapter.days to pre-tick the
        // boxes.
        dayAdapter = DayAdapter(initialDays(), this)
        findViewById<RecyclerView>(R.id.rv_days).apply {
            layoutManager = LinearLayoutManager(this@CreateClassActivity)
            adapter = dayAdapter
        }
        setupWeekDays(findViewById(R.id.ll_week_days))
        findViewById<View>(R.id.btn_save_class).setOnClickListener { save() }
        presenter.fetchSubjects(batchId)
        // The owner id and name fall back to -1 and an empty string.
        presenter.fetchFaculties(
            batchId.toString(),
            intent.getIntExtra("PARAM_BATCH_OWNER_ID", -1),
            intent.getStringExtra("PARAM_BATCH_OWNER_NAME") ?: ""
        )
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /** The day of the timetable tab the screen was opened from. */
    protected open fun initialDays(): ArrayList<DayV2> {
        // A missing day falls back to Monday, and a missing PARAM_DAY_SELECTED_STR uses the
        // localized name.
        val dayNumber = intent.getIntExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.MONDAY.dayNumber)
        return arrayListOf(day(intent.getStringExtra("PARAM_DAY_SELECTED_STR") ?: dayName(dayNumber), dayNumber))
    }

    protected open fun save() {
        presenter.addClass(dayAdapter.days, batchId)
    }

    /** One check box per weekday; the days checked are the days listed below them. */
    protected open fun setupWeekDays(container: LinearLayout) {
        AppConstants.WeekDay.values().forEach { weekDay ->
            val box = CheckBox(this)
            // Each box is labelled with the first three letters of its day name.
            box.text = dayName(weekDay.dayNumber).take(3)
            box.tag = weekDay.dayNumber
            // Boxes are ticked before the listener is attached, so pre-ticking does not rebuild
            // the list.
            box.isChecked = dayAdapter.days.any { it.dayNumber == weekDay.dayNumber }
            box.setOnCheckedChangeListener { _, _ -> onWeekDaysChanged() }
            container.addView(box)
            dayBoxes += box
        }
    }

    private fun onWeekDaysChanged() {
        val selected = dayBoxes.filter { it.isChecked }.map { it.tag as Int }
        val days = ArrayList<DayV2>()
        // Days still ticked keep their DayV2 and its timings, while newly ticked days start empty.
        // For example, with Monday listed at 10:00 to 11:00, ticking Wednesday gives [Monday with
        // its timing, new Wednesday].
        selected.forEach { number ->
            days += dayAdapter.days.firstOrNull { it.dayNumber == number } ?: day(dayName(number), number)
        }
        dayAdapter.updateDays(days)
    }

    protected fun day(text: String, number: Int): DayV2 = DayV2().apply {
        dayText = text
        dayNumber = number
    }

    /**
     * The offset from Sunday picks the name, so SUNDAY.dayNumber + 2 gives tuesday; any number
     * outside the seven slots is clamped to Sunday or Saturday.
     */
    protected fun dayName(dayNumber: Int): String =
        getString(DAY_NAMES[(dayNumber - AppConstants.WeekDay.SUNDAY.dayNumber).coerceIn(0, 6)])

    override fun onTimingEdited(data: DayV2, timingPosition: Int, dayPosition: Int, isClicked: Boolean) {
        // Only a click opens the pickers, and other edit events are ignored.
        if (!isClicked) return
        val timing = data.timingList[timingPosition]
        // The start is picked first, then the end, whose dialog opens on the old end or, without
        // one, on the new start.
        pickTime(timing.dayStartTime) { start ->
            pickTime(timing.dayEndTime ?: start) { end ->
                data.timingList[timingPosition] = DayV2.Timing(start, end, true)
                dayAdapter.updateDay(data, dayPosition)
            }
        }
    }

    override fun onDayRemoveRequested(dayNumber: Int, dayNumberName: String) {
        // Unticking fires the box's listener, so the day leaves the list through
        // onWeekDaysChanged; an unknown day number does nothing.
        dayBoxes.firstOrNull { it.tag == dayNumber }?.isChecked = false
    }

    private fun pickTime(initial: String?, onPicked: (String) -> Unit) {
        // The initial text is parsed as HH:mm: "14:30" opens at 14:30, "7" at 7:00, and null or
        // unparsable text at 9:00.
        val parts = initial?.split(":")?.mapNotNull { it.toIntOrNull() }
        // The answer is zero-padded with US digits, so 9 and 5 become "09:05".
        TimePickerDialog(this, { _, hour, minute ->
            onPicked(String.format(Locale.US, "%02d:%02d", hour, minute))
        }, parts?.getOrNull(0) ?: 9, parts?.getOrNull(1) ?: 0, true).show()
    }

    override fun showSubjects() {
        bindSpinner(subjectSpinner, R.string.select_subject, presenter.subjects, presenter.subject) {
            presenter.subject = it
        }
    }

    override fun showFaculties() {
        bindSpinner(facultySpinner, R.string.select_faculty, presenter.faculties, presenter.faculty) {
            presenter.faculty = it
        }
    }

    /** The first row is a hint; picking another row selects that item. */
    private fun bindSpinner(spinner: Spinner, hint: Int, items: ArrayList<NameId>, selected: NameId?, onPick: (NameId) -> Unit) {
        // Position 0 is the hint, so item i sits at position i + 1.
        val names = listOf(getString(hint)) + items.map { it.name ?: "" }
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        // A selected item at index 2 shows position 3, and no match gives -1 + 1 = 0, the hint.
        spinner.setSelection(items.indexOfFirst { it.id == selected?.id } + 1)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing the hint row leaves the presenter's choice unchanged.
                if (position > 0) onPick(items[position - 1])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun showFetchError() {
        Toast.makeText(this, R.string.subjects_faculties_not_loaded, Toast.LENGTH_SHORT).show()
    }

    override fun showClassAdded() {
        Toast.makeText(this, R.string.class_added, Toast.LENGTH_SHORT).show()
    }

    override fun showClassUpdated() {
        Toast.makeText(this, R.string.class_updated, Toast.LENGTH_SHORT).show()
    }

    override fun finishScreen() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        // The snackbar stays until the user acts, and retry replays the failed call from its
        // bundle and tag.
        Snackbar.make(findViewById(android.R.id.content), R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) { presenter.retryApiCall(bundle, apiTag) }
            .show()
    }

    companion object {
        /**
         * The names are ordered Sunday to Saturday to match dayName's offset from SUNDAY.
         */
        private val DAY_NAMES = intArrayOf(
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
        )
    }
}
