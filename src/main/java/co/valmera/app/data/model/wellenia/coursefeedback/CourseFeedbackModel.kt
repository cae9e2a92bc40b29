package co.valmera.app.data.model.wellenia.coursefeedback

/**
 * The content rating card's data.
 */
class CourseFeedbackModel
