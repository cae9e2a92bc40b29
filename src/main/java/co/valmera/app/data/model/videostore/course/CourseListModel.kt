/*
 * courseList starts non-null with totalCount 0, but its courses list stays null until set.
 */
package co.valmera.app.data.model.videostore.course

/**
 * A page of courses (GET v2/courses) and the total count.
 */
class CourseListModel {
    var courseList: CourseList = CourseList()

    class CourseList {
        var courses: ArrayList<CourseBaseModel>? = null
        var totalCount: Int = 0
    }
}
