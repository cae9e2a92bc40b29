/*
 * Wraps the content rating payload; newPosition is nullable, so absence differs from 0.
 */
package co.valmera.app.data.model.wellenia.coursefeedback

/**
 * The content rating card's data. newPosition, when set, is where the card moves to in the list.
 */
class CourseFeedbackBaseResponseModel {
    var data: CourseFeedbackModel? = null
    var newPosition: Int? = null
}
