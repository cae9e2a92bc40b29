/*
 * Wraps the shared card payload; newPosition is nullable, so absence differs from 0.
 */
package co.valmera.app.data.model.wellenia.revampModels

/**
 * The data of the common card designs. newPosition, when set, is where the card moves to in the list.
 */
class DynamicCardCommonResponseModel {
    var data: DynamicCardCommonDataModel? = null
    var newPosition: Int? = null
}
