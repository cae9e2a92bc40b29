package co.valmera.app.data.model.payments

/**
 * An empty class, so JSON mapped into it keeps no fields.
 */
class SendReminderModel
