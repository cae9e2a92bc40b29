/*
 * Wraps one LiveClassInfoDataModel in a nullable data field.
 */
package co.valmera.app.data.model.liveClasses

class LiveClassInfoResponseModel {
    var data: LiveClassInfoDataModel? = null
}
