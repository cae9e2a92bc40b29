package app.course.purchase

/** An optional id that is set (a null id is left out of a request). */
fun Int?.isValid(): Boolean = this != null
