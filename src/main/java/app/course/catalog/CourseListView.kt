/*
 * Receives loaded course pages, with reset marking a fresh first page, or an error message to
 * display.
 */
package app.course.catalog

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.videostore.course.CourseListModel

interface CourseListView: MvpView {

    fun showCourses(reset: Boolean, courseList: CourseListModel.CourseList)

    fun showError(s: String)
}
