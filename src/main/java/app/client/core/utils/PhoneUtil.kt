/*
 * Splits phone numbers using libphonenumber's parser.
 */
package app.client.core.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil
import javax.inject.Inject

/**
 * Phone numbers as the login screens need them.
 */
class PhoneUtil @Inject constructor() {

    /**
     * Splits a full number ("+919000000001") into its calling code ("91") and national number
     * ("9000000001"); [countryCode] is the ISO region ("IN") used when the number has no "+".
     */
    fun splitPhoneNumber(phone: String?, countryCode: String?): Pair<String, String> {
        val util = PhoneNumberUtil.getInstance()
        // A null phone is parsed as an empty string. An unparseable number throws
        // NumberParseException to the caller.
        val number = util.parse(phone ?: "", countryCode?.uppercase())
        return Pair(number.countryCode.toString(), number.nationalNumber.toString())
    }
}
