package co.valmera.app.data.model.base

/**
 * The plain answer of calls that return only a message.
 */
class BaseResponseModel {
    var message: String? = null
}
