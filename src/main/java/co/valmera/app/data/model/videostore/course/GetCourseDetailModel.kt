/*
 * courseData may be null, but its courseDetailModel has a non-null type and starts as an empty
 * CourseDetailModel.
 */
package co.valmera.app.data.model.videostore.course

/**
 * A course's details as the course overview loads them.
 */
class GetCourseDetailModel {
    var courseData: CourseData? = null

    class CourseData {
        var courseDetailModel: CourseDetailModel = CourseDetailModel()
    }
}
