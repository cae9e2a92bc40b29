/*
 * One shared instance, reached through getInstance, turns numeric strings into locale currency
 * text.
 */
package app.main.core.utils

import java.text.NumberFormat
import java.util.Locale

/** Amounts as currency text in the device's locale. */
class CurrencyFormatter private constructor() {

    /** The amount text formatted as currency; text that is not a number is returned as it is. */
    fun format(amount: String): String {
        // Trims first, so " 12.5 " parses. For example, in a US locale "1234.5" gives "$1,234.50".
        val value = amount.trim().toDoubleOrNull() ?: return amount
        return NumberFormat.getCurrencyInstance(Locale.getDefault()).format(value)
    }

    companion object {
        private val instance = CurrencyFormatter()

        @JvmStatic
        fun getInstance(): CurrencyFormatter = instance
    }
}
