/*
 * Compares two Ints by value, exactly as == does.
 */
package app.common.utils

fun Int.isEqual(other: Int): Boolean = this == other
