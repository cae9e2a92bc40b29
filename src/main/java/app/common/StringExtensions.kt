package app.common

/** The text has something to show: neither null, empty nor only whitespace. */
fun String?.isBlankText(): Boolean = !isNullOrBlank()
