package co.valmera.app.data.model.payments.ezcredit

/**
 * A class with no members, so any mapped JSON is dropped.
 */
class CreateLeadResponse
