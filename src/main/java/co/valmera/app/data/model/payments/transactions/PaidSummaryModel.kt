/*
 * Declares an empty class, so mapped JSON keeps no fields.
 */
package co.valmera.app.data.model.payments.transactions

class PaidSummaryModel
