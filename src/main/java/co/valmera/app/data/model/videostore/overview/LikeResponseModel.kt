/*
 * Both message and the status Int may be null and start null.
 */
package co.valmera.app.data.model.videostore.overview

/**
 * The answer to liking a course: a message and the new like status.
 */
class LikeResponseModel {
    var message: String? = null
    var data: Data? = null

    class Data {
        var status: Int? = null
    }
}
