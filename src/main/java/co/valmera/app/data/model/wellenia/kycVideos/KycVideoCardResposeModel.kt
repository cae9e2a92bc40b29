/*
 * Wraps the listing videos payload; fields missing from the response stay null.
 */
package co.valmera.app.data.model.wellenia.kycVideos

/**
 * The listing videos card's data. newPosition, when set, is where the card moves to in the list.
 */
class KycVideoCardResposeModel {
    var data: KycVideoModel? = null
    var newPosition: Int? = null
}
