package app.course.common

/** A Boolean as the server's 1/0 flag; null stays null (not sent). */
fun Boolean?.toFlag(): Int? = this?.let { if (it) 1 else 0 }
