/*
 * Wraps the SMS and character counts, and each count is nullable so an absent one stays null.
 */
package co.valmera.app.data.model.sms

/**
 * How many SMS a message takes (POST /v3/utilities/sms_length).
 */
class SmsCountModel {
    var smsCountDetailModel: SmsCountDetail? = null

    class SmsCountDetail {
        var smsCount: Int? = null
        var characterCount: Int? = null
    }
}
