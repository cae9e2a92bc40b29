/*
 * Wraps a LiveClassListingResponse in a nullable data field.
 */
package co.valmera.app.data.model.liveClasses

class LiveClassListingResponseModel {
    var data: LiveClassListingResponse? = null
}
