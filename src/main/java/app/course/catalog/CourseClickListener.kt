/*
 * Two callbacks: onCourseClicked hands over the clicked row's CourseBaseModel, while reloadCourses
 * carries no data.
 */
package app.course.catalog

import co.valmera.app.data.model.videostore.course.CourseBaseModel

/** What a course list's rows tell their screen. */
interface CourseClickListener {

    fun onCourseClicked(courseBaseModel: CourseBaseModel)

    fun reloadCourses()
}
