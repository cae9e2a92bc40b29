/*
 * Declares only an empty type, with no members.
 */
package co.valmera.app.data.model.feedback

class CustomerFeedbackResponseModel
