/*
 * Holds recharge details in a non-null wrapper whose SMS balance and per-SMS price may each be
 * null.
 */
package co.valmera.app.data.model.sms

/**
 * The org's SMS recharge details (GET v2/org/details/smsRecharge).
 */
class SmsDetailsModel {
    var smsDetailsData: SmsDetailsData = SmsDetailsData()

    class SmsDetailsData {
        var availableSms: Long? = null
        var pricePerSms: Long? = null
    }
}
