/*
 * Small null-tolerant Boolean helpers where null is treated as false.
 */
package dashboard.extensions

import android.view.View

/** true → VISIBLE, false or null → GONE. */
fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

/** The opposite; null counts as false, so it gives true. */
fun Boolean?.invert(): Boolean = this != true

/**
 * Null becomes false; otherwise the value is returned as is.
 */
fun Boolean?.orFalse(): Boolean = this ?: false
