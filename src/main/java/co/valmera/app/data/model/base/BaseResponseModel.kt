/*
 * Both fields stay null when the response leaves them out.
 */
package co.valmera.app.data.model.base

/**
 * The plain answer of calls that return only a message (and, for some, a status).
 */
class BaseResponseModel {
    var message: String? = null
    var status: String? = null
}
