/*
 * Holds a feedback card's prompt and, in the same object, the answer the user gives.
 */
package co.valmera.app.data.model.wellenia.Feedback

import co.valmera.app.data.model.wellenia.FeedbackOptionsModel

/**
 * The feedback card's data: a star rating, options to pick (up to selectionLimit) or a text to
 * write. The card keeps the user's answer in rating, options and text; disabled once it is sent.
 */
class FeedbackModel {
    var heading: String? = null
    var description: String? = null
    var rating: Int? = null
    var options: ArrayList<FeedbackOptionsModel>? = null
    var selectionLimit: Int? = null
    /**
     * disabled is a nullable Boolean, so a missing value is null, not false.
     */
    var disabled: Boolean? = null
    var text: String? = null
}
