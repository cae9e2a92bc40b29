package app.common

/** The text is empty or only whitespace. */
fun String?.isBlankText(): Boolean = isNullOrBlank()
