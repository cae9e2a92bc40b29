/*
 * Nests the course list under data.responseData.courses. Each of the three levels may be null, so
 * a reader checks all of them.
 */
package co.valmera.app.data.model.studentprofile.course

/**
 * The courses tab of a user's profile.
 */
class CoursesTabResponse {
    var data: Data? = null

    class Data {
        var responseData: ResponseData? = null

        class ResponseData {
            var courses: ArrayList<CourseModel>? = null
        }
    }
}
