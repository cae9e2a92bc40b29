package co.valmera.app.data.model.wellenia.Feedback

/**
 * The star feedback card's data.
 */
class FeedbackModel
