package co.valmera.app.data.model.videostore.overview.faculty

/**
 * A faculty recommended to add to a course.
 */
class RecommendedFacultyModel {
    var name: String? = null
    var image: String? = null
}
