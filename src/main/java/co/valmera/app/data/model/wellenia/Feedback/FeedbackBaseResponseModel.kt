/*
 * Wraps the feedback card payload; fields missing from the response stay null.
 */
package co.valmera.app.data.model.wellenia.Feedback

/**
 * The star feedback card's data. newPosition, when set, is where the card moves to in the list.
 */
class FeedbackBaseResponseModel {
    var data: FeedbackModel? = null
    var newPosition: Int? = null
}
