/*
 * id and type are boxed, nullable Ints under a nullable data field.
 */
package co.valmera.app.data.model.liveClasses

/**
 * The live session that was created or joined.
 */
class CreateLiveSessionResponseModel {
    var data: Data? = null

    class Data {
        var id: Int? = null
        var type: Int? = null
    }
}
