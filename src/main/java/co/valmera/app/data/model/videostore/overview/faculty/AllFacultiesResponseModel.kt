/*
 * Two lists, each of which may be null, of separate types, FacultiesInfoModel and
 * RecommendedFacultyModel, that carry the same id, name and image fields.
 */
package co.valmera.app.data.model.videostore.overview.faculty

/**
 * A page of a course's faculties, and the faculties recommended to add to it.
 */
class AllFacultiesResponseModel {
    var faculties: ArrayList<FacultiesInfoModel>? = null
    var recommendedFaculties: ArrayList<RecommendedFacultyModel>? = null
}
