/*
 * Has the same three fields as FacultiesInfoModel, all of which may be null, but is a distinct
 * type.
 */
package co.valmera.app.data.model.videostore.overview.faculty

/**
 * A faculty recommended to add to a course.
 */
class RecommendedFacultyModel {
    var id: Int? = null
    var name: String? = null
    var image: String? = null
}
