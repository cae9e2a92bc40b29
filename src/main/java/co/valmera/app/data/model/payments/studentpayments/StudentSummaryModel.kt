package co.valmera.app.data.model.payments.studentpayments

/**
 * Declares a class with no properties, so instances carry nothing.
 */
class StudentSummaryModel
