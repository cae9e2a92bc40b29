package app.auth.util

/**
 * Treats a missing Int and 0 alike. For example, null and 0 give true, and 5 gives false.
 */
fun Int?.isNullOrZero(): Boolean = this == null || this == 0
