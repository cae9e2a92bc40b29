/*
 * Callbacks the courses presenter uses to show either the course list or the empty state.
 */
package e.a.a.u.c.p0.studentcourses

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse

interface StudentCoursesView : MvpView {

    fun showCourses(data: CoursesTabResponse.Data.ResponseData?)
    fun showEmptyState()
}
