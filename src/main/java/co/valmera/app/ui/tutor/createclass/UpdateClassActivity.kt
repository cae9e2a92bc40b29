package co.valmera.app.ui.tutor.createclass

import android.view.View
import android.widget.LinearLayout
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2

/**
 * Edits one class of the timetable (PARAM_TIMING): its subject, faculty and time. The weekday
 * stays; saving closes the screen with RESULT_OK.
 */
class UpdateClassActivity : CreateClassActivity() {

    private val timing: Timing by lazy { intent.getSerializableExtra("PARAM_TIMING") as Timing }

    override fun initialDays(): ArrayList<DayV2> {
        presenter.subject = NameId().apply { id = timing.subjectId ?: 0; name = timing.subjectName }
        presenter.faculty = NameId().apply { id = timing.facultyId ?: 0; name = timing.facultyName }
        val day = timing.day ?: intent.getIntExtra("PARAM_DAY_SELECTED", 0)
        return arrayListOf(day(dayName(day), day).apply { timingList.add(DayV2.Timing(timing.startTime, timing.endTime, false)) })
    }

    override fun setupWeekDays(container: LinearLayout) {
        container.visibility = View.GONE
    }

    override fun onDayRemoveRequested(dayNumber: Int, dayNumberName: String) {}

    override fun save() {
        val slot = dayAdapter.days.firstOrNull()?.timingList?.firstOrNull()
        presenter.startTime = slot?.dayStartTime ?: ""
        presenter.endTime = slot?.dayEndTime ?: ""
        presenter.updateClass(timing.id, batchId)
    }
}
