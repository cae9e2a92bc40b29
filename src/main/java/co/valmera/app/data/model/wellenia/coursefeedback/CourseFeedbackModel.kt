/*
 * Holds the rated content's texts and image with the rating; an omitted rating is null, not 0.
 */
package co.valmera.app.data.model.wellenia.coursefeedback

/**
 * The content rating card's data: the content rated (its heading and image) and the user's rating.
 */
class CourseFeedbackModel {
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var rating: Int? = null
}
