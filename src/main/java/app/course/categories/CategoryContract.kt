/*
 * Presenter operations for the category screen: load a course overview, and send a course update
 * given as JSON.
 */
package app.course.categories

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

import com.google.gson.JsonObject

interface CategoryContract<V : MvpView> : MvpPresenter<V> {
    fun fetchOverview(courseId: Int, isEdited: Boolean = false)
    fun updateCourse(updateModel: JsonObject, courseId: Int?, installmentId: Int?)
}
