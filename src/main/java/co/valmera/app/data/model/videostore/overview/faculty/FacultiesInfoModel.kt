/*
 * Its id, name and image may all be null; the id is boxed.
 */
package co.valmera.app.data.model.videostore.overview.faculty

/**
 * A faculty of the store.
 */
class FacultiesInfoModel {
    var id: Int? = null
    var name: String? = null
    var image: String? = null
}
