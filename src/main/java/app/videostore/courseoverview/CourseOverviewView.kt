/*
 * Callbacks the course overview presenter uses to show a loaded course, an error message, or a
 * completed purchase.
 */
package app.videostore.courseoverview

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.videostore.course.CourseDetailModel

interface CourseOverviewView : MvpView {
    fun showCourseDetail(courseDetailModel: CourseDetailModel)
    fun showError(error: String)
    fun showPurchaseSuccess()
}
