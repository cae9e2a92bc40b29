/*
 * Declares an empty class with no fields; instances carry no data.
 */
package app.ui.tutor.fees.record

class FeeRecordResponse
