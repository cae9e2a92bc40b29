/*
 * Pairs a message with an isOpenModal Int flag, which may be null, under publishUnpublishModel.
 */
package co.valmera.app.data.model.videostore.overview

/**
 * The answer to publishing or unpublishing a course.
 */
class PublishUnpublishResponseModel {
    var message: String? = null
    var publishUnpublishModel: PublishUnpublishModel? = null

    class PublishUnpublishModel {
        var isOpenModal: Int? = null
    }
}
