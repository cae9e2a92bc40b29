/*
 * Null-tolerant checks on Int and Boolean values, where null always counts as not matching. Flags
 * compare with the YES value from AppConstants.
 */
package dashboard.common

import android.view.View
import app.utils.AppConstants

/** A yes/no flag that is YES. */
fun Int?.isTrue(): Boolean = this == AppConstants.YesNo.YES.value

/**
 * Only true gives true; false and null give false.
 */
fun Boolean?.isTrue(): Boolean = this == true

/** A yes/no flag that is not YES (null included). */
fun Int?.isFalse(): Boolean = !isTrue()

/**
 * Zero counts as non-negative, and null gives false.
 */
fun Int?.isNonNegative(): Boolean = this != null && this >= 0

/**
 * The comparison is strict, so an equal value gives false, as does null.
 */
fun Int?.isGreaterThan(than: Int): Boolean = this != null && this > than

/** true → GONE, false or null → VISIBLE. */
fun Boolean?.goneIfTrue(): Int = if (this == true) View.GONE else View.VISIBLE
