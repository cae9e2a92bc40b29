/*
 * Declares an empty type with no members at all.
 */
package co.valmera.app.data.model.credit

class CreditInfoModel
