/*
 * Declares the callbacks StudentAssignmentPresenterImpl drives: the results of unfiltered and
 * filtered assignment loads, the reset before each result, and the batch and course lists for
 * filtering.
 */
package app.ui.studentprofile.assignment

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel

/** The assignments tab page as its presenter sees it. */
interface StudentAssignmentView : MvpView {

    /** The assignments of an unfiltered load. */
    fun showAssignments(assignments: ArrayList<AssignmentModel>)

    /** The assignments of a filtered load. */
    fun onAssignmentsLoaded(assignments: ArrayList<AssignmentModel>)

    /**
     * Receives an empty list when the response holds no courses.
     */
    fun showCourses(courses: ArrayList<CourseModel>)

    /**
     * Receives an empty list when the response holds no batches.
     */
    fun showBatches(batches: ArrayList<BatchProgressModel>)

    /** The list is emptied before each load's result is shown. */
    fun onFiltersReset()
}
